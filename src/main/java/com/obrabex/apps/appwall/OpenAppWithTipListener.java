/*
 * Click handler that launches the task's app and then shows the task's tip text as a toast.
 */
package com.obrabex.apps.appwall;

import android.view.View;

import com.obrabex.apps.appwall.util.AppUtils;

final class OpenAppWithTipListener implements android.view.View.OnClickListener {

    final VCWDetailActivity activity;

    OpenAppWithTipListener(VCWDetailActivity detailActivty) {
        this.activity = detailActivty;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.launchApp(activity, activity.taskInfo.packageName);
        AppUtils.showToast(activity, activity.taskInfo.tip);
    }
}
