/*
 * Each click steps fastStep through 0, 1, 2, 3, 4 and back to 0, then refreshes the speed label;
 * any other value resets to 0.
 */
package kr.nordedor.android.roulettegame;

import android.view.View;

class SpeedCycleListener implements View.OnClickListener {
	final RouletteGame game;

	SpeedCycleListener(RouletteGame game) {
		super();
		this.game = game;
	}

	@Override
	public void onClick(View v) {
		if (game.fastStep == 0) game.fastStep = 1;
		else if (game.fastStep == 1) game.fastStep = 2;
		else if (game.fastStep == 2) game.fastStep = 3;
		else if (game.fastStep == 3) game.fastStep = 4;
		else game.fastStep = 0;

		game.updateSpeedLabel();
	}
}
