/*
 * Reset button handler: clears the remembered game name, then calls rebuildGame.
 */
package kr.nordedor.android.roulettegame;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
	final RouletteGame game;
	
	ResetClickListener(RouletteGame game) {
		this.game = game;
	}

	//리셋버튼 클릭
	public void onClick(View v) {
		//게임 리셋
		game.lastGameName = null;
		game.rebuildGame();
	}
}
