/*
 * Handles taps on the photo wall. It records an analytics event, then sends a user without the
 * login flag to the login screen, or opens an info dialog for the tapped photo.
 */
package air.GSMobile.activity.homeinfo;

import air.GSMobile.activity.CgwApplication;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.dialog.AlbumInfoDialog;
import air.GSMobile.share.Navigator;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class PhotoWallItemClickListener implements AdapterView.OnItemClickListener {
	final HomeInfoPhotoWallActivity activity;

	PhotoWallItemClickListener(HomeInfoPhotoWallActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MtaStats.trackEvent(activity, "btn_album_pic");
		if (!activity.infoManager.getBoolPref("login_flag", false)) {
			// Sets the value 1 on the application singleton before login starts.
			CgwApplication.getInstance().setPhotoWallLogin(1);
			Navigator.startLogin(activity);
		} else {
			HashMap item = new HashMap();
			// The adapter item is a map; its fileId, with the activity's openId and handler,
			// builds the dialog, which is kept in progressDialog.
			item = (HashMap) activity.photoAdapter.getItem(position);
			activity.progressDialog = new AlbumInfoDialog(activity, (String) item.get("fileId"), activity.openId,
					activity.handler);
			activity.progressDialog.showDialog();
		}
	}
}
