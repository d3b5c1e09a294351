package air.GSMobile.model;

public final class SingerInfo {
	private String singerId;
	private String imageUrl;
	private int index;
	private String name;
	private String pinyin;
	private String initial;
	private String area;
	private String style;
	private double score;
	private double ratio;
	private int fans;
	private int songCount;
	
	/**
	 * Score and ratio start at -1.0, distinguishing "not set" from a real zero score.
	 */
	public SingerInfo() {
		singerId = "";
		imageUrl = "";
		index = 0;
		name = "";
		pinyin = "";
		initial = "";
		area = "";
		style = "";
		score = -1.0;	
		ratio = -1.0;
		fans = 0;
		songCount = 0;
	}
	
	public final void buildImageUrl(final String singerId, final String domain) {
		this.singerId = singerId;
		imageUrl = new StringBuilder("http://").append(domain).append("/images/charts/singer/100/").append(singerId).append(".jpg").toString();
	}
	
	public final void setSingerId(final String singerId) {
		this.singerId = singerId;
	}
	
	public final String getSingerId() {
		return singerId;
	}
	
	public final void setPinyin(final String pinyin) {
		this.pinyin = pinyin;
	}
	
	public final String getPinyin() {
		return pinyin;
	}
	
	public final void setImageUrl(final String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public final String getImageUrl() {
		return imageUrl;
	}
	
	public final void setIndex(final int index) {
		this.index = index;
	}
	
	public final int getIndex() {
		return index;
	}
	
	public final void setName(final String name) {
		this.name = name;
	}
	
	public final String getName() {
		return name;
	}
	
	public final void setInitial(final String initial) {
		this.initial = initial;
	}
	
	public final String getInitial() {
		return initial;
	}
	
	public final void setArea(final String area) {
		this.area = area;
	}
	
	public final String getArea() {
		return area;
	}
	
	public final void setStyle(final String style) {
		this.style = style;
	}
	
	public final String getStyle() {
		return style;
	}
	
	public final void setScore(final double score) {
		this.score = score;
	}
	
	public final double getScore() {
		return score;
	}
	
	public final void setRatio(final double ratio) {
		this.ratio = ratio;
	}
	
	public final double getRatio() {
		return ratio;
	}
	
	public final void setFans(final int fans) {
		this.fans = fans;
	}
	
	public final int getFans() {
		return fans;
	}
	
	public final void setSongCount(final int songCount) {
		this.songCount = songCount;
	}
	
	public final int getSongCount() {
		return songCount;
	}
	
	/**
	 * Positional order differs from field order (pinyin sits third, index fourth); consumers
	 * reading by index rely on this exact sequence.
	 */
	public final Object[] toArray() {
		return new Object[] { singerId, imageUrl, pinyin, index, name, fans, songCount, score, ratio, initial, area, style };
	}
}
