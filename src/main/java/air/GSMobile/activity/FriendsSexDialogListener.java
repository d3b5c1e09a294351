/*
 * Invite click listener for FriendsActivity that logs the btn_chlg_friend_sex_dialog event with
 * position "friends" and then opens invite sharing. ChlgFriendsActivity logs the same event name
 * with position "challenge".
 */
package air.GSMobile.activity;

import air.GSMobile.ads.MtaStats;
import air.GSMobile.share.Navigator;

import android.view.View;

import java.util.Properties;

final class FriendsSexDialogListener implements View.OnClickListener {

	final FriendsActivity activity;
	
	FriendsSexDialogListener(FriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Properties map = new Properties();
		map.put("position", "friends");
		MtaStats.trackEvent(activity, "btn_chlg_friend_sex_dialog", map);
		Navigator.shareInvite(activity);
	}

}
