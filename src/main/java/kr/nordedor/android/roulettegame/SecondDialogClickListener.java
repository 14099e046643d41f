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
		// Opens the load dialog through the activity's showDialog.
		game.showDialog(game.dialogLoad);
	}
}
