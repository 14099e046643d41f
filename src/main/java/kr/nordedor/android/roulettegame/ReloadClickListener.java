package kr.nordedor.android.roulettegame;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final RouletteGame game;

	ReloadClickListener(RouletteGame game) {
		super();
		this.game = game;
	}

	@Override
	public void onClick(View v) {
		// Opens the colour dialog, starting from the current background colour.
		game.showColorDialog(game.backgroundColor);
	}
}
