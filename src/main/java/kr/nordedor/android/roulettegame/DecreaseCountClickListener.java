/*
 * Removes one player on click, then rebuilds the player views and reloads the last game.
 */
package kr.nordedor.android.roulettegame;

import android.view.View;

class DecreaseCountClickListener implements View.OnClickListener {
	final RouletteGame game;

	//호스트 지정
	DecreaseCountClickListener(RouletteGame game) {
		this.game = game;
	}

	//플레이어 인원 줄이기 (최소 2명)
	public void onClick(View v) {
		// This guard keeps playerCount at or above minPlayerCount.
		if ((game.playerCount - 1) >= game.minPlayerCount) {
			game.playerCount--;
			game.buildPlayerViews();
			game.reloadLastGame();
		}
	}
}
