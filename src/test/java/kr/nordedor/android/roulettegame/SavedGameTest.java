/*
 * Checks saving, loading and deleting games. A save writes each filled slot as PLAYER_ plus a
 * number in a folder named after the game under savedGamesDir. It keeps the player count in the
 * activity's preferences under PREF_PLAYER_NUM_ plus the name, and the title then names the game.
 * Saving and loading run on the game's own threads behind a progress dialog, so each step waits
 * through settle until that dialog is gone before checking files or slots.
 */
package kr.nordedor.android.roulettegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class SavedGameTest extends GameHost {
	static Bitmap picture(int color) {
		Bitmap bitmap = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	WheelSlotView slot(int index) {
		return game.slotViews.get(index);
	}

	void ok() throws InterruptedException {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// One frame lets the click's work begin before settle starts waiting for it to end.
		frames(1);
		settle();
	}

	/** Waits for the game's threads: their work is done when the progress dialog is gone. */
	void settle() throws InterruptedException {
		// This relies on cleanUp having cleared the dialog before the test began.
		waitFor(() -> ReflectionHelpers.getStaticField(ProgressDialogHelper.class, "dialog") == null);
	}

	void save(String name) throws InterruptedException {
		click(R.id.button_save);
		game.saveNameField.setText(name);
		ok();
	}

	/** Shows the load list; the host prepares the dialog only when it first makes it, Android before every showing. */
	ListView loadList() {
		click(R.id.button_load);
		// 3 is the load dialog's id; calling this by hand refreshes the list with folders made
		// since the dialog was first built.
		game.onPrepareDialog(3, game.loadDialog);
		return game.loadDialog.findViewById(R.id.list_view);
	}

	File saved(String name) {
		return new File(RouletteGame.savedGamesDir + name);
	}

	int storedCount(String name) {
		// -1 means no count is stored under that name.
		return game.getPreferences(Context.MODE_PRIVATE).getInt("PREF_PLAYER_NUM_" + name, -1);
	}

	@Test
	public void saveWritesTheFilledSlotsAndTheCount() throws InterruptedException {
		start();
		slot(0).setImage(picture(Color.RED), true);
		slot(2).setImage(picture(Color.BLUE), true);
		save("game1");
		// Slots 0 and 2 become files 001 and 003, and the empty slot 1 writes nothing.
		assertTrue(new File(saved("game1"), "PLAYER_001.jpg").exists() && new File(saved("game1"), "PLAYER_003.jpg").exists());
		assertFalse(new File(saved("game1"), "PLAYER_002.jpg").exists());
		assertTrue(new File(RouletteGame.savedGamesDir, ".nomedia").exists());
		assertEquals(7, storedCount("game1"));
		assertEquals("Roulette Game (7) \u261e game1", game.getTitle().toString());
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyNameSavesNothingAndTakenNameAsksToOverwrite() throws InterruptedException {
		start();
		slot(0).setImage(picture(Color.RED), true);
		// An empty name only shows a toast; no folder is made.
		save("");
		assertEquals("Enter a name for the game", ShadowToast.getTextOfLatestToast());
		assertFalse(saved("").exists());
		save("g");
		// Emptying slot 0 lets the overwrite be seen to remove the file the first save wrote.
		slot(0).setImage(null, true);
		slot(1).setImage(picture(Color.BLUE), true);
		click(R.id.button_save);
		game.saveNameField.setText("g");
		// Confirming a taken name shows a toast and a second dialog whose message is the name.
		// Confirming that dialog replaces the folder's files with the board's current ones.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		frames(1);
		assertEquals("A game with this name exists", ShadowToast.getTextOfLatestToast());
		AlertDialog overwrite = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("g", shadowOf(overwrite).getMessage().toString());
		ok();
		assertFalse(new File(saved("g"), "PLAYER_001.jpg").exists());
		assertTrue(new File(saved("g"), "PLAYER_002.jpg").exists());
	}

	@Test
	public void loadRestoresCountAndPictures() throws InterruptedException {
		start();
		// Two minuses take seven players to five.
		click(R.id.button_minus);
		click(R.id.button_minus);
		slot(1).setImage(picture(Color.RED), true);
		save("five");
		click(R.id.button_new_game);
		// A new game plus one press gives six players, so the load has to restore five from the
		// preferences.
		click(R.id.button_plus);
		assertEquals(6, game.slotViews.size());
		loadList().performItemClick(null, 0, 0);
		frames(1);
		settle();
		assertEquals(5, game.slotViews.size());
		assertEquals("Roulette Game (5) \u261e five", game.getTitle().toString());
		assertFalse(slot(0).hasImage());
		// Compared with a tolerance, since the picture went through JPEG.
		assertEquals(Color.RED, slot(1).getBitmap().getPixel(10, 15), 0x030303);
	}

	@Test
	public void loadListIsSortedOrEmptyAndAGameWithNoCountFailsToLoad() {
		start();
		ListView list = loadList();
		// With no saved games the list is hidden and the text view shows instead.
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, game.loadDialog.findViewById(R.id.text_view).getVisibility());
		// Bare folders with no stored count; b is made first, yet the list sorts by name.
		saved("b").mkdirs();
		saved("a").mkdirs();
		list = loadList();
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals("a", game.savedGameAdapter.getName(0));
		assertEquals("b", game.savedGameAdapter.getName(1));
		// Item 1 is b, which has no stored count, so loading it fails and the board stays a new
		// game.
		list.performItemClick(null, 1, 1);
		frames(1);
		assertEquals("Failed to load the game", ShadowToast.getTextOfLatestToast());
		assertEquals("Roulette Game (7) \u261e New game", game.getTitle().toString());
	}

	@Test
	public void deleteRemovesTheGameAndClearsItsBoard() throws InterruptedException {
		start();
		slot(0).setImage(picture(Color.RED), true);
		save("gone");
		ListView list = loadList();
		// A long press on item 0 asks to delete, with the game's name as the message.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		frames(1);
		assertEquals("gone", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ok();
		assertFalse(saved("gone").exists());
		assertEquals(-1, storedCount("gone"));
		assertFalse(game.loadDialog.isShowing());
		// Deleting the game on the board also clears it back to a new game.
		assertEquals("Roulette Game (7) \u261e New game", game.getTitle().toString());
		assertFalse(slot(0).hasImage());
		assertEquals(0, loadList().getCount());
	}

	@Test
	public void plusBringsBackTheSavedPicturesAtTheNewSlotSize() throws InterruptedException {
		start();
		slot(0).setImage(picture(Color.RED), true);
		save("p");
		// Layout passes must draw so the rebuilt slots get their sizes before the saved pictures
		// are scaled to them.
		drawOnEachLayout();
		click(R.id.button_plus);
		// Plus on a saved game reloads its pictures on the game's threads.
		settle();
		assertEquals(8, game.slotViews.size());
		Bitmap image = slot(0).getBitmap();
		assertNotNull(image);
		// The picture is scaled to the new slot's image size, not kept at its saved size.
		assertEquals(slot(0).getImageWidth(), image.getWidth());
		assertEquals(slot(0).getImageHeight(), image.getHeight());
		assertFalse(slot(1).hasImage());
	}

	@Test
	public void fileNamesNameFilterAndFolderRules() throws IOException {
		start();
		assertTrue(game.buildPlayerImagePath("a", 0).endsWith("SavedGame/a/PLAYER_001.jpg"));
		// Index 0 gives 001 and index 999 gives 1000: the number is the index plus one, padded to
		// at least three digits.
		assertTrue(game.buildPlayerImagePath("a", 999).endsWith("SavedGame/a/PLAYER_1000.jpg"));
		click(R.id.button_save);
		game.saveNameField.setText("a b");
		// Text with a space is refused whole, so the field stays empty.
		assertEquals("", game.saveNameField.getText().toString());
		game.saveNameField.setText("\uac8c\uc784\u3131Ab12345678901234567890");
		// The three escaped characters, letters and digits pass, but the text is cut to 20
		// characters: 3 + 2 + 15.
		assertEquals("\uac8c\uc784\u3131Ab123456789012345", game.saveNameField.getText().toString());

		assertTrue(game.createGameDir("x"));
		File old = new File(saved("x"), "PLAYER_001.jpg");
		Files.write(old.toPath(), new byte[] {1, 2, 3});
		game.saveBitmap(picture(Color.RED), old.getPath());
		// An existing file is left as it is: its three bytes stay.
		assertEquals(3, old.length());
		File fresh = new File(saved("x"), "PLAYER_002.jpg");
		game.saveBitmap(picture(Color.RED), fresh.getPath());
		// A new file is written, and it decodes at the picture's 20-pixel width.
		assertEquals(20, BitmapFactory.decodeFile(fresh.getPath()).getWidth());
		assertTrue(game.deleteGameFolder("x"));
		assertFalse(saved("x").exists());
		// Deleting a folder that does not exist counts as success, while a null name gives false.
		assertTrue(game.deleteGameFolder("never"));
		assertFalse(game.deleteGameFolder(null));
	}
}
