package air.GSMobile.model;

public final class SongItem {
	private int index;
	private String songId;
	private String answer;
	private String url;
	private int model;
	private int quality;
	private int speed;
	
	/**
	 * Quality and speed default to 1, the rest to empty or 0.
	 */
	public SongItem() {
		index = 0;
		songId = "";
		answer = "";
		url = "";
		model = 0;
		quality = 1;
		speed = 1;
	}
	
	/**
	 * The path uses the id's last three characters as a folder. Example: "12345" gives
	 * .../mp3/345/12345_1.mp3. An id shorter than three characters throws.
	 */
	public final void setSongId(final String songId) {
		this.songId = songId;
		url = new StringBuilder("http://YOUR_APP_ID.imgcache.qzoneapp.com/YOUR_APP_ID/mp3/").append(songId.substring((songId.length() - 3), songId.length())).append("/").append(songId).append("_1.mp3").toString();
	}
	
	public final void setIndex(final int index) {
		this.index = index;
	}
	
	public final int getIndex() {
		return index;
	}
	
	public final String getSongId() {
		return songId;
	}
	
	public final void setModel(final int model) {
		this.model = model;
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
	
	public final int getModel() {
		return model;
	}
	
	public final void setQuality(final int quality) {
		this.quality = quality;
	}
	
	public final int getQuality() {
		return quality;
	}
	
	public final void setSpeed(final int speed) {
		this.speed = speed;
	}
	
	public final int getSpeed() {
		return speed;
	}
	
	@Override
	public final String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(new StringBuilder("songId:").append(songId).toString());
		stringBuilder.append(new StringBuilder(",Anwer:").append(answer).toString());
		stringBuilder.append(new StringBuilder(",url:").append(url).toString());
		stringBuilder.append(new StringBuilder(",model:").append(model).toString());
		return stringBuilder.toString();
	}
}
