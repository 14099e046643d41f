/*
 * Runs a spinning-wheel game screen: a FrameLayout stacks a WheelView, one WheelSlotView per
 * player and a PointerView, and the isSpinning, readyToSpin and isPlaying flags plus button
 * enabled states track where a round stands. Tapping a slot opens a DrawingView overlay whose
 * background can come from a camera shot or a gallery image, passed back through onActivityResult.
 * A named game is registered in SharedPreferences by its player count under "PREF_PLAYER_NUM_"
 * plus the name, while its images sit in a folder of that name under savedGamesDir and are saved,
 * loaded and deleted by started threads behind a progress dialog. Global settings are read in
 * onCreate before any view is bound and written back in onStop.
 */
package kr.nordedor.android.roulettegame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class RouletteGame extends Activity {
	/**
	 * All app files live under this folder on external storage. savedGamesDir ends with a
	 * separator so a game name can be appended directly, e.g. savedGamesDir + "party" is that
	 * game's folder.
	 */
	private static final String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "RouletteGame";
	public static final String savedGamesDir = baseDir + File.separator + "SavedGame"  + File.separator;
	private final int initialPlayerCount = 7;
	final int minPlayerCount = 2;
	private final int maxTextLength = 100;
	/**
	 * This starting value only holds until loadPreferences replaces it with the stored count,
	 * falling back to 7.
	 */
	int playerCount = initialPlayerCount;
	WheelView wheelView = null;
	private PointerView pointerView = null;
	DrawingView drawingView;
	/**
	 * Rebuilt in player index order by buildPlayerViews, so index i holds the slot created for
	 * player i.
	 */
	ArrayList<WheelSlotView> slotViews;
	/**
	 * Allocated once in initObjects; buildPlayerViews does not reset these, only slotViews.
	 */
	SparseArray<Bitmap> slotBitmaps;
	SparseArray<String> slotImagePaths;
	Context context;
	Resources resources;
	private Intent cameraIntent;
	private Intent galleryIntent;
	private Intent marketIntent;
	/**
	 * The two request codes let onActivityResult send each returning result to the right handler.
	 */
	private final int requestCodeCamera = 0;
	private final int requestCodeGallery = 1;
	private final String cameraDir = baseDir + File.separator + "Camera";
	private final String noMediaFileName = ".nomedia";
	private final String imageExtension = "jpg";
	/**
	 * Set by takePhoto before the camera starts, so it names the file the camera writes;
	 * handleCameraResult moves it to the renamed file when the rename succeeds.
	 */
	private String pendingPhotoPath;
	private final int menuInfoId = Menu.FIRST;
	/**
	 * Dialog ids for showDialog; onCreateDialog builds each dialog once and reuses it until
	 * removeDialog is called for that id.
	 */
	private final int dialogInfo = 0;
	final int dialogTextInput = 1;
	final int dialogSave = 2;
	final int dialogLoad = 3;
	final int dialogDelete = 4;
	private final int dialogOverwrite = 5;
	private final int maxSaveNameLength = 20;
	/**
	 * isSpinning is only ever cleared in this class, never set. readyToSpin is false while the
	 * input overlay is open, and isPlaying is true while a result is on show.
	 */
	boolean isSpinning;
	boolean readyToSpin;
	boolean isPlaying;
	int selectedIndex = 0;
	private final int defaultBackgroundColor = 0xff5a7d63;
	int backgroundColor = defaultBackgroundColor;
	private final int initialSpeed = 0;
	/**
	 * fastStep 0 to 3 gets one to four arrows in updateSpeedLabel; any other value gets five.
	 */
	int fastStep = initialSpeed;
	private final boolean defaultSoundOn = true;
	boolean soundOn = defaultSoundOn;
	private SoundPlayer soundManager = null;
	private final boolean defaultSimpleMode = false;
	boolean simpleMode = defaultSimpleMode;
	/**
	 * Null means the wheel is not tied to a saved game; updateTitle then shows the new-game label.
	 */
	String lastGameName = null;

	final void openMarket() {
		startActivity(marketIntent);
	}

	/**
	 * Returns "" if the load dialog has not been created yet (so there is no adapter) or the index
	 * is out of range; the delete dialog then has an empty message.
	 */
	final String getSelectedGameName() {
		if (savedGameAdapter != null && selectedIndex >= 0 && selectedIndex < savedGameAdapter.getCount())
			return savedGameAdapter.getName(selectedIndex);
		else
			return "";
	}

	/**
	 * Joins the app name, " v" plus the version when it is known, a blank line and a credit line.
	 */
	private String buildAboutText() {
		String text = "";
		String appName = resources.getString(R.string.app_name);
		String version = getAppVersion();
		text += appName;
		if (version != null)
			text += " v" + version;
		text += "\n" + "\n" + "by Alex";
		return text;
	}

	/**
	 * Returns null if the package lookup fails, and buildAboutText then leaves out the version
	 * part.
	 */
	private String getAppVersion() {
		String versionName = null;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}

	private void playWinSound() {
		if (soundManager != null)
			soundManager.playWin(soundOn);
	}

	/**
	 * The index is zero-based but the file number is one-based and padded to three digits: game
	 * "party" with index 0 gives savedGamesDir + "party/PLAYER_001.jpg", and index 11 gives
	 * PLAYER_012.jpg.
	 */
	String buildPlayerImagePath(String gameName, int playerIndex) {
		DecimalFormat indexFormat = new DecimalFormat("000");
		String path = savedGamesDir + gameName + File.separator + "PLAYER_" + indexFormat.format(1 + playerIndex) + "." + imageExtension;
		return path;
	}

	void showColorDialog(int color) {
		WheelDialog dialog = new WheelDialog(this, new RouletteSelectionListener(this), color);
		dialog.show();
	}

	/**
	 * Runs when the camera returns. The shot is renamed to a fresh timestamp, turned upright by
	 * its EXIF orientation and set as the overlay background. Any exception or OutOfMemoryError is
	 * swallowed, so a failure leaves the background as it was.
	 */
	private void handleCameraResult(int resultCode, Intent intent) {
		if (resultCode == RESULT_OK && this.pendingPhotoPath != null && !this.pendingPhotoPath.equals("")) {
			try {
				// The new name takes the time of return rather than of launch. If the rename
				// fails, pendingPhotoPath still names the original file and decoding uses that.
				String newPath = buildPhotoPath();
				File photoFile = new File(this.pendingPhotoPath);
				File renamedFile = new File(newPath);
				if (photoFile.renameTo(renamedFile)) {
					this.pendingPhotoPath = newPath;
				}
				// The photo is only decoded when an input overlay exists to receive it.
				if (drawingView != null) {
					Bitmap content = BitmapFactory.decodeFile(this.pendingPhotoPath);
					ExifInterface exifInterface = new ExifInterface(this.pendingPhotoPath);
					int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
					// rotate the photo upright according to its EXIF orientation
					int rotation = 0;
					if (orientation == ExifInterface.ORIENTATION_ROTATE_90) rotation = 90;
					if (orientation == ExifInterface.ORIENTATION_ROTATE_180) rotation = 180;
					if (orientation == ExifInterface.ORIENTATION_ROTATE_270) rotation = 270;
					// Rotation is about the bitmap's centre, and createBitmap sizes the output to
					// the turned bounds, so a 4000x3000 shot tagged ROTATE_90 becomes 3000x4000.
					// The unrotated bitmap is recycled because only the rotated copy is kept.
					if (rotation != 0) {
						Matrix matrix = new Matrix();
						matrix.setRotate(rotation, content.getWidth() / 2f, content.getHeight() / 2f);
						Bitmap rotated = Bitmap.createBitmap(content, 0, 0, content.getWidth(), content.getHeight(), matrix, true);
						content.recycle();
						content = rotated;
					}
					drawingView.setBackgroundBitmap(content);
				}
			} catch (Exception e) {
			} catch (OutOfMemoryError e) {
			}
		}
	}

	/**
	 * Writes a JPEG at quality 100 only when createNewFile reports the file is new, so an existing
	 * file at the path is left as it is. IO errors are ignored, and the stream is closed at the
	 * end whether or not compression succeeded.
	 */
	void saveBitmap(Bitmap bitmap, String path) {
		FileOutputStream outStream = null;
		try {
			File file = new File(path);
			if (file.createNewFile()) {
				outStream = new FileOutputStream(file);
				if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)) {
					outStream.close();
				}
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		if (outStream != null) {
			try {
				outStream.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * A registered name restores its player count, rebuilds the wheel with it and starts the image
	 * load with scaled set to true. A null or unknown name clears lastGameName and rebuilds with
	 * the current count as a new game.
	 */
	void loadGame(String gameName) {
		if (gameName != null && restoreGameState(gameName) == true) {
			rebuildGame();
			startLoadThread(gameName, true);
		} else {
			lastGameName = null;
			rebuildGame();
		}
	}

	/**
	 * The save thread only starts when registration succeeds; otherwise registerGameName has
	 * already shown the overwrite dialog.
	 */
	void registerAndSaveGame(String gameName, boolean overwrite) {
		if (gameName != null && registerGameName(gameName, overwrite) == true) {
			startSaveThread(gameName);
		}
	}

	/**
	 * Deletes depth first, emptying each subfolder before the folder itself, because File.delete
	 * does not remove a folder that still has entries. Nothing is attempted unless the external
	 * storage root is writable. The result is whether target is gone afterwards, whatever was
	 * thrown.
	 */
	private boolean deleteRecursive(File target) {
		boolean deleted = false;
		if (target != null) {
			try {
				File storageDir = Environment.getExternalStorageDirectory();
				if (storageDir.canWrite()) {
					File[] files = target.listFiles();
					for (int j = 0; j < files.length; j++) {
						if (files[j].isFile()) {
							files[j].delete();
						} else {
							deleteRecursive(files[j]);
						}
					}
					target.delete();
				}
			} catch (SecurityException e) {
			} catch (Exception e) {
			}
			deleted = !target.exists();
		}
		return deleted;
	}
	
	/**
	 * Decodes the chosen image through MediaStore, reads its orientation column and rotates it
	 * about its centre before setting it as the overlay background. All failures, including
	 * OutOfMemoryError, are swallowed, and the cursor is closed in finally on every path.
	 */
	private void handleGalleryResult(int resultCode, Intent intent) {
		if (resultCode == RESULT_OK && intent != null) {
			Uri uri = intent.getData();
			if (uri != null) {
				Cursor cursor = null;
				try {
					if (drawingView != null) {
						Bitmap originalBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
						String[] proj = new String[1];
						proj[0] = MediaStore.Images.ImageColumns.ORIENTATION;
						cursor = getContentResolver().query(uri, proj, null, null, null);
						int rotate = 0;
						if (cursor != null && cursor.moveToFirst()) {
							// The orientation column is in degrees, e.g. 90; if the query yields
							// no row, rotate stays 0 and the bitmap is used as decoded.
							rotate = cursor.getInt(cursor.getColumnIndex(proj[0]));
						}
						Bitmap result = originalBitmap;
						if (rotate != 0) {
							Matrix matrix = new Matrix();
							matrix.setRotate(rotate, originalBitmap.getWidth() / 2f, originalBitmap.getHeight() / 2f);
							result = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
							originalBitmap.recycle();
						}
						drawingView.setBackgroundBitmap(result);
					}
				} catch (FileNotFoundException e) {
				} catch (IOException e) {
				} catch (Exception e) {
				} catch (OutOfMemoryError e) {
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
	}

	/**
	 * The registry entry is removed first, so the game drops out of the saved list even before the
	 * thread deletes its files.
	 */
	void removeAndStartDelete(String name) {
		if (name != null) {
			removeGameName(name);
			ProgressDialogHelper.showProgress(this);
			new RemoveSetThread(this, name).start();
		}
	}

	/**
	 * Covers only the settings, save and load buttons; the count, new-game and start buttons are
	 * handled in resetControls, showResult and stopSpin.
	 */
	void setControlsEnabled(boolean enabled) {
		modeButton.setEnabled(enabled);
		colorButton.setEnabled(enabled);
		speedButton.setEnabled(enabled);
		saveButton.setEnabled(enabled);
		loadButton.setEnabled(enabled);
	}
	/**
	 * -1 stands for "not registered". With overwrite set, or for a new name, the current
	 * playerCount is stored and true is returned. Otherwise a toast shows, and removeDialog before
	 * showDialog makes onCreateDialog rebuild the overwrite dialog so its message carries the
	 * current save name.
	 */
	private boolean registerGameName(String name, boolean overwrite) {
		boolean registered = false;
		if (name != null) {
			SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
			int existingPlayerCount = prefs.getInt("PREF_PLAYER_NUM_" + name, -1);
			if (overwrite || existingPlayerCount == -1) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("PREF_PLAYER_NUM_" + name, playerCount);
				editor.commit();
				registered = true;
			} else {
				Toast.makeText(context, resources.getString(R.string.existed), Toast.LENGTH_SHORT).show();
				removeDialog(dialogOverwrite);
				showDialog(dialogOverwrite);
			}
		}
		return registered;
	}

	/**
	 * scaled is passed through to the load thread: loadGame passes true and reloadLastGame passes
	 * false.
	 */
	private void startLoadThread(String name, boolean scaled) {
		if (name != null) {
			ProgressDialogHelper.showProgress(this);
			new LoadBitmapsThread(this, name, scaled).start();
		}
	}

	/**
	 * playerCount and lastGameName change only on success; an unknown name shows a failure toast
	 * and returns false.
	 */
	private boolean restoreGameState(String name) {
		boolean loaded = false;
		if (name != null) {
			SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
			int savedPlayerCount = prefs.getInt("PREF_PLAYER_NUM_" + name, -1);
			if (savedPlayerCount == -1) {
				Toast.makeText(context, resources.getString(R.string.failed_to_load), Toast.LENGTH_SHORT).show();
			} else {
				playerCount = savedPlayerCount;
				lastGameName = name;
				loaded = true;
			}
		}
		return loaded;
	}

	private boolean removeGameName(String name) {
		boolean removed = false;
		if (name != null) {
			SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.remove("PREF_PLAYER_NUM_" + name);
			editor.commit();
			removed = true;
		}
		return removed;
	}

	/**
	 * Creates savedGamesDir plus the name if needed and returns false only when it neither exists
	 * nor can be made. The .nomedia marker goes into savedGamesDir itself, not into the game
	 * folder, so media scanners skip every saved game.
	 */
	final boolean createGameDir(String name) {
		boolean created = false;
		File targetFile = new File(savedGamesDir + name);
		if (targetFile.exists() || targetFile.mkdirs()) {
			createNoMediaFile(savedGamesDir);
			created = true;
		}
		return created;
	}

	/**
	 * An existing marker is left as it is, and a creation failure is ignored.
	 */
	private void createNoMediaFile(String path) {
		File file = new File(path + File.separator + noMediaFileName);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Returns false for a null name; a folder that does not exist counts as already deleted.
	 */
	final boolean deleteGameFolder(String name) {
		boolean deleted = false;
		if (name == null) {
		} else {
			File folder = new File(savedGamesDir + name);
			deleted = (folder.exists() ? deleteRecursive(folder) : true);
		}
		return deleted;
	}

	private void startSaveThread(String name) {
		if (name != null) {
			ProgressDialogHelper.showProgress(this);
			new SaveCheckThread(this, name).start();
		}
	}

	final void deleteGame(String name) {
		if (name != null) {
			deleteGameFolder(name);
		}
	}

	final void applyBackgroundColor() {
		if (mainLayout != null) mainLayout.setBackgroundColor(backgroundColor);
	}

	/**
	 * The views are built before controls are reset, so the start button's state always follows a
	 * fresh wheel.
	 */
	final void rebuildGame() {
		buildPlayerViews();
		resetControls();
	}

	/**
	 * Puts the round back to its idle state: not playing, ready to spin, start labelled "start"
	 * and the count buttons usable.
	 */
	private void resetControls() {
		isSpinning = false;
		readyToSpin = true;
		isPlaying = false;
		newGameButton.setEnabled(true);
		minusButton.setEnabled(true);
		plusButton.setEnabled(true);
		startButton.setEnabled(true);
		startButton.setText(R.string.start);
	}

	/**
	 * Must run before bindViews and loadGame, since the sound and mode icons, the speed label and
	 * the game to load all come from these values.
	 */
	private void loadPreferences() {
		SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
		playerCount = prefs.getInt("PREF_PLAYER_NUM", initialPlayerCount);
		fastStep = prefs.getInt("PREF_FAST_STEP", initialSpeed);
		backgroundColor = prefs.getInt("PREF_BACKGROUND_COLOR", defaultBackgroundColor);
		soundOn = prefs.getBoolean("PREF_SOUND_ON", defaultSoundOn);
		simpleMode = prefs.getBoolean("PREF_IS_SIMPLE_MODE", defaultSimpleMode);
		lastGameName = prefs.getString("PREF_LAST_GAME_NAME", null);
	}

	/**
	 * putString with a null lastGameName removes that key, so the next launch reads null and
	 * starts a new game.
	 */
	private void savePreferences() {
		SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("PREF_PLAYER_NUM", playerCount);
		editor.putInt("PREF_FAST_STEP", fastStep);
		editor.putInt("PREF_BACKGROUND_COLOR", backgroundColor);
		editor.putBoolean("PREF_SOUND_ON", soundOn);
		editor.putBoolean("PREF_IS_SIMPLE_MODE", simpleMode);
		editor.putString("PREF_LAST_GAME_NAME", lastGameName);
		editor.commit();
	}

	/**
	 * context is the application context, and it is used both to build views and to show toasts.
	 */
	private void initObjects() {
		context = getApplicationContext();
		resources = getResources();
		slotViews = new ArrayList<WheelSlotView>();
		slotBitmaps = new SparseArray<Bitmap>();
		slotImagePaths = new SparseArray<String>();
		cameraIntent = new Intent();
		cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		galleryIntent = new Intent();
		galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
		galleryIntent.setType("image/*");
		marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.roulettegame"));
		soundManager = new SoundPlayer(context);
	}
	
	/**
	 * Needs setContentView first, since every view is looked up in the inflated main layout; the
	 * initial icons reflect soundOn and simpleMode.
	 */
	private void bindViews() {
		mainLayout = (LinearLayout) findViewById(R.id.main_layout);
		topLayout = (FrameLayout) findViewById(R.id.top_layout);
		soundButton = (ImageButton) findViewById(R.id.button_sound);
		if (soundOn) soundButton.setImageResource(R.drawable.sound_on);
		else soundButton.setImageResource(R.drawable.sound_off);
		newGameButton = (Button) findViewById(R.id.button_new_game);
		minusButton = (Button) findViewById(R.id.button_minus);
		plusButton = (Button) findViewById(R.id.button_plus);
		startButton = (Button) findViewById(R.id.button_start);
		cameraButton = (ImageButton) findViewById(R.id.button_camera);
		galleryButton = (ImageButton) findViewById(R.id.button_gallery);
		textButton = (ImageButton) findViewById(R.id.button_text);
		inputButton = (Button) findViewById(R.id.button_input);
		modeButton = (ImageButton) findViewById(R.id.button_mode);
		if (simpleMode) modeButton.setImageResource(R.drawable.mode_simple);
		else modeButton.setImageResource(R.drawable.mode_classic);
		colorButton = (ImageButton) findViewById(R.id.button_color);
		speedButton = (Button) findViewById(R.id.button_speed);
	
		// speedButton must already be bound here, because updateSpeedLabel writes to it.
		updateSpeedLabel();
		
		saveButton = (ImageButton) findViewById(R.id.button_save);
		loadButton = (ImageButton) findViewById(R.id.button_load);
	}

	/**
	 * removeAllViews also drops any open input overlay. Layers go bottom to top: the wheel, one
	 * full-size right-centred LinearLayout per slot, then the pointer. With 7 players topLayout
	 * ends up with 9 children.
	 */
	final void buildPlayerViews() {
		topLayout.removeAllViews();
		wheelView = new WheelView(context, this, playerCount);
		topLayout.addView(wheelView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		slotViews.clear();
		for (int i = 0; i < playerCount; i++) {
			LinearLayout layout = new LinearLayout(context);
			layout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			WheelSlotView slotView = new WheelSlotView(context, this, playerCount, i);
			layout.addView(slotView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			slotViews.add(slotView);
			topLayout.addView(layout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		}
		// The pointer is created once and reused, re-added after removeAllViews has detached it.
		if (pointerView == null) pointerView = new PointerView(context);
		topLayout.addView(pointerView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		updateTitle();
	}

	final void updateTitle() {
		// With 7 players and a game named "party" the title reads the app name, " (7) ", a
		// pointing-hand sign and "party".
		String title = resources.getString(R.string.app_name) + " (" + playerCount + ") " + "\u261e" + " ";
		if (lastGameName != null) title += lastGameName;
		else title += getString(R.string.new_game);
		setTitle(title);
	}

	private void bindListeners() {
		soundButton.setOnClickListener(new SoundToggleListener(this));
		newGameButton.setOnClickListener(new ResetClickListener(this));
		minusButton.setOnClickListener(new DecreaseCountClickListener(this));
		plusButton.setOnClickListener(new IncreaseCountClickListener(this));
		startButton.setOnClickListener(new SpinButtonClickListener(this));
		cameraButton.setOnClickListener(new SettingsClickListener(this));
		galleryButton.setOnClickListener(new HelpClickListener(this));
		textButton.setOnClickListener(new OptionsClickListener(this));
		inputButton.setOnClickListener(new ViewResetClickListener(this));
		modeButton.setOnClickListener(new ModeToggleListener(this));
		colorButton.setOnClickListener(new ReloadClickListener(this));
		speedButton.setOnClickListener(new SpeedCycleListener(this));
		saveButton.setOnClickListener(new FirstDialogClickListener(this));
		loadButton.setOnClickListener(new SecondDialogClickListener(this));
	}

	final void reloadLastGame() {
		if (lastGameName != null)
			startLoadThread(lastGameName, false);
	}

	/**
	 * fastStep 2, for example, gives ">>>".
	 */
	final void updateSpeedLabel() {
		if (fastStep == 0) {
			speedButton.setText(">");
		} else if (fastStep == 1) {
			speedButton.setText(">>");
		} else if (fastStep == 2) {
			speedButton.setText(">>>");
		} else if (fastStep == 3) {
			speedButton.setText(">>>>");
		} else
			speedButton.setText(">>>>>");
	}

	/**
	 * EXTRA_OUTPUT tells the camera app to write the full image to pendingPhotoPath; the result
	 * comes back through onActivityResult with requestCodeCamera.
	 */
	final void takePhoto() {
		ensurePhotoDir();
		pendingPhotoPath = buildPhotoPath();
		if (pendingPhotoPath != null) {
			File photoFile = new File(pendingPhotoPath);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			cameraIntent.putExtra("outputFormat", imageExtension);
			startActivityForResult(cameraIntent, requestCodeCamera);
		}
	}

	private String buildPhotoPath() {
		return cameraDir + File.separator + buildTimestamp() + "." + imageExtension;
	}

	private void ensurePhotoDir() {
		File dir = new File(cameraDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		createNoMediaFile(cameraDir);
	}

	/**
	 * Builds a local-time stamp as four-digit year, month, day, "_", hour, minute and second;
	 * 14:05:09 ends in "_140509". Calendar.MONTH is zero-based, hence the +1. Two calls in the
	 * same second give the same string.
	 */
	private static String buildTimestamp() {
		DecimalFormat yearFormat = new DecimalFormat("0000");
		DecimalFormat twoDigitFormat = new DecimalFormat("00");
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = (1 + calendar.get(Calendar.MONTH));
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		String time = yearFormat.format(year) + twoDigitFormat.format(month) + twoDigitFormat.format(day) + "_" + twoDigitFormat.format(hour) + twoDigitFormat.format(minute) + twoDigitFormat.format(second);
		return time;
	}

	final void pickFromGallery() {
		startActivityForResult(galleryIntent, requestCodeGallery);
	}

	/**
	 * Runs when the wheel has stopped. The count buttons are disabled so the slot count cannot
	 * change while the result shows. The start button stays enabled so it can be pressed again
	 * under its "ready" label.
	 */
	public void showResult() {
		playWinSound();
		wheelView.setHighlighted(true);
		isPlaying = true;
		startButton.setText(R.string.ready);
		newGameButton.setEnabled(false);
		minusButton.setEnabled(false);
		plusButton.setEnabled(false);
		startButton.setEnabled(true);
	}

	/**
	 * Passes the wheel's current angle to each slot view so they turn with it.
	 */
	public void setPlayerAngle(float angle) {
		for (int i = 0; i < slotViews.size(); i++) {
			slotViews.get(i).setCurrentAngle(angle);
		}
	}
	
	/**
	 * The overlay keeps the slot image's aspect ratio at the slot view's height: a 200x100 image
	 * in a 300-pixel-high view gives a 600x300 overlay. imageHeight must be non-zero. Opening it
	 * clears readyToSpin and disables the settings, save and load buttons.
	 */
	public void showInputView(WheelSlotView touchedView) {
		int imageWidth = touchedView.getImageWidth();
		int imageHeight = touchedView.getImageHeight();
		int viewHeight = touchedView.getHeight();
		int viewWidth = imageWidth * viewHeight / imageHeight;
		inputLayout = new LinearLayout(context);
		inputLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		drawingView = new DrawingView(context);
		drawingView.setSlotView(touchedView);
		inputLayout.addView(drawingView, viewWidth, viewHeight);
		topLayout.addView(inputLayout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		cameraButton.setVisibility(View.VISIBLE);
		galleryButton.setVisibility(View.VISIBLE);
		textButton.setVisibility(View.VISIBLE);
		inputButton.setVisibility(View.VISIBLE);
		readyToSpin = false;
		setControlsEnabled(false);
	}

	/**
	 * With forceRemove false the drawing is committed to its slot through
	 * setBitmapToSlotView(false) before removal; with true it is discarded.
	 */
	public void hideInputView(boolean forceRemove) {
		readyToSpin = true;
		if (forceRemove == false) drawingView.setBitmapToSlotView(false);
		inputLayout.removeView(drawingView);
		topLayout.removeView(inputLayout);
		cameraButton.setVisibility(View.GONE);
		galleryButton.setVisibility(View.GONE);
		textButton.setVisibility(View.GONE);
		inputButton.setVisibility(View.GONE);
		setControlsEnabled(true);
	}

	/**
	 * Undoes showResult: it clears the highlight, re-enables every control and resets the start
	 * label.
	 */
	public void stopSpin() {
		wheelView.setHighlighted(false);
		isPlaying = false;
		readyToSpin = true;
		startButton.setText(R.string.start);
		newGameButton.setEnabled(true);
		minusButton.setEnabled(true);
		plusButton.setEnabled(true);
		startButton.setEnabled(true);
		setControlsEnabled(true);
	}

	public boolean isReadyToSpin() {
		return readyToSpin;
	}

	/**
	 * The input button's visibility marks the overlay as open, since showInputView and
	 * hideInputView are the only places here that switch it.
	 */
	public boolean isInputVisible() {
		return (inputButton.getVisibility() == View.VISIBLE);
	}

	public int getWheelRadius() {
		return wheelView.getRadius();
	}

	public int getFastStep() {
		return fastStep;
	}

	public void playSound() {
		if (soundManager != null) soundManager.playTick(soundOn);
	}

	public boolean isSimpleMode() {
		return simpleMode;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == requestCodeCamera) {
			handleCameraResult(resultCode, intent);
		} else if (requestCode == requestCodeGallery) {
			handleGalleryResult(resultCode, intent);
		}
	}

	/**
	 * The condition comes down to isSpinning or a disabled start button.
	 */
	public void onBackPressed() {
		// while a spin is running, back stops it and reloads the current game instead of leaving
		if (isSpinning || !isSpinning && startButton.isEnabled() == false) {
			stopSpin();
			// Reloading rebuilds the wheel from the registered game, or as a new game when
			// lastGameName is null.
			loadGame(this.lastGameName);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * The order matters: settings load before objects and views, the background colour needs
	 * mainLayout bound, and loadGame needs listeners and topLayout ready.
	 */
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		setContentView(R.layout.main);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		loadPreferences();
		initObjects();
		bindViews();
		applyBackgroundColor();
		bindListeners();
		loadGame(lastGameName);
		
		adView = (AdView)findViewById(R.id.adView);
		// A default ad request is built and loaded into the layout's ad view.
		AdRequest ar = new AdRequest.Builder().build();
		adView.loadAd(ar);
	}

	private Dialog infoDialog;
	private Dialog textInputDialog;
	EditText textInputField;
	private Dialog saveDialog;
	EditText saveNameField;
	Dialog loadDialog;
	private ListView savedGamesList;
	LinearLayout inputLayout;
	private TextView emptyText;
	SaveListAdapter savedGameAdapter;
	Dialog deleteDialog;
	Dialog overwriteDialog;
	private LinearLayout mainLayout;
	private FrameLayout topLayout;
	ImageButton soundButton;
	Button newGameButton;
	Button minusButton;
	Button plusButton;
	Button startButton;
	private ImageButton cameraButton;
	private ImageButton galleryButton;
	private ImageButton textButton;
	private Button inputButton;
	ImageButton modeButton;
	private ImageButton colorButton;
	private Button speedButton;
	private ImageButton saveButton;
	private ImageButton loadButton;

	private AdView adView;

	/**
	 * The framework calls this once per id and caches the result, so the messages set here stay
	 * fixed until removeDialog is called for that id.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == dialogInfo) {
			infoDialog = new AlertDialog.Builder(RouletteGame.this)
			.setTitle(R.string.menu_information)
			.setMessage(buildAboutText())
			.setPositiveButton(R.string.rating, new OkClickListener(this))
			.setNegativeButton(R.string.dialog_ok, null)
			.create();
			dialog = infoDialog;
		} else if (id == dialogTextInput) {
			View inputView = View.inflate(context, R.layout.dialog_input_text, null);
			textInputField = (EditText) inputView.findViewById(R.id.edit_text);
			InputFilter[] filters = new InputFilter[1];
			filters[0] = new InputFilter.LengthFilter(maxTextLength);
			// Text entries are capped at 100 characters.
			textInputField.setFilters(filters);			
			textInputDialog = new AlertDialog.Builder(RouletteGame.this)
			.setTitle(R.string.text_input)
			.setView(inputView)
			.setPositiveButton(R.string.dialog_ok, new NameConfirmClickListener(this))
			.setNegativeButton(R.string.dialog_cancel, null)
			.create();
			// Opens the soft keyboard as soon as the dialog appears.
			textInputDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			dialog = textInputDialog;
		} else if (id == dialogSave) {
			View inputView = View.inflate(context, R.layout.dialog_save, null);
			saveNameField = (EditText) inputView.findViewById(R.id.edit_text);
			InputFilter[] filters = new InputFilter[2];
			// Save names are capped at 20 characters and also pass through HangulAlnumFilter.
			filters[0] = new InputFilter.LengthFilter(maxSaveNameLength);
			filters[1] = new HangulAlnumFilter(this);
			saveNameField.setFilters(filters);
			saveDialog = new AlertDialog.Builder(RouletteGame.this)
			.setTitle(R.string.save_game)
			.setView(inputView)
			.setPositiveButton(R.string.dialog_ok, new SaveClickListener(this))
			.setNegativeButton(R.string.dialog_cancel, null)
			.create();
			saveDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			dialog = saveDialog;
		} else if (id == dialogLoad) {
			View inputView = View.inflate(context, R.layout.dialog_load, null);
			savedGamesList = (ListView) inputView.findViewById(R.id.list_view);
			emptyText = (TextView) inputView.findViewById(R.id.text_view);
			// The adapter exists only from here on, which is why getSelectedGameName checks it for
			// null.
			savedGameAdapter = new SaveListAdapter(context, savedGamesList, emptyText);
			savedGamesList.setAdapter(savedGameAdapter);
			savedGamesList.setOnItemClickListener(new LoadItemClickListener(this));
			savedGamesList.setOnItemLongClickListener(new DeleteItemLongClickListener(this));
			loadDialog = new AlertDialog.Builder(RouletteGame.this)
			.setTitle(R.string.load_game)
			.setView(inputView)
			.setNegativeButton(R.string.dialog_cancel, null)
			.create();
			loadDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			dialog = loadDialog;
		} else if (id == dialogDelete) {
			deleteDialog = new AlertDialog.Builder(RouletteGame.this)
			.setTitle(R.string.delete_game)
			.setMessage(getSelectedGameName())
			.setPositiveButton(R.string.dialog_ok, new DeleteConfirmClickListener(this))
			.setNegativeButton(R.string.dialog_cancel, null)
			.create();
			dialog = deleteDialog;
		} else if (id == dialogOverwrite) {
			overwriteDialog = new AlertDialog.Builder(RouletteGame.this)
			.setTitle(R.string.overwrite_game)
			.setMessage(saveNameField.getText().toString())
			.setPositiveButton(R.string.dialog_ok, new OverwriteClickListener(this))
			.setNegativeButton(R.string.dialog_cancel, null)
			.create();
			dialog = overwriteDialog;
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (soundManager != null) {
			soundManager.release();
		}
		
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
	}

	/**
	 * With the overlay open, a first back press (not a held-key repeat) commits the drawing and
	 * closes the overlay instead of reaching onBackPressed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && isInputVisible()) {
			hideInputView(false);
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case menuInfoId:
			showDialog(dialogInfo);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Pauses the wheel with the activity lifecycle; onResume resumes it.
	 */
	protected void onPause() {
		super.onPause();
		wheelView.pause();
	}

	/**
	 * Runs each time a dialog is shown. Selecting all of the existing text lets typing replace it,
	 * and the load list is reloaded so it reflects saves and deletes made since it was last shown.
	 */
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if (id == dialogTextInput && textInputField != null) {
			int size = textInputField.length();
			if (size > 0) textInputField.setSelection(0, size);
		}
		if (id == dialogSave && saveNameField != null) {
			int size = saveNameField.length();
			if (size > 0) saveNameField.setSelection(0, size);
		}
		if (id == dialogLoad && savedGamesList != null) {
			savedGameAdapter.reload();
		}
	}

	/**
	 * The menu is cleared and rebuilt each time it opens, so it holds only the information item.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		menu.add(0, menuInfoId, 1, resources.getString(R.string.menu_information)).setIcon(R.drawable.information);
		return super.onPrepareOptionsMenu(menu);
	}

	protected void onResume() {
		super.onResume();
		wheelView.resume();
	}

	/**
	 * Settings are written on every stop, so changes made during the session survive the process
	 * being killed.
	 */
	protected void onStop() {
		super.onStop();
		savePreferences();
	}
}
