/*
 * Wraps several app server endpoints on top of BaseApi: adding and removing favourite opponents,
 * claiming a score-wall task award, dealing an award, and refreshing the item catalogue. Each
 * public method rebuilds the shared params map with buildParams, adds its own fields, sends it
 * through ApiClient.requestApp and reads "ret" from the JSON reply, with -2 standing for a thrown
 * exception. loadItems turns the catalogue reply into ShopItem rows through parseShopItem and
 * writes them to the local item table.
 */
package air.GSMobile.freegift;

import air.GSMobile.database.DbManager;
import air.GSMobile.model.ShopItem;
import air.GSMobile.net.ApiClient;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ActivityApi extends BaseApi {
    /**
     * Replaced by a fresh buildParams map at the start of every request method, so no fields carry
     * over between calls.
     */
    private Map params = null;

    public ActivityApi(Context context) {
        super(context);
    }

    /**
     * Uses opt* getters, so missing fields become "" or 0 instead of throwing. androidshowflag goes
     * to showFlag.
     */
    private static ShopItem parseShopItem(String key, JSONObject json, String image) throws JSONException {
        ShopItem shopItem = new ShopItem();
        shopItem.setItemId(key);
        shopItem.setItemName(json.optString("name"));
        shopItem.setItemDesc(json.optString("desc"));
        shopItem.setPrice(json.optInt("price"));
        shopItem.setItemIcon("http://" + image + "/images/Mobile_items/N_" + key + ".png");
        shopItem.setShowFlag(json.optInt("androidshowflag"));
        shopItem.setExchangeMedium(json.optInt("exchange_medium"));
        JSONArray contains = json.optJSONArray("contain");
        if ((contains != null) && (contains.length() > 0)) {
            int count = contains.length();
            // Contents are written as "itemid" + "x" + num, separated by ";"
            String contents = "";
            // For contain [{"itemid":"a1","num":2},{"itemid":"b","num":5}] the result is
            // "a1x2;bx5", with no separator after the last entry.
            for (int i = 0; i < count; i++) {
                JSONObject entry = contains.optJSONObject(i);
                contents = contents + entry.optString("itemid") + "x" + String.valueOf(entry.optInt("num"));
                if (i < count - 1)
                    contents = contents + ";";
            }
            shopItem.setContents(contents);
        } else {
            shopItem.setContents("");
        }
        return shopItem;
    }

    public final int addOpponent(String id) {
        this.params = buildParams();
        this.params.put("opponent_id", id);
        // -2 is returned when the request or the read of "ret" throws; otherwise the server's ret
        // passes through unchanged.
        int ret = -2;
        try {
            result = ApiClient.requestApp(context, "/favorite/add_opponent.ngi", this.params);
            ret = result.getInt("ret");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public final Object[] awardTask(String taskId, String prize) {
        this.params = buildParams();
        this.params.put("taskId", taskId);
        this.params.put("prize", prize);
        // This local array hides the inherited result field; slot 0 holds the ret code or -2, and
        // slot 1 holds the tips text, which stays "" if the call fails before tips is read.
        Object[] result = new Object[2];
        String tips = "";
        try {
            this.result = ApiClient.requestApp(context, "/activities/score_wall/award.ngi", this.params);
            retCode = this.result.getInt("ret");
            // this.result is repointed at the "data" object, so the later reads in this method
            // come from it.
            this.result = this.result.getJSONObject("data");
            int status = this.result.getInt("status");
            tips = this.result.getString("tips");
            // Awards are recorded only when both the outer ret and the inner status are 0;
            // otherwise the codes are still reported but nothing is stored.
            if ((retCode == 0) && (status == 0)) {
                JSONArray award = this.result.getJSONArray("award");
                if ((award != null) && (award.length() > 0)) {
                    int count = award.length();
                    for (int i = 0; i < count; i++){
                        JSONObject awardItem = award.getJSONObject(i);
                        if (awardItem != null)
                            addToPref(awardItem.getString("itemid"), awardItem.optInt("num"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            retCode = -2;
        }
        result[0] = Integer.valueOf(retCode);
        result[1] = tips;
        return result;
    }

    public final int dealAward() {
        this.params = buildParams();
        this.params.put("action", "3");
        try {
            result = ApiClient.requestApp(context, "/award/deal.ngi", this.params);
            retCode = result.getInt("ret");
            if (retCode != 0)
                return retCode;
            // On ret 0 the inner data.status replaces ret as the returned code.
            retCode = result.getJSONObject("data").getInt("status");
        } catch (Exception e) {
            e.printStackTrace();
            retCode = -2;
        }
        return retCode;
    }

    public final int removeOpponent(String id) {
        this.params = buildParams();
        this.params.put("opponent_id", id);
        int ret = -2;
        try {
            result = ApiClient.requestApp(context, "/favorite/del_opponent.ngi", this.params);
            ret = result.getInt("ret");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public final int loadItems() {
        this.params = buildParams();
        this.params.put("config", "prod.items");
        try {
            result = ApiClient.requestApp(context, "/resource/mobile/get_android_config.ngi", this.params);
            retCode = result.getInt("ret");
            if (retCode == 0) {
                // The cached item table is emptied before parsing, so a reply with ret 0 replaces
                // the catalogue rather than merging into it.
                this.relationCache.deleteTable("item");
                DbManager relationCache = this.relationCache;
                JSONObject json = result.getJSONObject("data");
                List shopItems = new ArrayList();
                // Each top-level key of data is an item id whose value is that item's JSON object.
                Iterator<String> it = json.keys();
                String cdn = prefs.getString("cdn", "cdn.example/YOUR_APP_ID");
                while (it.hasNext()) {
                    String key = it.next();
                    ShopItem shopItem = parseShopItem(key, json.optJSONObject(key), cdn);
                    shopItems.add(shopItem);
                }
                relationCache.insertItems(shopItems);
            }
        } catch (Exception e) {
            e.printStackTrace();
            retCode = -2;
        }
        return retCode;
    }
}
