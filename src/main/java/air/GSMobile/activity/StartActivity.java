package air.GSMobile.activity;

import air.GSMobile.R;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.core.AppStartController;
import air.GSMobile.core.GiftCore;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.freegift.ApiRequest;
import air.GSMobile.freegift.EventLogger;
import air.GSMobile.push.PushRegistrar;
import air.GSMobile.share.GeneralUtils;
import air.GSMobile.share.ImageHelper;
import air.GSMobile.share.Navigator;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.qubao.adservice.ADService;
import com.obrabex.util.ApkInfo;
import com.obrabex.util.DeviceInfo;

public class StartActivity extends BaseActivity {
    private TextView    versionText;
    ImageView           advertImage;
    private ImageView   logoImage;
    AppStartController  startController;

    /**
     * Posts under the given id, so a repeated id replaces the earlier notification. A tap starts
     * the intent as a service through PendingIntent.getService, with request code 0 and no flags.
     */
    static void showNotification(StartActivity activity, int id, String title, String text, Intent intent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity);
        builder.setTicker("tickerText");
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setSmallIcon(R.drawable.icon);
        builder.setContentIntent(PendingIntent.getService(activity, 0, intent, 0));
        // DEFAULT_ALL turns on the default sound, vibration and lights.
        builder.setDefaults(Notification.DEFAULT_ALL);
        ((NotificationManager) activity.getApplicationContext().getSystemService("notification"))
                .notify(id, builder.build());
    }

    /**
     * An empty URL means no advert is stored, so nothing is loaded into the view.
     */
    static void showAdvert(StartActivity activity, String advertUrl) {
        if (!"".equals(advertUrl)) {
            ImageHelper.loadCachedImage(activity, activity.advertImage, advertUrl);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        startController = new AppStartController(this);

        DeviceInfo.printDeviceInfo(this, "CGW");
        ApkInfo.printApkInfo(this, "CGW");

        this.startService(new Intent(this, ADService.class));
        MtaStats.startStats();
        AdView.preLoad(this, null, null);

        PushRegistrar.register(this);

        versionText = (TextView) findViewById(R.id.start_txt_version);
        versionText.setText(startController.getCopyrightText());

        advertImage = (ImageView) findViewById(R.id.start_img_advert);
        logoImage = (ImageView) findViewById(R.id.start_logo_first_release);

        startController.createShortcutIfNeeded(ApkInfo.getVersionName(this));
        // Offline, the advert URL stored by an earlier run is shown from the image cache. Online,
        // a fresh splash request is made, and its reply goes to StartAdvertCallback.
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(this);
        String advert_url = startController.getStringPref("url_start_advert", "");
        if (!isNetworkAvailable) {
            if (!"".equals(advert_url)) {
                ImageHelper.loadCachedImage(this, advertImage, advert_url);
            }
        } else {
            ApiRequest.request(this, "/mobile/splash.ngi", null, new StartAdvertCallback(this));
        }
        startController.startPush();
        startController.clearDownloadCache();
        startController.sendStartBroadcast();

        // Reset the per-day counters once a new day has started.
        long currentTimeMillis = System.currentTimeMillis();
        String lastDay = GeneralUtils.formatDate(startController.getLongPref("today"));
        // Formatted dates are compared as strings, so the reset runs when today's text sorts after
        // the stored day's. This matches date order only when the format sorts like a date, as
        // year-month-day does.
        if (GeneralUtils.formatDate(currentTimeMillis).compareTo(lastDay) > 0) {
            // The new day is stored even with no openid, so a user who logs in later that same day
            // does not get a reset until the next day.
            startController.putPref("today", Long.valueOf(currentTimeMillis));
            String openid = startController.getStringPref("openid", "");
            if (!"".equals(openid)) {
                // Keys are scoped by openid, so only the current user's sign-in flag, challenge
                // count and lists are reset.
                startController.putPref(String.format("signin_day_%s", openid), Boolean.valueOf(false));
                startController.putPref(String.format("challenge_num_%s", openid), Integer.valueOf(0));
                startController.putPref(String.format("all_challenge_openid_%s", openid), (Object) "");
                startController.putPref(String.format("had_hello_openid_%s", openid), (Object) "");
                GiftCore.resetFreeGiftCounts(startController);
                startController.putPref("today_for_chlg", Long.valueOf(currentTimeMillis));
            }
        }

        startController.loadDefaultCrazySongs();
        startController.reportDevice();
        startController.cancelNotifications();

        // These load and advert flags go back to 0 on every start, whatever the day check decided.
        startController.putPref("load_flag_discover", Integer.valueOf(0));
        startController.putPref("load_flag_entry", Integer.valueOf(0));
        startController.putPref("load_flag_user", Integer.valueOf(0));
        startController.putPref("advert_challenge_show", Integer.valueOf(0));
        startController.putPref("advert_announce_show", Integer.valueOf(0));

        // The logo shows only for this one value from ApkInfo.getMid; every other value hides it.
        if ("1001001".equals(ApkInfo.getMid(this))) {
            logoImage.setVisibility(View.VISIBLE);
        } else {
            logoImage.setVisibility(View.GONE);
        }

        versionText.setOnClickListener(new StartTestNotifyListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the splash cannot be left with it. Other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Runs on each resume, so returning here logs the stats events again and schedules the move to
     * MainActivity again.
     */
    @Override
    protected void onResume() {
        MtaStats.trackEvent(this, "activity_start");
        EventLogger.reportNewbie(this, "p_start");
        super.onResume();
        Navigator.startDelayed(this, MainActivity.class);
    }
}
