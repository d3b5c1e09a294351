/*
 * Handles the task-list response. On success it builds Task objects from the "data" array, gives
 * them to a new adapter on the list view, and clears the refresh flag. A request error or parse
 * error dismisses the dialog, shows a toast and closes the list screen.
 */
package com.obrabex.apps.appwall;

import com.obrabex.apps.appwall.adapter.TaskListAdapter;
import com.obrabex.apps.appwall.model.Task;
import com.obrabex.apps.appwall.ui.LoadingDialog;
import com.obrabex.apps.appwall.util.AppUtils;
import com.obrabex.apps.appwall.util.HttpCallback;
import com.obrabex.apps.appwall.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TaskListCallback implements HttpCallback {

    final VCWListActivity activity;

    private final LoadingDialog dialog;

    TaskListCallback(VCWListActivity vcwListActivity, LoadingDialog loadingDialog) {
        activity = vcwListActivity;
        dialog = loadingDialog;
    }

    @Override
    public final void onError(int i) {
        LogUtil.logInfo((new StringBuilder()).append("errorCode = ").append(
                i).toString());
        dialog.dismiss();
        AppUtils.showToast(activity, "下载列表失败");
        activity.finish();
    }

    @Override
    public final void onSuccess(JSONObject jsonobject, int i) {
        dialog.dismiss();
        try {
            LogUtil.logInfo("data = " + jsonobject.toString());
            JSONArray jsonArray = jsonobject.getJSONArray("data");
            int length = jsonArray.length();
            // The old list is replaced before parsing starts, so a JSONException partway through
            // leaves a partial list on the activity, just before it finishes.
            activity.tasks = new ArrayList();
            int j = 0;
            //取出所有的任务
            while (j < length) {
                JSONObject jsonobject1 = jsonArray.getJSONObject(j);
                // All six keys are required: a missing key or wrong type throws JSONException,
                // which rejects the whole response, not just that item.
                String taskId = jsonobject1.getString("id");
                String taskPic = jsonobject1.getString("icon");
                String taskName = jsonobject1.getString("title");
                String taskDesc = jsonobject1.getString("msg");
                int status = jsonobject1.getInt("status");
                String appPackName = jsonobject1.getString("packName");
                Task task = new Task(taskId, taskPic, taskName, taskDesc, status,
                        appPackName);
                activity.tasks.add(task);
                j++;
            }
            //导入列表
            TaskListAdapter taskListAdapter = new TaskListAdapter(
                    activity, activity.tasks);
            // A new adapter is built on each successful load rather than updating the existing
            // one.
            activity.listView.setAdapter(taskListAdapter);
            // Cleared only after the adapter is set, so a failed parse leaves the flag set for the
            // next onResume.
            VCWListActivity.needRefreshList = false;
        } catch (JSONException jsonexception) {
            LogUtil.logException(jsonexception);
            AppUtils.showToast(activity, "解析数据失败");
            activity.finish();
        }
    }
}
