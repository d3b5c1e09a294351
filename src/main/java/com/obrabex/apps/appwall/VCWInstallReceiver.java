/*
 * Reacts to an app-install broadcast. If the installed package matches the package name stored in
 * the "VCW" preferences, it launches that app and shows the stored tip as a toast.
 */
package com.obrabex.apps.appwall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obrabex.apps.appwall.util.AppUtils;
import com.obrabex.apps.appwall.util.LogUtil;

public class VCWInstallReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent data) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(data.getAction())) {
            // The data string has the form "package:<name>", and stripping the prefix leaves the
            // bare package name.
            String packageName = data.getDataString().replace("package:", "");
            LogUtil.logInfo("安装完成\npackName = " + packageName);
            SharedPreferences sharedpreferences = context.getSharedPreferences("VCW", 0);
            String packName = sharedpreferences.getString("packName", "");
            String taskId = sharedpreferences.getString("taskId", "");
            String tipUrl = sharedpreferences.getString("tip", "");
            LogUtil.logInfo("读取数据：\npackName = " + packName);
            LogUtil.logInfo("读取数据：\ntaskId = " + taskId);
            LogUtil.logInfo("读取数据：\ntip = " + tipUrl);
            if(packageName.equals(packName)){
                
                // Logs a failure instead of launching when any stored value is empty. An empty
                // package name can only match an empty installed name.
                if(packName.equals("") || taskId.equals("") || tipUrl.equals("")){
                    LogUtil.logInfo("请求后台失败");
                }
                else{
                    AppUtils.launchApp(context, packName);
                    AppUtils.showToast(context, tipUrl);
                }
            
            }
        }
    }
    
}
