/*
 * Holds one song as used by a quiz: id, name, singer, album id and name, a cover URL, answer
 * options, the answer, a main and an auxiliary URL, a mode and a part number. Strings start empty
 * and options null. The cover URL has no setter and is filled only by buildCoverUrl from the
 * current album id, so setAlbumId has to run first. toString writes the fields to the Android log
 * under tag "CGW".
 */
package air.GSMobile.model;

import android.util.Log;

public final class Song {
	private String id;
	private String name;
	private String singer;
	private String albumId;
	private String albumName;
	private String coverUrl;
	private String[] options;
	private int answer;
	private String url;
	private String urlAux;
	private int mode;
	private int part;
	
	public Song() {
		id = "";
		name = "";
		singer = "";
		albumId = "";
		albumName = "";
		coverUrl = "";
		options = null;
		answer = 0;
		url = "";
		urlAux = "";
		mode = 0;
		part = 0;
	}
	
	/**
	 * Reads albumId at call time. With albumId "77" the URL ends in "/images/album/77.jpg". If
	 * setAlbumId has not run, albumId is "" and the URL ends in "/images/album/.jpg". A later
	 * setAlbumId does not refresh the URL.
	 */
	public final void buildCoverUrl(final String domain) {
		coverUrl = new StringBuilder("http://").append(domain).append("/images/album/").append(albumId).append(".jpg").toString();
	}
	
	public final void setId(String id) {
		this.id = id;
	}
	
	public final String getId() {
		return id;
	}
	
	public final void setName(String name) {
		this.name = name;
	}
	
	public final String getName() {
		return name;
	}
	
	public final void setSinger(String singer) {
		this.singer = singer;
	}
	
	public final String getSinger() {
		return singer;
	}
	
	public final void setMode(int mode) {
		this.mode = mode;
	}
	
	public final int getMode() {
		return mode;
	}
	
	public final void setAlbumId(String albumId) {
		this.albumId = albumId;
	}
	
	public final void setAlbumName(String albumName) {
		this.albumName = albumName;
	}
	
	public final String getCoverUrl() {
		return coverUrl;
	}
	
	/**
	 * The array reference is stored as given, so later changes by the caller show through
	 * getOptions.
	 */
	public final void setOptions(String[] options) {
		this.options = options;
	}
	
	public final String[] getOptions() {
		return options;
	}
	
	public final void setAnswer(int answer) {
		this.answer = answer;
	}
	
	public final int getAnswer() {
		return answer;
	}
	
	public final String getUrl() {
		return url;
	}
	
	public final void setUrl(String url) {
		this.url = url;
	}
	
	public final void setUrlAux(String urlAux) {
		this.urlAux = urlAux;
	}
	
	public final void setPart(int part) {
		this.part = part;
	}
	
	public final int getPart() {
		return part;
	}
	
	@Override
	public final String toString() {
		Log.i("CGW", "Song.toStirng()======");
		Log.i("CGW", "id = " + id);
		Log.i("CGW", "name = " + name);
		Log.i("CGW", "singer = " + singer);
		Log.i("CGW", "url = " + url);
		Log.i("CGW", "url_aux = " + urlAux);
		Log.i("CGW", "albumId = " + albumId);
		Log.i("CGW", "album_name = " + albumName);
		// A non-null options array must hold at least four entries, since indexes 0 to 3 are read
		// here.
		if (options != null) {
			Log.i("CGW", "opt1 = " + options[0]);
			Log.i("CGW", "opt2 = " + options[1]);
			Log.i("CGW", "opt3 = " + options[2]);
			Log.i("CGW", "opt4 = " + options[3]);
		}
		Log.i("CGW", "answer = " + answer);
		Log.i("CGW", "mode = " + mode);
		return null;
	}
}
