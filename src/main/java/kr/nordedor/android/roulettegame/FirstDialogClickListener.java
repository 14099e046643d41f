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
		// Opens the save dialog through the activity's showDialog.
		game.showDialog(game.dialogSave);
	}
}
