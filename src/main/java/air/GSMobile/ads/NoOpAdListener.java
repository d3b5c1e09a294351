/*
 * Gives each AdViewListener callback it overrides an empty body, so a com.baidu.mobads AdView can
 * have a listener that ignores ad, click and video events. AdBanner attaches a new instance to
 * each type 2 banner.
 */
package air.GSMobile.ads;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import org.json.JSONObject;

/**
 * 百度banner空广告监听
 */
public final class NoOpAdListener implements AdViewListener {

	@Override
	public final void onAdSwitch() {
	}
	@Override
	public final void onAdShow(JSONObject arg0) {
	}
	@Override
	public final void onAdReady(AdView arg0) {
	}
	@Override
	public final void onAdFailed(String arg0) {
	}
	@Override
	public final void onAdClick(JSONObject arg0) {
	}
	@Override
	public final void onVideoStart() {
	}
	@Override
	public final void onVideoFinish() {
	}
	@Override
	public final void onVideoError() {
	}
	@Override
	public final void onVideoClickReplay() {
	}
	@Override
	public final void onVideoClickClose() {
	}
	@Override
	public final void onVideoClickAd() {
	}
}
