package air.GSMobile.model;

public final class TimeRange {
	private int time;
	private int combos;
	private int opt;
	private int score;

	/**
	 * time and opt of -1 mark an unset range; combos and score stay 0.
	 */
	public TimeRange() {
		time = -1;
		opt = -1;
	}

	/**
	 * opt is 0 and score keeps its default of 0.
	 */
	public TimeRange(int time, int combos) {
		this.time = time;
		this.combos = combos;
		opt = 0;
	}

	public TimeRange(int time, int opt, int combos, int score) {
		this.time = time;
		this.combos = combos;
		this.opt = opt;
		this.score = score;
	}
	
	public final void setTime(final int time) {
		this.time = time;
	}
	
	public final int getTime() {
		return time;
	}

	public final void setOpt(final int opt) {
		this.opt = opt;
	}
	
	public final int getOpt() {
		return opt;
	}
	
	public final void setCombos(final int combos) {
		this.combos = combos;
	}
	
	public final int getCombos() {
		return combos;
	}
	
	public final void setScore(final int score) {
		this.score = score;
	}
	
	public final int getScore() {
		return score;
	}
}
