/*
 * Describes a purchasable playlist: store fields, ownership times, and a score that is turned into
 * a level and a fill rate. setScore drives setLevelAndRate, which calls setLevel (clamped to 0..5)
 * and setRate. setIsMine derives ownership from the bought, expiry and server times and the
 * promotion, so those must be set first. compareTo ranks playlists by a priority built from tag
 * and promotion, and getFields flattens the state into a fixed-position array.
 */
package air.GSMobile.entity;

import air.GSMobile.config.ResourceIds;

import android.util.Log;

public class Playlist implements java.lang.Comparable<Playlist> {
	private String id = "";
	private String icon = "";
	private String name = "";
	private String desc = "";
	private int price = 0;
	private String cat = "";
	private int promotion = 100;
	private String tag = "";
	private int pic = 0;
	private String feature = "";
	private long expireTime = 0;
	private long boughtTime = 0;
	private long serverTime = 0;
	private int score = 0;
	private int level = 0;
	private int rate = 0;
	private int isMine = 0;  //0表示没有买，1表示已经购买
	private int exclude = 0;
	private int exchange_medium = 1;
	private int vip = 0;

	/**
	 * The order differs from the field declarations: vip sits after tag, and pic is left out.
	 */
	public Object[] getFields() {
		Object[] fields = new Object[] {
				id, icon, name, desc, price, cat, promotion, tag, vip, feature,
				expireTime, boughtTime, serverTime, score, level, rate, isMine, exclude, exchange_medium
				};
		return fields;
	}

	public int getExchange_medium() {
		return exchange_medium;
	}

	public void setExchange_medium(int exchange_medium) {
		this.exchange_medium = exchange_medium;
	}

	public Playlist() {
		
	}
	
	/**
	 * Calling setScore here means level and rate are already derived from the score.
	 */
	public Playlist(String id, String name, int score, String cdn) {
		setIdAndIcon(id, cdn);
		setName(name);
		setScore(score);
	}
	
	public String getId() {
		return id;
	}
	
	public String getIcon() {
		return icon;
	}
	
	public String getName() {
		return name;
	}
	
	public String getDesc() {
		return desc;
	}
	
	public int getPrice() {
		return price;
	}
	
	public String getCat() {
		return cat;
	}
	
	public int getPromotion() {
		return promotion;
	}
	
	public String getTag() {
		return tag;
	}
	
	public int getPic() {
		return pic;
	}
	
