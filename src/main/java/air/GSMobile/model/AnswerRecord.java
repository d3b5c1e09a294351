package air.GSMobile.model;

/**
 * One answer of an extremely match: the song's extra data, the answer time in seconds, the option
 * chosen and the score it earned.
 */
public final class AnswerRecord {

	private String recordId = "";

	private float time = 0f;

	private int choice = 0;

	private int score = 0;

	public AnswerRecord(String recordId, float time, int choice, int score) {
		this.recordId = recordId;
		this.time = time;
		this.choice = choice;
		this.score = score;
	}

	public final String getRecordId() {
		return recordId;
	}

	public final float getTime() {
		return time;
	}

	public final int getChoice() {
		return choice;
	}

	/**
	 * The score of this answer; ContestManager.sumDurations adds these up.
	 */
	public final int getDuration() {
		return score;
	}
}
