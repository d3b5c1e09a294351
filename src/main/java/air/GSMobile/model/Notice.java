/*
 * Mutable holder for one notice from a user, with the sender's id, icon, name and sex, a message,
 * a long timestamp and a count, all stored as given except the normalized icon. compareTo makes
 * lists of Notice sortable by timestamp.
 */
package air.GSMobile.model;

import air.GSMobile.share.GeneralUtils;

/**
 * Sorted newest first by timestamp. sex starts at -1.
 */
public final class Notice implements Comparable {
    
	private String userId = "";
	
	private String userIcon = "";
	
	private String userName = "";
	
	private int sex = -1;
	
	private String msg = "";
	
	private long timestamp = 0;
	
	private int count = 0;
	
	public final int getSex() {
		return sex;
	}
	
	public final void setSex(int sex) {
		this.sex = sex;
	}
	
	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public final void setUserId(String userId) {
		this.userId = userId;
	}
	
	public final String getUserId() {
		return userId;
	}
	
	public final void setCount(int count) {
		this.count = count;
	}
	
	/**
	 * The userIcon is normalized as it is set.
	 */
	public final void setUserIcon(String userIcon) {
		this.userIcon = GeneralUtils.normalizeImageUrl(userIcon);
	}

	public final String getUserIcon() {
		return userIcon;
	}
	
	public final void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * The timestamps are compared directly, newest first.
	 */
	public final int compareTo(Object o) {
		// Any non-Notice argument throws ClassCastException here; null passes the cast and throws
		// NullPointerException on the next line.
		final Notice item = (Notice) o;
		// Example: this at 200 against one at 100 returns -1, so this sorts first; equal
		// timestamps return 0.
		return item.timestamp < timestamp ? -1 : (item.timestamp == timestamp ? 0 : 1);
	}

	public final String getUserName() {
		return userName;
	}
	
	public final void setMsg(String msg) {
		this.msg = msg;
	}
	
	public final String getMsg() {
		return msg;
	}
	
	public final long getTimestamp() {
		return timestamp;
	}
	
	public final int getCount() {
		return count;
	}
    
}
