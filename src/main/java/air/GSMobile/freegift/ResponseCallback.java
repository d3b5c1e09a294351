/*
 * Callback for a request outcome: a code with JSON, or an exception.
 */
package air.GSMobile.freegift;

import org.json.JSONObject;

public abstract interface ResponseCallback
{
  public abstract void onSuccess(int code, JSONObject json);

  public abstract void onFailure(Exception ex);
}
