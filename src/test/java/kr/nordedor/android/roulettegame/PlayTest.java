/*
 * Drives the play screen through GameHost: it clicks buttons and reads titles, button states and
 * pixels from the drawn screen, stepping the wheel one frame at a time. Several tests fix the
 * wheel's random source so that spin lengths and slow-down steps repeat, and call SpinRunnable
 * directly to check single steps. A fresh board has seven players, the title shows the count and
 * the game's name, and the count stays between 2 and 100.
 */
package kr.nordedor.android.roulettegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class PlayTest extends GameHost {
	boolean enabled(int id) {
		return game.findViewById(id).isEnabled();
	}

	/** The screen's pixel at an angle (degrees, -90 is up) and a share of the radius from the wheel's centre. */
	int wheelPixel(double degrees, double share) {
		int[] at = new int[2];
		game.wheelView.getLocationInWindow(at);
		double r = game.getWheelRadius() * share, a = Math.toRadians(degrees);
		// The window position of the wheel view plus half its size gives the centre, and the polar
		// offset is added to that. At -90 degrees cos is 0 and sin is -1, so a share of 0.2 lands
		// straight above the centre at a fifth of the radius. This reads screen, so a frame must
		// have drawn first.
		return screen.getPixel(at[0] + game.wheelView.getWidth() / 2 + (int) (r * Math.cos(a)),
				at[1] + game.wheelView.getHeight() / 2 + (int) (r * Math.sin(a)));
	}

	void back() {
		// A full press, down then up, as a hardware key would send it.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(1);
	}

	int framesToStop() {
		// Seeding the random source with 7 makes the stopping run repeat exactly, so two speed
		// settings can be compared frame for frame.
		game.wheelView.random = new Random(7);
		click(R.id.button_start);
		// The second click asks for the stop at once, so count measures only the slow-down.
		click(R.id.button_start);
		int count = 0;
		for (; !game.isPlaying; count++) frames(1);
		// The third click, on Ready, brings the board back to Start for the next run.
		click(R.id.button_start);
		return count;
	}

	@Test
	public void plusAndMinusRebuildTheWheel() {
		start();
		click(R.id.button_plus);
		assertEquals(8, game.slotViews.size());
		assertEquals("Roulette Game (8) \u261e New game", game.getTitle().toString());
		click(R.id.button_minus);
		click(R.id.button_minus);
		assertEquals(6, game.playerCount);
		assertEquals(6, game.slotViews.size());
		// Six slot views plus two other children of the top layout.
		assertEquals(8, ((ViewGroup) game.findViewById(R.id.top_layout)).getChildCount());
	}

	@Test
	public void countStaysBetweenTwoAndOneHundred() {
		start();
		// Setting playerCount directly skips the rebuild; the next plus both counts to 100 and
		// rebuilds.
		game.playerCount = 99;
		click(R.id.button_plus);
		assertEquals(100, game.slotViews.size());
		WheelView wheel = game.wheelView;
		click(R.id.button_plus);
		assertEquals(100, game.playerCount);
		// At the upper bound plus changes nothing: the same WheelView instance stays, so no
		// rebuild took place.
		assertSame(wheel, game.wheelView);
		game.playerCount = 3;
		click(R.id.button_minus);
		assertEquals(2, game.slotViews.size());
		wheel = game.wheelView;
		click(R.id.button_minus);
		assertEquals(2, game.playerCount);
		assertSame(wheel, game.wheelView);
	}

	@Test
	public void spinSlowsStopsAndHighlightsTheWinner() {
		start();
		// Four presses take the speed from > to >>>>>, the last label in the cycle tested below.
		for (int i = 0; i < 4; i++) click(R.id.button_speed);
		click(R.id.button_start);
		assertEquals("Stop", text(R.id.button_start));
		// While the wheel spins, every control that could change the board is disabled.
		assertFalse(enabled(R.id.button_new_game) || enabled(R.id.button_minus) || enabled(R.id.button_plus)
				|| enabled(R.id.button_mode) || enabled(R.id.button_save));
		assertTrue(played(R.raw.tick));
		float angle = game.wheelView.angle;
		frames(3);
		assertNotEquals(angle, game.wheelView.angle, 0.01);
		click(R.id.button_start);
		// After Stop the wheel coasts; start stays disabled, and the win sound waits until the
		// wheel halts.
		assertFalse(enabled(R.id.button_start));
		assertFalse(played(R.raw.win));
		for (int i = 0; i < 1000 && !game.isPlaying; i++) frames(1);
		assertEquals("Ready", text(R.id.button_start));
		assertTrue(enabled(R.id.button_start));
		assertTrue(played(R.raw.win));
		assertTrue((Boolean) ReflectionHelpers.getField(game.wheelView, "highlighted"));
		// A click on Ready returns to Start and turns the board controls back on.
		click(R.id.button_start);
		assertEquals("Start", text(R.id.button_start));
		assertTrue(enabled(R.id.button_plus) && enabled(R.id.button_mode) && enabled(R.id.button_load));
	}

	@Test
	public void highlightedSectorIsTheOneUnderThePointer() {
		start();
		WheelView wheel = game.wheelView;
		int r = wheel.getRadius(), cx = wheel.getWidth() / 2, cy = wheel.getHeight() / 2;
		float sector = 360f / 7;
		// under takes 0, 3 and 6, so the first, a middle and the last of the seven sectors are
		// checked.
		for (int under = 0; under < 7; under += 3) {
			// With seven sectors of about 51.43 degrees, this angle puts the middle of sector
			// under beneath the pointer at the top. For example, under 3 gives 360 - 51.43 * 3.5 =
			// 180.
			wheel.angle = 360 - sector * (under + 0.5f);
			Bitmap lit = Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888);
			// The plain copy is made before any drawing, so both bitmaps start blank and the same
			// size.
			Bitmap plain = lit.copy(Bitmap.Config.ARGB_8888, true);
			wheel.setHighlighted(true);
			wheel.draw(new Canvas(lit));
			wheel.setHighlighted(false);
			wheel.draw(new Canvas(plain));
			// The outline runs along the rim of the sector under the pointer, and not of its neighbour.
			assertNotEquals(plain.getPixel(cx, cy - r), lit.getPixel(cx, cy - r));
			// A point on the rim one full sector clockwise from the top, which is the middle of
			// the neighbouring sector's rim.
			int nx = cx + (int) (r * Math.sin(Math.toRadians(sector))), ny = cy - (int) (r * Math.cos(Math.toRadians(sector)));
			assertEquals(plain.getPixel(nx, ny), lit.getPixel(nx, ny));
		}
	}

	@Test
	public void speedButtonCyclesAndFasterStopsSooner() {
		start();
		for (String label : new String[] {">>", ">>>", ">>>>", ">>>>>", ">"}) {
			click(R.id.button_speed);
			assertEquals(label, text(R.id.button_speed));
		}
		// Three presses from > reach >>>>, and the single press after the first run reaches >>>>>,
		// the faster setting.
		for (int i = 0; i < 3; i++) click(R.id.button_speed);
		int slower = framesToStop();
		click(R.id.button_speed);
		assertTrue(framesToStop() < slower);
	}

	@Test
	public void spinRunnableSlowsByTheStepsShareAndStopsAtZero() {
		start();
		WheelView wheel = game.wheelView;
		// nextInt always answers 1 here, so each step's slow-down depends only on the speed
		// setting.
		wheel.random = new Random() {
			public int nextInt(int bound) {
				return 1;
			}
		};
		for (int percent = 1; percent <= 5; percent++) {
			wheel.stopping = true;
			wheel.speed = 20;
			new SpinRunnable(wheel).run();
			// With percent 1 the expected speed is 20 - 0.21 = 19.79, and with percent 5 it is 20
			// - 1.01 = 18.99. The click after each run moves to the next setting.
			assertEquals(20 - (20 * percent + 1) * 0.01f, wheel.speed, 1e-4);
			click(R.id.button_speed);
		}
		wheel.random = new Random() {
			public int nextInt(int bound) {
				return 0;
			}
		};
		wheel.clockwise = true;
		wheel.angle = 350;
		new SpinRunnable(wheel).run();
		// With nextInt answering 0 the speed stays at 18.99, the value left by the loop's last
		// step, while the angle still moves.
		assertEquals(20 - (20 * 5 + 1) * 0.01f, wheel.speed, 1e-4);
		// Clockwise from 350 by 18.99 wraps past 360 to 8.99.
		assertEquals(350 + wheel.speed - 360, wheel.angle, 1e-3);
		wheel.clockwise = false;
		new SpinRunnable(wheel).run();
		new SpinRunnable(wheel).run();
		// Two counter-clockwise steps: 8.99 - 18.99 wraps to 350, then 350 - 18.99 = 331.01.
		assertEquals(350 - wheel.speed, wheel.angle, 1e-3);
		// A speed below zero ends the spin: both flags are cleared and the game is marked as
		// playing.
		wheel.speed = -0.1f;
		wheel.spinning = true;
		new SpinRunnable(wheel).run();
		assertFalse(wheel.spinning || wheel.stopping);
		assertTrue(game.isPlaying);
	}

	@Test
	public void soundOffPlaysNeitherTickNorWin() {
		start();
		click(R.id.button_sound);
		assertEquals(R.drawable.sound_off, icon(R.id.button_sound));
		for (int i = 0; i < 4; i++) click(R.id.button_speed);
		// The fastest setting keeps the spin short while still ticking and winning, were the sound
		// on.
		spinToStop();
		assertFalse(played(R.raw.tick) || played(R.raw.win));
		click(R.id.button_sound);
		assertEquals(R.drawable.sound_on, icon(R.id.button_sound));
	}

	@Test
	public void modeButtonRedrawsTheWheelInPaletteOrBackgroundColour() {
		start();
		// At the start this point, a fifth of the radius above the centre, shows the first palette
		// colour; simple mode fills it with the background colour instead.
		assertEquals(ColorPalette.colors[0], wheelPixel(-90, 0.2));
		click(R.id.button_mode);
		assertEquals(R.drawable.mode_simple, icon(R.id.button_mode));
		assertEquals(game.getBackgroundColor(), wheelPixel(-90, 0.2));
		click(R.id.button_mode);
		assertEquals(ColorPalette.colors[0], wheelPixel(-90, 0.2));
	}

	@Test
	public void colourDialogSetsTheBackground() {
		start();
		click(R.id.button_color);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof WheelDialog && dialog.isShowing());
		// The picker is the dialog content's only child.
		ColorPickerView picker = (ColorPickerView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		// red on the hue ring, then about halfway from white to red on the ring of shades
		tap(picker, 150 + 118, 150);
		// A first tap on the centre moves on to the ring of shades without picking, and a second
		// one hands over the colour and closes the dialog.
		tap(picker, 150, 150);
		tap(picker, 150 + 83, 150 + 83);
		tap(picker, 150, 150);
		frames(1);
		assertEquals(0xffff7f7f, game.getBackgroundColor());
		assertFalse(dialog.isShowing());
		int[] at = new int[2];
		game.wheelView.getLocationInWindow(at);
		// Two pixels in from the wheel view's corner, away from the wheel itself, the new
		// background shows on the screen drawn by the last frame.
		assertEquals(0xffff7f7f, screen.getPixel(at[0] + 2, at[1] + 2));
	}

	static void tap(android.view.View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	@Test
	public void colourPickerTakesTheRingsAngleAndCancelsOffTheCentre() {
		start();
		List<Integer> picked = new ArrayList<>();
		ColorPickerView picker = new ColorPickerView(game, picked::add, 0);
		// Four points 118 px from the centre (150, 150), to the right, below, left and above, each
		// with the colour it must give the centre.
		int[][] ring = {{268, 150, 0xffff0000}, {150, 268, 0xff7f00ff}, {32, 150, 0xff00ffff}, {150, 32, 0xff80ff00}};
		for (int[] at : ring) {
			tap(picker, at[0], at[1]);
			assertEquals(at[2], ((android.graphics.Paint) ReflectionHelpers.getField(picker, "centerPaint")).getColor());
		}
		// A press at the centre released away from it cancels, so firstPick stays true and the
		// next two centre taps behave as on a fresh picker.
		touch(picker, MotionEvent.ACTION_DOWN, 150, 150);
		touch(picker, MotionEvent.ACTION_UP, 150, 250);
		assertTrue((Boolean) ReflectionHelpers.getField(picker, "firstPick"));
		tap(picker, 150, 150);
		assertTrue(picked.isEmpty());
		tap(picker, 150, 150);
		assertEquals(List.of(0xff80ff00), picked);
	}

	@Test
	public void newGameGivesABlankBoard() {
		start();
		game.lastGameName = "old";
		game.slotViews.get(0).setImage(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), true);
		click(R.id.button_new_game);
		assertEquals("Roulette Game (7) \u261e New game", game.getTitle().toString());
		assertEquals(7, game.slotViews.size());
		assertFalse(game.slotViews.get(0).hasImage());
	}

	@Test
	public void aboutShowsVersionAndRatingOpensTheMarket() {
		start();
		// Menu.FIRST is the About item.
		shadowOf(game).clickMenuItem(Menu.FIRST);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Roulette Game v1.0\n\nby Alex", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		frames(1);
		// Its positive button starts a view intent with a market: URI.
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market", intent.getData().getScheme());
	}

	@Test
	public void backStopsASpinAndLeavesAtRest() {
		start();
		click(R.id.button_start);
		frames(3);
		// Back during a spin stops the wheel and returns to Start without leaving the activity.
		back();
		assertEquals("Start", text(R.id.button_start));
		assertFalse(game.isSpinning || game.isFinishing());
		click(R.id.button_start);
		click(R.id.button_start);
		// Started and then stopped, the wheel coasts; back here still re-enables the board rather
		// than leaving, and only the next back finishes the activity.
		back();
		assertTrue(enabled(R.id.button_start) && enabled(R.id.button_minus));
		assertFalse(game.isFinishing());
		back();
		assertTrue(game.isFinishing());
	}
}
