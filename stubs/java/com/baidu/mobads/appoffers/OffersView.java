// Stand-in for Baidu mobads' offer wall view: an empty view that lists no offers.
package com.baidu.mobads.appoffers;

import android.content.Context;
import android.widget.LinearLayout;

public class OffersView extends LinearLayout {
	public OffersView(Context context, boolean showTitle) {
		super(context);
	}
}
