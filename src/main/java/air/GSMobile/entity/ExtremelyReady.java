/*
 * Holds the settings and scores shown before a match starts: time left, limits, costs, award,
 * daily, weekly and history scores, rule text, recent entries, position and leaderboard entries.
 * It is a plain holder with defaults and no logic.
 */
package air.GSMobile.entity;

import java.util.List;

public class ExtremelyReady {
	/**
	 * A long, unlike the int counters below.
	 */
	private long leftTime = 0;
	private int quantityLimit = 100;
	private int countDown = 300;
	private int costGold = 1;
	private int costItem = 1;
	private int award = 0;
	private int scoreDaily = 0;
	private int scoreWeekly = 0;
	private int scoreHistory = 0;
	/**
	 * Holds the placeholder text "rule" until setRule is called.
	 */
	private String rule = "rule";
	/**
	 * Stays null until set; readers must check for null before iterating.
	 */
	private List<String> recents = null;
	/**
	 * Starts at -1, the value before any position is set.
	 */
	private int position = -1;
	/**
	 * Also null until set, like recents.
	 */
	private List<ExtremelyBoard> boards = null;

	public long getLeftTime() {
		return leftTime;
	}

	public void setLeftTime(long leftTime) {
		this.leftTime = leftTime;
	}

	public int getQuantityLimit() {
		return quantityLimit;
	}

	public void setQuantityLimit(int quantityLimit) {
		this.quantityLimit = quantityLimit;
	}

	public int getCountDown() {
		return countDown;
	}

	public void setCountDown(int countDown) {
		this.countDown = countDown;
	}

	public int getCostGold() {
		return costGold;
	}

	public void setCostGold(int costGold) {
		this.costGold = costGold;
	}

	public int getCostItem() {
		return costItem;
	}

	public void setCostItem(int costItem) {
		this.costItem = costItem;
	}

	public int getScoreDaily() {
		return scoreDaily;
	}

	public void setScoreDaily(int scoreDaily) {
		this.scoreDaily = scoreDaily;
	}

	public int getScoreWeekly() {
		return scoreWeekly;
	}

	public void setScoreWeekly(int scoreWeekly) {
		this.scoreWeekly = scoreWeekly;
	}

	public int getScoreHistory() {
		return scoreHistory;
	}

	public void setScoreHistory(int scoreHistory) {
		this.scoreHistory = scoreHistory;
	}

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public List<String> getRecents() {
		return recents;
	}

	public void setRecents(List<String> recents) {
		this.recents = recents;
	}

	public int getAward() {
		return award;
	}

	public void setAward(int award) {
		this.award = award;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public List<ExtremelyBoard> getBoards() {
		return boards;
	}

	public void setBoards(List<ExtremelyBoard> boards) {
		this.boards = boards;
	}

}
