/*
 * Groups independent launch-time chores, each working on device info, the shared preferences or
 * the database inherited from CgwBusiness. Most run once and keep no state; the notification
 * manager is created anew on each clear. The daily reset compares the stored launch date with
 * today and clears the signed-in user's per-day records only when the date has advanced. Device
 * reporting sends one pipe-joined string to the server, and crazy-song seeding fills the database
 * from a bundled file only when the database has no such rows.
 */
package air.GSMobile.business;

import air.GSMobile.R;
import air.GSMobile.db.DbManager;
import air.GSMobile.entity.CrazySong;
import air.GSMobile.http.load.ObrabexLoader;
import air.GSMobile.http.parse.CrazySongXmlParser;
import air.GSMobile.push.PushManager;
import air.GSMobile.util.CgwSetting;
import air.GSMobile.util.CgwUtil;
import air.GSMobile.util.FileUtils;

import android.app.Activity;
import android.content.Intent;

import com.obrabex.util.ApkInfo;
import com.obrabex.util.DeviceInfo;
import com.obrabex.util.ShortcutUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StartBusiness extends CgwBusiness {

	private Activity activity;
	private PushManager notificationUtil;
	
	public StartBusiness(Activity activity) {
		super(activity);
		this.activity = activity;
	}
	
	public String getVersion(){
		return String.format(activity.getString(R.string.copyright_start), ApkInfo.getVersionName(activity));
	}
	
	public void clearNotification(){
		notificationUtil = new PushManager(activity);
		notificationUtil.cancelAll();
	}

	/**
	 * 保存登录日期，跨天时重置当天的签到、挑战等记录
	 */
	public void saveLoginDate() {
		long currTime = System.currentTimeMillis();
		
		// 对默认的xxxx-xx-xx的date记录
		long prevTime = getPrefLong("today", 0l);
		String lastDate = CgwUtil.TimeStamp2Date(prevTime);
		String today = CgwUtil.TimeStamp2Date(currTime);
		// Both dates are formatted the same way, so a later day compares greater. The default of 0
		// makes the first launch count as a new day.
		if(today.compareTo(lastDate) > 0 ) {
			// The date is saved before the openid check, so if no user is logged in at the first
			// launch of a day, that day's per-user records stay unreset on later launches the same
			// day.
			putPrefObj("today", currTime);
			
			final String ownOpenId = getPrefString("openid", "");
			if(!"".equals(ownOpenId)) {
				putPrefObj(String.format("signin_day_%s", ownOpenId), false);
				
				putPrefObj(String.format("challenge_num_%s", ownOpenId), 0);
				
				putPrefObj(
						String.format("all_challenge_openid_%s", ownOpenId), 
						"");
				
				putPrefObj(
						String.format("had_hello_openid_%s", ownOpenId), 
						"");
				
				// 清除免费领取领取状态
				FreeGiftBusiness.clearFreeGift(this);
				
				// 记录挑战用的日期
				putPrefObj("today_for_chlg", currTime);
			}
		}
	}
	
	public void sendBroadcast() {
		Intent intent = new Intent();
		intent.setAction("air.GSMobile.action.START");
		activity.sendBroadcast(intent);
	}
	
	/**
	 * 上报设备信息 /report/device.ngi，各字段以|分隔，
	 * 屏幕分辨率为height*width
	 */
	public void reportDevice() {
		Map<String, String> params = new HashMap<String, String>();
		StringBuffer msgBuffer = new StringBuffer();
		// An empty openid is not substituted, but a missing one is sent as "0". The null last
		// argument means no handler receives the result.
		msgBuffer.append(this.getPrefString("openid", "0")).append("|");
		msgBuffer.append(ApkInfo.getCid(activity)).append("|");
		msgBuffer.append(ApkInfo.getMid(activity)).append("|");
		msgBuffer.append(ApkInfo.getVersionName(activity)).append("|");
		msgBuffer.append(CgwUtil.getAndroidVersion(activity, DeviceInfo.getSdkVersion())).append("|");
		msgBuffer.append(DeviceInfo.getDeviceModel()).append("|");
		msgBuffer.append(DeviceInfo.getDeviceId(activity)).append("|");
		msgBuffer.append(DeviceInfo.getScreenHeight(activity)).append("*").append(DeviceInfo.getScreenWidth(activity)).append("|");
		msgBuffer.append(CgwSetting.getUUID(activity));
		params.put("msg", msgBuffer.toString());
		
		ObrabexLoader.startLoad(activity, "/report/device.ngi", params, null);
	}
	
	/**
	 * 删除下载缓存目录
	 */
	public void deleteCache(){
		FileUtils fu = new FileUtils(activity, 2);
		fu.deleteDir("CgwDownload");
	}
	
	public void createShortcut(String version){
		int oldVersion = CgwUtil.versionToNum(ApkInfo.getVersionName(activity));
		int curVersion = CgwUtil.versionToNum(version);
		
		// The shortcut is created only when the given version is numerically higher than the
		// installed one and no shortcut exists yet.
		if(curVersion > oldVersion && !ShortcutUtil.hasShortCut(activity)){
			ShortcutUtil.createShortCut(activity, R.drawable.icon);
		}
	}
	
	/**
	 * 数据库中没有疯狂猜歌数据时，从静态文件加载并保存
	 */
	public void saveCrazySongs(){
		// Creates the database manager here if the base class has not set it.
		if(dbManager == null) {
			dbManager = new DbManager(activity);
		}
		
		List<CrazySong> songs = dbManager.queryCrazySongs();
		// Rows that already exist are never refreshed from the bundled file.
		if(songs == null || songs.size() <= 0){
			songs = CrazySongXmlParser.getCrazySongs(activity);
			dbManager.addCrazySongs(songs);
		}
	}
}
