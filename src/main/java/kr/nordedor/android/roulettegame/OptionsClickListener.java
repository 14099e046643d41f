package kr.nordedor.android.roulettegame;

import android.view.View;

//텍스트 버튼 클릭
class OptionsClickListener implements View.OnClickListener {
	final RouletteGame game;
	
	
	OptionsClickListener(RouletteGame game) {
		this.game = game;
	}

	public void onClick(View v) {
		// The text dialog is shown without removing it first, so an earlier instance may be reused.
		game.showDialog(game.dialogTextInput);
	}
}
