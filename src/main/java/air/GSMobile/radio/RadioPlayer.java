/*
 * Wraps one MediaPlayer for streaming playback and tracks a coarse state in a static field that
 * every instance shares. setSource stores the URL and title, then either posts PREPARE through
 * PlayerHandler or, when a player exists and the state is PLAY, starts a RefreshTask thread.
 * prepare() resets the player and asynchronously loads either a matching local mp3 or the URL.
 * Inner listeners forward MediaPlayer events to the PlaybackCallback. start, pause and stop post
 * or cancel the ProgressTicker on the handler, and a focus listener pauses on focus loss and
 * resumes when focus returns.
 */
package air.GSMobile.radio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;

import java.io.File;

public final class RadioPlayer {

	/**
	 * Built by initPlayer and set to null by release(); prepare() and getPlayer() rebuild it,
	 * while seek, start, pause, stop and isPlaying skip their call when it is null.
	 */
	MediaPlayer player;
	/**
	 * Latched to true by the first buffering update that reports 100 percent, and cleared by
	 * prepare(); while it is true, further buffer progress is not forwarded.
	 */
	private boolean buffered = false;
	private String url = "";
	/**
	 * State codes: prepare() sets PLAY, start() sets START, pause() sets PAUSE and stop() sets
	 * STOP; INIT is the value before any of these runs.
	 */
	static private int INIT = -1;
	static private int PLAY = 0;
	static private int START = 1;
	static private int PAUSE = 2;
	static private int STOP = 3;
	/**
	 * Static, so one value is shared by every RadioPlayer and can be read from other classes
	 * through getState().
	 */
	private static int state = -1;
	
