/*
 * Adds score, combo and correct-answer counts to the inherited user data for one leaderboard row.
 */
package air.GSMobile.entity;

public class LeaderBoard extends UserInfo {
	private int score = 0;
	private int combos = 0;
	private int corrects = 0;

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

	public int getCorrects() {
		return corrects;
	}

	public void setCorrects(int corrects) {
		this.corrects = corrects;
	}

}
