/*
 * Mutable holder for one item message between the user and another party: message id, item id,
 * name and icon, the other party's id and name, and an int action code. The string fields have no
 * initializer, so their getters return null until set.
 */
package air.GSMobile.model;

public final class ConfigEntry {
	
	private String msgId;
    
    private String itemName;
    
    private String oppId;
    
    private String oppName;
    
    private String itemId;
    
    private String itemIcon;
    
    private int action;
    
    public final String getMsgId() {
		return msgId;
	}
    
    public final void setAction(int action) {
		this.action = action;
	}
    
    public final void setMsgId(String msgId) {
		this.msgId = msgId;
	}
    
    public final String getItemName() {
		return itemName;
	}
    
    public final void setItemName(String itemName) {
		this.itemName = itemName;
	}
    
    public final String getOppName() {
		return oppName;
	}
    
    public final void setOppId(String oppId) {
		this.oppId = oppId;
	}
    
    public final String getItemId() {
		return itemId;
	}
    
    public final void setOppName(String oppName) {
		this.oppName = oppName;
	}
    
    public final String getItemIcon() {
		return itemIcon;
	}
    
    public final void setItemId(String itemId) {
		this.itemId = itemId;
	}
    
    public final int getAction() {
		return action;
	}
    
    public final void setItemIcon(String itemIcon) {
		this.itemIcon = itemIcon;
	}
    
    /**
     * Sets the action to 3.
     */
    public final void setCancel() {
    	// Overwrites any code setAction stored, so a later setAction call replaces the 3 in turn.
    	this.action = 3;
    }
    
}
