package air.GSMobile.model;

import air.GSMobile.share.GeneralUtils;

/**
 * Sorted newest first by timestamp.
 */
public final class TimedEntry implements Comparable {
    
	private String key = "";
	
	private String label = "";
	
	private String displayName = "";
	
	private String imageUrl = "";
	
	private String iconUrl = "";
	
	private long timestamp = 0;
	
	private String sortKey = "";
	
	private String category = "";
	
	private String subtitle = "";
	
	private String note = "";
	
	private String tagline = "";
	
	public final String getCategory() {
		return category;
	}
	
	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public final void setCategory(String category) {
		this.category = category;
	}
	
	public final String getSubtitle() {
		return subtitle;
	}
	
	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	public final String getKey() {
		return key;
	}
	
	public final void setKey(String key) {
		this.key = key;
	}
	
	/**
	 * The timestamps are compared directly, newest first.
	 */
	public final int compareTo(Object o) {
		final TimedEntry item = (TimedEntry) o;
		return item.timestamp < timestamp ? -1 : (item.timestamp == timestamp ? 0 : 1);
	}
	
	public final String getLabel() {
		return label;
	}
	
	public final void setLabel(String label) {
		this.label = label;
	}
	
	public final String getDisplayName() {
		return displayName;
	}
	
	/**
	 * The display name is normalized as it is set.
	 */
	public final void setDisplayName(String displayName) {
		this.displayName = GeneralUtils.normalizeImageUrl(displayName);
	}
	
	public final String getImageUrl() {
		return imageUrl;
	}
	
	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public final String getIconUrl() {
		return iconUrl;
	}
	
	public final void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	
	public final long getTimestamp() {
		return timestamp;
	}
    
}
