/*
 * Robolectric tests of the game's opening screen, each starting from GameHost's start() and
 * reading its game object. The first checks a fresh start: the title, seven slot views, the
 * wheel's frame children, the settings buttons and the banner view. The second lays the screen out
 * in landscape and samples one pixel just below the top edge of the wheel's frame. The third
 * changes the stored settings, ends the activity through its controller and starts it again to see
 * each setting return.
 */
package kr.nordedor.android.roulettegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import com.google.android.gms.ads.AdView;
import org.junit.Test;
import org.robolectric.annotation.Config;

public class StartTest extends GameHost {
	@Test
	public void startShowsWheelOfSevenSlotsWithSettingsAndBanner() {
		start();
		assertEquals("Roulette Game (7) \u261e New game", game.getTitle().toString());
		assertEquals(7, game.slotViews.size());
		// the wheel, a slot for each player and the pointer
		assertEquals(9, ((FrameLayout) game.findViewById(R.id.top_layout)).getChildCount());
		assertTrue(game.getWheelRadius() > 0);
		assertEquals(">", text(R.id.button_speed));
		assertEquals(R.drawable.sound_on, icon(R.id.button_sound));
		assertEquals(R.drawable.mode_classic, icon(R.id.button_mode));
		assertTrue(game.findViewById(R.id.adView) instanceof AdView);
	}

	/** On a screen much wider than the wheel is tall, the needle still stands over the wheel's top. */
	@Test
	@Config(qualifiers = "land")
	public void pointerIsDrawnOnAWideScreen() {
		start();
		View top = game.findViewById(R.id.top_layout);
		int[] at = new int[2];
		top.getLocationInWindow(at);
		// above the wheel's rim only the needle covers the background
		assertNotEquals(game.getBackgroundColor(), screen.getPixel(at[0] + top.getWidth() / 2, at[1] + 10));
	}

	@Test
	public void settingsComeBackAfterStopAndStart() {
		start();
		// The player count is saved under a key that ends in the game name, so naming the last
		// game "kept" makes the next start read 4 from this entry.
		game.getPreferences(Context.MODE_PRIVATE).edit().putInt("PREF_PLAYER_NUM_kept", 4).commit();
		game.lastGameName = "kept";
		game.backgroundColor = 0xff123456;
		click(R.id.button_plus);
		click(R.id.button_speed);
		click(R.id.button_sound);
		click(R.id.button_mode);
		// Runs pause, stop and destroy in order, so the second start() can only show what the game
		// saved on the way out.
		controller.pause().stop().destroy();

		start();
		assertEquals(4, game.playerCount);
		assertEquals("Roulette Game (4) \u261e kept", game.getTitle().toString());
		// One click on the speed button turns ">" into ">>".
		assertEquals(">>", text(R.id.button_speed));
		assertEquals(0xff123456, game.getBackgroundColor());
		assertFalse(game.soundOn);
		assertEquals(R.drawable.sound_off, icon(R.id.button_sound));
		assertTrue(game.isSimpleMode());
		assertEquals(R.drawable.mode_simple, icon(R.id.button_mode));
	}
}
