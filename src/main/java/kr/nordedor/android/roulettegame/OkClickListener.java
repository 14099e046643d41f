package kr.nordedor.android.roulettegame;

import android.content.DialogInterface;

//마켓으로 이동 핸들러
class OkClickListener implements DialogInterface.OnClickListener {
	/**
	 * Every button wired to this listener opens the market; which is ignored.
	 */
	final RouletteGame game;
	
	//호스트 값 지정
	OkClickListener(RouletteGame game) {
		this.game = game;
	}

	//게임 마켓에서 열기
	public void onClick(DialogInterface dialog, int which) {
		//guide to market.
		game.openMarket();
	}
}
