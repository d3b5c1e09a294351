/*
 * Handles free gifts: it opens share prompts for requesting and sending, whose callbacks start
 * worker tasks against the gift API, and keeps per-user request and send counters in preferences.
 * The counters are keyed by the stored openid, as in "freegift_request_times_<openid>", and
 * canRequest and canSend compare them with the limits. resetFreeGiftCounts sets both counters to
 * zero. The gift service is created on first use through getGiftService.
 */
package air.GSMobile.core;

import air.GSMobile.R;
import air.GSMobile.freegift.FreeGiftApi;
import air.GSMobile.model.PushInfo;
import air.GSMobile.auth.SocialShareUtil;
import air.GSMobile.share.Navigator;
import air.GSMobile.share.ProgressDialogHelper;

import android.app.Activity;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public final class GiftCore extends BaseManager {
	FreeGiftApi freeGiftService;
	/**
	 * With a limit of 1, one request and one send are allowed until the counters are set back to
	 * zero.
	 */
	int maxRequestTimes = 1;
	int maxSendTimes = 1;
	String pendingOpenId = null;
	List pendingList = new ArrayList();

	public GiftCore(Activity activity) {
		super(activity);
	}

	/**
	 * 按需创建礼物服务
	 * 
	 * @return 礼物服务
	 */
	FreeGiftApi getGiftService() {
		if (freeGiftService == null) {
			freeGiftService = new FreeGiftApi(activity);
		}
		return freeGiftService;
	}

	public final void loadGiftList(Handler handler) {
		new Thread(new GiftListLoader(this, handler)).start();
	}
    
	/**
	 * 拼接用户id
	 * 
	 * @param ids
	 * @return 用户id字符串
	 */
	public static String joinOpenIds(String[] ids) {
		// Joins with commas and no trailing one: {"a","b"} gives "a,b", and an empty array gives
		// "".
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < ids.length; i++) {
			if (i > 0) {
				buffer.append(",");
			}
			buffer.append(ids[i]);
		}
		return buffer.toString();
	}

	public final void requestGift(PushInfo item,
			Handler handler) {
		
		String image=item.getRequestMsg();
		String surl=item.getRequestTitle();
		
		// FreeGiftRequestCallback handles the share result and starts GiftRequestTask only if
		// users were picked.
		SocialShareUtil.shareToQzone(activity,
				new FreeGiftRequestCallback(this, item, handler),
				surl, image,item.getIcon());
	}

	/**
	 * 赠送礼物
	 * 
	 * @param item
	 * @param handler
	 */
	public final void sendGift(PushInfo item,
			Handler handler) {
		
		String title=item.getGiftMsg();
		
		String image=item.getGiftTitle();
		
		SocialShareUtil.shareToQzoneMessage(activity, new GiftSendCallback(
				this, item, handler), image,title,item.getIcon());
	}

	/**
	 * 发送礼物到服务器
	 * 
	 * @param ids
	 * @param giftId
	 * @param handler
	 */
	public final void onGiftSent(String[] ids, String giftId, Handler handler) {
		// The loading dialog is shown on the calling thread before GiftSendTask starts.
		ProgressDialogHelper.showWithMessageRes(activity, R.string.loading);
		new Thread(new GiftSendTask(this, ids, giftId, handler)).start();
	}
    
	public final void shareInvite() {
		Navigator.shareInvite(activity);
	}

	public static void resetFreeGiftCounts(BaseManager contestManager) {
		String openid = contestManager.getStringPref("openid","");
		// Skips the reset when no openid is stored.
		if (!"".equals(openid)) {
			int times = 0;
			contestManager.putPref(String.format(
					"freegift_request_times_%s",
					openid), times);

			times = 0;
			contestManager.putPref(String.format("freegift_send_times_%s",openid),times);
		}
	}

	public final boolean canRequest() {
		String openid = getStringPref("openid","");
		return getIntPref(String.format("freegift_request_times_%s",
				openid), 0) < maxRequestTimes;
	}

	public final boolean canSend() {
		String openid = getStringPref("openid","");
		return getIntPref(String.format("freegift_send_times_%s",openid),0) < maxSendTimes;
	}

	public final List getGiftList() {
		// Returns the field itself, so callers see later changes to the list.
		return pendingList;
	}

	public final String getRewardText() {
		// Returns the pending id once and clears it, so a second call gives null.
		String openid = pendingOpenId;
		pendingOpenId = null;
		return openid;
	}

	public final void resetSendCount() {
		String openid = getStringPref("openid","");
		// Writes the limit itself rather than adding 1, so canSend is false after one call
		// until reset.
		putPref(String.format("freegift_send_times_%s",
				openid), maxSendTimes);
	}

	public final void resetRequestCount() {
		String openid = getStringPref("openid","");
		// Writes the limit itself, so canRequest is false after one call until reset.
		putPref(String.format(
				"freegift_request_times_%s",
				openid), maxRequestTimes);
	}
}
