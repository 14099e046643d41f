/*
 * Starts the game through GameHost, lets ten frames run, then writes the host's screen bitmap to
 * target/screen.png and prints its full path.
 */
package kr.nordedor.android.roulettegame;

import android.graphics.Bitmap;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;

/** The start: launches the game in its host and writes a picture of its screen under target/. */
public class Start extends GameHost {
	@Test
	public void screen() throws Exception {
		start();
		frames(10);
		File file = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + file.getAbsolutePath());
	}
}
