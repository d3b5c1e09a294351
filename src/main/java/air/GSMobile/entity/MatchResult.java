/*
 * Holds one answer in a match: the question's sequence id, time taken as a float, chosen option
 * and score.
 */
package air.GSMobile.entity;

public class MatchResult {
	private String seqId = "";
	private float time = 0f;
	private int opt = 0;
	private int score = 0;

	public MatchResult() {
		
	}
	
	/**
	 * The argument order matches the field order: seqId, time, opt, score.
	 */
	public MatchResult(String seqId, float time, int opt, int score) {
		super();
		this.seqId = seqId;
		this.time = time;
		this.opt = opt;
		this.score = score;
	}

	public String getSeqId() {
		return seqId;
	}

	public void setSeqId(String seqId) {
		this.seqId = seqId;
	}

	public float getTime() {
		return time;
	}

	public void setTime(float time) {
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

}
