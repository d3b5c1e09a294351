/*
 * Holds extra data attached to an item: a file id, three size variants of a string (max, middle,
 * small), counts of praises and comments, and an int hasPraise value. Every string starts empty
 * and every counter at 0, and each setter replaces one value without checks.
 */
package air.GSMobile.model;

public final class ExtraInfo {
	private String fileId;
	private String max;
	private String middle;
	private String small;
	private int praiseTimes;
	private int hasPraise;
	private int commentTimes;
	
	/**
	 * Strings start empty rather than null, so getters return a non-null value before any setter
	 * runs.
	 */
	public ExtraInfo() {
		fileId = "";
		max = "";
		middle = "";
		small = "";
		praiseTimes = 0;
		hasPraise = 0;
		commentTimes = 0;
	}
	
	public final void setFileId(final String fileId) {
		this.fileId = fileId;
	}
	
	public final String getFileId() {
		return fileId;
	}
	
	public final void setMax(final String max) {
		this.max = max;
	}
	
	public final String getMax() {
		return max;
	}
	
	public final void setMiddle(final String middle) {
		this.middle = middle;
	}
	
	public final String getMiddle() {
		return middle;
	}
	
	public final void setSmall(final String small) {
		this.small = small;
	}
	
	public final void setPraiseTimes(final int praiseTimes) {
		this.praiseTimes = praiseTimes;
	}
	
	public final int getPraiseTimes() {
		return praiseTimes;
	}
	
	public final void setHasPraise(final int hasPraise) {
		this.hasPraise = hasPraise;
	}
	
	public final int getHasPraise() {
		return hasPraise;
	}
	
	public final void setCommentTimes(final int commentTimes) {
		this.commentTimes = commentTimes;
	}
	
	public final int getCommentTimes() {
		return commentTimes;
	}
}
