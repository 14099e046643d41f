/*
 * Deletes a saved set off the UI thread, then posts RemoveSetCallback to update the screen and
 * close the dialogs.
 */
package kr.nordedor.android.roulettegame;

class RemoveSetThread extends Thread {
	final RouletteGame game;
	private final String setName;

	RemoveSetThread(RouletteGame game, String setName) {
		super();
		this.game = game;
		this.setName = setName;
	}

	@Override
	public void run() {
		game.deleteGame(setName);
		game.runOnUiThread(new RemoveSetCallback(this, setName));
	}
}
