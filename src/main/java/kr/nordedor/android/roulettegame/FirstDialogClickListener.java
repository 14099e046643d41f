package kr.nordedor.android.roulettegame;

import android.view.View;

class FirstDialogClickListener implements View.OnClickListener {
	final RouletteGame game;

	FirstDialogClickListener(RouletteGame game) {
		super();
		this.game = game;
	}

	@Override
	public void onClick(View v) {
		// Opens dialog 2 through the activity's showDialog.
		game.showDialog(2);
	}
}
