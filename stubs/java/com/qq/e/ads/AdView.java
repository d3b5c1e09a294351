// Stand-in for the GDT (com.qq.e.ads) banner AdView: an empty view that loads no advert.
package com.qq.e.ads;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	public AdView(Activity activity, AdSize size, String posId) {
		super(activity);
	}

	public void fetchAd(AdRequest request) {
	}
}
