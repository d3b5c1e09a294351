/*
 * Plays a song file that has already been downloaded to the local download folder, chosen by the
 * last path segment of the given URL. playSong hands the URL to startToPlay, which feeds the file
 * to one MediaPlayer. That player is created lazily and reused across calls, so stop and destory
 * act on whichever song was started last.
 */
package air.GSMobile.business;

import air.GSMobile.util.FileUtils;
import air.GSMobile.util.LogUtil;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;

public class SongBusiness extends CgwBusiness
{
	private Activity activity;
	private FileUtils fileUtils;
	private MediaPlayer mediaPlayer;

	public SongBusiness(Activity activity)
	{
		super(activity);
		this.activity = activity;
	}
	
	private void getSong(final String url,final Handler handler)
	{
		
	}
	
	public void playSong(final String url,final Handler handler){
		getSong(url, handler);
		startToPlay(url);
	}
	
	public void stop(final String url){
		if(this.mediaPlayer != null)
			this.mediaPlayer.stop();
	}

	private void startToPlay(String url)
	{
		// Example: "x/y/song.mp3" gives "song.mp3". A URL without a slash is used whole, because
		// -1 + 1 is 0.
		int temp = url.lastIndexOf("/")+1;
		String fileName = url.substring(temp);
		File file = getFileUtils().openMusicFile(activity, "CgwDownload", 
				fileName);
		
		MediaPlayer mediaPlayer = getMediaplayer();
		try
		{
			// The reset lets the reused player accept a new source after an earlier song. Any
			// failure while opening, preparing or starting is only logged, and nothing plays.
			mediaPlayer.reset();
			FileInputStream fis = new FileInputStream(file);
			mediaPlayer.setDataSource(fis.getFD());
			mediaPlayer.prepare();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.start();
			LogUtil.e("curPlayer.length=" + mediaPlayer.getDuration());
		}
		catch (Exception e)
		{
			LogUtil.w("ContestActivity.startMediaPlayer", e);
		}
	}
	
	
	private void startToPlayInternetSong(String url){
		
	}
	
	private FileUtils getFileUtils(){
		
		if(this.fileUtils == null){
			fileUtils = new FileUtils(this.activity);
		}
		
		return this.fileUtils;
	}
	
	private MediaPlayer getMediaplayer(){
		if(mediaPlayer == null){
			mediaPlayer = new MediaPlayer();
		}
		
		return mediaPlayer;
	}
	
	public void destory()
	{
		if (mediaPlayer != null)
		{
			this.mediaPlayer.release();
		}
	}
}
