/*
 * Holds two maps and a long timestamp. signs and gotRewards start as empty HashMaps and the
 * timestamp at 0, and each map setter replaces the reference outright rather than merging entries.
 */
package air.GSMobile.model;

import java.util.HashMap;

public final class ImageCache {
	/**
	 * Raw HashMap, so key and value types are not fixed here.
	 */
	private HashMap signs;
	private long timestamp;
	private HashMap gotRewards;
	
	public ImageCache() {
		signs = new HashMap();
		timestamp = 0L;
		gotRewards = new HashMap();
	}
	
	public final void setSigns(HashMap signs) {
		this.signs = signs;
	}
	
	public final HashMap getSigns() {
		return signs;
	}
	
	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public final long getTimestamp() {
		return timestamp;
	}
	
	public final void setGotRewards(HashMap gotRewards) {
		this.gotRewards = gotRewards;
	}
	
	public final HashMap getGotRewards() {
		return gotRewards;
	}
}
