/*
 * Mutable holder for a shop item with id, name, description, price, icon, show flag, exchange
 * medium, contents and owned flag; strings start as placeholder text. compareTo sorts by the first
 * letter of itemId and then by price, and toRow exports every field except owned by position.
 */
package air.GSMobile.model;

public final class ShopItem implements Comparable {
    
	private String itemId = "item_id";
	
	private String itemName = "item_name";
	
	private String itemDesc = "item_desc";
	
	private int price = 0;
	
	private String itemIcon = "item_icon";
	
	private int showFlag = 0;
	
	private int exchangeMedium = 1;
	
	private String contents = "item_contains";
	
	private int owned = 0;	
	
	public ShopItem() {
	}
	
	/**
	 * Sets only the id and marks the item owned; every other field keeps its placeholder or
	 * default.
	 */
	public ShopItem(String id) {
		itemId = id;
		owned = 1;
	}
	
	private static int kindOrder(ShopItem shopItem) {
		final String kind = shopItem.itemId;
		// Ranks P=0, Z=1, I=2, S=3, anything else 4; the checks are case-sensitive, so "p1" ranks
		// 4, and a null itemId throws NullPointerException.
		return kind.startsWith("P") ? 0 : (kind.startsWith("Z") ? 1 : (kind.startsWith("I") ? 2 : (kind.startsWith("S") ? 3 : 4)));
	}
	
	public final void setPrice(int price) {
		this.price = price;
	}
	
	public final void setItemId(String itemId) {
		this.itemId = itemId;
	}
	
	public final Object[] toRow() {
		return new Object[] { itemId, itemName, itemDesc, price,
				itemIcon, showFlag, exchangeMedium, contents };
	}
	
	public final String getItemId() {
		return itemId;
	}
	
	public final void setShowFlag(int showFlag) {
		this.showFlag = showFlag;
	}
	
	public final void setItemName(String itemName) {
		this.itemName = itemName;
	}
	
	public final String getItemName() {
		return itemName;
	}
	
	public final void setExchangeMedium(int exchangeMedium) {
		this.exchangeMedium = exchangeMedium;
	}
	
	public final void setItemDesc(String desc) {
		this.itemDesc = desc;
	}

	/**
	 * Orders by id prefix rank first, then by price.
	 */
	public final int compareTo(Object o) {
		final ShopItem item = (ShopItem) o;
		final int result = ShopItem.kindOrder(this) - ShopItem.kindOrder(item);
		// Example: "P2" at 50 sorts before "Z1" at 10 because rank 0 beats 1; two "P" items then
		// order by price, lower first.
		return result == 0 ? price - item.price : result;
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
	
	public final int getPrice() {
		return price;
	}
	
	public final void setContents(String contents) {
		this.contents = contents;
	}
	
	public final String getItemIcon() {
		return itemIcon;
	}
	
	public final int getExchangeMedium() {
		return exchangeMedium;
	}
	
	public final String getContents() {
		return contents;
	}
	
	public final int getOwned() {
		return owned;
	}
    
}
