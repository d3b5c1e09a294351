/*
 * Holds the settings and scores of one game rule: remaining time, quantity limit, countdown, gold
 * and item costs, award, and daily, weekly and history scores. It also keeps a name, a position
 * and two lists. Each setter replaces one field without range checks and each getter returns it
 * unchanged. List setters store the caller's reference, so later changes to that list show through
 * the getters.
 */
package air.GSMobile.model;

import java.util.List;

public final class GameRule {
	/**
	 * Held as a long, while every other numeric field here is an int.
	 */
	private long leftTime;
	private int position;
	private int quantityLimit;
	private int countDown;
	private int costGold;
	private int costItem;
	private int award;
	private int scoreDaily;
	private int scoreWeekly;
	private int scoreHistory;
	private String ruleName;
	/**
	 * Raw List, so the element type is not fixed here and readers must cast the entries they take
	 * out; the same applies to boards.
	 */
	private List recents;
	private List boards;
	
	/**
	 * quantityLimit and countDown default to 100 and 300, both costs to one; position -1 and null
	 * lists mean no rule data loaded yet.
	 */
	public GameRule() {
		leftTime = 0L;
		quantityLimit = 100;
		countDown = 300;
		costGold = 1;
		costItem = 1;
		award = 0;
		scoreDaily = 0;
		scoreWeekly = 0;
		scoreHistory = 0;
		ruleName = "rule";
		recents = null;
		position = -1;
		boards = null;
	}
	
	/**
	 * Any long, including a negative one, is stored as given.
	 */
	public final void setLeftTime(long leftTime) {
		this.leftTime = leftTime;
	}
	
	public final long getLeftTime() {
		return leftTime;
	}
	
	public final void setQuantityLimit(int quantityLimit) {
		this.quantityLimit = quantityLimit;
	}
	
	public final int getQuantityLimit() {
		return quantityLimit;
	}
	
	public final void setCountDown(int countDown) {
		this.countDown = countDown;
	}
	
	public final int getCountDown() {
		return countDown;
	}
	
	public final void setCostGold(int costGold) {
		this.costGold = costGold;
	}
	
	public final int getCostGold() {
		return costGold;
	}
	
	public final void setCostItem(int costItem) {
		this.costItem = costItem;
	}
	
	public final int getCostItem() {
		return costItem;
	}
	
	public final void setAward(int award) {
		this.award = award;
	}
	
	public final int getAward() {
		return award;
	}
	
	public final void setScoreDaily(int scoreDaily) {
		this.scoreDaily = scoreDaily;
	}
	
	public final int getScoreDaily() {
		return scoreDaily;
	}
	
	public final void setScoreHistory(int scoreHistory) {
		this.scoreHistory = scoreHistory;
	}
	
	public final int getScoreHistory() {
		return scoreHistory;
	}
	
	public final void setScoreWeekly(int scoreWeekly) {
		this.scoreWeekly = scoreWeekly;
	}
	
	public final int getScoreWeekly() {
		return scoreWeekly;
	}
	
	public final void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}
	
	public final String getRuleName() {
		return ruleName;
	}
	
	public final void setRecents(List recents) {
		this.recents = recents;
	}
	
	/**
	 * May return null until setRecents is called.
	 */
	public final List getRecents() {
		return recents;
	}
	
	/**
	 * Accepts any int; -1 is also the value the constructor starts with.
	 */
	public final void setPosition(int position) {
		this.position = position;
	}
	
	public final int getPosition() {
		return position;
	}
	
	public final void setBoards(List boards) {
		this.boards = boards;
	}
	
	/**
	 * May return null until setBoards is called.
	 */
	public final List getBoards() {
		return boards;
	}
}
