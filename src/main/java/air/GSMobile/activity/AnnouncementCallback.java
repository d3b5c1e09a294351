/*
 * Handles the JSON reply to the announcement request for AnnouncementActivity. On a usable reply
 * it replaces the stored announcements and refreshes the list; on a failure or an empty result it
 * shows the activity's centre dialog.
 */
package air.GSMobile.activity;

import air.GSMobile.freegift.JsonCallback;
import air.GSMobile.parse.ApiResponseParser;

import java.util.List;

import org.json.JSONObject;

final class AnnouncementCallback
  extends JsonCallback
{
  final AnnouncementActivity announcementActivity;
  
  AnnouncementCallback(AnnouncementActivity activity)
  {
    this.announcementActivity = activity;
  }
  
  @Override
  public final void onFailure(Exception exception)
  {
    super.onFailure(exception);
    this.announcementActivity.showCenterDialog();
  }
  
  @Override
  public final void onSuccess(int code, JSONObject response)
  {
    super.onSuccess(code, response);
    List announcements = ApiResponseParser.parseBanners(response);
    // Success needs code 0, a non-null body and at least one parsed entry. Code 0 with an empty
    // list still falls through to the dialog.
    if ((code == 0) && (response != null) && (announcements != null) && (announcements.size() > 0))
    {
      // The table is cleared before the insert so that old announcements are replaced, not
      // duplicated.
      this.announcementActivity.store.deleteTable("announce");
      this.announcementActivity.store.insertAnnounces(announcements);
      this.announcementActivity.settings.putPref("new_act_num", Integer.valueOf(0));
      // Stores the reply's "t" field as the last update time; optLong gives 0 when the field is
      // missing.
      this.announcementActivity.settings.putPref("act_last_update", Long.valueOf(response.optLong("t")));
      this.announcementActivity.refreshList();
      return;
    }
    this.announcementActivity.showCenterDialog();
  }
}
