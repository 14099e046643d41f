package kr.nordedor.android.roulettegame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

class LoadBitmapsThread extends Thread {
	final RouletteGame game;
	private final String setName;
	private final boolean scaled;

	LoadBitmapsThread(RouletteGame game, String setName, boolean scaled) {
		super();
		this.game = game;
		this.setName = setName;
		this.scaled = scaled;
	}

	@Override
	public void run() {
		// The shared map is refilled by slot index. A slot with no file keeps no entry, and a file
		// that fails to decode is stored as null.
		game.slotBitmaps.clear();
		for (int i=0; i<game.slotViews.size(); i++) {
			String filepath = game.buildPlayerImagePath(setName, i);
			File f = new File(filepath);
			if (f.exists()) {
				Bitmap bmp = BitmapFactory.decodeFile(filepath);
				game.slotBitmaps.put(i, bmp);
			}
		}
		// The scaled flag, true when the saved pictures already fit the slots, is passed on to the
		// UI-thread task that applies the bitmaps.
		game.runOnUiThread(new BitmapUpdateTask(this, scaled));
	}
}
