/*
 * Closes the overwrite dialog and saves under the entered name.
 */
package kr.nordedor.android.roulettegame;

import android.content.DialogInterface;

//덮어쓰기 다이얼로그 확인 버튼 클릭
class OverwriteClickListener implements DialogInterface.OnClickListener {
	final RouletteGame game;
	
	OverwriteClickListener(RouletteGame game) {
		this.game = game;
	}

	//게임 덮어쓰기 처리
	public void onClick(DialogInterface dialog, int which) {
		game.overwriteDialog.dismiss();
		String name = game.saveNameField.getText().toString();
		// Passing true here, versus false from the save button, marks the name as confirmed for
		// overwriting.
		game.registerAndSaveGame(name, true);
	}
}
