package kr.nordedor.android.roulettegame;

class SaveCheckThread extends Thread {
	final RouletteGame game;
	private final String setName;

	SaveCheckThread(RouletteGame game, String setName) {
		super();
		this.game = game;
		this.setName = setName;
	}

	@Override
	public void run() {
		// The name is checked off the UI thread. A valid, unused name goes on to collect bitmaps;
		// otherwise only the progress dialog closes.
		if (game.isNameValid(setName) && game.isNameFree(setName)) {
			game.runOnUiThread(new CollectBitmapsTask(this, setName));
		}
		else {
			game.runOnUiThread(new DismissDialogTask(this));
		}
	}
}
