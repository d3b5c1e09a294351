/*
 * Handles the server reply to a task's award request on the detail screen. On success it reports
 * the reward, then sets the action button's label and click behaviour from two checks: whether the
 * task's app is installed, and whether its APK is on disk. The loading dialog is dismissed on both
 * success and error, and an error only logs the code.
 */
package com.obrabex.apps.appwall;

import com.obrabex.apps.appwall.ui.LoadingDialog;
import com.obrabex.apps.appwall.util.AppUtils;
import com.obrabex.apps.appwall.util.HttpCallback;
import com.obrabex.apps.appwall.util.LogUtil;

import java.io.File;

import org.json.JSONObject;

final class ApkStatusCallback implements HttpCallback {

    final VCWDetailActivity activity;

    private final LoadingDialog dialog;
    private final String taskId;

    ApkStatusCallback(VCWDetailActivity detailActivty, LoadingDialog loadingDialog, String s) {
        activity = detailActivty;
        dialog = loadingDialog;
        taskId = s;
    }

    @Override
    public final void onError(int i) {
        dialog.dismiss();
        LogUtil.logInfo((new StringBuilder()).append("errorCode = ").append(
                i).toString());
    }

    @Override
    public final void onSuccess(JSONObject jsonobject, int i) {
        dialog.dismiss();
        // The reward is reported before the install check, so the host callback runs whatever
        // state the app is in.
        AppWallHelper.notifyReward(activity, taskId, jsonobject);
        boolean installed = AppUtils.isInstalled(activity,
                activity.taskInfo.packageName);
        // 安装包可能存放的两个位置
        File file1 = new File((new StringBuilder()).append(
                AppUtils.resolveDownloadPaths(activity, "download",
                        (new StringBuilder()).append(
                                activity.taskInfo.packageName)
                                .append(".apk").toString())[0]).toString());
        // Both candidates come from the same resolveDownloadPaths call on "<packageName>.apk".
        // Index 0 gives file1 and index 1 gives file2, so the returned array needs at least two
        // entries.
        File file2 = new File((new StringBuilder()).append(
                AppUtils.resolveDownloadPaths(activity, "download",
                        (new StringBuilder()).append(
                                activity.taskInfo.packageName)
                                .append(".apk").toString())[1]).toString());
        LogUtil.logInfo((new StringBuilder()).append("file1 = ")
                .append(file1.getAbsolutePath()).toString());
        LogUtil.logInfo((new StringBuilder()).append("file2 = ")
                .append(file2.getAbsolutePath()).toString());
        // True when either location holds the APK; the install listener later re-checks which one
        // still exists.
        boolean apkExists = file1.exists() || file2.exists();
        //根据拿到的文件的状态，加载不同的按钮和相应的操作
        if (installed) {
            // Installed takes priority: even when the APK is still on disk, the button opens the
            // app rather than reinstalling it.
            activity.actionButton.setText("打开应用");
            activity.actionButton
                    .setOnClickListener(new OpenInstalledAppListener(this));
        } else if (apkExists) {
            activity.actionButton.setText("立即安装");
            activity.actionButton
                    .setOnClickListener(new ApkInstallClickListener(this,
                            file1, file2));
        } else {
            // Neither installed nor downloaded: the button gets its third label and its listener
            // is removed, so taps do nothing.
            activity.actionButton.setText("已领取");
            activity.actionButton.setOnClickListener(null);
        }
    }

}
