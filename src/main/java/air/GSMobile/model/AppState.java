/*
 * Keeps shared session state in one lazily created instance: mode, opponent, playlist, song list,
 * per-round results for both sides, and error and launch counters. getInstance builds the instance
 * on first use and reset discards it, so the next getInstance starts again from constructor
 * defaults. The list getters create their lists on first read, so callers get a non-null list even
 * before any setter has run.
 */
package air.GSMobile.model;

import java.util.ArrayList;
import java.util.List;

public final class AppState {

	/**
	 * null until the first getInstance call, and null again after reset.
	 */
	private static AppState instance = null;
	
	public static AppState getInstance() {
		if (instance == null)
			instance = new AppState();
		return instance;
	}
	
	private List mineResults;
	private List oppResults;
	private OrderItem opponent;
	private PlayList playlist;
	private List songs;
	private boolean dataRight;
	private int mode;
	private int errorCount;
	private int launchCount;
	
	/**
	 * mode starts at 1 and dataRight at true; the opponent, playlist and result lists stay null
	 * until set or first read.
	 */
	public AppState() {
		mode = 1;
		errorCount = 0;
		launchCount = 0;
		songs = null;
		dataRight = true;
	}
	
	/**
	 * Drops the shared instance only; references obtained earlier still point at the old object
	 * and keep its state.
	 */
	public static void reset() {
		instance = null;
	}
	
	public final void setMode(int mode) {
		this.mode = mode;
	}
	
	public final void setOpponent(OrderItem opponent) {
		this.opponent = opponent;
	}
	
	public final void setPlaylist(PlayList playlist) {
		this.playlist = playlist;
	}
	
	public final void setSongs(List songs) {
		this.songs = songs;
	}
	
	public final void setDataRight(boolean dataRight) {
		this.dataRight = dataRight;
	}
	
	public final void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}
	
	public final void setOppResults(List oppResults) {
		this.oppResults = oppResults;
	}
	
	public final int getMode() {
		return mode;
	}
	
	public final void setMineResults(List mineResults) {
		this.mineResults = mineResults;
	}
	
	public final void setLaunchCount(int launchCount) {
		this.launchCount = launchCount;
	}
	
	public final OrderItem getOpponent() {
		if (opponent == null) {
			// placeholder opponent while none is set; it is not stored
			OrderItem fallback = new OrderItem();
			fallback.name = "abc";
			return fallback;
		}
		return opponent;
	}
	
	public final PlayList getPlaylist() {
		return playlist;
	}
	
	public final int getErrorCount() {
		return errorCount;
	}
	
	public final int getLaunchCount() {
		return launchCount;
	}
	
	public final List<Song> getSongs() {
		// Creates and stores an empty list on first read, so later calls return that same list.
		if (songs == null)
			songs = new ArrayList();
		return songs;
	}
	
	public final List<TimeRange> getOppResults() {
		// On first read, fills the list with five TimeRange entries from the no-arg constructor,
		// each with time -1 and opt -1, and keeps it for later calls.
		if (oppResults == null) {
			oppResults = new ArrayList();
			for (int index = 0; index < 5; index++)
				oppResults.add(new TimeRange());
		}
		return oppResults;
	}
	
	public final List<TimeRange> getMineResults() {
		// Uses the same five-entry default as getOppResults, kept in a separate list for the
		// player's own side.
		if (mineResults == null) {
			mineResults = new ArrayList();
			for (int index = 0; index < 5; index++)
				mineResults.add(new TimeRange());
		}
		return mineResults;
	}
}
