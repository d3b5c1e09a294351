/*
 * Turns a week number into a label showing the year, the two-digit week number, and the start and
 * end dates of that week. It keeps a reference week (period) with its start and end times in epoch
 * seconds, plus a data refresh time, all 0 until set. It shifts both times by whole weeks from
 * period to reach the requested week.
 */
package air.GSMobile.model;

import java.util.Calendar;

public final class WeekFormatter {
	private int dataFreshTime;
	private int startTime;
	private int endTime;
	private int period;
	
	public WeekFormatter() {
		dataFreshTime = 0;
		startTime = 0;
		endTime = 0;
		period = 0;
	}
	
	public final void setPeriod(final int period) {
		this.period = period;
	}
	
	public final int getPeriod() {
		return period;
	}
	
	public final void setStartTime(final int startTime) {
		this.startTime = startTime;
	}
	
	public final void setDataFreshTime(final int dataFreshTime) {
		this.dataFreshTime = dataFreshTime;
	}
	
	public final int getDataFreshTime() {
		return dataFreshTime;
	}
	
	public final void setEndTime(final int endTime) {
		this.endTime = endTime;
	}
	
	/**
	 * startTime and endTime are epoch seconds; week offsets are whole weeks of 604800 seconds
	 * from period. Example: week = period + 1 puts the start 604800 s after startTime.
	 */
	public final String formatWeek(final int week) {
		int weekStart = startTime + ((week - period) * 7 * 24 * 3600);
		// The end is not shifted by startTime, only by endTime, so endTime must already hold an
		// absolute epoch-seconds value.
		int weekEnd = (week - period) * 7 * 24 * 3600 + endTime;
		// Calendar.getInstance uses the device's default time zone, so the same seconds can fall
		// on different calendar days on different devices.
		Calendar calendar = Calendar.getInstance();
		// The seconds are widened to long before multiplying by 1000, so the millisecond value
		// does not overflow an int.
		calendar.setTimeInMillis(((long) weekStart) * 1000);
		// Only the start's year is printed, so a week that runs into a new year still shows the
		// start year.
		int startYear = calendar.get(Calendar.YEAR);
		int startMonth = calendar.get(Calendar.MONTH) + 1;
		int startDay = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.setTimeInMillis(((long) weekEnd) * 1000);
		int endMonth = calendar.get(Calendar.MONTH) + 1;
		int endDay = calendar.get(Calendar.DAY_OF_MONTH);
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(startYear);
		stringBuilder.append("年");
		// %02d pads to two digits, so week 5 prints as "05" and week 12 as "12"; months and days
		// use the same padding.
		stringBuilder.append(String.format("%02d", new Object[] { Integer.valueOf(week) }));
		stringBuilder.append("期");
		stringBuilder.append("(");
		stringBuilder.append(String.format("%02d", new Object[] { Integer.valueOf(startMonth) }));
		stringBuilder.append(".");
		stringBuilder.append(String.format("%02d", new Object[] { Integer.valueOf(startDay) }));
		stringBuilder.append("--");
		stringBuilder.append(String.format("%02d", new Object[] { Integer.valueOf(endMonth) }));
		stringBuilder.append(".");
		stringBuilder.append(String.format("%02d", new Object[] { Integer.valueOf(endDay) }));
		stringBuilder.append(")");
		return stringBuilder.toString();
	}
}
