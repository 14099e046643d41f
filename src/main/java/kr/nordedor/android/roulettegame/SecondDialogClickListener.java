package kr.nordedor.android.roulettegame;

import android.view.View;

class SecondDialogClickListener implements View.OnClickListener {
	final RouletteGame game;

	SecondDialogClickListener(RouletteGame game) {
		super();
		this.game = game;
	}

	@Override
	public void onClick(View v) {
		// Opens dialog 3 through the activity's showDialog.
		game.showDialog(3);
	}
}
