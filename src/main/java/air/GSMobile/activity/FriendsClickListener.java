package air.GSMobile.activity;

import air.GSMobile.R;

import android.view.View;

/**
 * Title-bar click listener for FriendsActivity: the left button finishes the activity, the right
 * button opens the sex filter popup anchored on that button, and other views are ignored.
 */
final class FriendsClickListener implements View.OnClickListener {

	final FriendsActivity activity;
	
	FriendsClickListener(FriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.banner_title_btn_left:
			activity.finish();
			break;
		case R.id.banner_title_btn_right:
			FriendsActivity.showSexPopup(activity, v);
			break;
		}
	}
	
}
