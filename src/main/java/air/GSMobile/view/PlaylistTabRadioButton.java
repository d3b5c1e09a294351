/*
 * Radio button styled as a tab: on construction it centres its text, drops the standard radio
 * circle and takes its background and text colours from selector resources.
 */
package air.GSMobile.view;

import air.GSMobile.R;

import android.content.Context;
import android.view.Gravity;
import android.widget.RadioButton;

public class PlaylistTabRadioButton extends RadioButton {

	public PlaylistTabRadioButton(Context context) {
		super(context);
		init();
	}

	private void init() {
		this.setBackgroundResource(R.drawable.playlist_tab_bg_selector);
		this.setGravity(Gravity.CENTER);
		// A transparent button drawable hides the radio circle, so only the background and text
		// show.
		this.setButtonDrawable(android.R.color.transparent);
		this.setCompoundDrawables(null, null, null, null);
		this.setTextColor(this.getContext().getResources()
				.getColorStateList(R.color.shop_tab_txt_selector));
	}
}
