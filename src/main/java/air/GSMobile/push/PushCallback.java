/*
 * Handles the server reply to PushService's periodic message request and turns it into a
 * notification. Only status 0 with a data object whose code is 0 goes on. For types 2, 3 and 4 it
 * first checks the matching user switch and saves fields from the ext object through
 * PushHelper.savePushValue. Any other type is notified directly with no check. A parse error, such
 * as a missing title, desc or ext key, is caught and printed, and no notification is shown.
 */
package air.GSMobile.push;

import air.GSMobile.freegift.JsonCallback;
import air.GSMobile.share.SettingsStore;

import org.json.JSONObject;

final class PushCallback extends JsonCallback {
	
	final PushService pushService;
	
	PushCallback(PushService service){
		pushService = service;
	}

	@Override
	public final void onSuccess(int status, JSONObject data) {
		super.onSuccess(status, data);
		if (status==0){
			try {
				JSONObject newData = data.optJSONObject("data");
				if (newData != null ) {
					int cod = newData.getInt("code");
					if (cod == 0) {
						int type = newData.getInt("type");
						new StringBuilder("push************loadSucc type:").append(String.valueOf(type));
						String title = newData.getString("title");
						String desc = newData.getString("desc");
						switch(type){
							case 2:
								// A missing switch counts as on here; when the switch is off, the
								// method returns and no notification is sent.
								if(SettingsStore.getBoolean(pushService, "switch_push_challenge", true)){
									PushHelper.savePushValue(pushService, "push_id", newData.getJSONObject("ext").getString("openId"));
								} else {
									return;
								}
								break;
							case 4:
								if(SettingsStore.getBoolean(pushService, "switch_push_album_comment", true)){
									PushHelper.savePushValue(pushService, "push_id", newData.getJSONObject("ext").getString("ownerid"));
									PushHelper.savePushValue(pushService, "push_albumid", newData.getJSONObject("ext").getString("albumid"));
								} else {
									return;
								}
								break;
							case 3:
								if(SettingsStore.getBoolean(pushService, "switch_push_msg", true)){
									PushHelper.savePushValue(pushService, "push_user_id", newData.getJSONObject("ext").getString("userId"));
									PushHelper.savePushValue(pushService, "push_user_icon", newData.getJSONObject("ext").getString("userIcon"));
									PushHelper.savePushValue(pushService, "push_user_name", newData.getJSONObject("ext").getString("userName"));
								} else {
									return;
								}
								break;
						}
						PushHelper.sendPushNotification(pushService, type, title, desc);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
