package kr.nordedor.android.roulettegame;

import android.graphics.Bitmap;

//UI Thread 에서 실행할 태스크. 플레이어 뷰의 비트맵 셋팅 및 다이얼로그 닫기.
class BitmapUpdateTask implements Runnable {
	
	final LoadBitmapsThread host;
	private final boolean readyToSpin;
	
	//호스트값과 레디스핀 값 지정
	BitmapUpdateTask(LoadBitmapsThread host, boolean readyToSpin) {
		this.host = host;
		this.readyToSpin = readyToSpin;
	}
	
	/**
	 * The progress dialog is dismissed only after every cached bitmap has been set.
	 */
	public void run() {
		//각 휠에 있는 이미지 셋팅
		for (int i = 0, j = host.game.slotBitmaps.size(); i < j; i++) {
			// A cached key with no view in slotViews is skipped.
			WheelSlotView view = (WheelSlotView)host.game.slotViews.get(host.game.slotBitmaps.keyAt(i));
			if (view != null) {
				view.setImage((Bitmap)host.game.slotBitmaps.valueAt(i), readyToSpin);
			}
		}
		//프로그레스 다이얼로그 닫기 
		ProgressDialogHelper.dismissProgress();
	}
}
