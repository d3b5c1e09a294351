/*
 * Mutable holder for one message tied to an album, carrying the sender's id, name, icon and sex,
 * the album's id, owner and icon, the message and its original text, a url and a long time.
 * Setters store values without checks, so a null argument replaces the empty default.
 */
package air.GSMobile.model;

import air.GSMobile.share.GeneralUtils;

/**
 * A comment or praise message. sex starts at -1, while the other numbers start at 0.
 */
public final class FileEntry {
	
	private String url = "";
	
	private String userId = "";
	
	private String userName = "";
	
	private String userIcon = "";
	
	private String albumId = "";
	
	private String ownerId = "";
	
	private String albumIcon = "";
	
	private String msg = "";
	
	/**
	 * Kept apart from msg; neither setter copies into the other, so callers must set both if both
	 * are read.
	 */
	private String originMsg = "";
	
	private long time = 0;
	
	/**
	 * setSex accepts any int, including -1 itself, so getSex alone cannot tell an untouched entry
	 * from an explicit -1.
	 */
	private int sex = -1;
	
	public final int getSex() {
		return sex;
	}
	
	public final void setSex(int sex) {
		this.sex = sex;
	}
	
	public final void setTime(long time) {
		this.time = time;
	}
	
	public final void setAlbumIcon(String albumIcon) {
		this.albumIcon = albumIcon;
	}
	
	public final String getAlbumIcon() {
		return albumIcon;
	}
	
	public final void setUserId(String userId) {
		this.userId = userId;
	}
	
	public final String getUserId() {
		return userId;
	}
	
	public final void setUserName(String userName) {
		this.userName = userName;
	}
	
	public final String getUserName() {
		return userName;
	}
	
	/**
	 * The userIcon is normalized as it is set, unlike the other fields.
	 */
	public final void setUserIcon(String userIcon) {
		this.userIcon = GeneralUtils.normalizeImageUrl(userIcon);
	}
	
	public final String getUserIcon() {
		return userIcon;
	}
	
	public final void setAlbumId(String albumId) {
		this.albumId = albumId;
	}
	
	public final String getAlbumId() {
		return albumId;
	}
	
	public final void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}
	
	public final String getOwnerId() {
		return ownerId;
	}
	
	public final void setMsg(String msg) {
		this.msg = msg;
	}
	
	public final String getMsg() {
		return msg;
	}
	
	public final void setOriginMsg(String originMsg) {
		this.originMsg = originMsg;
	}
	
	public final String getOriginMsg() {
		return originMsg;
	}
	
	public final long getTime() {
		return time;
	}
	
}
