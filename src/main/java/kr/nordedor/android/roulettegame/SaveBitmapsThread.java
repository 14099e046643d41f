/*
 * The background half of a save: it writes each collected bitmap to its path, then posts
 * SaveCompleteCallback to the UI thread.
 */
package kr.nordedor.android.roulettegame;

import android.graphics.Bitmap;

class SaveBitmapsThread extends Thread {
	final CollectBitmapsTask task;
	private final String setName;

	SaveBitmapsThread(CollectBitmapsTask task, String setName) {
		super();
		this.task = task;
		this.setName = setName;
	}

	@Override
	public void run() {
		// valueAt pairs the two maps by position, which holds because CollectBitmapsTask puts the
		// same keys into both.
		for (int i=0; i<task.thread.game.slotBitmaps.size(); i++) {
			Bitmap bmp = task.thread.game.slotBitmaps.valueAt(i);
			String p = task.thread.game.slotImagePaths.valueAt(i);

			if (bmp != null && p != null) {
				task.thread.game.saveBitmap(bmp, p);
			}
		}

		task.thread.game.runOnUiThread(new SaveCompleteCallback(this, setName));
	}
}
