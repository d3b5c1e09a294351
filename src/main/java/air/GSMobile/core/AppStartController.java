package air.GSMobile.core;

import air.GSMobile.R;
import air.GSMobile.database.DbManager;
import air.GSMobile.parse.SongLoader;
import air.GSMobile.freegift.ApiRequest;
import air.GSMobile.push.PushManager;
import air.GSMobile.share.DownloadStorage;
import air.GSMobile.share.GeneralUtils;
import air.GSMobile.share.SettingsStore;

import android.app.Activity;
import android.content.Intent;

import com.obrabex.util.ApkInfo;
import com.obrabex.util.DeviceInfo;
import com.obrabex.util.ShortcutUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppStartController extends BaseManager {
	/**
	 * Holds the push manager created by startPush so it stays referenced after the call;
	 * cancelNotifications builds its own instance instead.
	 */
	private PushManager pushService;
    private Activity hostActivity;
	public AppStartController(Activity activity) {
	    super(activity);
	    this.hostActivity = activity;
	}

    /**
     * Parses version codes with GeneralUtils from the installed version name and from the given
     * text. A shortcut is created only when the text's code is strictly higher and no shortcut
     * exists, so an equal or lower code does nothing.
     */
    public final void createShortcutIfNeeded(String releaseNotesText) {
        int currentVersion = GeneralUtils.parseVersionCode(ApkInfo.getVersionName(hostActivity));
        int remoteVersion = GeneralUtils.parseVersionCode(releaseNotesText);
        if (remoteVersion > currentVersion && !ShortcutUtil.hasShortCut(hostActivity)) {
            ShortcutUtil.createShortCut(hostActivity, R.drawable.icon);
        }
    }
    
    

	public final String getCopyrightText() {
	    String welcomeTpl = hostActivity.getString(R.string.copyright_start);
	    String verName = ApkInfo.getVersionName(hostActivity);
	    return String.format(welcomeTpl, verName);
	}

	public final void startPush() {
		pushService = new PushManager(hostActivity);
		pushService.start();
	}
	
	public final void cancelNotifications() {
		// Clears the notifications left from the last run.
		new PushManager(hostActivity).cancelAll();
	}
	
	public final void sendStartBroadcast() {
		Intent intent = new Intent();
	    intent.setAction("air.GSMobile.action.START");
	    hostActivity.sendBroadcast(intent);
	}

	/**
	 * Sends one "msg" parameter made of nine fields joined by pipes: openid (or "0" when not
	 * stored), cid, mid, version name, Android version name, device model, device id, screen size
	 * as height*width, and last the stored UUID with no trailing pipe. The last request argument
	 * is null, so no reply is handled here.
	 */
	public final void reportDevice() {
		Map params = new HashMap();
		StringBuffer msgBuffer = new StringBuffer();
		msgBuffer.append(getStringPref("openid", "0")).append("|");
		msgBuffer.append(ApkInfo.getCid(hostActivity)).append("|");
		msgBuffer.append(ApkInfo.getMid(hostActivity)).append("|");
		msgBuffer.append(ApkInfo.getVersionName(hostActivity)).append("|");
		msgBuffer.append(GeneralUtils.getAndroidVersionName(hostActivity, DeviceInfo.getSdkVersion())).append("|");
		msgBuffer.append(DeviceInfo.getDeviceModel()).append("|");
		msgBuffer.append(DeviceInfo.getDeviceId(hostActivity)).append("|");
		msgBuffer.append(DeviceInfo.getScreenHeight(hostActivity)).append("*").append(DeviceInfo.getScreenWidth(hostActivity)).append("|");
		msgBuffer.append(SettingsStore.getUuid(hostActivity));
		String msg = msgBuffer.toString();
		params.put("msg", msg);
		ApiRequest.request(hostActivity, "/report/device.ngi", params, null);
	}
	
	public final void clearDownloadCache() {
		int dirType = 2;
		DownloadStorage storage = new DownloadStorage(hostActivity, dirType);
		storage.deleteDir("CgwDownload");
	}
	
	/**
	 * Creates the inherited database on first use. The table is seeded from SongLoader only when
	 * it holds no rows, so repeated starts insert nothing twice.
	 */
	public final void loadDefaultCrazySongs() {
	    if (database == null) {
	        database = new DbManager(hostActivity);
	    }
	    int len = database.getCrazySongs().size();
	    if (len <= 0) {
	        List list = SongLoader.load(hostActivity);
	        database.insertCrazySongs(list);
	    }
	}
}
