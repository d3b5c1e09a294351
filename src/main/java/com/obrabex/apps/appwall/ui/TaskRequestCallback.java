/*
 * Handles the reply to a reward claim sent from ItemClickListener. Both outcomes close the loading
 * dialog. On success it also sets the task to status 2, refreshes the list and passes the reply
 * JSON to AppWallHelper.notifyReward.
 */
package com.obrabex.apps.appwall.ui;

import com.obrabex.apps.appwall.AppWallHelper;
import com.obrabex.apps.appwall.VCWListActivity;
import com.obrabex.apps.appwall.ui.TaskItemView.ItemClickListener;
import com.obrabex.apps.appwall.util.HttpCallback;
import com.obrabex.apps.appwall.util.LogUtil;

import org.json.JSONObject;

final class TaskRequestCallback implements HttpCallback {
	
	TaskRequestCallback(ItemClickListener itemClickListener,LoadingDialog dialog,String taskId) {
		itemListener = itemClickListener;
		loadingDialog = dialog;
		this.taskId = taskId;
	}
	final ItemClickListener itemListener;
	private final LoadingDialog loadingDialog;
	private final String taskId;
	
	@Override
	public void onError(int errorCode) {
		loadingDialog.dismiss();
		// Only the code is logged. The task keeps status 1, so the claim can be tried again.
		LogUtil.logInfo("errorCode = " + errorCode);
	}
	
	@Override
	public void onSuccess(JSONObject json,int errorCode) {
		loadingDialog.dismiss();
		// 标记为已领取
		itemListener.task.status = 2;
		((VCWListActivity) itemListener.context).refreshList();
		AppWallHelper.notifyReward(itemListener.context, taskId, json);
	}
}
