/*
 * Runs on the UI thread after a set is deleted. If it was the loaded game, the name is cleared and
 * the game rebuilt; then the progress and load dialogs close.
 */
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
		if (thread.game.lastGameName != null && thread.game.lastGameName.equals(setName)) {
			thread.game.lastGameName = null;
			thread.game.rebuildGame();
		}

		ProgressDialogHelper.dismissProgress();

		if (thread.game.loadDialog != null) {
			thread.game.loadDialog.dismiss();
		}
	}
}
