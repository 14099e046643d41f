package kr.nordedor.android.roulettegame;

import android.view.View;

//+버튼 클릭 핸들러. 플레이어 인원을 1씩 추가합니다..
class IncreaseCountClickListener implements View.OnClickListener {
	final RouletteGame game;
	
	//호스트 지정
	IncreaseCountClickListener(RouletteGame game) {
		this.game = game;
	}

	//플레이어 인원을 1씩 추가. (최대 100명)
	public void onClick(View v) {
		// The count is capped at 100; at 100 the click is ignored and nothing is rebuilt.
		if ((game.playerCount + 1) <= 100) {
			game.playerCount++;
			game.buildPlayerViews();
			game.reloadLastGame();
		}
	}
}
