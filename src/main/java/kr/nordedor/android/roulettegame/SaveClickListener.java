package kr.nordedor.android.roulettegame;

import android.content.DialogInterface;
import android.widget.Toast;

//게임 저장 다이얼로그 ok 버튼 클릭 핸들러 
class SaveClickListener implements DialogInterface.OnClickListener {
	final RouletteGame game;
	
	//호스트 지정
	SaveClickListener(RouletteGame game) {
		this.game = game;
	}

	//게임 저장 다이얼로그 ok 버튼 클릭 핸들러
	public void onClick(DialogInterface dialog, int which) {
		//저장할 이름이 없으면 경고 메시지.
		if (game.saveNameField != null) {
			String name = game.saveNameField.getText().toString();
			// An empty name only shows a toast. false means no overwrite yet;
			// OverwriteClickListener passes true.
			if (!name.equals("")) {
				//게임 이름이 같은 것이 있다면 덮어쓰기 다이얼로그 호출
				game.registerAndSaveGame(name, false);
			} else {
				Toast.makeText(game.context, game.resources.getString(R.string.input_game_name), 
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
