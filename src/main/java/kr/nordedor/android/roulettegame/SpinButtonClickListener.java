package kr.nordedor.android.roulettegame;

import android.view.View;

//start/stop 버튼 누름 핸들러. 회전 및 멈춤을 처리합니다.
class SpinButtonClickListener implements View.OnClickListener {
	final RouletteGame game;
	
	//호스트 지정
	SpinButtonClickListener(RouletteGame game) {
		this.game = game;
	}

	public void onClick(View v) {
		//시작/정지 버튼 누름
		
		//효과음 재생
		game.playSound();
		
		// isPlaying takes priority; otherwise presses alternate between starting the wheel and
		// letting it slow down.
		if (game.isPlaying) { //멈추고 있는 상태면
			game.stopSpin();
		}
		else {
			// The start button is disabled while slowing, so it stays dead until something enables
			// it again.
			if (!game.isSpinning) {
				//스핀 시작 상태 전환
				game.isSpinning = true;
				game.readyToSpin = false;
				game.wheelView.start();
				//스핀 멈추기 버튼 제공
				game.startButton.setText(R.string.stop);
				//스핀 중엔 비활성 시킴
				game.newGameButton.setEnabled(false);
				game.minusButton.setEnabled(false);
				game.plusButton.setEnabled(false);
				game.setControlsEnabled(false);
			}
			else {
				//스핀 멈추기 상태로 전환
				game.isSpinning = false;
				//멈추는 동안 멈추기 버튼 비활성 
				game.wheelView.decelerate();
				//비활성화
				game.startButton.setEnabled(false);
			}
		}
	}
}
