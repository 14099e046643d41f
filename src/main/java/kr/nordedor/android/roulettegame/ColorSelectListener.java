package kr.nordedor.android.roulettegame;

//색상 선택 콜백 인터페이스선언
public interface ColorSelectListener {
	//선택된 colr의 값을 전달
	void onColorSelected(int color);
}
