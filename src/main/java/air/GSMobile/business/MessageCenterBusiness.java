/*
 * Keeps the message-center list in memory and runs gift accept, rebate and load requests on new
 * threads through a lazily created GiftLoader, reporting each outcome to a Handler as a code.
 * Accept and rebate index the list by position, so loadMessage must have filled it first. Finished
 * messages are flagged cancelled and then removed from the list. A prize tip built when a gift is
 * accepted is held until getPrizeTips reads and clears it.
 */
package air.GSMobile.business;

import air.GSMobile.entity.MessageInfo;
import air.GSMobile.http.load.GiftLoader;
import air.GSMobile.util.LoadingPrompt;

import android.app.Activity;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterBusiness extends CgwBusiness {
	private GiftLoader giftLoader;
	
	/**
	 * Replaced as a whole by loadMessage; the positions given to accepteMessage and rebateItem
	 * index into this list.
	 */
	private List<MessageInfo> messageList = new ArrayList<MessageInfo>();
	
	/**
	 * One-shot text: set when a gift is accepted, cleared by getPrizeTips.
	 */
	private String prizeTips = null;

	public MessageCenterBusiness(Activity activity) {
		super(activity);
	}

	public void accepteMessage(final int position,final Handler handler){
		// The message is taken on the calling thread, so an invalid position throws here, before
		// any request is sent.
		final MessageInfo message = messageList.get(position);
		LoadingPrompt.create(activity);
		startThread(new Runnable() {
			@Override
			public void run() {
				// 0 and -1 add the prize. -2 and -3 only report 4258 or 4259 and keep the message.
				// -4 removes it and reports 4270. Any other value sends nothing to the handler.
				int result = getLoader().accepteGift(message.getId());
				LoadingPrompt.cancel();
				switch(result){
				case 0:
					// The prize string is the item id followed by "*1"; for example, item 12 gives
					// "12*1".
					String prizes = message.getItemId() + "*" + "1";
					if (prizes != null && prizes.length() >= 0) {
						prizeTips = addPrizes(prizes);
					}
					message.setCancle();
					removeMessage(position);
					handler.sendEmptyMessage(4257);
					break;
				case -1://领取成功,查询返利
					String prize = message.getItemId() + "*" + "1";
					if (prize != null && prize.length() >= 0) {
						prizeTips = addPrizes(prize);
					}
					String newMessageId = getLoader().getRebateMsgId();
					// With no rebate id the message is removed as in case 0. Otherwise it stays at
					// the same position, is switched to action 2 and takes the new id.
					if(null == newMessageId || newMessageId.length() == 0){
						message.setCancle();
						removeMessage(position);
						handler.sendEmptyMessage(4257);
					} else {
						//存在返利消息，则转为返利消息
						message.setAction(2);
						message.setId(newMessageId);
						handler.sendEmptyMessage(4257);
					}
					break;
				case -2:
					handler.sendEmptyMessage(4258);
					break;
				case -3:
					handler.sendEmptyMessage(4259);
					break;
				case -4:
					message.setCancle();
					removeMessage(position);
					handler.sendEmptyMessage(4270);
					break;
				}
			}
		});
	}
	
	public void rebateItem(final int position,final Handler handler){
		final MessageInfo message = messageList.get(position);
		LoadingPrompt.create(activity);
		startThread(new Runnable() {
			@Override
			public void run() {
				// 0 and -2 both remove the message but report different codes (4266, 4267); -3
				// keeps it; -4 removes it with 4270.
				int ret = getLoader().rebateGift(message.getId());
				LoadingPrompt.cancel();
				switch(ret){
				case 0:
					message.setCancle();
					removeMessage(position);
					handler.sendEmptyMessage(4266);
					break;
				case -2:
					message.setCancle();
					removeMessage(position);
					handler.sendEmptyMessage(4267);
					break;
				case -3:
					handler.sendEmptyMessage(4268);
					break;
				case -4:
					message.setCancle();
					removeMessage(position);
					handler.sendEmptyMessage(4270);
					break;
				}
			}
		});
	}
	
	public void loadMessage(final Handler handler){
		startThread(new Runnable() {
			@Override
			public void run() {
				List<MessageInfo> messageList = getLoader().getMessage();
				// Only null counts as failure and leaves the old list in place; an empty list is
				// accepted and replaces it.
				if(messageList == null) {
					handler.sendEmptyMessage(4269);//网络连接异常
				} else {
					MessageCenterBusiness.this.messageList = messageList;
					handler.sendEmptyMessage(4271);//网络拉取完成
				}
			}
		});
	}
	
	public List<MessageInfo> getList(){
		return messageList;
	}
	
	public String getPrizeTips(){
		// Reading clears the tip, so each tip is returned once.
		String temp = prizeTips;
		prizeTips = null;
		return temp;
	}
	
	private void removeMessage(int position){
		MessageInfo messageInfo = messageList.get(position);
		// Removes the entry only if its cancel flag is set; every caller sets it just before
		// calling.
		if(messageInfo.isCancle()){
			messageList.remove(position);
		}
	}
	
	/**
	 * Created on first use and then shared by all later requests.
	 */
	private GiftLoader getLoader(){
		if (giftLoader == null) {
			giftLoader = new GiftLoader(activity);
		}
		return giftLoader;
	}
	
	private void startThread(Runnable runable){
		new Thread(runable).start();
	}
}
