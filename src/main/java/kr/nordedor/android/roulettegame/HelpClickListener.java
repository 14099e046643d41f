package kr.nordedor.android.roulettegame;

import android.view.View;

//갤러리 버튼 클릭
class HelpClickListener implements View.OnClickListener {
	final RouletteGame game;
	
	HelpClickListener(RouletteGame game) {
		this.game = game;
	}

	/**
	 * The gallery button runs pickFromGallery; no help is shown here.
	 */
	public void onClick(View v) {
		//pick image from gallery.
		game.pickFromGallery();
	}
}
