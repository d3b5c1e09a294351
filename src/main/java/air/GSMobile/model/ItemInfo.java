package air.GSMobile.model;

public final class ItemInfo {
	private String key;
	private String value;
	private int count;
	private String extra;
	
	/**
	 * key and value stay null here, while extra is always non-null from either constructor.
	 */
	public ItemInfo() {
		count = 0;
		extra = "";
	}
	
	public ItemInfo(final String key, final String value) {
		extra = "";
		this.key = key;
		this.value = value;
	}
	
	public final void setCount(final int count) {
		this.count = count;
	}
	
	public final void setKey(final String key) {
		this.key = key;
	}
	
	public final String getKey() {
		return key;
	}
	
	public final void setValue(final String value) {
		this.value = value;
	}
	
	public final String getValue() {
		return value;
	}
	
	public final void setExtra(final String extra) {
		this.extra = extra;
	}
	
	/**
	 * Order is key, count, value, extra; count sits between key and value.
	 */
	public final Object[] toArray() {
		return new Object[] { key, count, value, extra };
	}

}
