/*
 * Holds one quiz question built around a song: song and album ids, answer options, the answer, a
 * main and an auxiliary URL, a mode, a part number and a sequence id. Strings start empty and
 * options null, so getOptions returns null until setOptions runs. toString writes the fields to
 * the Android log under tag "CGW".
 */
package air.GSMobile.model;

import android.util.Log;

public final class QuizSong {
	private String id;
	private String albumId;
	private String[] options;
	private int answer;
	private String url;
	private String urlAux;
	private int mode;
	private int part;
	private String seqId;
	
	public QuizSong() {
		id = "";
		albumId = "";
		options = null;
		answer = 0;
		url = "";
		urlAux = "";
		mode = 0;
		part = 0;
		seqId = "";
	}
	
	public final void setId(String id) {
		this.id = id;
	}
	
	public final void setMode(int mode) {
		this.mode = mode;
	}
	
	public final void setAlbumId(String albumId) {
		this.albumId = albumId;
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
	
	public final int getMode() {
		return mode;
	}
	
	public final void setSeqId(String seqId) {
		this.seqId = seqId;
	}
	
	public final String getSeqId() {
		return seqId;
	}
	
	@Override
	public final String toString() {
		Log.i("CGW", "Song.toStirng()======");
		Log.i("CGW", "id = " + id);
		Log.i("CGW", "url = " + url);
		Log.i("CGW", "url_aux = " + urlAux);
		Log.i("CGW", "albumId = " + albumId);
		// Each option line checks both null and length, so an array of two entries logs only opt1
		// and opt2 and never indexes past its end.
		if (options != null && options.length > 0) Log.i("CGW", "opt1 = " + options[0]);
		if (options != null && options.length > 1) Log.i("CGW", "opt2 = " + options[1]);
		if (options != null && options.length > 2) Log.i("CGW", "opt3 = " + options[2]);
		if (options != null && options.length > 3) Log.i("CGW", "opt4 = " + options[3]);
		Log.i("CGW", "answer = " + answer);
		Log.i("CGW", "mode = " + mode);
		return null;
	}
}
