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
		thread.game.viewCache.clear();
		thread.game.imageCache.clear();

		for (int i=0; i<thread.game.wheelViews.size(); i++) {
			WheelSlotView view = thread.game.wheelViews.get(i);
			if (view.hasImage()) {
				thread.game.viewCache.put(i, view.getBitmap());
				String path = thread.game.buildPlayerImagePath(setName, i);
				thread.game.imageCache.put(i, path);
			}
		}

		// Writing the files happens on a separate thread.
		Thread t = new SaveBitmapsThread(this, setName);
		t.start();
	}
}
