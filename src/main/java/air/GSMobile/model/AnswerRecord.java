package air.GSMobile.model;

/**
 * One answer of an extremely match: the song's seqId, the answer time in seconds, the option
 * chosen and the score it earned.
 */
public final class AnswerRecord {

	private String seqId = "";

	/**
	 * Seconds as a float, so fractions of a second are kept.
	 */
	private float time = 0f;

	/**
	 * Stored as given; no range is checked here.
	 */
	private int opt = 0;

	private int score = 0;

	public AnswerRecord(String seqId, float time, int opt, int score) {
		this.seqId = seqId;
		this.time = time;
		this.opt = opt;
		this.score = score;
	}

	public final String getSeqId() {
		return seqId;
	}

	public final float getTime() {
		return time;
	}

	public final int getOpt() {
		return opt;
	}

	/**
	 * The score of this answer; ContestManager.sumScores adds these up.
	 */
	public final int getScore() {
		return score;
	}
}
