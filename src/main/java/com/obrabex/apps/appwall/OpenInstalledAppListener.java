/*
 * Click handler that launches the task's app, reaching the detail activity through the
 * award-status callback that installed this listener.
 */
package com.obrabex.apps.appwall;

import android.view.View;

import com.obrabex.apps.appwall.util.AppUtils;

final class OpenInstalledAppListener implements android.view.View.OnClickListener {

    final ApkStatusCallback apkStatusCallback;

    OpenInstalledAppListener(ApkStatusCallback apkStatusCallback) {
        this.apkStatusCallback = apkStatusCallback;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.launchApp(
                apkStatusCallback.activity,
                apkStatusCallback.activity.taskInfo.packageName);
    }
}
