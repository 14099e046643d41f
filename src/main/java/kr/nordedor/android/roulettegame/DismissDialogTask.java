package kr.nordedor.android.roulettegame;

class DismissDialogTask implements Runnable {
	final SaveCheckThread thread;

	DismissDialogTask(SaveCheckThread thread) {
		super();
		this.thread = thread;
	}

	@Override
	public void run() {
		// A folder that could not be cleared or made ends the save here with no message.
		ProgressDialogHelper.dismissProgress();
	}
}
