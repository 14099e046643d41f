/*
 * Runs the roulette activity under Robolectric with native graphics and stands in for the display.
 * Each frame moves the main looper's clock by 16 ms, renders the decor view into a fresh bitmap
 * kept in screen, then runs whatever that draw posted. Tests call start first, since controller,
 * game and screen are only set there. click, spinToStop and waitFor all go through frames, so
 * layout and posted work keep pace with each step of a test. cleanUp runs before each test, so
 * files saved by one test never reach the next.
 */
package kr.nordedor.android.roulettegame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Starts the game under Robolectric and plays the display's part: a frame draws the window. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameHost {
	ActivityController<RouletteGame> controller;
	RouletteGame game;
	Bitmap screen;

	/**
	 * The game fixes its folders from the external storage when its class loads: every test keeps
	 * that storage in one place, and starts with no files of the game's and no progress dialog.
	 */
	@Before
	public void cleanUp() {
		ShadowEnvironment.setExternalStorageDirectory(new File("target/storage").getAbsoluteFile().toPath());
		deleteAll(new File(RouletteGame.savedGamesDir).getParentFile());
		// settle treats a null dialog as the game's threads having finished, so a dialog left over
		// from an earlier test would make every wait time out.
		ReflectionHelpers.setStaticField(ProgressDialogHelper.class, "dialog", null);
	}

	/**
	 * Deletes depth first, children before their folder, because File.delete fails on a folder
	 * that is not empty. A missing path or a plain file gives null from listFiles and is simply
	 * deleted, and a false result is ignored.
	 */
	static void deleteAll(File file) {
		File[] files = file.listFiles();
		if (files != null) for (File f : files) deleteAll(f);
		file.delete();
	}

	RouletteGame start() {
		// setup takes the activity through create, start and resume and makes its window visible.
		controller = Robolectric.buildActivity(RouletteGame.class).setup();
		game = controller.get();
		// Two frames let the first layout, and anything it posts, run before a test measures
		// views.
		frames(2);
		return game;
	}

	/**
	 * From now on each layout pass draws the window before anything else runs, as a display would:
	 * views here take their sizes when first drawn.
	 */
	void drawOnEachLayout() {
		// Returning true lets the pass go on to its normal drawing.
		game.getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(() -> {
			draw();
			return true;
		});
	}

	void draw() {
		View decor = game.getWindow().getDecorView();
		// A new bitmap is sized to the decor view each time, and createBitmap throws on a zero
		// width or height, so drawing only works once the window has been laid out.
		screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
	}

	void frames(int count) {
		for (int i = 0; i < count; i++) {
			// Advancing the clock first releases delayed runnables due in this frame, such as the
			// wheel's steps. The second idle runs what the draw posted, without moving the clock.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			draw();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Plays frames until the game's threads have done what is asked, or fails. */
	void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 400 rounds of a 5 ms sleep plus one frame, about 6.4 s of looper time, before
		// the final assert fails.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(5);
			frames(1);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Spins at the current speed setting, lets the wheel slow and plays frames until it stops. */
	void spinToStop() {
		click(R.id.button_start);
		frames(5);
		click(R.id.button_start);
		// Up to 3000 frames, 48 s of looper time, for the wheel to slow down; the tests read
		// isPlaying turning true as the wheel having stopped.
		for (int i = 0; i < 3000 && !game.isPlaying; i++) frames(1);
		assertTrue(game.isPlaying);
	}

	boolean played(int sound) {
		// Private fields are read by name, so renaming soundManager or soundPool in the game
		// breaks this check.
		Object player = ReflectionHelpers.getField(game, "soundManager");
		return shadowOf((SoundPool) ReflectionHelpers.getField(player, "soundPool")).wasResourcePlayed(sound);
	}

	/** The drawable resource an image button shows. */
	int icon(int id) {
		return shadowOf(((ImageButton) game.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	void click(int id) {
		game.findViewById(id).performClick();
		frames(1);
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The event carries no meta state and is recycled right after dispatch, so views must not
		// keep it.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
