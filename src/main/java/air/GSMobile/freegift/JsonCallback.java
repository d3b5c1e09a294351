package air.GSMobile.freegift;

import air.GSMobile.share.ProgressDialogHelper;

import org.json.JSONObject;

/**
 * Default handler: both outcomes only close the shared progress dialog; subclasses override
 * onResponse/onError.
 */
public class JsonCallback
  implements ResponseCallback
{
  @Override
  public void onSuccess(int code, JSONObject json)
  {
    onResponse(code, json);
  }

  @Override
  public void onFailure(Exception ex)
  {
    onError(ex);
  }

  public void onResponse(int code, JSONObject json)
  {
    ProgressDialogHelper.dismiss();
  }

  public void onError(Exception ex)
  {
    ProgressDialogHelper.dismiss();
  }
}
