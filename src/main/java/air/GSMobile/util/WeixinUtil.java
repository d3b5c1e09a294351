/*
 * Opens links and sends webpage or music shares to WeChat through its SDK. Each public method
 * first calls regToWx, which replaces the static api with a freshly registered instance, then
 * checks that WeChat is installed and shows wx_not_installed if not. Shares build a WXMediaMessage
 * with a title, description and thumbnail bitmap, wrap it in a SendMessageToWX.Req with a
 * transaction id and scene, and pass it to api.sendReq. The variants that fetch an image by URL do
 * this on a new thread.
 */
package air.GSMobile.util;

import air.GSMobile.R;
import air.GSMobile.entity.WeixinShare;
import air.GSMobile.share.BitmapUtils;
import air.GSMobile.task.AsyncImageLoader;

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
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class WeixinUtil {
	public static final String TAG = "CGW";
	public static final String APP_ID_WX = "YOUR_WX_APP_ID";
	public static final String PACKAGE_NAME_WEIXIN = "com.tencent.mm";
	public static final String CLASS_NAME_WEIXIN_BROWSER = PACKAGE_NAME_WEIXIN + ".ui.qrcode.GetQRCodeInfoUI";
	
	/**
	 * Shared by all methods and by the background threads, and reassigned on every regToWx call,
	 * so it must be set before any isWXAppInstalled or sendReq use.
	 */
	private static IWXAPI api;
	
	public static void openPublic(Activity activity, String url) {
		regToWx(activity);
		if (!api.isWXAppInstalled()) {
			ToastUtil.showTxt(activity, R.string.wx_not_installed);
		} else{
			try {
				String uri = url;
				// Only the install check uses the SDK; the link itself is opened with a generic
				// VIEW intent, so any app that handles the URI may receive it. A failure such as
				// no matching activity shows a toast instead of propagating.
				Intent intent = new Intent(Intent.ACTION_VIEW);
		        intent.addCategory(Intent.CATEGORY_BROWSABLE);
		        intent.addCategory(Intent.CATEGORY_DEFAULT);
		        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        intent.setData(Uri.parse(uri));
		        activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showTxt(activity, "链接打开失败");
			}
		}
	}
	
	public static void wxShare(final Activity activity, final WeixinShare weixinShare) {
		if(weixinShare == null){
			LogUtil.e("微信分享失败，参数为空");
			return;
		}
		
		regToWx(activity);
		if (!api.isWXAppInstalled()) {
			ToastUtil.showTxt(activity, R.string.wx_not_installed);
		} else {
			// Runs on a separate thread so the image load does not block the caller. Exceptions
			// are only printed, so the user gets no message if the share fails.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						WXWebpageObject webpage = new WXWebpageObject();
						webpage.webpageUrl = weixinShare.getWebpageUrl();
						WXMediaMessage msg = new WXMediaMessage(webpage);
						msg.title = weixinShare.getTitle();
						msg.description = weixinShare.getDescription();
						Bitmap thumb = null;
						// An empty image URL and a failed load both fall back to the bitmap from
						// getImgResId. A null URL is not equal to "" and is passed to the loader.
						if(!"".equals(weixinShare.getImgUrl())){
							thumb = AsyncImageLoader.loadImgByUrl(weixinShare.getImgUrl(), 55, 55, 720, 0);
							if(thumb == null){
								thumb = BitmapFactory.decodeResource(activity.getResources(), weixinShare.getImgResId());
							}
						} else {
							thumb = BitmapFactory.decodeResource(activity.getResources(), weixinShare.getImgResId());
						}
						msg.thumbData = BitmapUtils.toPngBytes(thumb);
						msg.setThumbImage(thumb);
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = weixinShare.getTransaction();
						req.message = msg;
						req.scene = weixinShare.getScene();
						api.sendReq(req);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
	
	public static void wxMusicShare(final Activity activity, final int scene, final String musicDataUrl, final String title, final String desc, final String musicUrl, final int imgResid) {
		regToWx(activity);
		if (!api.isWXAppInstalled()) {
			ToastUtil.showTxt(activity, R.string.wx_not_installed);
		} else {
			try {
				WXMusicObject music = new WXMusicObject();
				music.musicUrl = musicUrl;
				music.musicDataUrl = musicDataUrl;
				
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = music;
				msg.title = title;
				msg.description = desc;
				// Unlike the URL variant, this overload runs on the caller's thread and uses only
				// a local resource bitmap.
				Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), imgResid);
				msg.thumbData = BitmapUtils.toPngBytes(thumb);
				msg.setThumbImage(thumb);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("cgw_music");
				req.message = msg;
				req.scene = scene;
				api.sendReq(req);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void wxMusicShare(final Activity activity, final int scene, final String musicDataUrl, final String title, final String desc, final String musicUrl, final String imgUrl) {
		regToWx(activity);
		if (!api.isWXAppInstalled()) {
			ToastUtil.showTxt(activity, R.string.wx_not_installed);
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						WXMusicObject music = new WXMusicObject();
						music.musicUrl = musicUrl;
						music.musicDataUrl = musicDataUrl;
						
						WXMediaMessage msg = new WXMediaMessage();
						msg.mediaObject = music;
						msg.title = title;
						msg.description = desc;
						Bitmap thumb = null; 
						thumb = AsyncImageLoader.loadImgByUrl(imgUrl, 55, 55, 720, 0);
						if(thumb == null){
							// Any load failure falls back to the bundled share_img0 drawable.
							thumb = BitmapFactory.decodeResource(activity.getResources(),R.drawable.share_img0);
						}
						msg.thumbData = BitmapUtils.toPngBytes(thumb);
						msg.setThumbImage(thumb);
		
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = buildTransaction("cgw_music");
						req.message = msg;
						req.scene = scene;
						api.sendReq(req);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
	
	private static void regToWx(Activity activity) {
		api = WXAPIFactory.createWXAPI(activity, APP_ID_WX);
		api.registerApp(APP_ID_WX);
	}
	
	/**
	 * Appends the current millisecond time to the type, so "cgw_music" becomes "cgw_music"
	 * followed by the millisecond digits; a null type yields the milliseconds alone.
	 */
	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
