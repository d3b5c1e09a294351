/*
 * Holds one round's result: time, chosen option, combo count and score. Any field a constructor
 * does not set stays 0.
 */
package air.GSMobile.entity;

public class ContestResult {
	private int time;
	private int opt;
	private int score;
	private int combos;

	public ContestResult(int time, int opt) {
		setTime(time);
		setOpt(opt);
	}

	/**
	 * Parameter order is time, combos, opt. The four-argument constructor takes time, opt, combos,
	 * score, so take care when switching between them.
	 */
	public ContestResult(int time, int combos, int opt) {
		setTime(time);
		setCombos(combos);
		setOpt(opt);
	}

	public ContestResult(int time, int opt, int combos, int score) {
		setTime(time);
		setCombos(combos);
		setOpt(opt);
		setScore(score);
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public int getOpt() {
		return opt;
	}

	public void setOpt(int opt) {
		this.opt = opt;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getCombos() {
		return combos;
	}

	public void setCombos(int combos) {
		this.combos = combos;
	}
}
