package kr.nordedor.android.roulettegame;

class DialogResultListener implements ColorSelectListener {
	final WheelDialog dialog;
	
	DialogResultListener(WheelDialog host) {
		// Forwards the color to the dialog's listener, then dismisses the dialog.
		dialog = host;
	}
	
	//콜백 함수. 리스너 함수 다이얼로그 앴애고 색상 전달해 줌
	public void onColorSelected(int color) {
		//리스너 콜백. 리스너 컬러 넘겨줌
		dialog.listener.onColorSelected(color);
		//다이얼로그 사라짐
		dialog.dismiss();
	}
}
