/*
 * Confirm handler for the text dialog: copies the input field's text onto the drawing view.
 */
package kr.nordedor.android.roulettegame;

import android.content.DialogInterface;

//이름 변경 핸들러
class NameConfirmClickListener implements DialogInterface.OnClickListener {
	final RouletteGame game;
	
	//호스트 정의
	NameConfirmClickListener(RouletteGame game) {
		this.game = game;
	}
	
	//컨펌 버튼 클릭
	public void onClick(DialogInterface dialog, int which) {
		// Does nothing when either view is null.
		if (game.drawingView != null) {
			if (game.textInputField != null) {
				game.drawingView.setText(game.textInputField.getText().toString());
			}
		}
	}
}
