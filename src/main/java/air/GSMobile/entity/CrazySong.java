/*
 * Holds one song for a guessing mode: ids, answer, mode, two item counts, and a media URL built
 * when songId is set.
 */
package air.GSMobile.entity;

public class CrazySong {
	private int id = 0;
	private String songId = "";
	private String answer = "";
	private String url = "";
	private int mode = 0;

	/**
	 * Both item counts start at 1.
	 */
	private int itemReduceError = 1;
	private int itemForHelp = 1;

	/**
	 * Returns the values in the order id, songId, answer, mode, itemReduceError, itemForHelp; url
	 * is not included.
	 */
	public Object[] getFields() {
		Object[] obj = new Object[] { id, songId, answer, mode,
				itemReduceError, itemForHelp };
		return obj;
	}

	public int getItemReduceError() {
		return itemReduceError;
	}

	public void setItemReduceError(int itemReduceError) {
		this.itemReduceError = itemReduceError;
	}

	public int getItemForHelp() {
		return itemForHelp;
	}

	public void setItemForHelp(int itemForHelp) {
		this.itemForHelp = itemForHelp;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSongId() {
		return songId;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	/**
	 * The id must be non-null and at least three characters long, or substring throws. For
	 * example, "12345" uses "345" as its folder and "12345_1.mp3" as its file name.
	 */
	public void setSongId(String songId) {
		this.songId = songId;
		// Song files are grouped by the last three characters of the id
		String url = "http://media.example/APP_ID/mp3/"
				+ songId.substring(songId.length() - 3, songId.length())
				+ "/" + songId + "_1.mp3";
		this.url = url;
	}

	public String getUrl() {

		return url;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("songId:" + getSongId());
		sb.append(",Anwer:" + getAnswer());
		sb.append(",url:" + getUrl());
		sb.append(",model:" + getMode());

		return sb.toString();
	}
}
