/*
 * Holds the state of one contest in a single shared instance: playlist, opponent, songs, both
 * players' running totals and per-round results. getInstance creates the instance on first use and
 * clear drops it, so the next getInstance starts from fresh defaults. The song and result lists
 * are created on first read, so their getters never return null unless a setter stored null.
 */
package air.GSMobile.entity;

import java.util.ArrayList;
import java.util.List;

public class Contest {
	/**
	 * Starts at 1 in the constructor; the code here gives no meaning to the values.
	 */
	private int status;
	/**
	 * Shared instance returned by getInstance; clear sets it back to null.
	 */
	private static Contest instance;
	private Playlist playlist;
	private Opponent opponent;
	private int scoreTotalOpponent = 0;
	private int scoreTotalMine = 0;
	private List<Song> songs = null;
	private List<ContestResult> oppResults;
	private List<ContestResult> mineResults;
	private boolean dataRight;

	/**
	 * The constructor is public, so separate instances can exist beside the shared one.
	 */
	public Contest() {
		status = 1;
		dataRight = true;
	}

	public static Contest getInstance() {
		if (instance == null) {
			instance = new Contest();
		}
		return instance;
	}

	public static void clear() {
		instance = null;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * When no opponent is set, each call builds a new placeholder named "abc" and does not store
	 * it, so changes made to that object are lost.
	 */
	public Opponent getOpponent() {
		if (opponent == null) {
			Opponent opponent = new Opponent();
			opponent.setName("abc");
			return opponent;
		}
		return opponent;
	}

	public void setOpponent(Opponent opponent) {
		this.opponent = opponent;
	}

	public Playlist getPlaylist() {
		return playlist;
	}

	public void setPlaylist(Playlist playlist) {
		this.playlist = playlist;
	}

	public int getScoreTotalOpponent() {
		return scoreTotalOpponent;
	}

	public void setScoreTotalOpponent(int scoreTotalOpponent) {
		this.scoreTotalOpponent = scoreTotalOpponent;
	}

	public int getScoreTotalMine() {
		return scoreTotalMine;
	}

	public void setScoreTotalMine(int scoreTotalMine) {
		this.scoreTotalMine = scoreTotalMine;
	}

	/**
	 * Created empty on first read; the same list is then returned, so callers can add songs to it
	 * directly.
	 */
	public List<Song> getSongs() {
		if (songs == null) {
			songs = new ArrayList<Song>();
		}
		return songs;
	}

	public void setSongs(List<Song> songs) {
		this.songs = songs;
	}

	/**
	 * The first read fills five slots with ContestResult(-1, -1), so index 0..4 can be read before
	 * any round is played.
	 */
	public List<ContestResult> getOppResults() {
		if (oppResults == null) {
			oppResults = new ArrayList<ContestResult>();
			for(int i=0;i<5;i++){
				oppResults.add(new ContestResult(-1,-1));
			}
		}
		return oppResults;
	}

	public void setOppResults(List<ContestResult> oppResults) {
		this.oppResults = oppResults;
	}

	/**
	 * Same five-slot prefill as getOppResults, kept as a separate list.
	 */
	public List<ContestResult> getMineResults() {
		if (mineResults == null) {
			mineResults = new ArrayList<ContestResult>();
			for(int i=0;i<5;i++){
				mineResults.add(new ContestResult(-1,-1));
			}
		}
		return mineResults;
	}

	public void setMineResults(List<ContestResult> mineResults) {
		this.mineResults = mineResults;
	}

	public boolean isDataRight() {
		return dataRight;
	}

	public void setDataRight(boolean dataRight) {
		this.dataRight = dataRight;
	}
}
