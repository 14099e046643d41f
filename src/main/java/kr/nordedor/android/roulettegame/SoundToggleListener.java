/*
 * Each click toggles the game's soundOn flag and sets the sound button's icon to match the new
 * state.
 */
package kr.nordedor.android.roulettegame;

import android.view.View;

class SoundToggleListener implements View.OnClickListener {
	final RouletteGame game;

	SoundToggleListener(RouletteGame game) {
		super();
		this.game = game;
	}

	@Override
	public void onClick(View v) {
		if (game.soundOn) {
			game.soundOn = false;
			game.soundButton.setImageResource(R.drawable.sound_off);
		}
		else {
			game.soundOn = true;
			game.soundButton.setImageResource(R.drawable.sound_on);
		}
	}
}
