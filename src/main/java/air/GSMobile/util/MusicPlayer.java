package air.GSMobile.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * A single shared MediaPlayer wrapper. state is static, so getState reflects this one player for
 * the whole app.
 */
public class MusicPlayer {

	public final static int STATE_UNKOWN = -1;
	public final static int STATE_PREPARE = 0;
	public final static int STATE_PLAY = 1;
	public final static int STATE_PAUSE = 2;
	public final static int STATE_STOP = 3;
	
	
	private MediaPlayer mediaPlayer;
	/**
	 * Holds one of the STATE_ constants and starts as STATE_UNKOWN.
	 */
	private static int state = -1;
	private Callback callback;
	private static MusicPlayer musicPlayer;
	
	public interface Callback {

		/**
		 * Called when the end of a media source has been reached during
		 * playback.
		 * 
		 * @param mp
		 *            the MediaPlayer that reached the end of the file
		 */
		void onCompletion(MediaPlayer mp);

		/**
		 * Called when the media file is ready for playback.
		 * 
		 * @param mp
		 *            the MediaPlayer that is ready for playback
		 */
		void onPrepared(MediaPlayer mp);

		/**
		 * Called to update status in buffering a media stream received through
		 * progressive HTTP download. The received buffering percentage
		 * indicates how much of the content has been buffered or played. For
		 * example a buffering update of 80 percent when half the content has
		 * already been played indicates that the next 30 percent of the content
		 * to play has been buffered.
		 * 
		 * @param mp
		 *            the MediaPlayer the update pertains to
		 * @param percent
		 *            the percentage (0-100) of the content that has been
		 *            buffered or played thus far
		 */
		void onBufferingUpdate(MediaPlayer mp, int percent);

		/**
		 * @param mp
		 */
		public void onCurrentPosition(MediaPlayer mp);

		/**
		 * Called to indicate an error.
		 * 
		 * @param mp
		 *            the MediaPlayer the error pertains to
		 * @param what
		 *            the type of error that has occurred: <ul>
		 *            <li>{@link MediaPlayer#MEDIA_ERROR_UNKNOWN} <li>
		 *            {@link MediaPlayer#MEDIA_ERROR_SERVER_DIED} </ul>
		 * @param extra
		 *            an extra code, specific to the error. Typically
		 *            implementation dependent.
		 * @return True if the method handled the error, false if it didn't.
		 *         Returning false, or not having an OnErrorListener at all,
		 *         will cause the OnCompletionListener to be called.
		 */
		boolean onError(MediaPlayer mp, int what, int extra);

	}
	
	private MusicPlayer(){
		
	}
	
	/**
	 * Unused by getInstance; the callback is normally supplied through play.
	 */
	private MusicPlayer(Callback callback, Context context){
		this.callback = callback;
	}
	
	public static MusicPlayer getInstance(){
		if (null == musicPlayer){
			musicPlayer = new MusicPlayer();
		}
		return musicPlayer;
	}

	private void init() {
		System.out.println("MusicPlayer.init()");
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new PreparedListener());
		mediaPlayer.setOnBufferingUpdateListener(new BufferingUpdateListener());
		mediaPlayer.setOnCompletionListener(new CompletionListener());
		mediaPlayer.setOnErrorListener(new ErrorListener());
	}

	/**
	 * Each play replaces the callback, so only the latest caller gets events. Playback starts on
	 * its own when preparation finishes, unless pause or stop is called first.
	 */
	public void play(String url, Callback callback) {
		this.callback = callback;
		completed = false;
		// State is set before reset so that onPrepared from this request sees STATE_PREPARE.
		state = STATE_PREPARE;
		if (null == mediaPlayer) {
			init();
		}

		try {
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			// Failures such as a bad URL are only printed. The state stays STATE_PREPARE and no
			// callback is called.
			e.printStackTrace();
		}

	}

	public void start() {
		// A call made while the player is still preparing sets STATE_PLAY, so onPrepared will then
		// not start playback on its own.
		if(state == STATE_PLAY){
			return;
		}
		LogUtil.i("MusicPlayer.start()");
		state = STATE_PLAY;
		try {
			if (null != mediaPlayer) {
				mediaPlayer.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public void pause() {
		if(state == STATE_PAUSE){
			return;
		}
		LogUtil.i("MusicPlayer.pause()");
		state = STATE_PAUSE;
		try {
			if (null != mediaPlayer && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stop() {
		if(state == STATE_STOP){
			return;
		}
		LogUtil.i("MusicPlayer.stop()");
		state = STATE_STOP;
		try {
			if (null != mediaPlayer) {
				mediaPlayer.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Released once; the next play creates a new MediaPlayer through init. state is left
	 * unchanged.
	 */
	public void realse() {
		LogUtil.i("MusicPlayer.realse()");
		try {
			if (null != mediaPlayer) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void seekTo(int msec) {
		try {
			if (null != mediaPlayer) {
				mediaPlayer.seekTo(msec);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static int getState() {
		return state;
	}

	private class PreparedListener implements MediaPlayer.OnPreparedListener {

		@Override
		public void onPrepared(MediaPlayer mp) {
			if (null != callback) {
				callback.onPrepared(mp);
			}
			// Automatic start happens only if no pause or stop came in during preparation.
			if(state == STATE_PREPARE){
				start();
				state = STATE_PLAY;
			}
		}
	}

	/**
	 * After 100 percent has been reported once, further buffering updates are dropped until the
	 * next play.
	 */
	private boolean completed = false;
	private class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			if(completed){
				return;
			}
			completed = (percent == 100);
			if (null != callback) {
				callback.onBufferingUpdate(mp, percent);
			}
		}

	}

	private class CompletionListener implements MediaPlayer.OnCompletionListener {

		@Override
		public void onCompletion(MediaPlayer mp) {
			if (null != callback) {
				callback.onCompletion(mp);
			}
		}

	}

	private class ErrorListener implements MediaPlayer.OnErrorListener {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			if (null != callback) {
				return callback.onError(mp, what, extra);
			}
			// Returning false makes MediaPlayer call the completion listener after an error.
			return false;
		}

	}

}
