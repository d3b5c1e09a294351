package air.GSMobile.model;

import java.util.List;

public final class GameRule {
	private long version;
	private int status;
	private int minCount;
	private int maxCount;
	private int roundCount;
	private int perRound;
	private int bonus;
	private int penalty;
	private int resetCount;
	private int waitSeconds;
	private String ruleName;
	private List questions;
	private List rewards;
	
	/**
	 * Count range defaults to 100..300 with one round of one; status -1 and null lists mean no
	 * rule data loaded yet.
	 */
	public GameRule() {
		version = 0L;
		minCount = 100;
		maxCount = 300;
		roundCount = 1;
		perRound = 1;
		bonus = 0;
		penalty = 0;
		resetCount = 0;
		waitSeconds = 0;
		ruleName = "rule";
		questions = null;
		status = -1;
		rewards = null;
	}
	
	public final void setVersion(long version) {
		this.version = version;
	}
	
	public final long getVersion() {
		return version;
	}
	
	public final void setMinCount(int minCount) {
		this.minCount = minCount;
	}
	
	public final int getMinCount() {
		return minCount;
	}
	
	public final void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}
	
	public final int getMaxCount() {
		return maxCount;
	}
	
	public final void setRoundCount(int roundCount) {
		this.roundCount = roundCount;
	}
	
	public final int getRoundCount() {
		return roundCount;
	}
	
	public final void setPerRound(int perRound) {
		this.perRound = perRound;
	}
	
	public final int getPerRound() {
		return perRound;
	}
	
	public final void setBonus(int bonus) {
		this.bonus = bonus;
	}
	
	public final int getBonus() {
		return bonus;
	}
	
	public final void setPenalty(int penalty) {
		this.penalty = penalty;
	}
	
	public final int getPenalty() {
		return penalty;
	}
	
	public final void setWaitSeconds(int waitSeconds) {
		this.waitSeconds = waitSeconds;
	}
	
	public final int getWaitSeconds() {
		return waitSeconds;
	}
	
	public final void setResetCount(int resetCount) {
		this.resetCount = resetCount;
	}
	
	public final int getResetCount() {
		return resetCount;
	}
	
	public final void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}
	
	public final String getRuleName() {
		return ruleName;
	}
	
	public final void setQuestions(List questions) {
		this.questions = questions;
	}
	
	/**
	 * May return null until setQuestions is called.
	 */
	public final List getQuestions() {
		return questions;
	}
	
	public final void setStatus(int status) {
		this.status = status;
	}
	
	public final int getStatus() {
		return status;
	}
	
	public final void setRewards(List rewards) {
		this.rewards = rewards;
	}
	
	/**
	 * May return null until setRewards is called.
	 */
	public final List getRewards() {
		return rewards;
	}
}
