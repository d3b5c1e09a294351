/*
 * Fetches everything kept locally for one track on a single background thread: the mp3 first, then
 * the lyric file, then the track's message record, each step starting only after the previous one
 * returns.
 */
package air.GSMobile.radio;

import air.GSMobile.entity.RadioMusicData;

public class RadioLoaderUtil {
	private RadioMusicData radioMusicData = null;
	
	public RadioLoaderUtil(RadioMusicData radioMusicData) {
		this.radioMusicData = radioMusicData;
	}
	
	/**
	 * 开始加载
	 */
	public void start() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				RadioMusicLoader radioMusicLoader = new RadioMusicLoader(radioMusicData.getMp3(), radioMusicData.getId());
				radioMusicLoader.loadMp3();
				RadioMusicLrcLoader radioMusicLrcLoader = new RadioMusicLrcLoader(radioMusicData.getLrc(), radioMusicData.getId());
				radioMusicLrcLoader.loadMusicLrc();
				RadioMusicMsgLoader radioMusicMsgLoader = new RadioMusicMsgLoader(radioMusicData);
				radioMusicMsgLoader.saveMusicMsg();
			}
		}).start();
	}

}
