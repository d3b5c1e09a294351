/*
 * Builds a WeChat webpage share from a NotifyInfo and sends it through WeChatShare's shared wxApi;
 * shareWebpage runs it on a new thread because the thumbnail may be downloaded. The URL, title,
 * description, transaction id and scene all come from shareInfo, and the thumbnail is either
 * fetched from its image URL or decoded from its resource id.
 */
package air.GSMobile.share;

import air.GSMobile.contest.ImageFetcher;
import air.GSMobile.model.NotifyInfo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

final class WebpageShareTask implements Runnable {
	
	private final NotifyInfo shareInfo;
	private final Activity activity;
	
	WebpageShareTask(NotifyInfo shareInfo, Activity activity) {
		this.shareInfo = shareInfo;
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// 分享网页
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareInfo.getWebpageUrl();
            
    		WXMediaMessage msg = new WXMediaMessage(webpage);
    		msg.title = shareInfo.getTitle();
    		msg.description = shareInfo.getDescription();
    		Bitmap bmp = null;
    		// An empty imgUrl goes straight to the bundled icon. A null imgUrl is not equal to ""
    		// and so is passed to fetchBitmap.
    		if (!"".equals(shareInfo.getImgUrl())) {
    			bmp = ImageFetcher.fetchBitmap(shareInfo.getImgUrl(), 55, 55, 720, 0);
    			// A null fetch result falls back to the resource given by getImgResId.
    			if (bmp == null) {
	    			bmp = BitmapFactory.decodeResource(activity.getResources(), shareInfo.getImgResId());
	    		}
    		} else {
    			bmp = BitmapFactory.decodeResource(activity.getResources(), shareInfo.getImgResId());
    		}
    		// The chosen bitmap goes out twice, as PNG bytes in thumbData and through
    		// setThumbImage.
    		msg.thumbData = BitmapUtils.toPngBytes(bmp);
    		msg.setThumbImage(bmp);
    		
    		SendMessageToWX.Req req = new SendMessageToWX.Req();
    		// Unlike the music shares, the transaction id comes from shareInfo, not
    		// buildTransactionId.
    		req.transaction = shareInfo.getTransactionId();
    		req.message = msg;
    		req.scene = shareInfo.getScene();
    		WeChatShare.wxApi.sendReq(req);
		} catch (Exception ex) {
			// Failures are only logged; no result reaches the UI.
			ex.printStackTrace();
		}
	}

}
