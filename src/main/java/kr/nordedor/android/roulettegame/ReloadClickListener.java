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
		// Reapplies the currently selected count, rebuilding with the same settings.
		RouletteGame.applyCount(game, game.selectedCount);
	}
}
