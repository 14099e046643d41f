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
		// The game's old folder is cleared and made again off the UI thread, so an overwrite leaves
		// no stale pictures. When that works the bitmaps are collected; otherwise only the progress
		// dialog closes.
		if (game.deleteGameFolder(setName) && game.createGameDir(setName)) {
			game.runOnUiThread(new CollectBitmapsTask(this, setName));
		}
		else {
			game.runOnUiThread(new DismissDialogTask(this));
		}
	}
}
