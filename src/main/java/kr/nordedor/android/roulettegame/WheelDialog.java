/*
 * Untitled dialog that hosts a ColorPickerView seeded with the given color. The picked color
 * passes through DialogResultListener to the caller's listener, and then the dialog closes.
 */
package kr.nordedor.android.roulettegame;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

public class WheelDialog extends Dialog {

	ColorSelectListener listener = null;
	//선택 기본 색상
	private int color = 0;
	
	public WheelDialog(Context context, ColorSelectListener listener, int color) {
		super(context);
		this.listener = listener;
		this.color = color;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 컬러휠 뷰에서 선택된 색상을 콜백으로 받도록 설정
		ColorSelectListener onColorSelect = new DialogResultListener(this);
		// 컬러 선택 뷰 생성
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ColorPickerView pickerView = new ColorPickerView(getContext(), onColorSelect, color);
		// Window features must be requested before content is set, so requestWindowFeature runs
		// first.
		setContentView(pickerView);
	}
}
