package kr.nordedor.android.roulettegame;

class RemoveSetCallback implements Runnable {
	final RemoveSetThread thread;
	private final String setName;

	RemoveSetCallback(RemoveSetThread thread, String setName) {
		this.thread = thread;
		this.setName = setName;
	}

	@Override
	public void run() {
		// The current set is cleared only if it was the one removed. The progress dialog closes
		// either way.
		if (thread.game.setName != null && thread.game.setName.equals(setName)) {
			thread.game.setName = null;
			thread.game.clearCurrentSet();
		}

		ProgressDialogHelper.dismissProgress();

		if (thread.game.dismissListener != null) {
			thread.game.dismissListener.onDismiss();
		}
	}
}
