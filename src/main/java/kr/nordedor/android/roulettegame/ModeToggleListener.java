/*
 * Each click flips between simple and classic mode, shows the matching button icon, then reloads
 * the last named game under the new mode.
 */
package kr.nordedor.android.roulettegame;

import android.view.View;

class ModeToggleListener implements View.OnClickListener {
	final RouletteGame game;

	ModeToggleListener(RouletteGame game) {
		super();
		this.game = game;
	}

	@Override
	public void onClick(View v) {
		if (game.simpleMode) game.simpleMode = false;
		else game.simpleMode = true;

		if (game.simpleMode)
			game.modeButton.setImageResource(R.drawable.mode_simple);
		else
			game.modeButton.setImageResource(R.drawable.mode_classic);

		game.loadGame(game.lastGameName);
	}
}
