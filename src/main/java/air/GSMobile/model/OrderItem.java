package air.GSMobile.model;

import air.GSMobile.config.ResourceIds;

/**
 * An opponent: the user fields from DeviceInfo2, the contest scores and flags, and its own
 * ordering. isFriend is public.
 */
public final class OrderItem extends DeviceInfo2 implements Comparable {
    
	private int scoreOther = 0;
	
	private int scoreMine = 0;
	
	private int scoreMineTotal = 0;
	
	private int scoreOtherTotal = 0;
	
	private long timestamp = 0;
	
	public int isFriend = 0;
	
	private int vip = 0;
	
	private int focus = 0;
	
	private String expand = "";
	
	private int cat = 0;
	
	private String pkWord = "";
	
	public final void setScoreOther(int scoreOther) {
		this.scoreOther = scoreOther;
	}
	
	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public final void setPkWord(String pkWord) {
		this.pkWord = pkWord;
	}
	
	/**
	 * Column order must match the consumer. The pkWord is left out.
	 */
	public final Object[] toRow() {
        return new Object[] { id, name, icon, sex,
                               status, isRobot, scoreOther, scoreMine,
                               scoreOtherTotal, scoreMineTotal, isFriend, timestamp, vip,
                               focus, cat, expand };
    }
	
	public final String getPkWord() {
		return pkWord;
	}

	public final void setScoreMine(int scoreMine) {
		this.scoreMine = scoreMine;
	}
	
	public final void setExpand(String expand) {
		this.expand = expand;
	}
	
	public final int getScoreOther() {
		return scoreOther;
	}
	
	public final void setScoreMineTotal(int scoreMineTotal) {
		this.scoreMineTotal = scoreMineTotal;
	}
	
	/**
	 * Orders by ResourceIds.permutation of status first, then by isFriend descending, then by
	 * timestamp descending. A status value outside the permutation array throws.
	 */
	public final int compareTo(Object o) {
		final OrderItem item = (OrderItem)o;
        int result = ResourceIds.permutation[status]-ResourceIds.permutation[item.status];
        if (result == 0) {
            result = item.isFriend-isFriend;
            if (result == 0) {
                // The long timestamps are compared directly rather than subtracted.
                result = item.timestamp < timestamp ? -1 : (item.timestamp == timestamp ? 0 : 1);
            }
        }
        return result;
	}
	
	public final int getScoreMine() {
		return scoreMine;
	}
	
	public final void setScoreOtherTotal(int scoreOtherTotal) {
		this.scoreOtherTotal = scoreOtherTotal;
	}
	
	public final String getExpand() {
		return expand;
	}
	
	public final void setVip(int vip) {
		this.vip = vip;
	}
	
	public final void setFocus(int focus) {
		this.focus = focus;
	}

	public final void setCat(int cat) {
		this.cat = cat;
	}
	
	public final String toString()
	{
		return ("id=" + id + ";" + "name=" + name + "status=" + status);
	}
    
}
