/*
 * Completes a QQ login and prepares the app session. loginSucc saves the returned tokens to
 * preferences and resets login flags, database data, cache and loader flags, then calls loadLogin.
 * loadLogin fetches entry data and user info on a background thread and posts 4212 or 4213 to the
 * handler given at construction. A successful load also runs clearChlgNum, which resets the
 * per-account daily challenge and free-gift counters once per new date. showRewardDialog
 * separately turns a stored channel-prize JSON into an award dialog.
 */
package air.GSMobile.business;

import air.GSMobile.R;
import air.GSMobile.dialog.AwardDialog;
import air.GSMobile.entity.Item;
import air.GSMobile.http.load.StartLoader;
import air.GSMobile.util.CgwUtil;
import air.GSMobile.util.LoadingPrompt;
import air.GSMobile.util.LogUtil;
import air.GSMobile.util.ToastUtil;

import android.app.Activity;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginBusiness extends CgwBusiness {
	private Activity activity;

	private Handler handler;

	private StartLoader startLoader;

	public LoginBusiness(Activity activity, Handler handler) {
		super(activity);

		this.activity = activity;
		this.handler = handler;
		startLoader = new StartLoader(activity);
	}

	/**
	 * Posts 4213 and stops if the login JSON cannot be saved, before any flags, database data or
	 * caches are touched.
	 */
	public void loginSucc(JSONObject values) {
		// 保存数据
		if (!saveQQLoginData(values)) {
			handler.sendEmptyMessage(4213);
			return;
		}

		ToastUtil.showTxt(activity, R.string.login_succ);

		putPrefObj("login_flag", true);
		putPrefObj("is_new_user", 0);

		clearDbDataAfterLogin();

		clearCache();

		// clear loader status after login
		putPrefObj("load_flag_entry", 0);
		putPrefObj("load_flag_user", 0);

		loadLogin(true);
	}

	public boolean saveQQLoginData(JSONObject values) {
		try {
			// Any nonzero ret rejects the login. openid, access_token and expires_in are required
			// because getString throws when they are missing; pf, pfkey and pay_token fall back to
			// empty strings through optString.
			int ret = values.getInt("ret");
			if (ret != 0) {
				return false;
			}

			String openid = values.getString("openid");
			String access_token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			String pf = values.optString("pf");
			String pfkey = values.optString("pfkey");
			String pay_token = values.optString("pay_token");

			putPrefObj("openid", openid);
			putPrefObj("access_token", access_token);
			// expires_in is stored as an absolute millisecond time: "7200" saved now gives now
			// plus 7,200,000. A non-numeric value throws and the method returns false, but openid
			// and access_token stay saved.
			putPrefObj("expires_in", Long.parseLong(expires_in) * 1000 + System.currentTimeMillis());

			putPrefObj("pf", pf);
			putPrefObj("pfkey", pfkey);
			putPrefObj("pay_token", pay_token);

			putPrefObj("pfkey_is_null", false);
		} catch (Exception e) {
			LogUtil.w("LoginBusiness.saveQQLoginData", e);
			return false;
		}

		return true;
	}

	/**
	 * QQ登陆成功之后，向服务器发送start和userInfo请求
	 */
	public void loadLogin(boolean showLoadingPrompt) {
		if (showLoadingPrompt) {
			LoadingPrompt.create(activity);
		}

		// 向服务器发送请求
		new Thread(new Runnable() {
			@Override
			public void run() {
				// User info is requested only after the entry load returns 0, and a failure in
				// either step posts 4213. The prompt is cancelled whether or not it was shown.
				int ret = startLoader.loadEntry();
				if (ret == 0) {
					ret = startLoader.loadUserInfo();
				}

				if (ret != 0) {
					handler.sendEmptyMessage(4213);
				} else {
					clearChlgNum();
					handler.sendEmptyMessage(4212);
				}

				LoadingPrompt.cancel();
			}
		}).start();
	}

	public void showRewardDialog(int userChannelPrize) {
		// 显示奖励
		String contain = getPrefString("user_channel_prize_contains", "");
		// Does nothing when no prize JSON is stored; parse and dialog errors are printed and
		// swallowed.
		if (contain != null && !"".equals(contain)) {
			try {
				Object[] obj = userChannelPrize(new JSONObject(contain));
				showAwardDialog(obj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void showAwardDialog(Object[] obj) {
		AwardDialog awardDialog = new AwardDialog(activity, handler, (String) obj[0], (List<Item>) obj[1], "", activity.getString(R.string.sure),
				1);
		awardDialog.show();
		// Marks in preferences that the channel prize dialog has been shown.
		putPrefObj("user_channel_prize", 1);
	}

	public Object[] userChannelPrize(JSONObject jsonObject) throws Exception {
		// Returns the pair {desc, item list}, which showAwardDialog casts back by position.
		Object[] obj = new Object[] { jsonObject.get("desc"), parseReward(jsonObject.optJSONArray("contain")) };
		return obj;
	}

	private List<Item> parseReward(JSONArray jsonArray) throws JSONException {
		List<Item> items = new ArrayList<Item>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Item item = new Item();
			item.setId(jsonObject.getString("itemid"));
			item.setNum(jsonObject.getInt("num"));
			items.add(item);
		}
		return items;
	}

	/**
	 * 本地第一次进入到第二天时，清空挑战记录
	 */
	public void clearChlgNum() {
		long currTime = System.currentTimeMillis();
		long prevTime = getPrefLong("today_for_chlg", 0);

		String lastDate = CgwUtil.TimeStamp2Date(prevTime);
		String today = CgwUtil.TimeStamp2Date(currTime);
		// The reset runs only when today's date string sorts after the stored one. The stored time
		// defaults to 0 and is updated only when an openid exists, so with no openid the check
		// repeats on every successful load.
		if (today.compareTo(lastDate) > 0) {
			String ownOpenId = getPrefString("openid", "");
			if(!"".equals(ownOpenId)){
				putPrefObj(String.format("challenge_num_%s",ownOpenId), 0);
				putPrefObj(String.format("all_challenge_openid_%s",ownOpenId), "");
				putPrefObj(String.format("had_hello_openid_%s",ownOpenId), "");
				clearUserInfoWhenLogin();
				putPrefObj("today_for_chlg", currTime);
			}
		}
	}

	public void clearUserInfoWhenLogin() {
		FreeGiftBusiness.clearFreeGift(this);
	}

}
