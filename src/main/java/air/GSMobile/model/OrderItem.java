package air.GSMobile.model;

import air.GSMobile.config.ResourceIds;

/**
 * Item with device fields from DeviceInfo2 and its own ordering. index is public.
 */
public final class OrderItem extends DeviceInfo2 implements Comparable {
    
	private int priority = 0;
	
	private int sequence = 0;
	
	private int rank = 0;
	
	private int quality = 0;
	
	private long timestamp = 0;
	
	public int index = 0;
	
	private int flags = 0;
	
	private int limit = 0;
	
	private String label = "";
	
	private int weight = 0;
	
	private String url = "";
	
	public final void setPriority(int priority) {
		this.priority = priority;
	}
	
	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public final void setUrl(String url) {
		this.url = url;
	}
	
	/**
	 * Column order must match the consumer. The url is left out.
	 */
	public final Object[] toRow() {
        return new Object[] { deviceId, model, hashedId, networkType,
                               channel, isZeroDevice, priority, sequence,
                               quality, rank, index, timestamp, flags,
                               limit, weight, label };
    }
	
	public final String getUrl() {
		return url;
	}

	public final void setSequence(int sequence) {
		this.sequence = sequence;
	}
	
	public final void setLabel(String label) {
		this.label = label;
	}
	
	public final int getPriority() {
		return priority;
	}
	
	public final void setRank(int rank) {
		this.rank = rank;
	}
	
	/**
	 * Orders by ResourceIds.permutation of channel first, then by index descending, then by
	 * timestamp descending. A channel value outside the permutation array throws.
	 */
	public final int compareTo(Object o) {
		final OrderItem item = (OrderItem)o;
        int result = ResourceIds.permutation[channel]-ResourceIds.permutation[item.channel];
        if (result == 0) {
            result = item.index-index;
            if (result == 0) {
                // The long timestamps are compared directly rather than subtracted.
                result = item.timestamp < timestamp ? -1 : (item.timestamp == timestamp ? 0 : 1);
            }
        }
        return result;
	}
	
	public final int getSequence() {
		return sequence;
	}
	
	public final void setQuality(int quality) {
		this.quality = quality;
	}
	
	public final String getLabel() {
		return label;
	}
	
	public final void setFlags(int flags) {
		this.flags = flags;
	}
	
	public final void setLimit(int limit) {
		this.limit = limit;
	}

	public final void setWeight(int weight) {
		this.weight = weight;
	}
	
	public final String toString()
	{
		return ("id=" + deviceId + ";" + "name=" + model + "status=" + channel);
	}
    
}
