/*
 * Sends an item_id with the base parameters to /item/use.ngi, keeping the reply in result and its
 * ret in retCode. consume returns that code, or -1 on any exception; openPack returns data.contain
 * when ret is 0, else null.
 */
package air.GSMobile.freegift;

import air.GSMobile.net.ApiClient;

import android.content.Context;

import java.util.Map;

import org.json.JSONArray;

public final class ItemApi extends BaseApi
{
  private Context context3;

  public ItemApi(Context context)
  {
    super(context);
    this.context3 = context;
  }

  public final int consume(String itemId)
  {
    try {
      Map params = buildParams();
      params.put("item_id", itemId);
      this.result = ApiClient.requestApp(this.context3, "/item/use.ngi", params);
      this.retCode = this.result.getInt("ret");
    } catch (Exception ex) {
      ex.printStackTrace();
      this.retCode = -1;
    }
    return this.retCode;
  }

  public final JSONArray openPack(String itemId){
    JSONArray body = null;
    try {
      Map params = buildParams();
      params.put("item_id", itemId);
      this.result = ApiClient.requestApp(this.context3, "/item/use.ngi", params);
      this.retCode = this.result.getInt("ret");
      // If a step throws, retCode keeps whatever it held before that step, so the null return is
      // this method's only failure signal.
      if (this.retCode == 0)
        body = this.result.getJSONObject("data").getJSONArray("contain");
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    return body;
  }
}