	private final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
		public void onBufferingUpdate(MediaPlayer mp, int percentage) {
			if(!buffered) {
				buffered = percentage == 100;
				if(callback != null)
					callback.onBufferProgress(percentage);
			}
		}
	}
	
	private final class PreparedListener implements MediaPlayer.OnPreparedListener {
		public void onPrepared(MediaPlayer mp) {
			if(callback != null)
				callback.onPrepared(mp);
		}
	}
	
	/**
	 * When a track ends, notifies the callback and removes any pending progress tick from the
	 * handler.
	 */
	private final class CompletionListener implements MediaPlayer.OnCompletionListener {
		public void onCompletion(MediaPlayer mp) {
			if(callback != null)
				callback.onTrackCompleted();
			
			handler.removeCallbacks(progressTask);
		}
		
	}
	
	/**
	 * 设置播放状态
	 * @param _state
	 */
	public static void setState(int _state) {
		state = _state;
	}
	
	public static int getState() {
		return state;
	}
	
	/**
	 * 发生错误
	 */
	private final class ErrorListener implements MediaPlayer.OnErrorListener {
		/**
		 * Returns the callback's answer as the error result; with no callback it returns false,
		 * which MediaPlayer treats as unhandled and follows with the completion listener.
		 */
		public boolean onError(MediaPlayer mp, int what, int extra) {
			if(callback != null) {
				return callback.onError(what, extra);
			}
			return false;
		}
	}
	
	/**
	 * Receiver of all playback events; every listener checks it for null, so a null callback only
	 * silences the events.
	 */
	public interface PlaybackCallback {
		void onProgress(MediaPlayer mediaPlayer);
		void onPrepared(MediaPlayer mediaPlayer);
		boolean onError(int what, int extra);
		void onBufferProgress(int percentage);
		void onTrackCompleted();
	}
	
	/**
	 * Creates a fresh MediaPlayer and attaches all four listeners; a replacement player built any
	 * other way would report no events.
	 */
	private void initPlayer() {
		player = new MediaPlayer();
		
		player.setOnPreparedListener(new PreparedListener());
		player.setOnBufferingUpdateListener(new BufferingListener());
		player.setOnCompletionListener(new CompletionListener());
		player.setOnErrorListener(new ErrorListener());
	}
	Handler handler;
	Runnable progressTask;//进程条任务
	PlaybackCallback callback;
	
	private Context mContext;

    /**
     * Field initializers, including mFocusListener = null, run before this body, so the listener
     * assigned here is the one abandonFocus later passes back. The handler is bound to the calling
     * thread's looper, so PREPARE runs on that thread.
     */
    public RadioPlayer(PlaybackCallback cb, Context context) {
    	handler = new PlayerHandler(this);
    	progressTask = new ProgressTicker(this);
    	mFocusListener = new AudioFocusListener();
    	mContext = context;
    	AudioManager mAm = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

		mAm.requestAudioFocus(mFocusListener, AudioManager.STREAM_MUSIC,
	            AudioManager.AUDIOFOCUS_GAIN);
    	callback = cb;
    	initPlayer();
    }
    
    /**
     * Title given to setSource, used as the base name of a cached mp3 file.
     */
    private String fileName = "";
    /**
     * 播放
     */
    public final void prepare() {
    	// Clears the buffered latch so the new source reports buffer progress again, and cancels
    	// the progress tick before the player is reset.
    	buffered = false;
    	handler.removeCallbacks(progressTask);
    	new StringBuilder("paly.....state:").append(RadioPlayer.getState());
    	// Set before anything can fail; setSource uses PLAY to route later source changes to
    	// RefreshTask, and stop() ignores calls while in it.
    	setState(PLAY);
    	if(player == null) {
    		initPlayer();
    	}
    	try {
    		// reset() returns the player to the idle state, so setDataSource is accepted whatever
    		// the previous state was.
    		player.reset();
    		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    		String base_dir = Environment.getExternalStorageDirectory().getPath()+File.separator+"cgw"+File.separator+"music"+File.separator;
    		
    		File f = new File(base_dir+fileName+".mp3"); 
    		// The cached file <external storage>/cgw/music/<title>.mp3 is used only if it exists,
    		// is readable and is longer than 512*1024 = 524288 bytes; a 300 KB file falls back to
    		// streaming url.
    		if(f.exists() && f.canRead() && f.length() > 512*1024){
    			new StringBuilder("file ").append(base_dir+fileName+".mp3").append(" exists!..length:").append(f.length());
    			player.setDataSource(base_dir+fileName+".mp3");
    		} else {
    			player.setDataSource(url);
    		}
    		// Preparation finishes later through PreparedListener; this method never starts
    		// playback.
    		player.prepareAsync();
    	} 
    	catch(Exception e) {
    		// Any failure is only printed, and the state stays PLAY.
    		e.printStackTrace();
    	}
    }
    
    /**
     * 拖动播放器
     * @param to
     */
    public final void seek(int to) {
    	// Position is in milliseconds, as MediaPlayer.seekTo takes it; exceptions such as seeking
    	// an unprepared player are swallowed.
    	try {
	    	if(player != null) {
	    		//跳到to的位置播放
	    		player.seekTo(to);
	    	}
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * 切换播放源
     * @param _url
     * @param _title
     */
    public final void setSource(String _url, String _title) {
    	url = _url;
    	fileName = _title;
    	// While a player exists and the state is PLAY, the change runs on a new thread. Otherwise
    	// PREPARE is queued on the handler and runs after the current message.
    	if(player != null && RadioPlayer.getState() == PLAY) {
    		new Thread(new RefreshTask(this)).start();
    		return;
    	}
    	handler.sendEmptyMessage(PlayerHandler.PREPARE);
    }
    
    /**
     * 开始播放
     */
    public final void start() {
    	// A second start() while in START does nothing, so the progress task is not posted twice.
    	if(state == START) {
    		return;
    	}
    	// The state is set before the null check, so it reads START even when no player exists.
    	setState(START);
    	try {
	    	if(player != null) {
		    	player.start();
		    	
		    	handler.post(progressTask);
	    	}
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * 播放暂停
     */
    public final void pause() {
    	if(state == PAUSE) {
    		return;
    	}
    	setState(PAUSE);
    	try {
	    	// pause() is issued only while playing, which avoids MediaPlayer's illegal-state
	    	// error; the state becomes PAUSE either way.
	    	if(player != null && player.isPlaying()) {
	    		player.pause();
	    		handler.removeCallbacks(progressTask);
	    	}
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * 播放停止
     */
    public final void stop() {
    	// Returns without stopping when the player is already stopped, still preparing (PLAY) or
    	// never used (INIT).
    	if(state == STOP || state == PLAY || state == INIT) {
    		return;
    	}
    	setState(STOP);
    	try {
    		if(player != null) {
    			handler.removeCallbacks(progressTask);
    			player.stop();
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * 播放结束，释放
     */
    public final void release() {
    	try {
    		if(player != null) {
    			//什么状态都能释放播放器
    			player.release();
    			player = null;
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
		// Runs outside the try, so the tick is removed even when release throws.
		handler.removeCallbacks(progressTask);
    }
    
    /**
     * 获取player
     */
    public final MediaPlayer getPlayer() {
    	// Never returns null: after release() it builds a new player with its listeners.
    	if(player == null) {
    		initPlayer();
    	}
		return player;
    }
    
    /**
     * 播放器是否正(正被使用)
     */
    public final boolean isPlaying() {
    	// Stays false when there is no player or when isPlaying throws.
    	boolean bl = false;
    	try {
    		if(player != null) {
    			bl = player.isPlaying();
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    	return bl;
    }
    
    /**
     * Set only when a focus loss paused a started player, so regaining focus does not resume
     * playback the user paused.
     */
    private boolean pausedByFocus = false;
    
    private final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
		@Override
		public void onAudioFocusChange(int focusChange) {
			// All three kinds of loss, including the one that allows ducking, pause playback
			// instead of lowering the volume.
			switch (focusChange) {
            // Pause playback
            case AudioManager.AUDIOFOCUS_LOSS:
               if (state == START) {
            	   pausedByFocus = true;
            	   pause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (state == START) {
                	pausedByFocus = true;
                	pause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (state == START) {
                	pausedByFocus = true;
                	pause();
                }
                break;
            // Resume playback
            case AudioManager.AUDIOFOCUS_GAIN:
                // Resumes only a pause that a focus loss caused, then clears the flag.
                if (state == PAUSE && pausedByFocus) {
                	pausedByFocus = false;
                	start();
                }
                break;
            default:
                // Ignore unused audio focus changes
                break;
        }
		}
	}
    private AudioFocusListener mFocusListener = null;
    
    /**
     * Gives up the focus request made in the constructor, using the same listener instance.
     */
    public void abandonFocus() {
    	AudioManager mAm = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    	mAm.abandonAudioFocus(mFocusListener);
    }
    
}
