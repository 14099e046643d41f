package kr.nordedor.android.roulettegame;

import android.content.DialogInterface;

//게임 삭제 다이얼로그 확인 버튼 클릭
class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
	final RouletteGame game;
	
	DeleteConfirmClickListener(RouletteGame game) {
		this.game = game;
	}

	//확인 버튼 클릭 시 삭제 다이얼로그 닫고 삭제
	public void onClick(DialogInterface dialog, int which) {
		game.deleteDialog.dismiss();
		// The game picked by the earlier long press is deleted after the dialog closes.
		String gameName = game.getSelectedGameName();
		game.removeAndStartDelete(gameName);
	}
}
