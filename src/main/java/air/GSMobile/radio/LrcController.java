/*
 * Coordinates lyrics for one player and one lyric view. loadLrc picks a source and starts a loader
 * thread: a local .lrc file under the cgw/radio/lrc folder, a .lrc URL, or nothing. Loaders return
 * the parsed bundle through dispatchEntity, and the handler stores it and starts the repeating
 * ticker. All view work goes through the handler, so it runs on the thread that built this
 * controller.
 */
package air.GSMobile.radio;

import air.GSMobile.model.ParamBundle;
import air.GSMobile.view.MusicIndexLrcTextView;

import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.Locale;

public final class LrcController {
	MusicIndexLrcTextView lrcView = null;
	public MediaPlayer mediaPlayer = null;
	ParamBundle lrcEntity = null;
	LrcLoadListener listener;
	/**
	 * LrcHandler switches on the literal values 1 and 2, so these codes must stay in step with it.
	 */
	private final int loadedMsgWhat = 1;
	private final int refreshMsgWhat = 2;
	Handler handler;
	Runnable refreshTask;

	public LrcController(MediaPlayer player,
			MusicIndexLrcTextView lrc, LrcLoadListener lisn) {
		this.handler = new LrcHandler(this);
		this.refreshTask = new LrcTicker(this);
		lrcView = lrc;
		mediaPlayer = player;
		listener = lisn;
	}

	public final void startRefresh() {
		// Removing first stops a second call from queuing a duplicate ticker; when there are no
		// lyric lines, nothing is posted.
		stopRefresh();
		if ((lrcEntity == null) || (lrcEntity.getLrcMaps() == null)
				|| (lrcEntity.getLrcMaps().size() <= 0))
			return;
		handler.post(refreshTask);
	}
	public final void dispatchEntity(ParamBundle entity) {
		// Called from loader threads, this only sends a message, so the view is touched on the
		// handler's thread.
		Message message = new Message();
		message.obj = entity;
		message.what = loadedMsgWhat;
		handler.sendMessage(message);
	}

	public final void loadLrc(String url, String MusicName) {
		try {
			String lrcFileName = Environment.getExternalStorageDirectory().getPath() + File.separator+"cgw"+
					File.separator+"radio"+File.separator+"lrc"+File.separator+MusicName+".lrc";
			File lrcFile=new File(lrcFileName);
			// A local file named after the song takes priority over any URL.
			if(lrcFile.exists() && lrcFile.canRead()){
				new Thread(new LrcFileLoader(this, lrcFileName)).start();
			}else{
				if ((url != null) && (!"".equals(url))) {
					// Null or empty URLs, and URLs not ending in .lrc, get an empty bundle so the
					// handler still runs and redraws the view.
					if (url.toLowerCase(Locale.getDefault()).trim().endsWith(".lrc"))
						new Thread(new LrcUrlLoader(this, url)).start();
					else
						dispatchEntity(new ParamBundle());
				} else
					dispatchEntity(new ParamBundle());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void stopRefresh() {
		handler.removeCallbacks(refreshTask);
	}

	public final void requestInvalidate() {
		handler.sendEmptyMessage(refreshMsgWhat);
	}
}
