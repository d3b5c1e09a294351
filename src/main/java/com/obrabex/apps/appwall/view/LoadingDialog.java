/*
 * Builds a dialog whose only content is a white-on-dark-gray label showing a fixed loading
 * message.
 */
package com.obrabex.apps.appwall.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, android.R.style.Theme_InputMethod);
        TextView tx = new TextView(context);
        tx.setText("数据加载中...");
        tx.setBackgroundColor(Color.DKGRAY);
        tx.setTextColor(Color.WHITE);
        ViewGroup.LayoutParams LP = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(tx, LP);
        // Neither the back key nor an outside touch closes it, so callers must call dismiss, as
        // both reward callbacks do.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

}
