/*
 * Builds a WeChat music share and sends it through WeChatShare's shared wxApi;
 * shareMusicWithThumbUrl runs it on a new thread because the thumbnail is downloaded. It fills a
 * WXMusicObject with the two URLs, wraps it in a WXMediaMessage with title and description,
 * attaches a thumbnail, and sends a SendMessageToWX request to the given scene.
 */
package air.GSMobile.share;

import air.GSMobile.R;
import air.GSMobile.contest.ImageFetcher;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;

final class MusicShareTask implements Runnable {
	
	private final String musicUrl;
	private final String dataUrl;
	private final String title;
	private final String description;
	private final String thumbUrl;
	private final Activity activity;
	private final int scene;
	
	MusicShareTask(String musicUrl, String dataUrl, String title, String description, String thumbUrl, Activity activity, int scene) {
		this.musicUrl = musicUrl;
		this.dataUrl = dataUrl;
		this.title = title;
		this.description = description;
		this.thumbUrl = thumbUrl;
		this.activity = activity;
		this.scene = scene;
	}

	@Override
	public void run() {
		try {
    		WXMusicObject music = new WXMusicObject();
    		music.musicUrl = musicUrl;
    		music.musicDataUrl = dataUrl;
    		
    		WXMediaMessage msg = new WXMediaMessage();
    		msg.mediaObject = music;
    		msg.title = title;
    		msg.description = description;
    		
    		Bitmap bmp = ImageFetcher.fetchBitmap(thumbUrl, 55, 55, 720, 0);
    		if (bmp == null) {
    			// A null fetch result falls back to the bundled share_img0 drawable.
    			bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_img0);
    		}
    		// The thumbnail goes out twice, as PNG bytes in thumbData and through setThumbImage.
    		msg.thumbData = BitmapUtils.toPngBytes(bmp);
    		msg.setThumbImage(bmp);
    		
    		SendMessageToWX.Req req = new SendMessageToWX.Req();
    		req.transaction = WeChatShare.buildTransactionId("cgw_music");
    		req.message = msg;
    		req.scene = scene;
    		// wxApi is set beforehand because shareMusicWithThumbUrl calls registerApp before
    		// starting this task.
    		WeChatShare.wxApi.sendReq(req);
		} catch (Exception e) {
    		// Failures are only logged; nothing reports back to the UI.
    		e.printStackTrace();
    	}
	}

}
