/*
 * Back-button handler for the task-list title bar; a click finishes the list activity whose
 * context built the bar.
 */
package com.obrabex.apps.appwall;

import android.view.View;

final class ListTitleBarBackListener implements android.view.View.OnClickListener {

    final VCWListActivity.ListTitleBarLayout titleBar;

    ListTitleBarBackListener(VCWListActivity.ListTitleBarLayout listtitlebarlayout) {
        titleBar = listtitlebarlayout;
    }

    @Override
    public final void onClick(View view) {
        // 标题栏由列表页面创建，其context即为该页面
        ((VCWListActivity) titleBar.getContext()).finish();
    }
}
