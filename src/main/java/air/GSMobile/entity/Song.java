/*
 * Holds one song: ids and names, singer and album details, an options array with an answer value,
 * two URLs, and mode and part values. Apart from the album icon URL builder and the string
 * helpers, its members are plain accessors.
 */
package air.GSMobile.entity;

import android.util.Log;

public class Song {
	private String id = "";
	private String name = "";
	private String singer = "";
	private String albumId = "";
	private String album_name = "";
	private String album_icon = "";
	/**
	 * Null until setOpts is called; the methods that print options expect at least four entries.
	 */
	private String[] opts = null;
	private int answer = 0;
	private String url = "";
	private String url_aux = "";
	private int mode = 0;
	private int part = 0;

	
	public Song() {
		
	}

	public Song(String name, String singer) {
		setName(name);
		setSinger(singer);
	}  
	
	
	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSinger() {
		return singer;
	}

	public String getAlbumId() {
		return albumId;
	}

	public String getAlbum_name() {
		return album_name;
	}

	public String getAlbum_icon() {
		return album_icon;
	}

	public String[] getOpts() {
		return opts;
	}
	
	public String getOptsToString() {
		// Requires opts to be non-null with at least four entries; only the first four are
		// printed.
		return ("[" + opts[0] + "," + opts[1] + "," + opts[2] + "," + opts[3] + "]");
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

	public void setName(String name) {
		this.name = name;
	}

	public void setSinger(String singer) {
		this.singer = singer;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public void setAlbum_name(String album_name) {
		this.album_name = album_name;
	}
	
	/**
	 * Takes a CDN host, not a URL, and uses the current albumId, so setAlbumId must run first;
	 * while albumId is still empty, the path ends in /.jpg.
	 */
	public void setAlbum_icon(String cdn) {
		this.album_icon = "http://" + cdn + "/images/album/" + this.albumId + ".jpg";
	}
	
	/**
	 * Stores a full URL as given, bypassing the CDN path that setAlbum_icon builds.
	 */
	public void setAlbum_icon_url(String url) {
		this.album_icon = url;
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

	@Override
	public String toString() {
		// Writes the fields to the log under tag CGW; options are logged only when opts is
		// non-null, and then four entries are read.
		Log.i("CGW", "Song.toStirng()======");
		Log.i("CGW", "id = " + id);
		Log.i("CGW", "name = " + name);
		Log.i("CGW", "singer = " + singer);
		Log.i("CGW", "url = " + url);
		Log.i("CGW", "url_aux = " + url_aux);
		Log.i("CGW", "albumId = " + albumId);
		Log.i("CGW", "album_name = " + album_name);
		if (opts != null) {
			Log.i("CGW", "opt1 = " + getOpts()[0]);
			Log.i("CGW", "opt2 = " + getOpts()[1]);
			Log.i("CGW", "opt3 = " + getOpts()[2]);
			Log.i("CGW", "opt4 = " + getOpts()[3]);
		}
		Log.i("CGW", "answer = " + getAnswer());
		Log.i("CGW", "mode = " + getMode());
		return null;
	}
	
}
