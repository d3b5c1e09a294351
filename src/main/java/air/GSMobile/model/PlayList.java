/*
 * Mutable holder for one playlist's catalog, price, promotion, timing and ownership data, with a
 * few derived values. The four-argument constructor and setIdAndImageUrl build imageUrl from the
 * id and a host, setPoints derives stars and progress from ResourceIds.powers, and updateOwnership
 * derives isMine from the time fields and promotion, so it has to run after those are set.
 * compareTo ranks only by tag and promotion, and toRow flattens the fields into a positional
 * Object array.
 */
package air.GSMobile.model;

import android.util.Log;

import air.GSMobile.config.ResourceIds;

public final class PlayList implements Comparable {
	
	private String playlistId = "";
	
	private String imageUrl = "";
	
	private String name = "";
	
	private String desc = "";
	
	private int price = 0;
	
	private String cat = "";
	
	private int promotion = 100;
	
	private String tag = "";
	
	private int picture = 0;
	
	private String feature = "";
	
	private long expireTime = 0;
	
	private long boughtTime = 0;
	
	private long serverTime = 0;
	
	private int points = 0;
	
	private int stars = 0;
	
	private int progress = 0;
	
	private int isMine = 0;
	
	private int exclude = 0;
	
	private int exchangeMedium = 1;
	
	private int vip = 0;
	
	public PlayList() {
	}
	
	/**
	 * The url argument is used as the host part of the image address, not as a full URL.
	 */
	public PlayList(String id, String title, int points, String url) {
		setIdAndImageUrl(id, url);
		name = title;
		setPoints(points);
	}
	
	/**
	 * Ranks by tag and promotion: "new"=0, promotion 0 (free)=1, promotion below 100=2,
	 * "hot"=3, else 4. The "new" check comes before promotion, so a free playlist in "new" still
	 * ranks 0.
	 */
	private static int kindOrder(PlayList playlist) {
		final String content = playlist.tag;
		return "new".equals(content) ? 0 : (playlist.promotion == 0 ? 1 : (playlist.promotion < 100 ? 2 : ("hot".equals(content) ? 3 : 4)));
	}
	
	public final void setExchangeMedium(int exchangeMedium) {
		this.exchangeMedium = exchangeMedium;
	}
	
	public final void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}
	
	public final void setPlaylistId(String playlistId) {
		this.playlistId = playlistId;
	}
	
	public final void setIdAndImageUrl(String id, String host) {
		this.playlistId = id;
		imageUrl = "http://" + host + "/images/playlist/300/" + playlistId + ".jpg";
	}
	
	public final Object[] toRow() {
		return new Object[] { playlistId, imageUrl,
				name, desc, price, 
				cat, promotion, tag,
				vip, feature, expireTime,
				boughtTime, serverTime, points,
				stars, progress, isMine, exclude, exchangeMedium };
	}
	
	public final int getExchangeMedium() {
		return exchangeMedium;
	}
	
	public final void setPrice(int price) {
		this.price = price;
	}
	
	public final void setBoughtTime(long boughtTime) {
		this.boughtTime = boughtTime;
	}
	
	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public final String getPlaylistId() {
		return playlistId;
	}
	
	public final void setPromotion(int promotion) {
		this.promotion = promotion;
	}
	
	public final void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}
	
	public final void setCat(String cat) {
		this.cat = cat;
	}

	public final int compareTo(Object o) {
		final PlayList playList = (PlayList) o;
		// kindOrder returns 0 to 4, so the difference stays within -4..4; playlists of the same
		// rank compare equal whatever their name or price.
		final int result = PlayList.kindOrder(this) - PlayList.kindOrder(playList);
		return result;
	}
	
	public final String getImageUrl() {
		return imageUrl;
	}
	
	public final void setPicture(int picture) {
		this.picture = picture;
	}
	
	public final void setDesc(String desc) {
		this.desc = desc;
	}
	
	public final String getName() {
		return name;
	}
	
	// Derives the star level and the progress towards the next level from the points.
	public final void setPoints(int points) {
		this.points = points;
		int pts = points;
		int level = 0;
		// Stays 0 when points reach the sum of every threshold, since the loop then ends without
		// the break.
		int prog = 0;
		// Each full threshold is subtracted from pts and counted as a level until the remainder
		// falls below one. Example with powers {10, 20}: 25 points clears 10 (level 1, pts 15),
		// then stops at 20 with progress 15/20*100 = 75.
		for (int i = 0; i < ResourceIds.powers.length; i++)
		{
			if (pts < ResourceIds.powers[i])
			{
				// The float cast keeps the fraction before scaling and the int cast then
				// truncates, so 2 of 3 gives 66.
				prog = (int)((float)pts/(float)ResourceIds.powers[i]*100);
				break;
			}
			level++;
			pts -= ResourceIds.powers[i];
		}
		// setStars clamps the level to 0..5, so levels past five are dropped while progress keeps
		// the loop's value.
		this.setStars(level);
		progress = prog;
	}
	
	public final void setTag(String tag) {
		this.tag = tag;
	}
	
	public final String getDesc() {
		return desc;
	}
	
	public final void setStars(int stars) {
		this.stars = stars;
		// Clamps to 0..5: 7 becomes 5 and -2 becomes 0.
		this.stars = (this.stars <= 5) ? this.stars : 5;
		this.stars = (this.stars < 0) ? 0 : this.stars;
	}
	
	public final void setName(String name) {
		this.name = name;
	}
	
	public final int getPrice() {
		return price;
	}
	
	public final void setProgress(int progress) {
		this.progress = progress;
	}
	
	public final void setFeature(String feature) {
		this.feature = feature;
	}

	public final String getFeature() {
		return feature;
	}
	
	public final int getPromotion() {
		return promotion;
	}
	
	public final void setExclude(int exclude) {
		this.exclude = exclude;
	}
	
	public final String getTag() {
		return tag;
	}
	
	public final void setIsMine(int isOwn) {
		this.isMine = isOwn;
	}
	
	public final long getBoughtTime() {
		return boughtTime;
	}
	
	public final void setVip(int vip) {
		this.vip = vip;
	}
	
	public final int getPoints() {
		return points;
	}
	
	public final int getStars() {
		return stars;
	}
	
	public final int getProgress() {
		return progress;
	}
	
	public final int getIsMine() {
		return isMine;
	}
	
	public final void updateOwnership() {
		// Example: boughtTime 0, expireTime 100, serverTime 90 and promotion 100 give 1; with
		// serverTime 100 they give 0. The setters of these fields do not refresh isMine.
		isMine = (boughtTime != 0 || (expireTime != 0 && expireTime > serverTime) || promotion == 0) ? 1 : 0;
	}
	
	public final int getVip() {
		return vip;
	}
	
	/**
	 * Writes the fields to the Android log under the tag CGW and returns Object.toString, not a
	 * field summary.
	 */
	public final String toString() {
		Log.i("CGW", "PlayList.toStirng()===============");
		Log.i("CGW", "id=" + this.playlistId);
		Log.i("CGW", "name=" + this.name);
		Log.i("CGW", "price=" + this.price);
		Log.i("CGW", "pic=" + this.picture);
		Log.i("CGW", "promotion=" + this.promotion);
		Log.i("CGW", "boughtTime = " + this.boughtTime);
		Log.i("CGW", "expireTime = " + this.expireTime);
		Log.i("CGW", "isMine=" + this.isMine);
		return super.toString();
	}

}
