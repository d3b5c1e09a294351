/*
 * Holds one opponent or friend entry on top of the inherited user data: match scores, friend, VIP
 * and follow flags, a category code and free text fields. getFields flattens the state into a
 * fixed-position array. compareTo sorts lists of opponents by status priority, then friendship,
 * then time.
 */
package air.GSMobile.entity;

import air.GSMobile.constant.Constant;

public class Opponent extends UserInfo implements Comparable<Opponent> {
	
	/* 对手类别 */
	public static final int CAT_UNKOWN = 0; // 未定义
	public static final int CAT_FRIENDS_RECOMMEND = 1; // 自动推荐好友
	public static final int CAT_FRIENDS_NEARBY = 2; // 附近好友
	public static final int CAT_OPPONENT = 3; // （具体）对手
	public static final int CAT_FRIENDS_QQ_AND_FOCUS = 4; // QQ与关注好友
	public static final int CAT_FANS = 6; // 粉丝
	
	/* 当前关注状态，0不是已关注用户，1表示已经关注 */
	public static final int FOCUS_NOT = 0;
	public static final int FOCUS_HAD = 1;
	
	private int scoreOther = 0;
	private int scoreMine = 0;
	private int scoreMineTotal = 0;
	private int scoreOtherTotal = 0;
	private long time = 0;

	public int isFriend = 0;  //1表示是好友,0表示不是好友
	private int vip = 0; //1表示是vip,0表示不是vip
	private int focus = FOCUS_NOT;
	private String expand = "";
	
	private int cat = CAT_UNKOWN;
	
	/**
	 * Positions are fixed: id through robot come from the inherited fields, then scoreOther before
	 * scoreMine and scoreOtherTotal before scoreMineTotal, ending with vip, focus, cat and expand.
	 * pkWord is not included, and reordering shifts every later index.
	 */
	public Object[] getFields() {
		Object[] fields = new Object[] { id, name, icon, 
				sex, status, robot,
				scoreOther, scoreMine,
				scoreOtherTotal, scoreMineTotal,
				isFriend,
				time,
				vip, focus, cat, expand };
		return fields;
	}
	
	public int getScoreOther() {
		return scoreOther;
	}

	public int getScoreMine() {
		return scoreMine;
	}

	public int getScoreMineTotal() {
		return scoreMineTotal;
	}

	public int getScoreOtherTotal() {
		return scoreOtherTotal;
	}

	public long getTime() {
		return time;
	}

	public void setScoreOther(int scoreOther) {
		this.scoreOther = scoreOther;
	}

	public void setScoreMine(int scoreMine) {
		this.scoreMine = scoreMine;
	}

	public void setScoreMineTotal(int scoreMineTotal) {
		this.scoreMineTotal = scoreMineTotal;
	}

	public void setScoreOtherTotal(int scoreOtherTotal) {
		this.scoreOtherTotal = scoreOtherTotal;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getIsFriend() {
		return isFriend;
	}

	public void setIsFriend(int isFriend) {
		this.isFriend = isFriend;
	}

	public int getVip() {
		return vip;
	}
	
	public void setVip(int vip) {
		this.vip = vip;
	}
	
	public int getFocus() {
		return focus;
	}

	public void setFocus(int focus) {
		this.focus = focus;
	}
	
	public String getExpand() {
		return expand;
	}
	
	public void setExpand(String expand) {
		this.expand = expand;
	}
	
	public int getCat() {
		return cat;
	}
	
	public void setCat(int cat) {
		this.cat = cat;
	}
	
	private String pkWord = "";
	public String getPkWord() {
		return pkWord;
	}
	public void setPkWord(String pkWord) {
		this.pkWord = pkWord;
	}

	@Override
	public String toString() {
		return "id=" + id + ";name=" + name + "status=" + status;
	}
	
	@Override
	public int compareTo(Opponent another) {
		// A lower STATUS_PRIORITY value sorts first; both status values must be valid indexes into
		// that array or this throws.
		int ret = Constant.STATUS_PRIORITY[this.status] - Constant.STATUS_PRIORITY[another.getStatus()];
		if (ret == 0) {
			// The reversed subtraction puts friends first: this friend (1) against a non-friend
			// (0) gives -1.
			ret = another.getIsFriend() - this.isFriend;
			if (ret == 0) {
				// Compared rather than subtracted because time is a long; the later time sorts
				// first, so this 200 against another 100 gives -1.
				ret = another.getTime() > this.time ? 1 : (another.getTime() < this.time ? -1 : 0);
			}
		}
		return ret;
	}
}
