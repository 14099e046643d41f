/*
 * Camera button handler; each click calls takePhoto on the host game, nothing else.
 */
package kr.nordedor.android.roulettegame;

import android.view.View;

//카메라 버튼 클릭
class SettingsClickListener implements View.OnClickListener {
	final RouletteGame game;
	
	
	SettingsClickListener(RouletteGame game) {
		this.game = game;
	}

	public void onClick(View v) {
		game.takePhoto();
	}
}
