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
		// Runs on the UI thread because it reads the slot views. Both maps are keyed by slot
		// index, and slots without an image are left out.
		thread.game.bitmaps.clear();
		thread.game.paths.clear();

		for (int i=0; i<thread.game.slots.size(); i++) {
			WheelSlotView view = thread.game.slots.get(i);
			if (view.hasImage()) {
				thread.game.bitmaps.put(i, view.getBitmap());
				String path = RouletteGame.getImagePath(thread.game, setName, i);
				thread.game.paths.put(i, path);
			}
		}

		// Writing the files happens on a separate thread.
		Thread t = new SaveBitmapsThread(this, setName);
		t.start();
	}
}
