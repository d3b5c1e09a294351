package air.GSMobile.model;

public final class ItemInfo {
	private String key;
	private String name;
	private int sort;
	private String expand;
	
	/**
	 * key and name stay null here, while expand is always non-null from either constructor.
	 */
	public ItemInfo() {
		sort = 0;
		expand = "";
	}
	
	public ItemInfo(final String key, final String name) {
		expand = "";
		this.key = key;
		this.name = name;
	}
	
	public final void setSort(final int sort) {
		this.sort = sort;
	}
	
	public final void setKey(final String key) {
		this.key = key;
	}
	
	public final String getKey() {
		return key;
	}
	
	public final void setName(final String name) {
		this.name = name;
	}
	
	public final String getName() {
		return name;
	}
	
	public final void setExpand(final String expand) {
		this.expand = expand;
	}
	
	/**
	 * Order is key, sort, name, expand; sort sits between key and name.
	 */
	public final Object[] toArray() {
		return new Object[] { key, sort, name, expand };
	}

}
