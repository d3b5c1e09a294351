package air.GSMobile.model;

import air.GSMobile.share.GeneralUtils;

/**
 * Sorted newest first by timestamp. sortIndex starts at -1.
 */
public final class Notice implements Comparable {
    
	private String key = "";
	
	private String label = "";
	
	private String subtitle = "";
	
	private int sortIndex = -1;
	
	private String summary = "";
	
	private long timestamp = 0;
	
	private int count = 0;
	
	public final int getSortIndex() {
		return sortIndex;
	}
	
	public final void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}
	
	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public final void setKey(String key) {
		this.key = key;
	}
	
	public final String getKey() {
		return key;
	}
	
	public final void setCount(int count) {
		this.count = count;
	}
	
	/**
	 * The label is normalized as it is set.
	 */
	public final void setLabel(String label) {
		this.label = GeneralUtils.normalizeImageUrl(label);
	}

	public final String getLabel() {
		return label;
	}
	
	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * The timestamps are compared directly, newest first.
	 */
	public final int compareTo(Object o) {
		final Notice item = (Notice) o;
		return item.timestamp < timestamp ? -1 : (item.timestamp == timestamp ? 0 : 1);
	}

	public final String getSubtitle() {
		return subtitle;
	}
	
	public final void setSummary(String summary) {
		this.summary = summary;
	}
	
	public final String getSummary() {
		return summary;
	}
	
	public final long getTimestamp() {
		return timestamp;
	}
	
	public final int getCount() {
		return count;
	}
    
}
