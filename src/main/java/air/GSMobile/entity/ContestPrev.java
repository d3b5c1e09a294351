/*
 * Holds a previous contest's data for both sides: playlist id, per-round times, options and point
 * totals. The arrays start at fixed sizes and the isNull flag starts true until a caller changes
 * it.
 */
package air.GSMobile.entity;

import android.util.Log;

public class ContestPrev {
	
	private String playListId;
	/**
	 * Five time slots for the opponent; the setters can replace an array with one of any length.
	 */
	private int[] timesOpp = new int[5];
	/**
	 * Four option slots, a different length from the five time slots.
	 */
	private int[] optsOpp = new int[4];
	private int pointsOpp = 0;
	private int[] timesMine = new int[5];
	private int[] optsMine = new int[4];
	private int pointsMine = 0;
	/**
	 * Starts true; setNull(false) is the only way to clear it.
	 */
	private boolean isNull = true;
	public String getPlayListId() {
		return playListId;
	}
	public void setPlayListId(String playListId) {
		this.playListId = playListId;
	}
	public int[] getTimesOpp() {
		return timesOpp;
	}
	public void setTimesOpp(int[] timesOpp) {
		this.timesOpp = timesOpp;
	}
	public int[] getOptsOpp() {
		return optsOpp;
	}
	public void setOptsOpp(int[] optsOpp) {
		this.optsOpp = optsOpp;
	}
	public int getPointsOpp() {
		return pointsOpp;
	}
	public void setPointsOpp(int pointsOpp) {
		this.pointsOpp = pointsOpp;
	}
	public int[] getTimesMine() {
		return timesMine;
	}
	public void setTimesMine(int[] timesMine) {
		this.timesMine = timesMine;
	}
	public int[] getOptsMine() {
		return optsMine;
	}
	public void setOptsMine(int[] optsMine) {
		this.optsMine = optsMine;
	}
	public int getPointsMine() {
		return pointsMine;
	}
	public void setPointsMine(int pointsMine) {
		this.pointsMine = pointsMine;
	}
	public boolean isNull() {
		return isNull;
	}
	public void setNull(boolean isNull) {
		this.isNull = isNull;
	}

	/**
	 * Writes the playlist id and both point totals to the Android log under the "CGW" tag.
	 */
	public String toString() {
		Log.i("CGW", "ContestPrev.toStirng()======");
		Log.i("CGW", "PlayListId = " + getPlayListId());

		Log.i("CGW", "pointsMine = " + getPointsMine());

		Log.i("CGW", "pointsOpp = " + getPointsOpp());

		return null;
	}

}
