package air.GSMobile.model;

/**
 * Default strings are placeholder keys. The one-argument constructor marks the item as owned.
 */
public final class ShopItem implements Comparable {
    
	private String itemId = "item_id";
	
	private String itemName = "item_name";
	
	private String itemDesc = "item_desc";
	
	private int type = 0;
	
	private String itemIcon = "item_icon";
	
	private int count = 0;
	
	private int enabled = 1;
	
	private String contents = "item_contains";
	
	private int owned = 0;	
	
	public ShopItem() {
	}
	
	public ShopItem(String id) {
		itemId = id;
		owned = 1;
	}
	
	/**
	 * Ranks items by the first letter of the id: P=0, Z=1, I=2, S=3, anything else=4.
	 */
	private static int kindOrder(ShopItem shopItem) {
		final String kind = shopItem.itemId;
		return kind.startsWith("P") ? 0 : (kind.startsWith("Z") ? 1 : (kind.startsWith("I") ? 2 : (kind.startsWith("S") ? 3 : 4)));
	}
	
	public final void setType(int type) {
		this.type = type;
	}
	
	public final void setItemId(String itemId) {
		this.itemId = itemId;
	}
	
	/**
	 * Column order must match whatever consumes this row. owned is not included.
	 */
	public final Object[] toRow() {
		return new Object[] { itemId, itemName, itemDesc, type,
				itemIcon, count, enabled, contents };
	}
	
	public final String getItemId() {
		return itemId;
	}
	
	public final void setCount(int count) {
		this.count = count;
	}
	
	public final void setItemName(String itemName) {
		this.itemName = itemName;
	}
	
	public final String getItemName() {
		return itemName;
	}
	
	public final void setEnabled(int enabled) {
		this.enabled = enabled;
	}
	
	public final void setItemDesc(String desc) {
		this.itemDesc = desc;
	}

	/**
	 * Orders by id prefix rank first, then by type.
	 */
	public final int compareTo(Object o) {
		final ShopItem item = (ShopItem) o;
		final int result = ShopItem.kindOrder(this) - ShopItem.kindOrder(item);
		return result == 0 ? type - item.type : result;
	}
	
	public final String getItemDesc() {
	    return itemDesc;
	}
	
	public final void setOwned(int owned) {
		this.owned = owned;
	}
	
	public final void setItemIcon(String itemIcon) {
		this.itemIcon = itemIcon;
	}
	
	public final int getType() {
		return type;
	}
	
	public final void setContents(String contents) {
		this.contents = contents;
	}
	
	public final String getItemIcon() {
		return itemIcon;
	}
	
	public final int getEnabled() {
		return enabled;
	}
	
	public final String getContents() {
		return contents;
	}
	
	public final int getOwned() {
		return owned;
	}
    
}
