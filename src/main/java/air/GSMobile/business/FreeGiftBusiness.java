/*
 * Tracks per-account free-gift "request" and "send" usage and reports the user's chosen receivers
 * to the server. loadGiftItems fetches the gift list and the server's limits on a background
 * thread. requestGift and sendGift open the Tencent ask or gift dialog and pass the returned
 * openids to reportRequest or reportSend. Those methods post the ids in the background, update the
 * usage counters stored in preferences and notify the caller's Handler. isRequestEnable and
 * isSendEnable compare those counters against the limits.
 */
package air.GSMobile.business;

import air.GSMobile.R;
import air.GSMobile.entity.FreeGiftInfo;
import air.GSMobile.http.load.GiftLoader;
import air.GSMobile.tencent.BaseUiListener;
import air.GSMobile.tencent.TencentUtil;
import air.GSMobile.util.ActivityJump;
import air.GSMobile.util.LoadingPrompt;
import air.GSMobile.util.LogUtil;

import android.app.Activity;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreeGiftBusiness extends CgwBusiness {
	/**
	 * Both limits are 1 until loadGiftItems replaces them with the request and give values from
	 * settings.limits; the enable checks compare the stored counters against these fields.
	 */
	private int maxRequestTime = 1;
	private int maxSendTime = 1;

	/**
	 * Set by reportSend when the server returns a prize, and cleared on each read by getPrizeTips.
	 */
	private String prizeTips = null;

	/**
	 * Filled on a background thread by loadGiftItems with only the items whose isShow() is true;
	 * entries are appended and never cleared here.
	 */
	private List<FreeGiftInfo> giftItems = new ArrayList<FreeGiftInfo>();

	private GiftLoader giftLoader;

	public FreeGiftBusiness(Activity activity) {
		super(activity);
	}

	private GiftLoader getGiftLoader() {
		if (giftLoader == null) {
			giftLoader = new GiftLoader(activity);
		}
		return giftLoader;
	}

	/**
	 * The dialog's completion result must hold an openids array, which becomes the receiver list
	 * for reportRequest. A result without that array throws JSONException, which is printed, and
	 * nothing is reported.
	 */
	public void requestGift(final FreeGiftInfo item, final Handler handler) {
		String msg = item.getRequestMsg();
		String title = item.getRequestTitle();

		TencentUtil.ask(activity, new BaseUiListener() {

			@Override
			public void doComplete(JSONObject values) {
				LogUtil.iAlongTest("request complete:" + values);
				super.doComplete(values);

				try {
					if (values != null) {
						JSONArray openids = values.getJSONArray("openids");

						String[] recieverIds = new String[openids.length()];
						for (int i = 0; i < openids.length(); i++) {
							recieverIds[i] = openids.getString(i);
						}

						reportRequest(recieverIds, item.getItemId(), handler);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}, title, msg, item.getIcon());
	}

	/**
	 * Same flow as requestGift, but through TencentUtil.gift with the gift title and message,
	 * ending in reportSend.
	 */
	public void sendGift(final FreeGiftInfo item, final Handler handler) {
		String msg = item.getGiftMsg();
		String title = item.getGiftTitle();

		TencentUtil.gift(activity, new BaseUiListener() {

			@Override
			public void doComplete(JSONObject values) {
				super.doComplete(values);
				LogUtil.iAlongTest("send complete:" + values);

				try {
					if (values != null) {
						JSONArray openids = values.getJSONArray("openids");

						String[] recieverIds = new String[openids.length()];
						for (int i = 0; i < openids.length(); i++) {
							recieverIds[i] = openids.getString(i);
						}

						reportSend(recieverIds, item.getItemId(), handler);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}, title, msg, item.getIcon());
	}

	public void inviteFriend() {
		ActivityJump.inviteFriend(activity);
	}

	public boolean isRequestEnable() {
		return getCurrentRequestTime() < maxRequestTime;
	}

	public boolean isSendEnable() {
		return getCurrentSendTime() < maxSendTime;
	}

	/**
	 * Counters live in preferences under a key suffixed with the account's own openid, so each
	 * account keeps its own count; a missing key reads as 0.
	 */
	private int getCurrentRequestTime() {
		String ownOpenId = getPrefString("openid", "");
		int currentRequestTime = getPrefInt( String.format("freegift_request_times_%s",ownOpenId), 0);
		return currentRequestTime;
	}

	private void addCurrentRequestTime(int addTimes) {
		String ownOpenId = getPrefString("openid", "");
		int currentRequestTime = getPrefInt( String.format("freegift_request_times_%s",ownOpenId), 0);

		// Example: a stored count of 2 with addTimes 3 writes 5 back under the same key.
		currentRequestTime += addTimes;
		putPrefObj( String.format("freegift_request_times_%s",ownOpenId), currentRequestTime);
	}

	private int getCurrentSendTime() {
		String ownOpenId = getPrefString("openid", "");
		int currentSendTime = getPrefInt( String.format("freegift_send_times_%s",ownOpenId), 0);
		return currentSendTime;
	}

	private void addCrrentSendTime(int addTimes) {
		String ownOpenId = getPrefString("openid", "");
		int currentSendTime = getPrefInt( String.format("freegift_send_times_%s",ownOpenId), 0);

		currentSendTime += addTimes;
		putPrefObj( String.format("freegift_send_times_%s",ownOpenId), currentSendTime);
	}

	public List<FreeGiftInfo> getGiftItems() {
		return giftItems;
	}

	/**
	 * Runs the fetch off the calling thread. It posts 4242 on a null response or when settings,
	 * limits or giftlist is missing, and posts 4241 after the list is parsed. A single malformed
	 * gift entry is skipped without failing the whole load.
	 */
	public void loadGiftItems(final Handler handler) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				JSONObject dataJson = getGiftLoader().getFreeGift();

				if (dataJson == null) {
					handler.sendEmptyMessage(4242);
				} else {
					JSONArray giftArray = null;

					try {
						JSONObject limitJson = dataJson.getJSONObject("settings").getJSONObject("limits");
						setMaxRequest(limitJson.getInt("request"));
						setMaxSend(limitJson.getInt("give"));
						giftArray = dataJson.getJSONArray("giftlist");
					} catch (JSONException e1) {
						e1.printStackTrace();
						handler.sendEmptyMessage(4242);
						return;
					}

					if (giftArray != null) {
						for (int i = 0; i < giftArray.length(); i++) {
							try {
								FreeGiftInfo freeGiftInfo = GiftLoader.parseFreeGiftInfo(giftArray.getJSONObject(i));
								if (freeGiftInfo != null && freeGiftInfo.isShow()) {
									giftItems.add(freeGiftInfo);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						handler.sendEmptyMessage(4241);
					} else {
						handler.sendEmptyMessage(4242);
					}
				}
			}

		}).start();
	}

	private void setMaxRequest(int times) {
		maxRequestTime = times;
	}

	private void setMaxSend(int times) {
		maxSendTime = times;
	}

	/**
	 * The loading prompt is shown on the caller's thread before the background post and is
	 * cancelled at the end in every case. Return -3 posts 4262. Return -2 pins the counter at the
	 * max and posts 4261. Return 0 updates the counter, keeps any prize and posts 4260. Any other
	 * return value posts no message.
	 */
	private void reportSend(final String[] recieverIds, final String itemId, final Handler handler) {
		if (recieverIds == null || recieverIds.length==0) {
			return;
		}

		LoadingPrompt.create(activity, R.string.loading);
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				int num = recieverIds.length;

				String ids = getIdsFromArray(recieverIds);
				if (ids != null) {
					int ret = getGiftLoader().sendGift(ids, itemId);

					switch (ret) {
					case -3:
						handler.sendEmptyMessage(4262);
						break;

					case -2:
						setLimitSendTimes();
						handler.sendEmptyMessage(4261);
						break;

					case 0:
						int succNum = getGiftLoader().getSendSuccNum();
						// Example: with 3 receivers chosen and 2 reported as successful, the
						// counter is pinned at maxSendTime; if all 3 succeed, 3 is added instead.
						if (num > succNum) {
							setLimitSendTimes();// 赠送次数达到动作上限
						} else {
							addCrrentSendTime(num);// 更新本地赠送次数
						}

						String prize = getGiftLoader().getPrize();
						if (prize != null) {
							prizeTips = addPrizes(prize);
						}

						handler.sendEmptyMessage(4260);
						break;
					}
				}

				LoadingPrompt.cancel();
			}

		}).start();
	}

	/**
	 * Request counterpart of reportSend: -3, -2 and 0 map to 4265, 4264 and 4263, and there is no
	 * prize handling.
	 */
	private void reportRequest(final String[] recieverIds, final String itemId, final Handler handler) {
		if (recieverIds == null || recieverIds.length==0) {
			return;
		}

		LoadingPrompt.create(activity, R.string.loading);
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				int num = recieverIds.length;

				String ids = getIdsFromArray(recieverIds);
				if (ids != null) {
					int ret = getGiftLoader().requestGift(ids, itemId);

					switch (ret) {
					case -3:
						handler.sendEmptyMessage(4265);
						break;

					case -2:
						setLimitRequestTimes();
						handler.sendEmptyMessage(4264);
						break;

					case 0:
						int succNum = getGiftLoader().getRequestSuccNum();
						if (num > succNum) {
							setLimitRequestTimes();// 索要次数达到动作上限
						} else {
							addCurrentRequestTime(num);// 更新本地索要次数
						}

						handler.sendEmptyMessage(4263);
						break;
					}
				}

				LoadingPrompt.cancel();
			}

		}).start();
	}

	/**
	 * Joins the ids with commas and no spaces, so {"a","b","c"} gives "a,b,c" and an empty array
	 * gives an empty string.
	 */
	public String getIdsFromArray(String[] recieverIds) {
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < recieverIds.length; i++) {
			if (i > 0) {
				stringBuffer.append(",");
			}

			stringBuffer.append(recieverIds[i]);
		}
		return stringBuffer.toString();
	}

	/**
	 * One-shot read: a second call without a new prize in between returns null.
	 */
	public String getPrizeTips() {
		String temp = prizeTips;
		prizeTips = null;
		return temp;
	}

	/**
	 * Writing the current max as the count makes isSendEnable false until clearFreeGift resets it
	 * or a larger limit is loaded.
	 */
	public void setLimitSendTimes() {
		String ownOpenId = getPrefString("openid", "");
		putPrefObj( String.format("freegift_send_times_%s",ownOpenId), maxSendTime);
	}

	public void setLimitRequestTimes() {
		String ownOpenId = getPrefString("openid", "");
		putPrefObj( String.format("freegift_request_times_%s", ownOpenId), maxRequestTime);
	}

	/**
	 * Static, so login code can reset both counters through any CgwBusiness instance; nothing is
	 * written when no openid is stored.
	 */
	public static void clearFreeGift(CgwBusiness business) {
		String ownOpenId = business.getPrefString("openid", "");
		if(!"".equals(ownOpenId)){
			business.putPrefObj(String.format("freegift_request_times_%s", ownOpenId), 0);
			business.putPrefObj(String.format("freegift_send_times_%s",ownOpenId), 0);
		}
	}

}
