package kr.nordedor.android.roulettegame;

import android.widget.Toast;

class SaveCompleteCallback implements Runnable {
	final SaveBitmapsThread thread;
	private final String setName;

	SaveCompleteCallback(SaveBitmapsThread thread, String setName) {
		this.thread = thread;
		this.setName = setName;
	}

	@Override
	public void run() {
		// The set name is recorded only after every file has been written. Then the title is
		// updated and a toast is shown.
		thread.task.thread.game.lastGameName = setName;

		thread.task.thread.game.updateTitle();
		ProgressDialogHelper.dismissProgress();

		Toast.makeText(thread.task.thread.game.context,
				thread.task.thread.game.resources.getString(R.string.saved),
				Toast.LENGTH_SHORT).show();
	}
}
