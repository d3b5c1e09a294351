/*
 * Wraps a SoundPool of up to 10 simultaneous music-stream sounds. loadSfx maps a caller-chosen ID
 * to the pool's sound id, and play looks that ID up when the "switch_sound" setting allows.
 */
package air.GSMobile.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * 播放音效的工具类
 *
 */
public class PlaySound {

	public static final int PLAY_SOUND_RIGHT = 1;
	public static final int PLAY_SOUND_WRONG = 2;
	public static final int PLAY_SOUND_WINNER = 3;
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	private Context context;

	public PlaySound(Context context) {
		this.context = context;
		initSounds();
	}

	@SuppressWarnings("deprecation")
	private void initSounds() {
		// 第一个参数：同时播放数量
		// 第二个参数： 声音为音乐声音
		// 第三个参数： 声音质量
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>();
	}

	public void loadSfx(int raw, int ID) {
		// The ID is also passed as SoundPool's priority argument, and loading the same ID again
		// replaces its mapping.
		soundPoolMap.put(ID, soundPool.load(context, raw, ID));
	}

	public void play(int sound, int streamVolume, int uLoop) {
		// sound must already have been loaded through loadSfx, because a missing key unboxes null
		// and throws; streamVolume serves as both channel volumes.
		if (CgwSetting.get(context, "switch_sound", true)) {
			// 音量控制器
			soundPool.setVolume(0, 0.0f, 0.0f);
			// 播放音频，第二个参数为左声道音量;第三个参数为右声音量;第四个参数为优先级;第五个参数为循环次数,0不循环， -1循环;第六个参数为速率，速率最低0.5倍，最高为2倍
			soundPool.play(soundPoolMap.get(sound), streamVolume, streamVolume,
					1, uLoop, 1.0f);
		}
	}

	public void release() {
		soundPool.release();
	}
}
