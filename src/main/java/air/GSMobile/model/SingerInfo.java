/*
 * Holds one singer's entry: id, image URL, sex, category, name, overall and tag-specific scores
 * and ranks, and three expand strings. Strings start empty, ranks and sex at 0, and both scores at
 * -1.0. The image URL is either set directly or derived from the id and a host by buildImageUrl.
 * toArray exports every field in a fixed order for consumers that read by position.
 */
package air.GSMobile.model;

public final class SingerInfo {
	private String singerId;
	private String imageUrl;
	private int sex;
	private String cat;
	private String name;
	private String tagExpand;
	private String allExpand;
	private String expand;
	private double score;
	private double tagScore;
	private int rank;
	private int tagRank;
	
	/**
	 * score and tagScore start at -1.0, distinguishing "not set" from a real zero score.
	 */
	public SingerInfo() {
		singerId = "";
		imageUrl = "";
		sex = 0;
		cat = "";
		name = "";
		tagExpand = "";
		allExpand = "";
		expand = "";
		score = -1.0;	
		tagScore = -1.0;
		rank = 0;
		tagRank = 0;
	}
	
	/**
	 * Overwrites both singerId and imageUrl, so a later setSingerId changes the id without
	 * updating the URL. With singerId "42" the URL ends in "/images/charts/singer/100/42.jpg"
	 * after the given domain.
	 */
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
	
	public final void setName(final String name) {
		this.name = name;
	}
	
	public final String getName() {
		return name;
	}
	
	public final void setImageUrl(final String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public final String getImageUrl() {
		return imageUrl;
	}
	
	public final void setSex(final int sex) {
		this.sex = sex;
	}
	
	public final int getSex() {
		return sex;
	}
	
	public final void setCat(final String cat) {
		this.cat = cat;
	}
	
	public final String getCat() {
		return cat;
	}
	
	public final void setTagExpand(final String tagExpand) {
		this.tagExpand = tagExpand;
	}
	
	public final String getTagExpand() {
		return tagExpand;
	}
	
	public final void setAllExpand(final String allExpand) {
		this.allExpand = allExpand;
	}
	
	public final String getAllExpand() {
		return allExpand;
	}
	
	public final void setExpand(final String expand) {
		this.expand = expand;
	}
	
	public final String getExpand() {
		return expand;
	}
	
	/**
	 * Any double is stored; -1.0 is also the constructor's unset value, so a score set to -1.0
	 * reads the same as an unset one.
	 */
	public final void setScore(final double score) {
		this.score = score;
	}
	
	public final double getScore() {
		return score;
	}
	
	public final void setTagScore(final double tagScore) {
		this.tagScore = tagScore;
	}
	
	public final double getTagScore() {
		return tagScore;
	}
	
	public final void setRank(final int rank) {
		this.rank = rank;
	}
	
	public final int getRank() {
		return rank;
	}
	
	public final void setTagRank(final int tagRank) {
		this.tagRank = tagRank;
	}
	
	public final int getTagRank() {
		return tagRank;
	}
	
	/**
	 * Positional order differs from field order (name sits third, sex fourth); consumers
	 * reading by index rely on this exact sequence.
	 */
	public final Object[] toArray() {
		// sex, rank and tagRank are boxed to Integer, and score and tagScore to Double.
		return new Object[] { singerId, imageUrl, name, sex, cat, rank, tagRank, score, tagScore, tagExpand, allExpand, expand };
	}
}
