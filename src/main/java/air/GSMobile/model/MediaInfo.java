package air.GSMobile.model;

import air.GSMobile.share.GeneralUtils;

/**
 * Holds one album photo with its owner and praise. Only the userIcon is passed through
 * GeneralUtils.normalizeImageUrl on the way in; every other field is stored exactly as given.
 */
public final class MediaInfo {
    
    private String albumId = "";
    
    private String albumUrl = "";
    
    /**
     * A long, unlike commentNum, which is an int.
     */
    private long time = 0;
    
    private int commentNum = 0;
    
    private String userId = "";
    
    private String userName = "";
    
    private String userIcon = "";
    
    private int praiseNum = 0;
    
    private int hasPraise = 0;
    
    private String praiseName = "";
    
	public final String getAlbumUrl() {
		return albumUrl;
	}
	
	public final void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}
	
	public final void setTime(long time) {
		this.time = time;
	}
	
	public final void setAlbumId(String albumId) {
		this.albumId = albumId;
	}
	
	public final long getTime() {
		return time;
	}
	
	public final void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}
	
	public final void setAlbumUrl(String albumUrl) {
		this.albumUrl = albumUrl;
	}
	
	public final int getCommentNum() {
		return commentNum;
	}
	
	public final void setHasPraise(int hasPraise) {
		this.hasPraise = hasPraise;
	}
	
	public final void setUserId(String userId) {
		this.userId = userId;
	}
	
	public final String getUserName() {
		return userName;
	}
	
	public final void setUserName(String userName) {
		this.userName = userName;
	}
	
	public final String getUserIcon() {
		return userIcon;
	}
	
	/**
	 * The userIcon is normalized as it is set, so getUserIcon returns the normalized form and not
	 * the raw input.
	 */
	public final void setUserIcon(String userIcon) {
		this.userIcon = GeneralUtils.normalizeImageUrl(userIcon);
	}
	
	public final int getPraiseNum() {
		return praiseNum;
	}
	
	public final void setPraiseName(String praiseName) {
		this.praiseName = praiseName;
	}
	
	public final int getHasPraise() {
		return hasPraise;
	}
	
	public final String getPraiseName() {
		return praiseName;
	}
    
}
