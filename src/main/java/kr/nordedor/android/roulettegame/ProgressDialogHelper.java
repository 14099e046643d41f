package kr.nordedor.android.roulettegame;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class ProgressDialogHelper {
	/**
	 * One shared dialog. Calling showProgress while one exists does nothing.
	 */
	private static Dialog dialog = null;

	public static void dismissProgress() {
		// The reference is dropped even when the dialog was no longer showing, so a later
		// showProgress makes a new one.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}

	public static void showProgress(Context context) {
		if (dialog == null) {
			dialog = new Dialog(context, R.style.TransparentProgressDialog);
			dialog.setCancelable(false);
			dialog.addContentView(new ProgressBar(context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.show();
		}
	}
}
