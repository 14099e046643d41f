/*
 * Tests the input pad that opens over a player's slot. Tapping a slot's picture while the wheel is
 * at rest opens the pad, and strokes or text go onto the pad's bitmap. Closing the pad, by
 * touching elsewhere or pressing back, copies that bitmap to the slot. Camera and gallery pictures
 * arrive through intents the test answers itself. The Media provider, registered under the media
 * authority, and the DecodingMedia shadow let the game read a photo and its orientation as the
 * test sets them. red() then reports which side the photo's red half reached after turning.
 */
package kr.nordedor.android.roulettegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs by name: after the host has served a picture through a ParcelFileDescriptor, its
 * ExifInterface reads that picture's orientation for any file, so the camera's tests come first.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(shadows = SlotTest.DecodingMedia.class)
public class SlotTest extends GameHost {
	/** The host's media provider: it answers a camera file's scan, and serves a gallery picture with its orientation. */
	public static class Media extends ContentProvider {
		/**
		 * Static, so a test sets them before the provider serves and they stay set for the tests
		 * that follow.
		 */
		static File picture;
		static int orientation;

		public boolean onCreate() {
			return true;
		}

		/**
		 * Whatever the method, the answer holds a file URI for the path in arg.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// One row holding orientation; MatrixCursor throws unless the projection asks for
			// exactly one column.
			cursor.addRow(new Object[] {orientation});
			return cursor;
		}

		public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			// The same picture is served for any URI.
			return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
		}

		public String getType(Uri uri) {
			return "image/jpeg";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The host's getBitmap decodes the picture that the provider serves. */
	@Implements(MediaStore.Images.Media.class)
	public static class DecodingMedia {
		@Implementation
		protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
			// The descriptor is closed once decoding is done.
			try (ParcelFileDescriptor picture = resolver.openFileDescriptor(uri, "r")) {
				return BitmapFactory.decodeFileDescriptor(picture.getFileDescriptor());
			}
		}
	}

	View top() {
		return game.findViewById(R.id.top_layout);
	}

	void tap(float x, float y) {
		touch(top(), MotionEvent.ACTION_DOWN, x, y);
		touch(top(), MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	/** Taps the middle of slot 0's picture, which stands upright above the centre at the start. */
	void tapSlot() {
		WheelSlotView slot = game.slotViews.get(0);
		// The centre minus the wheel's radius reaches the rim at the top, and adding 10 plus half
		// the image height lands on the middle of a picture whose top sits 10 px inside the rim.
		tap(slot.getWidth() / 2, slot.getHeight() / 2 - game.getWheelRadius() + 10 + slot.getImageHeight() / 2);
	}

	void stroke() {
		DrawingView pad = game.drawingView;
		int y = pad.getHeight() / 2;
		touch(pad, MotionEvent.ACTION_DOWN, 5, y);
		// Moves in 10 px steps along the pad's middle row, from x 5 to width - 5.
		for (int x = 10; x < pad.getWidth(); x += 10) touch(pad, MotionEvent.ACTION_MOVE, x, y);
		touch(pad, MotionEvent.ACTION_UP, pad.getWidth() - 5, y);
		frames(1);
	}

	Bitmap pad() {
		return ReflectionHelpers.getField(game.drawingView, "bitmap");
	}

	/** Whether the picture has an opaque light pixel: a stroke or text on the pad's black. */
	static boolean light(Bitmap bitmap) {
		for (int x = 0; x < bitmap.getWidth(); x++)
			for (int y = 0; y < bitmap.getHeight(); y++)
				if (Color.alpha(bitmap.getPixel(x, y)) == 255 && Color.red(bitmap.getPixel(x, y)) > 150) return true;
		return false;
	}

	Bitmap slotImage() {
		return game.slotViews.get(0).getBitmap();
	}

	/** A JPEG, red on its left half and blue on its right, with an EXIF segment giving its orientation. */
	static void photo(File file, int orientation) throws IOException {
		// A 40 by 20 bitmap is filled blue, then clipped to its left 20 by 20 square and filled
		// red there.
		Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.BLUE);
		canvas.clipRect(0, 0, 20, 20);
		canvas.drawColor(Color.RED);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
		byte[] exif = {(byte) 0xff, (byte) 0xe1, 0, 34, 'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
				0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, (byte) orientation, 0, 0, 0, 0, 0, 0};
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The EXIF segment goes right after the JPEG's two-byte start marker and before the
			// rest of the file, carrying the orientation in its value.
			out.write(jpeg.toByteArray(), 0, 2);
			out.write(exif);
			out.write(jpeg.toByteArray(), 2, jpeg.size() - 2);
		}
	}

