/*
 * Shows a fixed text message in a dark gray box while work runs. Neither a back press nor a touch
 * outside closes it, so the caller must call dismiss.
 */
package com.obrabex.apps.appwall.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class LoadingDialog extends Dialog
{
    public LoadingDialog(Context context)
    {
        super(context, android.R.style.Theme_InputMethod);
        TextView tv = new TextView(context);
        tv.setText("数据加载中...");
        tv.setBackgroundColor(Color.DKGRAY);
        tv.setTextColor(Color.WHITE);
        setContentView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)); // dialog内容设置
        setCanceledOnTouchOutside(false);// 不可触摸外部关闭
        // With the outside-touch setting above, this also ignores the back key, so the dialog
        // stays until dismiss() runs.
        setCancelable(false);
    }
}
