/*
 * Holds one song question for a match mode: ids, answer index, option texts, two URLs, mode, part
 * and a sequence id. toString writes each field to the Android log and also returns a one-line
 * summary.
 */
package air.GSMobile.entity;

import android.util.Log;

/**
 * opts stays null until set; both string helpers read four elements and fail on fewer than four;
 * getOptsToString also fails on null.
 */
public class ExtremelyMatchSong {
	private String id = "";
	private String albumId = "";
	private int answer = 0;
	/**
	 * The string helpers read exactly indices 0 to 3, so arrays longer than four have their extra
	 * entries ignored.
	 */
	private String[] opts = null;
	private String url = "";
	private String url_aux = "";
	private int mode = 0;
	private int part = 0;
	private String seqid = "";
	
	public String getId() {
		return id;
	}
	public String getAlbumId() {
		return albumId;
	}
	
	public String[] getOpts() {
		return opts;
	}
	
	/**
	 * Builds the text by direct concatenation, so a null option shows as "null". For example,
	 * {"a","b","c","d"} becomes "[a,b,c,d]".
	 */
	public String getOptsToString()
	{
		return "["+opts[0]+","+opts[1]+","+opts[2]+","+opts[3]+"]";
	}
	
	public int getAnswer() {
		return answer;
	}

	public String getUrl() {
		return url;
	}

	public String getUrl_aux() {
		return url_aux;
	}

	public int getMode() {
		return mode;
	}

	public int getPart() {
		return part;
	}

	public void setId(String id) {
		this.id = id;
	}
	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public void setOpts(String[] opts) {
		this.opts = opts;
	}

	public void setAnswer(int answer) {
		this.answer = answer;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUrl_aux(String url_aux) {
		this.url_aux = url_aux;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setPart(int part) {
		this.part = part;
	}
	
	public String getSeqid() {
		return seqid;
	}

	public void setSeqid(String seqid) {
		this.seqid = seqid;
	}

	/**
	 * Logs the fields and returns a short description of the song.
	 */
	public String toString(){
		Log.i("CGW", "Song.toStirng()======");
		Log.i("CGW", "id = " + id);
		Log.i("CGW", "url = " + url);
		Log.i("CGW", "url_aux = " + url_aux);
		Log.i("CGW", "albumId = " + albumId);
		// The null check covers only the option logging; an array shorter than four still fails
		// here.
		if (opts != null) {
		Log.i("CGW", "opt1 = " + getOpts()[0]);
		Log.i("CGW", "opt2 = " + getOpts()[1]);
		Log.i("CGW", "opt3 = " + getOpts()[2]);
		Log.i("CGW", "opt4 = " + getOpts()[3]);
		}
		Log.i("CGW", "answer = " + getAnswer());
		Log.i("CGW", "mode = " + getMode());
		
		// opts, url_aux, part and seqid are logged or stored but left out of the returned summary.
		return "Song{id=" + id + ", url=" + url + ", albumId=" + albumId + ", answer=" + answer + ", mode=" + mode + "}";
		
	}
}
