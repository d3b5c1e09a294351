package air.GSMobile.model;

import java.util.HashMap;

/**
 * Both maps start empty and timestamp starts at 0; the setters replace the maps by reference, so
 * outside changes to a passed map show here.
 */
public final class ImageCache {
	private HashMap bitmaps;
	private long timestamp;
	private HashMap pending;
	
	public ImageCache() {
		bitmaps = new HashMap();
		timestamp = 0L;
		pending = new HashMap();
	}
	
	public final void setBitmaps(HashMap bitmaps) {
		this.bitmaps = bitmaps;
	}
	
	public final HashMap getBitmaps() {
		return bitmaps;
	}
	
	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public final long getTimestamp() {
		return timestamp;
	}
	
	public final void setPending(HashMap pending) {
		this.pending = pending;
	}
	
	public final HashMap getPending() {
		return pending;
	}
}
