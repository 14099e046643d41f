package kr.nordedor.android.roulettegame;

import android.view.View;
import android.widget.AdapterView;

//저장된 게임 로드 다이얼로그의 리스트 뷰 아템 클릭 리스너.
class LoadItemClickListener implements AdapterView.OnItemClickListener {
	final RouletteGame game;
	
	//호스트 지정
	LoadItemClickListener(RouletteGame game) {
		this.game = game;
	}

	//게임 이름을 얻어서 로드.
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (game.savedGameAdapter != null) {
			String itemName = game.savedGameAdapter.getName(position);
			// Out-of-range positions give null, so such clicks leave the dialog open and load
			// nothing.
			if (itemName != null && !itemName.equals("")) {
				game.loadDialog.dismiss();
				//아템 이름으로부터 게임 로드 시작.
				game.loadGame(itemName);
			}
		}
	}
}
