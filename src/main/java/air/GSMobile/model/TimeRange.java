package air.GSMobile.model;

public final class TimeRange {
	private int startWeek;
	private int endWeek;
	private int startTime;
	private int endTime;

	/**
	 * startWeek and startTime of -1 mark an unset range; the end fields stay 0.
	 */
	public TimeRange() {
		startWeek = -1;
		startTime = -1;
	}

	/**
	 * Start time is 0 and end time keeps its default of 0.
	 */
	public TimeRange(int startWeek, int endWeek) {
		this.startWeek = startWeek;
		this.endWeek = endWeek;
		startTime = 0;
	}

	public TimeRange(int startWeek, int startTime, int endWeek, int endTime) {
		this.startWeek = startWeek;
		this.endWeek = endWeek;
		this.startTime = startTime;
		this.endTime = endTime;
	}
	
	public final void setStartWeek(final int startWeek) {
		this.startWeek = startWeek;
	}
	
	public final int getStartWeek() {
		return startWeek;
	}

	public final void setStartTime(final int startTime) {
		this.startTime = startTime;
	}
	
	public final int getStartTime() {
		return startTime;
	}
	
	public final void setEndWeek(final int endWeek) {
		this.endWeek = endWeek;
	}
	
	public final int getEndWeek() {
		return endWeek;
	}
	
	public final void setEndTime(final int endTime) {
		this.endTime = endTime;
	}
	
	public final int getEndTime() {
		return endTime;
	}
}
