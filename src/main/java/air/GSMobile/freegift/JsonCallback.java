package air.GSMobile.freegift;

import air.GSMobile.share.ProgressDialogHelper;

import org.json.JSONObject;

/**
 * Default handler: both outcomes only close the shared progress dialog.
 */
public class JsonCallback
  implements ResponseCallback
{
  @Override
  public void onSuccess(int code, JSONObject json)
  {
    ProgressDialogHelper.dismiss();
  }

  @Override
  public void onFailure(Exception ex)
  {
    ProgressDialogHelper.dismiss();
  }
}
