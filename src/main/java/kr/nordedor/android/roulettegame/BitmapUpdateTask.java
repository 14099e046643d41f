package kr.nordedor.android.roulettegame;

//UI Thread 에서 실행할 태스크. 플레이어 뷰의 비트맵 셋팅 및 다이얼로그 닫기.
class BitmapUpdateTask implements Runnable {
	
	final LoadBitmapsThread host;
	private final boolean scaled;
	
	//호스트값과 scaled 값 지정
	BitmapUpdateTask(LoadBitmapsThread host, boolean scaled) {
		this.host = host;
		this.scaled = scaled;
	}
	
	/**
	 * The progress dialog is dismissed only after every cached bitmap has been set.
	 */
	public void run() {
		//각 휠에 있는 이미지 셋팅
		for (int i = 0, j = host.game.slotBitmaps.size(); i < j; i++) {
			// Every key is a slot index that LoadBitmapsThread took from slotViews, so each key has
			// a view; an index past the list would throw rather than give null.
			WheelSlotView view = host.game.slotViews.get(host.game.slotBitmaps.keyAt(i));
			if (view != null) {
				view.setImage(host.game.slotBitmaps.valueAt(i), scaled);
			}
		}
		//프로그레스 다이얼로그 닫기 
		ProgressDialogHelper.dismissProgress();
	}
}
