/*
 * Stores one singer rank period's start and end times in seconds and its number. Its one piece of
 * logic, getPeroidShowString, formats the label of any other period by shifting those times by
 * whole weeks; the other members are accessors.
 */
package air.GSMobile.entity;

import java.util.Calendar;

public class SingerRankPeriod {

	/**
	 * One week in seconds, 604800; each step of one period moves the shown dates by this amount.
	 */
	private static final int REFRESH_INTERNAL = 7 * 24 * 60 * 60; // 7 days
	private int dataFreshTime = 0;// 服务器时间
	private int startTime = 0;// 开始时间
	private int endTime = 0;// 结束时间
	private int period = 0;// 期数

	public SingerRankPeriod() {
	}

	public SingerRankPeriod(int dataFreshTime, int startTime, int endTime,
			int period) {
		setDataFreshTime(dataFreshTime);
		setStartTime(startTime);
		setEndTime(endTime);
		setPeriod(period);
	}

	/**
	 * @return the dataFreshTime
	 */
	public int getDataFreshTime() {
		return dataFreshTime;
	}

	/**
	 * @param dataFreshTime
	 *            the dataFreshTime to set
	 */
	public void setDataFreshTime(int dataFreshTime) {
		this.dataFreshTime = dataFreshTime;
	}

	/**
	 * @return the startTime
	 */
	public int getStartTime() {
		return startTime;
	}

	/**
	 * @param startTime
	 *            the startTime to set
	 */
	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	/**
	 * @return the endTime
	 */
	public int getEndTime() {
		return endTime;
	}

	/**
	 * @param endTime
	 *            the endTime to set
	 */
	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	/**
	 * @return the period
	 */
	public int getPeriod() {
		return period;
	}

	/**
	 * @param period
	 *            the period to set
	 */
	public void setPeriod(int period) {
		this.period = period;
	}

	public String getPeroidShowString(int showPeriod) {
		// The shift in seconds from the stored period: showing period 12 from stored period 10
		// adds 2 * 604800 = 1209600 seconds, and an earlier period gives a negative shift.
		int internalTime = (showPeriod - period) * REFRESH_INTERNAL;
		long showStartTime = startTime + internalTime;
		long showEndTime = endTime + internalTime;
		Calendar calendar = Calendar.getInstance();
		// The times are in seconds, so they are multiplied by 1000 for milliseconds;
		// Calendar.getInstance uses the default time zone.
		calendar.setTimeInMillis(showStartTime * 1000);
		// The year is taken from the start time only; MONTH is zero-based, hence the + 1.
		int year = calendar.get(Calendar.YEAR);
		int startMouth = calendar.get(Calendar.MONTH) + 1;
		int startDate = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.setTimeInMillis(showEndTime * 1000);
		int endMouth = calendar.get(Calendar.MONTH) + 1;
		int endDate = calendar.get(Calendar.DAY_OF_MONTH);
		// Builds the year, 年, the period padded to two digits, 期, then start and end as MM.DD
		// joined by -- inside parentheses; period 5 prints as 05.
		String peroidShowString = new StringBuilder(String.valueOf(year))
				.append("年").append(String.format("%02d", showPeriod))
				.append("期").append("(")
				.append(String.format("%02d", startMouth)).append(".")
				.append(String.format("%02d", startDate)).append("--")
				.append(String.format("%02d", endMouth)).append(".")
				.append(String.format("%02d", endDate)).append(")").toString();
		return peroidShowString;
	}

}
