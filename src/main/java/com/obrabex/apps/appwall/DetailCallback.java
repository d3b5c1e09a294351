/*
 * Handles the task-detail response. On success it parses the JSON into the detail activity,
 * refreshes its views and images, then clears the reload flag. A request error or a JSONException
 * dismisses the dialog, shows a toast and closes the screen.
 */
package com.obrabex.apps.appwall;

import com.obrabex.apps.appwall.ui.LoadingDialog;
import com.obrabex.apps.appwall.util.AppUtils;
import com.obrabex.apps.appwall.util.HttpCallback;
import com.obrabex.apps.appwall.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class DetailCallback implements HttpCallback {

    final VCWDetailActivity activity;

    private final LoadingDialog dialog;

    DetailCallback(VCWDetailActivity detailActivty, LoadingDialog loadingDialog) {
        this.activity = detailActivty;
        this.dialog = loadingDialog;
    }

    @Override
    public final void onError(int i) {
        dialog.dismiss();
        LogUtil.logInfo((new StringBuilder()).append("errorCode = ").append(
                i).toString());
        AppUtils.showToast(activity, "下载列表失败！");
        activity.finish();
    }

    @Override
    public final void onSuccess(JSONObject jsonobject, int i) {
        dialog.dismiss();
        LogUtil.logInfo((new StringBuilder()).append("data = ").append(
                jsonobject.toString()).append("\nret = ").append(
                i).toString());

        // needsReload is cleared only after parsing and both UI updates finish; a JSONException
        // skips that line and leaves the flag set.
        try {
            //数据解析
            VCWDetailActivity.parseTaskInfo(activity, jsonobject);
            //解析之后的UI更新
            activity.updateDetailView();
            activity.showImages();
            VCWDetailActivity.needsReload = false;
        } catch (JSONException jsonexception) {
            LogUtil.logException(jsonexception);
            AppUtils.showToast(activity, "解析数据失败！");
            activity.finish();
        }
    }

}
