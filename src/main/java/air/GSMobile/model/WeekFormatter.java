package air.GSMobile.model;

import java.util.Calendar;

public final class WeekFormatter {
	private int startOffset;
	private int baseTime;
	private int endOffset;
	private int weekBase;
	
	public WeekFormatter() {
		startOffset = 0;
		baseTime = 0;
		endOffset = 0;
		weekBase = 0;
	}
	
	public final void setWeekBase(final int weekBase) {
		this.weekBase = weekBase;
	}
	
	public final int getWeekBase() {
		return weekBase;
	}
	
	public final void setBaseTime(final int baseTime) {
		this.baseTime = baseTime;
	}
	
	public final void setStartOffset(final int startOffset) {
		this.startOffset = startOffset;
	}
	
	public final int getStartOffset() {
		return startOffset;
	}
	
	public final void setEndOffset(final int endOffset) {
		this.endOffset = endOffset;
	}
	
	/**
	 * baseTime and endOffset are epoch seconds; week offsets are whole weeks of 604800 seconds
	 * from weekBase. Example: week = weekBase + 1 puts the start 604800 s after baseTime.
	 */
	public final String formatWeek(final int week) {
		int weekStart = baseTime + ((week - weekBase) * 7 * 24 * 3600);
		// The end is not shifted by baseTime, only by endOffset, so endOffset must already hold an
		// absolute epoch-seconds value.
		int weekEnd = (week - weekBase) * 7 * 24 * 3600 + endOffset;
		Calendar calendar = Calendar.getInstance();
		// Seconds are widened to long before multiplying by 1000, otherwise the millisecond value
		// would overflow int.
		calendar.setTimeInMillis((long) (((long) weekStart) * 1000));
		int startYear = calendar.get(Calendar.YEAR);
		int startMonth = calendar.get(Calendar.MONTH) + 1;
		int startDay = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.setTimeInMillis((long) (((long) weekEnd) * 1000));
		int endMonth = calendar.get(Calendar.MONTH) + 1;
		int endDay = calendar.get(Calendar.DAY_OF_MONTH);
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(startYear);
		stringBuilder.append("年");
		// Output looks like "2013年05期(03.04--03.10)"; year comes from the start date only.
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
