/*
 * Static entry point for the SDK. init stores the app id and user id in the "VCW" shared
 * preferences and keeps the host's reward callback; the getters read those values back as request
 * parameters. finishTask and notifyReward both raise the list and detail reload flags.
 * initServerUrls fills the static endpoint fields that the requests are later executed against.
 */
package com.obrabex.apps.appwall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obrabex.apps.appwall.util.HttpCallback;
import com.obrabex.apps.appwall.util.HttpRequest;
import com.obrabex.apps.appwall.util.LogUtil;

import org.json.JSONObject;

public final class AppWallHelper {
    //“应用领奖回调接口”的引用
    public static RewardCallback rewardCallback;
    /**
     * Reset to false by init; nothing else in this class reads or sets it.
     */
    public static boolean callbackPending = false;

    public static void initServerUrls(){
        HttpRequest.taskListUrl = "http://api.example/v1/task/list.ngi";
        HttpRequest.taskDetailUrl = "http://api.example/v1/task/detail.ngi";
        HttpRequest.taskFinishUrl = "http://api.example/v1/task/finish.ngi";
        HttpRequest.taskPickUrl = "http://api.example/v1/task/pick.ngi";
    }
    
    public static void startTaskList(Context context) {
        context.startActivity(new Intent(context, VCWListActivity.class));
    }
	//提交任务完成
    public static void finishTask(Context context, String taskId, HttpCallback httpcallback) {
        // Flags are raised before the request is sent, so the list reloads on its next onResume
        // even if the submission fails.
        VCWListActivity.needRefreshList = true;
        VCWDetailActivity.needsReload = true;
        HttpRequest httpRequest = new HttpRequest(httpcallback);
        // Same parameters the list request sends, plus the task id; device_token carries the
        // stored user id.
        httpRequest.addParam("app_id", getAppId(context));
        httpRequest.addParam("task_id", taskId);
        httpRequest.addParam("device_token", getPhoneId(context));
        httpRequest.addParam("of", "json");
        httpRequest.execute(HttpRequest.taskFinishUrl);
    }
    /**
     * SDK初始化和设置应用领奖回调
     * @param context(Application Context)
     * @param appId(应用ID)
     * @param phoneId(应用内用户ID, 可空：空字符串或者null,
     * 用于区分一个应用的多个用户的任务领取情况)
     * @param rewardCallback(应用领奖回调接口)
     */
    public static void init(Context context, String appId, String phoneId, RewardCallback rewardCallback) {
        SharedPreferences.Editor editor = context.getSharedPreferences("VCW", Context.MODE_PRIVATE).edit();
        editor.putString("appId", appId);

        // A null or empty user id is stored as the same default that getPhoneId falls back to, so
        // all such users send an identical device_token.
        if (phoneId == null || phoneId.equals("")) {
            editor.putString("phoneId", "001");
        } else {
            editor.putString("phoneId", phoneId);
        }
        // commit writes synchronously, so getAppId and getPhoneId see the new values as soon as
        // init returns.
        editor.commit();
        AppWallHelper.rewardCallback = rewardCallback;
        // Registering a callback replaces any earlier one; only the most recent init's callback
        // receives rewards.
        callbackPending = false;
    }

    //通知应用领奖
    public static void notifyReward(Context context, String taskId, JSONObject jsonObject) {
        VCWListActivity.needRefreshList = true;
        VCWDetailActivity.needsReload = true;
        LogUtil.logInfo("App开始领奖");
        // With no registered callback the reward is only logged, though the reload flags are still
        // raised; the host receives the server JSON as a string.
        if(rewardCallback != null) {
            String appId = getAppId(context);
            rewardCallback.onReward(taskId, jsonObject.toString());
        }
    }

    public static String getAppId(Context context) {
        // Falls back to "2" when init has not stored an app id.
        return context.getSharedPreferences("VCW", Context.MODE_PRIVATE).getString("appId", "2");
    }

    public static String getPhoneId(Context context) {
        return context.getSharedPreferences("VCW", Context.MODE_PRIVATE).getString("phoneId", "001");
    }

    public static boolean isNetworkConnected(Context context)
    {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager connectivitymanager = (ConnectivityManager)context.getSystemService("connectivity");
        if(connectivitymanager != null) {
            NetworkInfo networkinfo[] = connectivitymanager.getAllNetworkInfo();
            if(networkinfo != null) {
                int i=0;
                // Returns true at the first network of any type in the CONNECTED state; a missing
                // manager, a null array or an empty array all give false.
                while( i < networkinfo.length ) {
                    if(networkinfo[i].getState() == NetworkInfo.State.CONNECTED){
                        return true;
                    }
                    i++;
                }
            }
        }
        return false;
    }
}
