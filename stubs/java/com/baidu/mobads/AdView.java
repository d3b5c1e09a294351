// Stand-in for Baidu mobads' banner AdView: an empty view that loads no advert.
package com.baidu.mobads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
	public AdView(Context context) {
		super(context);
	}

	public static void preLoad(Context context, String appId, String adPlaceId) {
	}

	public void setListener(AdViewListener listener) {
	}
}
