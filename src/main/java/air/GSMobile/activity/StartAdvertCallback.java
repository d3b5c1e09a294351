/*
 * Stores and shows the start screen's splash advert when the advert request returns one.
 */
package air.GSMobile.activity;

import air.GSMobile.freegift.JsonCallback;

import org.json.JSONObject;

final class StartAdvertCallback
  extends JsonCallback
{
  final StartActivity startActivity;
  
  StartAdvertCallback(StartActivity activity)
  {
    this.startActivity = activity;
  }
  
  @Override
  public final void onSuccess(int code, JSONObject response)
  {
    super.onSuccess(code, response);
    // Acts only on code 0 with a "data" object; any other reply leaves the stored advert
    // unchanged.
    if ((code == 0) && (response.optJSONObject("data") != null))
    {
      String url = response.optJSONObject("data").optString("splash");
      // The URL is saved before it is shown, so it is kept under "url_start_advert" for later
      // starts.
      this.startActivity.startController.putPref("url_start_advert", (Object)url);
      StartActivity.showAdvert(this.startActivity, url);
    }
  }
}
