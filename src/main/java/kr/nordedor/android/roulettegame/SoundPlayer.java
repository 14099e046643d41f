package kr.nordedor.android.roulettegame;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

//스핀하는 동안 소리 플레이
public class SoundPlayer {
	private SoundPool soundPool = null;
	
	private int tickId = 0;
	private int winId = 0;
	
	//사운드 생성
	public SoundPlayer(Context context) {
		//사운드 풀 생성
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		//사운드 파일 로딩 
		tickId = soundPool.load(context, R.raw.tick, 1);
		// SoundPool loads asynchronously, so a play right after construction can be silent.
		winId = soundPool.load(context, R.raw.win, 1);
	}
	
	//리소스 해제
	public void release() {
		if (soundPool != null) {
			soundPool.stop(tickId);
			soundPool.stop(winId);
			soundPool.unload(tickId);
			soundPool.unload(winId);
			soundPool.release();
		}
	}
	
	//틱 사운드 
	public void playTick(boolean preference) {
		if (preference) {
			//wheel in motion tick sound 
			soundPool.play(tickId, 1f, 1f, 0, 0, 1f);
		}
	}
	
	//윈 사운드
	public void playWin(boolean preference) {
		if (preference) {
			//wheel stop sound 
			soundPool.play(winId, 1f, 1f, 0, 0, 1f);
		}
	}
}
