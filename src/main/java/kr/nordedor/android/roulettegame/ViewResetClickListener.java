package kr.nordedor.android.roulettegame;

import android.view.View;

//입력창 리셋 버튼 클릭. 배경 이미지를 제거합니다.
class ViewResetClickListener implements View.OnClickListener {
	final RouletteGame game;
	
	ViewResetClickListener(RouletteGame game) {
		this.game = game;
	}

	public void onClick(View v) {
		//배경 이미지를 제거하고 입력창을 비활성화 합니다.
		game.drawingView.setBitmapToSlotView(true);
		// This passes true, while a touch on the wheel hides the view with false.
		game.hideInputView(true);
	}
}
