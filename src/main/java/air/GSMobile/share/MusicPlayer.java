package air.GSMobile.share;

import android.media.AudioManager;
import android.media.MediaPlayer;

public final class MusicPlayer {

	private MediaPlayer player;

	private static MusicPlayer instance;

	private PlayerListener listener;

	private boolean bufferComplete = false;

	private static int playState = -1; // 0 准备播放,1 开始播放,3 停止播放

	public interface PlayerListener {

		/**
		 * 完成播放
		 */
		void onCompletion2();

		/**
		 * 准备好播放
		 */
		void onPrepared2();
	}

	public static MusicPlayer getInstance() {
		if (instance == null) {
			instance = new MusicPlayer();
		}
		return instance;
	}

	private MusicPlayer() {
	}

	/**
	 * 播放音乐
	 * 
	 * @param source
	 *            音频地址
	 */
	public void play(String source, PlayerListener listener) {
		this.listener = listener;
		bufferComplete = false;
		playState = 0;
		if (player == null) {
			System.out.println("MusicPlayer.init()");
			player = new MediaPlayer();
			player.setOnPreparedListener(new PreparedListener());
			player.setOnBufferingUpdateListener(new BufferingListener());
			player.setOnCompletionListener(new CompletionListener());
			player.setOnErrorListener(new ErrorListener());
		}
		try {
			player.reset();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDataSource(source);
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始播放
	 */
	public void resume() {
		if (playState != 1) {
			playState = 1;
			try {
				if (player != null) {
					player.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 停止播放
	 */
	public void stop() {
		if (playState != 3) {
			playState = 3;
			try {
				if (player != null) {
					player.stop();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 释放资源
	 */
	public void release() {
		try {
			if (player != null) {
				player.release();
				player = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final class PreparedListener implements MediaPlayer.OnPreparedListener {

		@Override
		public final void onPrepared(MediaPlayer mediaplayer) {
			if (listener != null) {
				listener.onPrepared2();
			}
			if (playState == 0) {
				resume();
				playState = 1;
			}
		}
	}

	private final class ErrorListener implements MediaPlayer.OnErrorListener {

		@Override
		public final boolean onError(MediaPlayer mediaplayer, int what, int extra) {
			if (listener != null) {
			}
			return false;
		}
	}

	private final class CompletionListener implements MediaPlayer.OnCompletionListener {

		@Override
		public final void onCompletion(MediaPlayer mediaplayer) {
			if (listener != null) {
				listener.onCompletion2();
			}
		}
	}

	private final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {

		@Override
		public final void onBufferingUpdate(MediaPlayer mediaplayer,
				int percent) {
			if (!bufferComplete) {
				bufferComplete = percent == 100;
				if (listener != null) {
				}
			}
		}
	}
}
