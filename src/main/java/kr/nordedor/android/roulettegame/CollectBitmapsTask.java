/*
 * Runs on the UI thread once the save folder is ready. It copies each slot's image and target file
 * path into the game's two maps, keyed by slot index, then starts a background thread that writes
 * them.
 */
package kr.nordedor.android.roulettegame;

class CollectBitmapsTask implements Runnable {
	final SaveCheckThread thread;
	private final String setName;

	CollectBitmapsTask(SaveCheckThread thread, String setName) {
		this.thread = thread;
		this.setName = setName;
	}

	@Override
	public void run() {
		// Both maps are cleared first, so a slot emptied since the last save leaves no stale entry
		// for the writer.
		thread.game.slotBitmaps.clear();
		thread.game.slotImagePaths.clear();

		for (int i=0; i<thread.game.slotViews.size(); i++) {
			WheelSlotView view = thread.game.slotViews.get(i);
			if (view.hasImage()) {
				thread.game.slotBitmaps.put(i, view.getBitmap());
				String path = thread.game.buildPlayerImagePath(setName, i);
				thread.game.slotImagePaths.put(i, path);
			}
		}

		Thread t = new SaveBitmapsThread(this, setName);
		t.start();
	}
}
