/*
 * Parses a title from a JSON reply with AnnouncementActivity's helper and hands it to the activity
 * to show as the lottery result.
 */
package air.GSMobile.activity;

import air.GSMobile.freegift.JsonCallback;

import org.json.JSONObject;

final class AnnouncementTitleCallback
  extends JsonCallback
{
  final AnnouncementActivity announcementActivity;
  
  AnnouncementTitleCallback(AnnouncementActivity activity)
  {
    this.announcementActivity = activity;
  }
  
  @Override
  public final void onSuccess(int code, JSONObject response)
  {
    // Failures are not overridden, so they get only the base callback's handling.
    super.onSuccess(code, response);
    String title = AnnouncementActivity.parseLotteryKey(response);
    AnnouncementActivity.showLotteryResult(this.announcementActivity, title);
  }
}
