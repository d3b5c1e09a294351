/*
 * Mutable holder for a user's profile page: image URL, page index, location, birthday, text
 * fields, flower, experience and charm counts, social counters, flags, a level and an album list.
 * Every accessor stores or returns its field directly; no setter checks its value or adjusts any
 * other field, and the fields inherited from DeviceInfo2 are not touched here.
 */
package air.GSMobile.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain holder for a user's home page on top of the fields inherited from DeviceInfo2. String
 * fields start empty and counters start at zero, except pageIndex, which starts at 1.
 */
public final class PlayListDetail extends DeviceInfo2 {
    
	private String imgUrl = "";
	
	/**
	 * setPageIndex accepts any int, including 0 or a negative value.
	 */
	private int pageIndex = 1;
	
	private String location = "";
	
	/**
	 * Kept as a plain string; no date parsing or format check happens here.
	 */
	private String birthday = "";
	
	private int pendingCount = 0;
	
	/**
	 * A string rather than a number, stored without any format check.
	 */
	private String rate = "";
	
	private String pkWords = "";
	
	/**
	 * Set separately from restFlowerNum; changing one never updates the other.
	 */
	private int ownFlowerNum = 0;
	
	/**
	 * Stored independently of maxExp; nothing here keeps exp at or below it.
	 */
	private int exp = 0;
	
	private int maxExp = 0;
	
	private int restFlowerNum = 0;
	
	/**
	 * Stored as given; no range is enforced.
	 */
	private int charmIndex = 0;
	
	/**
	 * Raw list with no element type. setAlbums replaces the reference instead of copying it, so the
	 * caller and this object share one list.
	 */
	private List albums = new ArrayList();
	
	/**
	 * Plain int with no fixed set of values in this class; the same holds for level and
	 * isFocusUser.
	 */
	private int flag = 0;
	
	private int level = 0;
	
	private int msgNum = 0;
	
	private int isFocusUser = 0;
	
	/**
	 * contestNum, focusNum and fansNum are independent counters; none is derived from another or
	 * from albums.
	 */
	private int contestNum = 0;
	
	private int focusNum = 0;
	
	private int fansNum = 0;
	
	private int albumPraiseNum = 0;
	
	public final int getAlbumPraiseNum() {
		return albumPraiseNum;
	}

	public final void setAlbumPraiseNum(int albumPraiseNum) {
		this.albumPraiseNum = albumPraiseNum;
	}

	public final void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	/**
	 * Stores the given list as is. Passing null makes getAlbums return null rather than the initial
	 * empty list.
	 */
	public final void setAlbums(List albums) {
		this.albums = albums;
	}

	public final int getContestNum() {
		return contestNum;
	}

	public final void setContestNum(int contestNum) {
		this.contestNum = contestNum;
	}

	public final void setLocation(String location) {
		this.location = location;
	}

	public final int getFocusNum() {
		return focusNum;
	}

	public final void setFocusNum(int focusNum) {
		this.focusNum = focusNum;
	}

	public final void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public final int getFansNum() {
		return fansNum;
	}

	public final void setFansNum(int fansNum) {
		this.fansNum = fansNum;
	}

	public final void setRate(String rate) {
		this.rate = rate;
	}

	public final int getIsFocusUser() {
		return isFocusUser;
	}

	public final void setIsFocusUser(int isFocusUser) {
		this.isFocusUser = isFocusUser;
	}

	public final void setPkWords(String pkWords) {
		this.pkWords = pkWords;
	}

	public final int getFlag() {
		return flag;
	}

	public final void setFlag(int flag) {
		this.flag = flag;
	}

	public final int getLevel() {
		return level;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final int getMsgNum() {
		return msgNum;
	}

	public final void setMsgNum(int msgNum) {
		this.msgNum = msgNum;
	}

	public final String getImgUrl() {
		return imgUrl;
	}

	public final void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public final String getLocation() {
		return location;
	}

	public final void setOwnFlowerNum(int ownFlowerNum) {
		this.ownFlowerNum = ownFlowerNum;
	}

	public final String getBirthday() {
		return birthday;
	}

	public final void setExp(int exp) {
		this.exp = exp;
	}

	public final String getRate() {
		return rate;
	}

	public final void setMaxExp(int maxExp) {
		this.maxExp = maxExp;
	}

	public final String getPkWords() {
		return pkWords;
	}

	public final void setRestFlowerNum(int restFlowerNum) {
		this.restFlowerNum = restFlowerNum;
	}

	public final int getOwnFlowerNum() {
		return ownFlowerNum;
	}

	public final void setCharmIndex(int charmIndex) {
		this.charmIndex = charmIndex;
	}

	public final int getExp() {
		return exp;
	}

	public final int getMaxExp() {
		return maxExp;
	}

	public final int getRestFlowerNum() {
		return restFlowerNum;
	}

	public final int getCharmIndex() {
		return charmIndex;
	}

	/**
	 * Returns the stored reference, so elements added or removed through it change this object's
	 * albums.
	 */
	public final List getAlbums() {
		return albums;
	}
   
}
