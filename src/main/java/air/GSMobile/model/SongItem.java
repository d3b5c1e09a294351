/*
 * Holds one song entry of a round: a numeric id, a song id, an answer string, a mode, two item
 * counts that start at 1, and an MP3 URL. The URL has no setter of its own; setSongId derives it
 * from the song id, so it stays empty until setSongId runs.
 */
package air.GSMobile.model;

public final class SongItem {
	private int id;
	private String songId;
	private String answer;
	private String url;
	private int mode;
	private int itemReduceError;
	private int itemForHelp;
	
	/**
	 * itemReduceError and itemForHelp default to 1, the rest to empty or 0.
	 */
	public SongItem() {
		id = 0;
		songId = "";
		answer = "";
		url = "";
		mode = 0;
		itemReduceError = 1;
		itemForHelp = 1;
	}
	
	public final void setSongId(final String songId) {
		this.songId = songId;
		// songId must be non-null and at least three characters long, otherwise substring throws.
		// The last three characters pick the directory, so songId "12345" gives a URL ending in
		// "/mp3/345/12345_1.mp3".
		url = new StringBuilder("http://YOUR_APP_ID.imgcache.qzoneapp.com/YOUR_APP_ID/mp3/").append(songId.substring((songId.length() - 3), songId.length())).append("/").append(songId).append("_1.mp3").toString();
	}
	
	public final void setId(final int id) {
		this.id = id;
	}
	
	public final int getId() {
		return id;
	}
	
	public final String getSongId() {
		return songId;
	}
	
	public final void setMode(final int mode) {
		this.mode = mode;
	}
	
	public final String getAnswer() {
		return answer;
	}
	
	public final void setAnswer(final String answer) {
		this.answer = answer;
	}
	
	public final String getUrl() {
		return url;
	}
	
	public final int getMode() {
		return mode;
	}
	
	public final void setItemReduceError(final int itemReduceError) {
		this.itemReduceError = itemReduceError;
	}
	
	public final int getItemReduceError() {
		return itemReduceError;
	}
	
	public final void setItemForHelp(final int itemForHelp) {
		this.itemForHelp = itemForHelp;
	}
	
	public final int getItemForHelp() {
		return itemForHelp;
	}
	
	@Override
	public final String toString() {
		// With songId "12345", answer "A" and mode 2, the result starts
		// "songId:12345,Anwer:A,url:" and ends ",model:2".
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(new StringBuilder("songId:").append(songId).toString());
		stringBuilder.append(new StringBuilder(",Anwer:").append(answer).toString());
		stringBuilder.append(new StringBuilder(",url:").append(url).toString());
		stringBuilder.append(new StringBuilder(",model:").append(mode).toString());
		return stringBuilder.toString();
	}
}
