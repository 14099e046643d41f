package kr.nordedor.android.roulettegame;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//한글, 영문자, 숫자 이외의 입력을 거릅니다.
class HangulAlnumFilter implements InputFilter {
	final RouletteGame game;
	
	//호스트 지정
	HangulAlnumFilter(RouletteGame game) {
		this.game = game;
	}

	public CharSequence filter(CharSequence source, int start, int end,	Spanned dest, int dstart, int dend) {
		//조건에 맞지 않으면 빈 문자열을 반환합니다.
		Pattern ps = Pattern.compile("^[ㄱ-ㅣ가-힣a-zA-Z0-9]*$");
		Matcher ms = ps.matcher(source);
		// An empty source, as in a deletion, still matches. Returning "" drops the whole inserted
		// chunk, so a paste with one bad character is rejected entirely. Null keeps it.
		if (!ms.matches()) {
			return "";
		}
		return null;
	}
}
