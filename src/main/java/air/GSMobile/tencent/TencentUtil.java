/*
 * Wraps the Tencent SDK for invitations, shares and social requests, and builds its session from
 * the openid, access_token and expires_in saved in preferences. Every public action first calls
 * createTencent, which rebuilds the static mTencent or sets it to null. The action then checks
 * that field and shows a login-invalid toast when it is null. Each action fills a Bundle with
 * request parameters and hands it, with a listener, to the matching SDK call. invite and the two
 * share methods use their own listener that toasts the SDK error code, while brag, challenge, ask
 * and gift pass the caller's listener through.
 */
package air.GSMobile.tencent;

import air.GSMobile.R;
import air.GSMobile.util.ActivityUtil;
import air.GSMobile.util.LogUtil;
import air.GSMobile.util.ToastUtil;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.net.URLEncoder;
import java.util.ArrayList;

public class TencentUtil {
	/**
	 * Set on every path of createTencent, either to a new instance or to null, so after any call
	 * it reflects that call's login check.
	 */
	private static Tencent mTencent;
	private static SharedPreferences preferences;
	
	public static Tencent createTencent(Activity activity) {
		// 实例化Tencent对象
		// prefences用于获取登录成功后设置的openid等
		preferences = ActivityUtil.getPreferences(activity);
		String openid = preferences.getString("openid", "");
		String access_token = preferences.getString("access_token", "");
		long expires_in = preferences.getLong("expires_in", 0);
		// expires_in is read as an absolute time in milliseconds and turned into remaining
		// seconds: a stored value 7,200,000 ms ahead of now gives 7200, while a missing value
		// (default 0) gives a negative number and fails the check below.
		long validTime = (expires_in - System.currentTimeMillis())/1000;
		// 判断openid、access_token是否有效和在有效期内
		if ("".equals(openid) || "".equals(access_token) || validTime<=0) {
			LogUtil.i("TencentUtil.createTencent():Login failed!");
			// On this path mTencent is cleared, so an instance from an earlier successful call
			// does not stay in place.
			mTencent = null;
			return null;
		} else {
			mTencent = Tencent.createInstance("YOUR_APP_ID", activity.getApplicationContext());
			mTencent.setOpenId(openid);
			// The SDK receives the remaining lifetime in seconds as a string, not the stored
			// timestamp.
			mTencent.setAccessToken(access_token, String.valueOf(validTime));
			// ready shows its own toast when the SDK reports the session invalid or has no openid;
			// mTencent is then cleared just as on the failed-preferences path.
			if (!ready(activity)) {
				mTencent = null;
				return null;
			} else {
				return mTencent;
			}
		}
	}

	/**
	 * Only called right after mTencent is assigned in createTencent, so the field is non-null
	 * here.
	 */
	private static boolean ready(Activity activity) {
		boolean ready = mTencent.isSessionValid()
		&& mTencent.getOpenId() != null;
		if (!ready) {
			Toast.makeText(activity, R.string.login_state_invalid, Toast.LENGTH_SHORT)
					.show();
		}
		return ready;
	}
	
	public static void invite(final Activity activity, String msg) {
		// The return value is ignored and callers test the static field instead. A failed
		// createTencent clears the field, so the null check catches any invalid login.
		createTencent(activity);
		if (mTencent == null) { //未登录控制
			ToastUtil.showTxt(activity, R.string.login_state_invalid);
			return;
		}
		Bundle params = new Bundle();
		params.putString("picurl","http://cn.i.gtimg.cn/qzonestyle/act/qzone_app_img/appYOUR_APP_ID_YOUR_APP_ID_50.png");
		params.putString("desc", msg);
		
		// onError keeps the base listener's handling through super and then adds a toast with the
		// SDK error code; the other callbacks come from BaseUiListener.
		IUiListener listener = new BaseUiListener() {
			@Override
			public void onError(UiError e) {
				super.onError(e);
				ToastUtil.showTxt(activity, "邀请失败，errorCode：" + e.errorCode);
			}
		};
		mTencent.invite(activity, params, listener);
    }
	
	public static void story(final Activity activity, String title, String imgUrl, String msg, String summary) {
		LogUtil.d("分享到QQ空间（无需QQ登录）");
		createTencent(activity);
		if (mTencent == null) { //未登录控制
			ToastUtil.showTxt(activity, R.string.login_state_invalid);
			return;
		}
		Bundle params = new Bundle();
		try {
			params.putInt("req_type", 1);//类型 必填（分享消息到空间仅支持图文）
			params.putString("title", title);//必填
			params.putString("summary", summary);//选填
			params.putString("targetUrl", "http://music-game.example");//必填
			ArrayList<String> imgUrlList = new ArrayList<String>();
			imgUrlList.add(imgUrl);
			// Qzone sharing takes the image as a one-element list under imageUrl, whereas
			// shareToQQ puts a single string under the same key.
			params.putStringArrayList("imageUrl", imgUrlList);
			params.putString("appName", "猜歌王");
			IUiListener listener = new BaseUiListener() {
				@Override
				public void onError(UiError e) {
					super.onError(e);
					ToastUtil.showTxt(activity, "分享失败，errorCode：" + e.errorCode);
				}
			};
			mTencent.shareToQzone(activity, params, listener);
		} catch (Exception e) {
			LogUtil.w("TencentUtil.story()", e);
			ToastUtil.showTxt(activity, "参数非法，分享到QQ空间失败");
		}
    }
	
