/*
 * Back-button handler for the detail screen's layout; a click finishes the detail activity whose
 * context built that layout.
 */
package com.obrabex.apps.appwall;

import android.view.View;

final class TitleBarBackListener implements android.view.View.OnClickListener {

    final VCWDetailActivity.DetailLayout titleBar;

    TitleBarBackListener(VCWDetailActivity.DetailLayout detailLayout) {
        this.titleBar = detailLayout;
    }

    @Override
    public final void onClick(View view) {
        ((VCWDetailActivity) titleBar.getContext()).finish();
    }
}
