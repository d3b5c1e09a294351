/*
 * Describes one item gift message between friends, and maps its action code to the button's image
 * and background.
 */
package air.GSMobile.entity;

import air.GSMobile.R;

import android.widget.ImageButton;

/**
 * 信息类.
 */
public class MessageInfo {

	public static final int ACTION_ACCEPT = 0;// 接受
	public static final int ACTION_SEND = 1;// 发送
	public static final int ACTION_REBATE = 2;// 退回
	public static final int ACTION_CANCEL = 3;// 取消

	private String id;// 消息ID
	private String itemName;// 道具名称
	private String oppId;// 好友ID
	private String oppName;// 好友名称
	private String itemId;// 道具ID
	private String itemIcon;// 道具图标
	private int action = 0;// 操作状态

	public MessageInfo() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getOppId() {
		return oppId;
	}

	public void setOppId(String oppId) {
		this.oppId = oppId;
	}

	public String getOppName() {
		return oppName;
	}

	public void setOppName(String oppName) {
		this.oppName = oppName;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemIcon() {
		return itemIcon;
	}

	public void setItemIcon(String itemIcon) {
		this.itemIcon = itemIcon;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	/**
	 * True only when the action equals ACTION_CANCEL (3).
	 */
	public boolean isCancle() {
		return getAction() == ACTION_CANCEL;
	}

	public void setCancle() {
		setAction(ACTION_CANCEL);
	}

	/**
	 * 设置状态
	 * @param igb 按钮
	 * @param action 状态
	 */
	public static void setAction(ImageButton igb, int action) {
		switch (action) {
		case ACTION_ACCEPT:// 0接受
			igb.setImageResource(R.drawable.gift_txt_accept);
			igb.setBackgroundResource(R.drawable.btn_bg_green_selector);
			break;
		case ACTION_SEND:// 1赠送
			igb.setImageResource(R.drawable.gift_txt_send);
			igb.setBackgroundResource(R.drawable.btn_bg_red_selector);
			break;
		case ACTION_REBATE:// 2退回
			igb.setImageResource(R.drawable.gift_txt_rebate);
			igb.setBackgroundResource(R.drawable.btn_bg_orange_selector);
			break;
		case ACTION_CANCEL:// 3取消
			break;
		}
	}
}
