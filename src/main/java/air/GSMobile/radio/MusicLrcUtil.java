/*
 * Loads song lyrics, either from a readable cached .lrc file on external storage or else from a
 * URL ending in .lrc, and parses them on a worker thread. Every parse outcome, with failures sent
 * as an empty entity, is posted to the handler. The handler then updates the text view and the
 * callback on the thread that created this object. Once lyrics with entries arrive, a runnable
 * reposts itself every 10 ms to follow the player position until stopLrcUpdateThread removes it.
 */
package air.GSMobile.radio;

import air.GSMobile.entity.LrcEntity;
import air.GSMobile.util.LogUtil;
import air.GSMobile.view.MusicIndexLrcTextView;

import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

public class MusicLrcUtil { 
	private LrcEntity lrcEntity = null;
	private MusicIndexLrcTextView textView = null;
	public MediaPlayer mediaPlayer = null;
	private MusicRefreshLrcCallback lrcCallback = null;
	
	private final int LRC_UPDATE = 1;
	private final int REFRESH_LRCTXT = 2;
	/**
	 * No Looper is given, so messages and ticks run on the thread that constructs this object.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case LRC_UPDATE:
				LogUtil.i("lrcutil....handler...");
				// An entity without lyric lines still replaces the current one and reaches the
				// callback, but startLrcUpdateThread then schedules nothing.
				if (msg.obj != null) {
					LogUtil.i("lrcutil....handler...msg.obj not null");
					lrcEntity = (LrcEntity) msg.obj;
					textView.setMapsMap(lrcEntity.getLrcMaps());
					textView.setOffsetY(textView.getTextHigh());
					lrcCallback.onDrawLrc(lrcEntity);
					startLrcUpdateThread();
					LogUtil.i("lrcEntity.getLrcMaps().size:"+lrcEntity.getLrcMaps().size());
				}
				updateLrc();
				break;
			case REFRESH_LRCTXT:
				textView.invalidate();
				break;
			default:
				break;
			}
		};
	};
	
	public MusicLrcUtil(MediaPlayer mediaPlayer, MusicIndexLrcTextView textView, MusicRefreshLrcCallback lrcCallback) {
		this.textView = textView;
		this.mediaPlayer = mediaPlayer;
		this.lrcCallback = lrcCallback;
	}
	
	public void startLrcUpdateThread() {
		LogUtil.i("MusicLrc..............startLrcUpdateThread");
		// Removing pending ticks first keeps a single runnable queued, so repeated starts do not
		// speed up scrolling.
		stopLrcUpdateThread();
		if (lrcEntity == null || lrcEntity.getLrcMaps() == null || lrcEntity.getLrcMaps().size() <= 0) {
			return;
		}
		LogUtil.i("startLrcUpdateThread.............");
		handler.post(lrcUpdateThreadRunnable);
	}
	
	public void stopLrcUpdateThread() {
		handler.removeCallbacks(lrcUpdateThreadRunnable);
	}
	
	public void updateLrc() {
		handler.sendEmptyMessage(REFRESH_LRCTXT);
	}

	/**
	 * 解析歌词
	 */
	public void parseLrc(String lrcUrl, String musicId) {
		try {
			// Example: musicId 42 is looked up as cgw/radio/lrc/42.lrc under external storage.
			String path = Environment.getExternalStorageDirectory().getPath()+File.separator+"cgw"+File.separator+"radio"+File.separator+"lrc"+File.separator+musicId+".lrc";
			File lrcFile = new File(path);
			
			if (lrcFile.exists() && lrcFile.canRead()) { 
				LogUtil.i("lrc..."+path+" exists");
				parseLrcFilePath(path);
			} else {
				LogUtil.i("lrc..."+path+" does not exists! load from net!");
				parseLrcUrl(lrcUrl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		};
	}
	
	/**
	 * 解析本地歌词
	 */
	private void parseLrcFilePath(final String filePath) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				LrcParser parser = new LrcParser();
				// A parse failure sends an empty entity, so the handler still redraws.
				try {
					LrcEntity entity = parser.parser(filePath);
					sendMsg(entity);
				} catch (Exception e) {
					sendMsg(new LrcEntity());
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * 解析网络歌词
	 */
	private void parseLrcUrl(final String lrcUrl) {
		LogUtil.i("MusicLrcUtil....parseLrcUrl..lrcUrl:"+lrcUrl);
		// Null or empty URLs, and URLs that do not end in .lrc after lowercasing and trimming, get
		// an empty entity without any network request.
		if (lrcUrl == null || "".equals(lrcUrl)) {
			sendMsg(new LrcEntity());
			return;
		}
		
		String lrc = lrcUrl.toLowerCase(Locale.getDefault());
		if (lrc.trim().endsWith(".lrc")) {
			LogUtil.i("MusicLrcUtil....parseLrcUrl..........");
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					LrcParser parser = new LrcParser();
					
					try {
						URL url = new URL(lrcUrl);
						URLConnection connection = url.openConnection();
						InputStream is = connection.getInputStream();
						LrcEntity entity = parser.parser(is);
						if (entity == null) {
							LogUtil.i("entity....null");
						}
						LogUtil.i("lrcUtil...parseLrcURL..entity.getLrcMaps():"+entity.getLrcMaps().size());
						LogUtil.i("lrcUtil...LrcEntity:"+entity.toString());
						sendMsg(entity);
					} catch (Exception e) {
						sendMsg(new LrcEntity());
						e.printStackTrace();
					}
				}
			}).start();
		} else {
			sendMsg(new LrcEntity());
		}
	}
	
	
	
	/**
	 * 发送消息给主线程
	 * @param lrcEntity
	 */
	public void sendMsg(LrcEntity lrcEntity) {
		Message msg = new Message();
		msg.obj =  lrcEntity;
		msg.what = LRC_UPDATE;
		handler.sendMessage(msg);
	}
	
	
	/**
	 * Runs on the handler's thread, not a separate one: it reads the player position in
	 * milliseconds, moves the view's index and offset, and requests a redraw.
	 */
	private Runnable lrcUpdateThreadRunnable = new Runnable() {
		
		@Override
		public void run() {
			try {
				if(mediaPlayer != null) {
					textView.getLrcIndex();
					textView.updateIndex(Long.parseLong(""
							+ mediaPlayer.getCurrentPosition()));
					
					textView.getLrcIndex();
					textView.setOffsetY(textView.getOffsetY() - textView.getOffsetStep());
					
					updateLrc();				
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			// Reposting sits outside the try, so the loop keeps going after an exception or with a
			// null player until it is removed.
			handler.postDelayed(lrcUpdateThreadRunnable, 10);
		}
	};
}
