/*
 * Wraps one MediaPlayer that plays one track at a time. It uses a local mp3 under cgw/music when
 * that file is larger than 512 KB and otherwise streams the given URL. play stores the URL and id
 * and posts PREPARE to the handler; prepare then resets the player and starts asynchronous
 * preparation. Events reach the Callback through the listener classes, and playThreadRunnable
 * reports the position once a second from start until pause, stop, completion or release removes
 * it. Playback state is a static field shared by all instances; the constructor requests audio
 * focus, and focus changes pause or resume playback.
 */
package air.GSMobile.radio;

import air.GSMobile.util.LogUtil;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * <p>
 * Description: mobile radio play
 * </p>
 */
public class RadioMusicPlayer {

	public static final int STATE_UNKOWN = -1;
	public static final int STATE_PREPARE = 0;
	public static final int STATE_PLAY = 1;
	public static final int STATE_PAUSE = 2;
	public static final int STATE_STOP = 3;

	/**
	 * Static, so every instance reads and writes the same state; it starts as STATE_UNKOWN (-1).
	 */
	private static int state = -1;

	// 用MediaPlayer类来播放音频文件
	private MediaPlayer mediaPlayer;
	/**
	 * Becomes true once buffering reports 100 percent; later buffering updates are then not
	 * forwarded until prepare resets it.
	 */
	private boolean completed = false;
	private Callback callback;

	private String url = "";
	private String musicId = "";

	/**
	 * Message code for the handler; it only has to differ from other codes this handler handles.
	 */
	private static final int PREPARE = 291;

	private Context context;

	public RadioMusicPlayer(Callback timerCallback, Context context) {
		callback = timerCallback;
		this.context = context;
		requestAudioFocus();
		init();
	}

