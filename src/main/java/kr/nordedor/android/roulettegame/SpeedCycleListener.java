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
		// Cycles 0→1→2→3→4→0. Any other value resets to 0 before the speed is applied.
		if (game.speedLevel == 0) game.speedLevel = 1;
		else if (game.speedLevel == 1) game.speedLevel = 2;
		else if (game.speedLevel == 2) game.speedLevel = 3;
		else if (game.speedLevel == 3) game.speedLevel = 4;
		else game.speedLevel = 0;

		game.updateSpeed();
	}
}