	/** Where the photo's red half lies on the pad: top, bottom, left or right. */
	String red() {
		Bitmap pad = pad();
		int w = pad.getWidth(), h = pad.getHeight();
		// Probes lie at 30% and 70% along the pad's middle lines; the first one that is strongly
		// red with little blue names the side, otherwise none.
		int[][] points = {{w / 2, h * 3 / 10}, {w / 2, h * 7 / 10}, {w * 3 / 10, h / 2}, {w * 7 / 10, h / 2}};
		String[] sides = {"top", "bottom", "left", "right"};
		for (int i = 0; i < 4; i++)
			if (Color.red(pad.getPixel(points[i][0], points[i][1])) > 200 && Color.blue(pad.getPixel(points[i][0], points[i][1])) < 60) return sides[i];
		return "none";
	}

	/** Presses the camera button; the camera writes a photo with this orientation to the output file and answers. */
	Intent takePhoto(int orientation, int result) throws IOException {
		// The provider must exist before the click, since the game asks it about the camera's
		// file.
		Robolectric.setupContentProvider(Media.class, "media");
		click(R.id.button_camera);
		Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
		// Writes the photo to the EXTRA_OUTPUT path, as a camera would.
		photo(new File(((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), orientation);
		// The result comes with no data intent.
		shadowOf(game).receiveResult(intent, result, null);
		return intent;
	}

	@Test
	public void drawingOnASlotStaysWhenTheWheelIsTouched() {
		start();
		tapSlot();
		assertTrue(game.isInputVisible());
		assertEquals(View.VISIBLE, game.findViewById(R.id.button_camera).getVisibility());
		// While the pad is open, the camera button shows and saving is off.
		assertFalse(game.findViewById(R.id.button_save).isEnabled());
		stroke();
		assertTrue(light(pad()));
		// A tap at (2, 2), away from every picture, closes the pad and copies the drawing to the
		// slot.
		tap(2, 2);
		assertFalse(game.isInputVisible());
		assertTrue(light(slotImage()));
	}

	@Test
	public void textIsWrittenOnThePadThenOnTheSlot() {
		start();
		tapSlot();
		click(R.id.button_text);
		game.textInputField.setText("Amy");
		// The positive button of the text dialog writes the text onto the pad.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		frames(1);
		assertTrue(light(pad()));
		tap(2, 2);
		assertTrue(light(slotImage()));
	}

	@Test
	public void cameraPhotoIsTurnedUprightOnThePad() throws IOException {
		start();
		tapSlot();
		Intent intent = takePhoto(ExifInterface.ORIENTATION_ROTATE_90, Activity.RESULT_OK);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, intent.getAction());
		File file = new File(((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// A .nomedia file sits beside the camera's output file.
		assertTrue(new File(file.getParentFile(), ".nomedia").exists());
		// The photo has its red half on the left, and orientation 90 turns it so red lands on top.
		assertEquals("top", red());
	}

	@Test
	public void cameraPhotoTurnsByEachExifOrientationAndCancelChangesNothing() throws IOException {
		start();
		tapSlot();
		// Orientation 3 moves red to the right and 8 moves it to the bottom, while 1 and 2 both
		// leave it on the left.
		String[][] cases = {{"3", "right"}, {"8", "bottom"}, {"1", "left"}, {"2", "left"}};
		for (String[] c : cases) {
			takePhoto(Integer.parseInt(c[0]), Activity.RESULT_OK);
			assertEquals(c[0], c[1], red());
		}
		// A cancelled photo leaves the pad as the last case left it, red on the left.
		takePhoto(ExifInterface.ORIENTATION_ROTATE_90, Activity.RESULT_CANCELED);
		assertEquals("left", red());
	}

	@Test
	public void galleryPictureIsTurnedByItsOrientation() throws IOException {
		start();
		tapSlot();
		click(R.id.button_gallery);
		Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, intent.getAction());
		assertEquals("image/*", intent.getType());
		Media.picture = new File(game.getCacheDir(), "picture.jpg");
		photo(Media.picture, ExifInterface.ORIENTATION_NORMAL);
		// The file's own EXIF says normal, but the provider's query answers 90, and the picture is
		// turned by that answer.
		Media.orientation = 90;
		Robolectric.setupContentProvider(Media.class, "media");
		// The content URI uses the media authority, so the provider registered above serves it.
		shadowOf(game).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		assertEquals("top", red());
	}

	@Test
	public void clearClosesThePadAndRemovesTheSlotsPicture() {
		start();
		game.slotViews.get(0).setImage(Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888), true);
		tapSlot();
		// With the pad open, this button closes the pad, hides itself and empties the slot.
		click(R.id.button_input);
		assertFalse(game.isInputVisible());
		assertEquals(View.GONE, game.findViewById(R.id.button_input).getVisibility());
		assertFalse(game.slotViews.get(0).hasImage());
	}

	@Test
	public void backClosesThePadKeepingTheDrawing() {
		start();
		tapSlot();
		stroke();
		// Back with the pad open closes only the pad and keeps the drawing.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(1);
		assertFalse(game.isInputVisible() || game.isFinishing());
		assertTrue(light(slotImage()));
	}

	@Test
	public void onlyASlotsPictureAtRestOpensThePad() {
		start();
		WheelSlotView slot = game.slotViews.get(0);
		int cx = slot.getWidth() / 2, cy = slot.getHeight() / 2;
		double d = game.getWheelRadius() - 10 - slot.getImageHeight() / 2, turn = Math.toRadians(180.0 / 7);
		// Where slot 0's picture centre lands after the wheel turns half a sector, 180/7 degrees
		// clockwise from the top at distance d from the centre.
		float x = cx + (float) (d * Math.sin(turn)), y = cy - (float) (d * Math.cos(turn));
		// The centre of the slot view is not on the picture, so nothing opens.
		tap(cx, cy);
		assertFalse(game.isInputVisible());
		// turned half a sector to the right, the top lies between slots 0 and 6
		game.wheelView.angle += 180f / 7;
		frames(1);
		// Once the wheel has turned, the spot tapSlot uses falls between two pictures.
		tapSlot();
		assertFalse(game.isInputVisible());
		tap(x, y);
		assertTrue(game.isInputVisible());
		tap(2, 2);
		// While the wheel spins it is not at rest, so tapping the picture opens nothing.
		game.findViewById(R.id.button_start).performClick();
		tap(x, y);
		assertFalse(game.isInputVisible());
	}

	@Test
	public void padKeepsItsPictureOnEmptyTextAndFitsTallPictures() {
		start();
		tapSlot();
		stroke();
		Bitmap before = pad().copy(Bitmap.Config.ARGB_8888, false);
		game.drawingView.setText("");
		// Empty text leaves the pad's bitmap unchanged.
		assertTrue(before.sameAs(pad()));
		Bitmap tall = Bitmap.createBitmap(10, 300, Bitmap.Config.ARGB_8888);
		tall.eraseColor(Color.RED);
		game.drawingView.setBackgroundBitmap(tall);
		Bitmap pad = pad();
		int h = pad.getHeight(), w = pad.getWidth();
		assertEquals(Color.RED, pad.getPixel(w / 2, 11));
		assertEquals(Color.RED, pad.getPixel(w / 2, h - 12));
		// A 10 by 300 picture is fitted by its height: red reaches close to the top and bottom
		// rows, while 20 px left of the middle stays black.
		assertEquals(Color.BLACK, pad.getPixel(w / 2 - 20, h / 2));
	}
}
