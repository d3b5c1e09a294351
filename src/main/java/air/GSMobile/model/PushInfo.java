/*
 * Holds one pushed item or gift message: item id, count, icon, name, separate titles and messages
 * for a request and for a gift, a description, and an int show flag. No constructor sets defaults,
 * so strings start null and ints 0 until their setters run.
 */
package air.GSMobile.model;

public final class PushInfo {
	private String itemId;
	private int num;
	private String icon;
	private String name;
	private String requestTitle;
	private String requestMsg;
	private String giftTitle;
	private String giftMsg;
	private int showFlag;
	private String desc;
	
	public final void setNum(int num) {
		this.num = num;
	}
	
	public final void setItemId(String itemId) {
		this.itemId = itemId;
	}
	
	public final String getItemId() {
		return itemId;
	}
	
	public final String getIcon() {
		return icon;
	}
	
	public final void setShowFlag(int showFlag) {
		this.showFlag = showFlag;
	}
	
	public final void setIcon(String icon) {
		this.icon = icon;
	}
	
	public final String getName() {
		return name;
	}
	
	public final void setName(String name) {
		this.name = name;
	}
	
	public final String getRequestTitle() {
		return requestTitle;
	}
	
	public final void setRequestTitle(String requestTitle) {
		this.requestTitle = requestTitle;
	}
	
	public final String getRequestMsg() {
		return requestMsg;
	}
	
	public final void setRequestMsg(String requestMsg) {
		this.requestMsg = requestMsg;
	}
	
	public final String getGiftTitle() {
		return giftTitle;
	}
	
	public final void setGiftTitle(String giftTitle) {
		this.giftTitle = giftTitle;
	}
	
	public final String getGiftMsg() {
		return giftMsg;
	}
	
	public final void setGiftMsg(String giftMsg) {
		this.giftMsg = giftMsg;
	}
	
	/**
	 * Only the value 1 counts as shown, so 0, 2 or -1 all read as hidden, as does the default 0
	 * before setShowFlag runs.
	 */
	public final boolean isShown() {
		return showFlag == 1;
	}
	
	public final void setDesc(String desc) {
		this.desc = desc;
	}
	
	public final String getDesc() {
		return desc;
	}
}
