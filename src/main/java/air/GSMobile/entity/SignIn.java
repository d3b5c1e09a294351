/*
 * Carries sign-in state as two Integer maps and a time value, with no logic of its own.
 */
package air.GSMobile.entity;

import java.util.HashMap;

public class SignIn {

	// 签到状态，key表示签到的日期
	private HashMap<Integer, Integer> signDayMap = new HashMap<Integer, Integer>();


	private long time = 0;
	// 累计签到道具领取情况，key表示已经领取了的累计签到天数
	private HashMap<Integer, Integer> gotrewardMap = new HashMap<Integer, Integer>();

	/**
	 * Returns the live map, so changes the caller makes show up in this object; the setters
	 * likewise keep the given map as is, null included.
	 */
	public HashMap<Integer, Integer> getSignDayMap() {
		return signDayMap;
	}

	public void setSignDayMap(HashMap<Integer, Integer> signDayMap) {
		this.signDayMap = signDayMap;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public HashMap<Integer, Integer> getGotrewardMap() {
		return gotrewardMap;
	}

	public void setGotrewardMap(HashMap<Integer, Integer> gotrewardMap) {
		this.gotrewardMap = gotrewardMap;
	}

}
