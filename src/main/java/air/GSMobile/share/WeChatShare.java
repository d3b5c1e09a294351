/*
 * Entry points for sharing to WeChat and opening links, all through the static wxApi. Each public
 * method first calls registerApp, which creates and registers a new API object every time, then
 * calls wxApi.a(); when that returns false it shows the wx_not_installed toast and stops.
 * Resource-thumbnail music shares are sent on the caller's thread, while thumbnail-URL music and
 * webpage shares go to MusicShareTask and WebpageShareTask on new threads, which read wxApi after
 * it is set. buildTransactionId tags requests with a type prefix and the current time.
 */
package air.GSMobile.share;

import air.GSMobile.R;
import air.GSMobile.model.NotifyInfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;

public final class WeChatShare {

	/**
	 * Package-visible so the share tasks can send through it; null until registerApp first runs.
	 */
	static IWXAPI wxApi;

    private static void registerApp(Activity activity) {
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }
    
    public static void shareMusicWithResource(Activity activity, int mode, String musicDataUrl, String title, String description, String musicUrl, int musicIconResId) {
    	registerApp(activity);
    	if (!wxApi.a()) {
    		ToastUtil.showShortToast(activity, R.string.wx_not_installed);
    		return;
    	}
    	try {
    		WXMusicObject music = new WXMusicObject();
    		music.musicUrl = musicUrl;
    		music.musicDataUrl = musicDataUrl;
    		
    		WXMediaMessage msg = new WXMediaMessage();
    		msg.mediaObject = music;
    		msg.title = title;
    		msg.description = description;
    		
    		// 默认为 Music Icon
    		Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), musicIconResId);
    		msg.thumbData = BitmapUtils.toPngBytes(bmp);
    		msg.setThumbImage(bmp);
    		
    		
    		SendMessageToWX.Req req = new SendMessageToWX.Req();
    		req.transaction = buildTransactionId("cgw_music");
    		req.message = msg;
    		// mode passes straight through as the request's scene.
    		req.scene = mode;
    		wxApi.sendReq(req);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    public static void shareMusicWithThumbUrl(Activity activity, int mode, String musicDataUrl, String title, String description, String musicUrl, String thumbUrl) {
    	registerApp(activity);
    	if (!wxApi.a()) {
    		ToastUtil.showShortToast(activity, R.string.wx_not_installed);
    		return;
    	}
    	// 因为需要涉及到网络请求，所以启动一个线程
    	new Thread(new MusicShareTask(musicUrl, musicDataUrl, title, description, thumbUrl, activity, mode)).start();
    }
    
    public static void shareWebpage(Activity activity, NotifyInfo shareInfo) {
    	registerApp(activity);
    	if (!wxApi.a()) {
    		ToastUtil.showShortToast(activity, R.string.wx_not_installed);
    		return;
    	}
    	new Thread(new WebpageShareTask(shareInfo, activity)).start();
    }

    public static void openUrl(Activity activity, String url) {
    	registerApp(activity);
    	if (!wxApi.a()) {
    		ToastUtil.showShortToast(activity, R.string.wx_not_installed);
    		return;
    	}
    	try {
    		Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Opens in a new task with CLEAR_TOP; any failure, such as no handler for the Uri, is
            // logged and a short toast is shown.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            /// the data to open
            intent.setData(Uri.parse(url));
    		activity.startActivity(intent);
    	} catch (Exception e) {
    		e.printStackTrace();
			ToastUtil.showShortToastText(activity, "\u94fe\u63a5\u6253\u5f00\u5931\u8d25");
    	}
    }
    /**
     * 生成请求标识：类型前缀加当前时间戳
     * @param type
     * @return
     */
    static String buildTransactionId(String type) {
    	if (type == null) {
    		return String.valueOf(System.currentTimeMillis());
    	}
        // e.g. "cgw_music" becomes cgw_music followed by the millisecond time; a null type gives
        // the time alone.
        return type + System.currentTimeMillis();
    }
}
