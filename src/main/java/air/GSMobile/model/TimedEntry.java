/*
 * Mutable holder for one comment: message id, author id, icon and name, the comment text, a long
 * timestamp and the id and name it replies to. Only setUserIcon transforms its input, through
 * GeneralUtils.normalizeImageUrl; the other setters store as given. compareTo casts its argument
 * to TimedEntry, so sorting a mixed list throws ClassCastException.
 */
package air.GSMobile.model;

import air.GSMobile.share.GeneralUtils;

public final class TimedEntry implements Comparable {
    
	private String msgId = "";
	
	private String userId = "";
	
	private String userIcon = "";
	
	private String userName = "";
	
	private String comment = "";
	
	private long timestamp = 0;
	
	private String sortKey = "";
	
	private String replyId = "";
	
	private String replyName = "";
	
	private String note = "";
	
	private String tagline = "";
	
	public final String getReplyId() {
		return replyId;
	}
	
	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public final void setReplyId(String replyId) {
		this.replyId = replyId;
	}
	
	public final String getReplyName() {
		return replyName;
	}
	
	public final void setReplyName(String replyName) {
		this.replyName = replyName;
	}
	
	public final String getMsgId() {
		return msgId;
	}
	
	public final void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	
	/**
	 * The timestamps are compared directly, newest first.
	 */
	public final int compareTo(Object o) {
		final TimedEntry item = (TimedEntry) o;
		// Example: an entry at 300 against one at 100 returns -1, so it sorts first; equal
		// timestamps return 0.
		return item.timestamp < timestamp ? -1 : (item.timestamp == timestamp ? 0 : 1);
	}
	
	public final String getUserId() {
		return userId;
	}
	
	public final void setUserId(String userId) {
		this.userId = userId;
	}
	
	public final String getUserIcon() {
		return userIcon;
	}
	
	public final void setUserIcon(String userIcon) {
		// getUserIcon returns the normalized form, not the raw argument.
		this.userIcon = GeneralUtils.normalizeImageUrl(userIcon);
	}
	
	public final String getUserName() {
		return userName;
	}
	
	public final void setUserName(String userName) {
		this.userName = userName;
	}
	
	public final String getComment() {
		return comment;
	}
	
	public final void setComment(String comment) {
		this.comment = comment;
	}
	
	public final long getTimestamp() {
		return timestamp;
	}
    
}