	/**
	 * 分享消息到QQ（无需QQ登录）
	 */
	public static void shareToQQ(final Activity activity, String title, String imgUrl, String summary) {
		LogUtil.d("分享消息到QQ（无需QQ登录）");
		createTencent(activity);
		if (mTencent == null) { //未登录控制
			ToastUtil.showTxt(activity, R.string.login_state_invalid);
			return;
		}
		Bundle params = new Bundle();
		try {
			params.putInt("req_type", 1);//类型 必填（分享消息到QQ仅支持图文）
			params.putString("title", title);//必填
			params.putString("summary", summary);//选填
			params.putString("targetUrl", "http://music-game.example");//必填
			params.putString("imageUrl", imgUrl);//必填
			params.putString("appName", "猜歌王");
			IUiListener listener = new BaseUiListener() {
				@Override
				public void onError(UiError e) {
					super.onError(e);
					ToastUtil.showTxt(activity, "分享失败，errorCode：" + e.errorCode);
				}
			};
			mTencent.shareToQQ(activity, params, listener);
		} catch (Exception e) {
			LogUtil.w("TencentUtil.shareToQQ()", e);
			ToastUtil.showTxt(activity, "参数非法，分享消息到QQ失败");
		}
	}
	
	public static void brag(Activity activity, IUiListener listener, String receiver, String msg, String imgUrl) {
		createTencent(activity);
		if(mTencent == null) { //未登录控制
			ToastUtil.showTxt(activity, R.string.login_state_invalid);
			return;
		}
		
		Bundle params = new Bundle();
		params.putString("receiver", receiver);
		params.putString("msg", msg);
		params.putString("img", imgUrl);
		params.putString("source", URLEncoder.encode(""));
		// Results go to the caller's listener; this method gives its own feedback only for a
		// missing login.
		mTencent.brag(activity, params, listener);
	}
    
	public static void challenge(Activity activity, IUiListener listener, String receiver, String msg, String imgUrl) {
		createTencent(activity);
		if(mTencent == null) { //未登录控制
			ToastUtil.showTxt(activity, R.string.login_state_invalid);
			return;
		}
		
		Bundle params = new Bundle();
		params.putString("receiver", receiver);
		params.putString("msg", msg);
		params.putString("img", imgUrl);
		params.putString("source", URLEncoder.encode(""));
		mTencent.challenge(activity, params, listener);
	}
    
	public static void ask(Activity activity, IUiListener listener, String title, String msg, String imgUrl) {
		createTencent(activity);
		if(mTencent == null) { //未登录控制
			ToastUtil.showTxt(activity, R.string.login_state_invalid);
			return;
		}
        // The session is checked again before use. If the check fails, nothing happens and no
        // feedback is shown.
        if (mTencent.isSessionValid() && mTencent.getOpenId() != null) {
        	
			// receiver, exclude and specified are sent empty and only is sent as "0"; gift sends
			// the same keys and values.
			Bundle b = new Bundle();
			b.putString("receiver", "");
			b.putString("title", title);
			b.putString("msg", msg);
			b.putString("img", imgUrl);
			b.putString("exclude", "");
			b.putString("specified", "");
			b.putString("only", "0");
			b.putString("source", URLEncoder.encode(""));
			mTencent.ask(activity, b, listener);
        }
    }
    
	public static void gift(Activity activity, IUiListener listener, String title, String msg, String imgUrl) {
		createTencent(activity);
		if(mTencent == null) { //未登录控制
			ToastUtil.showTxt(activity, R.string.login_state_invalid);
			return;
		}
		
        if (mTencent.isSessionValid() && mTencent.getOpenId() != null) {
        	
        	// Same parameters as ask; only the SDK call at the end differs.
        	Bundle b = new Bundle();
			b.putString("receiver", "");
			b.putString("title", title);
			b.putString("msg", msg);
			b.putString("img", imgUrl);
			b.putString("exclude", "");
			b.putString("specified", "");
			b.putString("only", "0");
			b.putString("source", URLEncoder.encode(""));
			mTencent.gift(activity, b, listener);
        }
    }
}