	public String getFeature() {
		return feature;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public long getBoughtTime() {
		return boughtTime;
	}

	public long getServerTime() {
		return serverTime;
	}

	public int getScore() {
		return score;
	}

	public int getLevel() {
		return level;
	}

	public int getRate() {
		return rate;
	}

	public int getIsMine() {
		return isMine;
	}
	
	/**
	 * Builds the icon URL from the CDN host and the id; setId alone leaves icon unchanged.
	 */
	public void setIdAndIcon(String id, String cdn) {
			this.id = id;
			this.icon = "http://" + cdn + "/images/playlist/300/" + this.id + ".jpg";
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setCat(String cat) {
		this.cat = cat;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setPromotion(int promotion) {
		this.promotion = promotion;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setFeature(String feature) {
		this.feature = feature;
	}

	public void setPic(int pic) {
		this.pic = pic;
	}
	
	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public void setBoughtTime(long boughtTime) {
		this.boughtTime = boughtTime;
	}

	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}

	/**
	 * Also resets level and rate from the score, replacing any values set earlier through setLevel
	 * or setRate.
	 */
	public void setScore(int score) {
		this.score = score;
		this.setLevelAndRate(score);
	}

	public void setLevel(int level) {
		this.level = level;
		// Clamps into 0..5, so 7 becomes 5 and -2 becomes 0.
		this.level = this.level <= 5 ? this.level : 5;  //\u9519\u8bef\u7684\u6570\u636e\u9700\u8981\u4f18\u5316
		this.level = this.level < 0 ? 0 : this.level;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}
	
	
	public int getExclude() {
		return exclude;
	}

	public void setExclude(int exclude) {
		this.exclude = exclude;
	}

	//\u6b64\u65b9\u6cd5\u9700\u5199\u5728\u89e3\u5305\u7684\u6700\u540e , \u5426\u5219\u4f1a\u62ff\u4e0d\u5230\u670d\u52a1\u5668\u65f6\u95f4
	//\u8bbe\u7f6e\u5f53\u524d\u6b4c\u5355\u662f\u4e0d\u662f\u5df2\u7ecf\u4e70\u8fc7 , 0\u8868\u793a\u6ca1\u4e70\u8fc7 , 1\u8868\u793a\u5df2\u7ecf\u4e70\u8fc7\u4e86
	public void setIsMine() {
		// Reads boughtTime, expireTime, serverTime and promotion as they are now, so they must be
		// set beforehand. The playlist counts as not owned only when it was never bought, has no
		// expiry or one at or before server time, and has a nonzero promotion. For example,
		// promotion 0, or an expiry after server time, gives 1.
		if (boughtTime == 0 && (expireTime == 0 || expireTime <= serverTime) && promotion != 0) {
			this.isMine = 0;
		}else {
			this.isMine = 1;
		}
	}

	public void setIsMine(int isMine) {
		this.isMine = isMine;
	}

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	/**
	 * ResourceIds.powers holds points per level. Each full step adds a level and subtracts its points;
	 * rate is the percent of the step the remainder fills. With steps 100, 200 and score 250:
	 * level 1, remaining 150, rate 75. A score that clears every step gets rate 0.
	 */
	private void setLevelAndRate(int score) {
		int tempLevel = 0;
		int tempRate = 0;
		for (int i = 0; i < ResourceIds.powers.length; i++) {
			if (score < ResourceIds.powers[i]) {
				// Uses float division and then truncation, so 150 of a 200 step gives 75. The loop
				// changes only the parameter, not the score field.
				tempRate = (int)(score * 1.f / ResourceIds.powers[i] * 100);
				break;
			} else {
				tempLevel++;
				score -= ResourceIds.powers[i];
			}
		}
		// Level goes through setLevel, so clearing more than five steps still gives level 5; an
		// empty powers array leaves both level and rate at 0.
		this.setLevel(tempLevel);
		this.setRate(tempRate);
	}

	@Override
	public String toString() {
		// Logs the fields under tag CGW as a side effect and returns Object's default string, not
		// these values.
		Log.i("CGW", "PlayList.toStirng()===============");
		Log.i("CGW", "id="+getId());
		Log.i("CGW", "name="+getName());
		Log.i("CGW", "price="+getPrice());
		Log.i("CGW", "pic=" +getPic());
		Log.i("CGW", "promotion="+getPromotion());
		Log.i("CGW", "boughtTime = " + getBoughtTime());
		Log.i("CGW", "expireTime = " + getExpireTime());
		Log.i("CGW", "isMine=" + getIsMine());
		return super.toString();
	}

	@Override
	public int compareTo(Playlist another) {
		// Sorts by ascending priority, so a smaller number comes first.
		return getPriority(this) - getPriority(another);
	}
	
	private int getPriority(Playlist playList) {
		int ret = 0;
		 // The checks run in order, so tag new wins over any promotion, and a hot playlist with
		 // promotion 50 gets 2, not 3. Promotion 0 gives 1 and anything below 100, negatives
		 // included, gives 2; otherwise hot gives 3 and anything else 4.
		 if("new".equals(playList.getTag())){		//new
			 ret = 0;
		 }else if (playList.getPromotion() == 0) {
			ret = 1;
		} else if (playList.getPromotion() < 100) {
			ret = 2;
		} else {									//hot or none tag
			if ("hot".equals(playList.getTag())) {
				ret = 3;
			} else {
				ret = 4;
			}
		}
		return ret;
	} 

	public boolean isInfoComplete() {
		// Complete means only that the name is non-null and non-empty.
		if (getName() != null && getName().length() > 0) {
			return true;
		}
		return false;
	}
}
