package kr.nordedor.android.roulettegame;

//스핀 하는 중에 주기적인 호출을 받음
class SpinRunnable implements Runnable {
	final WheelView wheel;
	
	SpinRunnable(WheelView host) {
		this.wheel = host;
	}

	public void run() {
		if (wheel.stopping) {
			//멈추는 중이면 속도(speed)를 조금씩 감소시킴
			if (wheel.random.nextInt(2) != 0) {
				// On about half the ticks, speed drops by f percent: steps 0 to 3 give 1 to 4, and
				// any other step gives 5.
				int step = wheel.game.getFastStep();
				float f = 5;
				switch (step) {
				case 0 : f = 1; break;
				case 1 : f = 2; break;
				case 2 : f = 3; break;
				case 3 : f = 4; break;
				}				
				// Example: speed 20 and f 5 give 20 - (100 + 0 or 1) × 0.01 = 19 or 18.99.
				wheel.speed -= (((wheel.speed * f) + wheel.random.nextInt(2)) * 0.01f);
			}
			if (wheel.speed <= 0) {
				//끝에 도달하면 설정값 리셋
				wheel.spinning = wheel.stopping = false;
				//플레잉 이벤트 발생
				wheel.game.showResult();
				// Returning before invalidate ends the loop, since onDraw reposts only while
				// spinning.
				return;
			}
		}
		//방향에 따라 각도 갱신
		if (wheel.clockwise) {
			wheel.angle += wheel.speed;
			// One subtraction is enough because speed starts at most 30 and only falls.
			if (wheel.angle >= 360) {
				wheel.angle -= 360;
			}
		}
		else {
			wheel.angle -= wheel.speed;
			if (wheel.angle < 0) {
				wheel.angle += 360;
			}
		}
		wheel.invalidate();
	}
}
