package kr.nordedor.android.roulettegame;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import java.io.File;
import java.time.Duration;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** Starts the game under Robolectric and plays the display's part: a frame draws the window. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameHost {
	ActivityController<RouletteGame> controller;
	RouletteGame game;
	Bitmap screen;

	@Before
	public void cleanUp() {
		ReflectionHelpers.setStaticField(ProgressDialogHelper.class, "dialog", null);
		deleteAll(new File(RouletteGame.savedGamesDir));
	}

	static void deleteAll(File file) {
		File[] files = file.listFiles();
		if (files != null) for (File f : files) deleteAll(f);
		file.delete();
	}

	RouletteGame start() {
		controller = Robolectric.buildActivity(RouletteGame.class).setup();
		game = controller.get();
		frames(2);
		return game;
	}

	void frames(int count) {
		for (int i = 0; i < count; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			View decor = game.getWindow().getDecorView();
			screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(screen));
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	void click(int id) {
		game.findViewById(id).performClick();
		frames(1);
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