	/**
	 * Created with no Looper argument, so it binds to the Looper of the thread that constructs
	 * this object. That thread must have a Looper, and prepare and the position ticks run on it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PREPARE:
				prepare();
				break;
			default:
				break;
			}
		}
	};

	private void init() {

		LogUtil.i("MusicPlayer.init()");
		mediaPlayer = new MediaPlayer();
		// 通过OnPrepareLister接口来设置监听(预加载完毕时候所启动操作)
		mediaPlayer.setOnPreparedListener(new PreparedListener());
		// 设置在流媒体网络播放时候的缓冲监听
		mediaPlayer.setOnBufferingUpdateListener(new BufferingUpdateListener());

		// 设置播放完成后监听
		mediaPlayer.setOnCompletionListener(new CompletionListener());
		// 设置播放出错的监听
		mediaPlayer.setOnErrorListener(new ErrorListener());

	}

	/**
	 * 预加载背景音乐
	 */
	public void prepare() {
		completed = false;
		// 移除播放进度回调
		handler.removeCallbacks(playThreadRunnable);

		LogUtil.i("paly.....state:" + state);
		// Set before the asynchronous prepare, so stop ignores calls and play releases the player
		// while preparation is pending.
		state = STATE_PREPARE;
		if (mediaPlayer == null) {
			init();
		}
		try {
			// 准备加载音频媒体文件
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// 本地文件大于512KB时播放本地文件, 否则从网络加载
			String filePath = Environment.getExternalStorageDirectory()
					.getPath()
					+ File.separator
					+ "cgw"
					+ File.separator
					+ "music"
					+ File.separator + this.musicId + ".mp3";
			File file = new File(filePath);
			// 524288 bytes is 512 × 1024. A 300 KB local copy is ignored and the URL is streamed;
			// a 600 KB copy is played from disk.
			if (file.exists() && file.canRead() && file.length() > 524288L) {
				LogUtil.i("file " + filePath + " exists!..length:"
						+ file.length());
				mediaPlayer.setDataSource(filePath);
			} else {
				LogUtil.i("file " + filePath
						+ " does not exist! load from net!");
				mediaPlayer.setDataSource(this.url);
			}
			// 自动异步加载音频文件
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			// A failure in setup is reported to the callback like a player error, as
			// MEDIA_ERROR_UNKNOWN with extra 0.
			state = STATE_UNKOWN;
			if (callback != null) {
				callback.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		}
	}

	public void play(String url, String musicId) {
		this.url = url;
		this.musicId = musicId;
		// While a previous prepare is pending, the player is released on a new thread and PREPARE
		// is posted afterwards. prepare then finds mediaPlayer null and builds a fresh one through
		// init.
		if (mediaPlayer != null && state == STATE_PREPARE) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					realse();
					handler.sendEmptyMessage(PREPARE);
				}
			}) {
			}.start();
		} else {
			// In any other state, prepare reuses the existing player, and its reset() clears the
			// previous source.
			handler.sendEmptyMessage(PREPARE);
		}

	}

	/**
	 * 播放音频
	 */
	public void start() {
		// Without this guard, repeated calls would post extra copies of playThreadRunnable and
		// report the position more than once a second.
		if (state == STATE_PLAY) {
			return;
		}
		LogUtil.i("MusicPlayer.start()");
		state = STATE_PLAY;
		try {
			if (mediaPlayer != null) {
				mediaPlayer.start();
				handler.post(playThreadRunnable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 暂停播放
	 */
	public void pause() {
		if (state == STATE_PAUSE) {
			return;
		}
		LogUtil.i("MusicPlayer.pause()");
		// State becomes PAUSE even when the player was not playing, so a later start call is not
		// blocked.
		state = STATE_PAUSE;
		try {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				handler.removeCallbacks(playThreadRunnable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止前先判断一下是否在准备中,防止崩溃;
	 */
	public void stop() {
		// Returns without calling MediaPlayer.stop while a prepare is pending or after a failure,
		// and leaves the state unchanged.
		if (state == STATE_STOP || state == STATE_PREPARE
				|| state == STATE_UNKOWN) {
			return;
		}
		LogUtil.i("MusicPlayer.stop()");
		state = STATE_STOP;
		try {
			if (mediaPlayer != null) {
				handler.removeCallbacks(playThreadRunnable);
				mediaPlayer.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does not change state; the next prepare or getMediaPlayer call builds a new player through
	 * init.
	 */
	public void realse() {
		LogUtil.i("MusicPlayer.realse()");
		try {
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.removeCallbacks(playThreadRunnable);

	}

	/**
	 * Rebuilds the player after realse, so the result is never null.
	 */
	public MediaPlayer getMediaPlayer() {
		if (mediaPlayer == null) {
			init();
		}
		return mediaPlayer;
	}

	public boolean isPlaying() {
		boolean isPlaying = false;
		try {
			if (mediaPlayer != null) {
				isPlaying = mediaPlayer.isPlaying();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isPlaying;
	}

	public void seekTo(int msec) {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.seekTo(msec);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static int getState() {
		return state;
	}

	public static void setState(int state) {
		RadioMusicPlayer.state = state;
	}

	// 通过OnPrepareLister接口来设置监听
	private class PreparedListener implements OnPreparedListener {

		@Override
		public void onPrepared(MediaPlayer mp) {
			if (callback != null) {
				callback.onPrepared(mp);
			}
		}
	}

	private class BufferingUpdateListener implements OnBufferingUpdateListener {

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {

			if (!completed) {
				completed = percent == 100;
				if (callback != null) {
					callback.onBufferingUpdate(mp, percent);
				}
			}
		}
	}

	private class CompletionListener implements OnCompletionListener {

		@Override
		public void onCompletion(MediaPlayer mp) {
			if (callback != null) {
				callback.onCompletion(mp);
			}
			handler.removeCallbacks(playThreadRunnable);
		}
	}

	private class ErrorListener implements OnErrorListener {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			if (callback != null) {
				return callback.onError(mp, what, extra);
			}
			return false;
		}
	}

	private Runnable playThreadRunnable = new Runnable() {

		@Override
		public void run() {
			if (callback != null && mediaPlayer != null) {
				callback.onCurrentPosition(mediaPlayer);
			}
			// Reposts itself every 1000 ms, even when the callback is null, until the handler's
			// callbacks are removed.
			handler.postDelayed(this, 1000);
		}
	};

	public interface Callback {

		void onPrepared(MediaPlayer mp);

		void onBufferingUpdate(MediaPlayer mp, int percent);

		void onCompletion(MediaPlayer mp);

		boolean onError(MediaPlayer mp, int what, int extra);

		void onCurrentPosition(MediaPlayer mp);
	}

	/**
	 * Lets a focus gain resume only pauses caused by focus loss, not pauses the user asked for.
	 */
	private boolean pauseByLossOfAudioFocus = false;

	private class AudioFocusChangeListener implements OnAudioFocusChangeListener {

		@Override
		public void onAudioFocusChange(int focusChange) {
			switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
				LogUtil.i("AudioFocusChangeListener..AUDIOFOCUS_GAIN");
				if (state == STATE_PAUSE && pauseByLossOfAudioFocus) {
					pauseByLossOfAudioFocus = false;
					start();
					LogUtil.i("AudioFocusChangeListener..AUDIOFOCUS_GAIN...2");
				}
				break;
			// Ducking is handled like a transient loss: playback pauses instead of playing at
			// lower volume.
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				LogUtil.i("AudioFocusChangeListener..AUDIOFOCUS_LOSS_TRANSIENT");
				if (state == STATE_PLAY) {
					LogUtil.i("AudioFocusChangeListener..AUDIOFOCUS_LOSS_TRANSIENT...3");
					pauseByLossOfAudioFocus = true;
					pause();
				}
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				LogUtil.i("AudioFocusChangeListener..AUDIOFOCUS_LOSS_TRANSIENT");
				if (state == STATE_PLAY) {
					LogUtil.i("AudioFocusChangeListener..AUDIOFOCUS_LOSS_TRANSIENT...3");
					pauseByLossOfAudioFocus = true;
					pause();
				}
				break;
			// Permanent loss also sets the flag, so a later AUDIOFOCUS_GAIN delivered to this
			// listener resumes playback.
			case AudioManager.AUDIOFOCUS_LOSS:
				LogUtil.i("AudioFocusChangeListener..AUDIOFOCUS_LOSS");
				if (state == STATE_PLAY) {
					LogUtil.i("AudioFocusChangeListener..AUDIOFOCUS_LOSS...2");
					pauseByLossOfAudioFocus = true;
					pause();
				}
				break;
			default:
				break;
			}
		}

	}

	private AudioFocusChangeListener audioFocusChangeListener = null;

	/**
	 * A refused request is only logged; playback still works without focus.
	 */
	private void requestAudioFocus() {
		audioFocusChangeListener = new AudioFocusChangeListener();
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);

		// 注册请求监听器，请求获得audio焦点
		int result = audioManager.requestAudioFocus(audioFocusChangeListener,
				AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN);
		if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			LogUtil.i("==========audio request granted=============");
		} else { // 当请求audio focus被拒绝后的处理
			LogUtil.i("==========audio request fail================");
		}

	}

	/**
	 * Passes the same listener instance that requestAudioFocus registered, which is how
	 * AudioManager matches the request to release.
	 */
	public void abandonAudioRequest() {
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// 注销请求监听器
		int result = audioManager.abandonAudioFocus(audioFocusChangeListener);
		if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			LogUtil.i("==========audio abandon granted=============");
		} else {
			LogUtil.i("==========audio abandon fail================");
		}
	}

}
