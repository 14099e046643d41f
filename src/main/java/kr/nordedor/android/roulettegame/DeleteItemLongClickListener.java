package kr.nordedor.android.roulettegame;

import android.view.View;
import android.widget.AdapterView;

class DeleteItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final RouletteGame game;

	DeleteItemLongClickListener(RouletteGame game) {
		this.game = game;
	}

	//게임 항목을 롱 클릭하면 해당 게임의 삭제 다이얼로그 호출
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		game.selectedIndex = position;
		// Removing the delete dialog first forces it to be rebuilt for the newly selected index.
		game.removeDialog(game.dialogDelete);
		game.showDialog(game.dialogDelete);	
		return true;
	}
}
