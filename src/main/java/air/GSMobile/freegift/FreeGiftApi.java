/*
 * Client for a free-gift feature: sending gifts to friends, asking friends for gifts, collecting
 * or responding to received gift messages, reading the inbox, and fetching the gift list with its
 * settings. Each request builds a params map with buildParams and calls ApiClient.requestApp, and
 * most failures come back as negative status codes, with -3 as the usual default. Successful
 * sendGift, askFriendsForGift and collectGift calls leave extra results in instance fields, which
 * callers then read once through the matching take* method, so each take* call belongs after the
 * request that filled it.
 */
package air.GSMobile.freegift;

import air.GSMobile.model.ConfigEntry;
import air.GSMobile.model.PushInfo;
import air.GSMobile.net.ApiClient;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FreeGiftApi extends BaseApi {
    /**
     * Number of friends reached by the last successful sendGift.
     */
    private int sentCount = 0;
    /**
     * "itemid*num" pairs joined by "|", set by sendGift.
     */
    private String prizeSummary;
    /**
     * Number of friends asked by the last successful askFriendsForGift.
     */
    private int demandCount = 0;
    /**
     * msgId of a demand that came with a successfully collected gift.
     */
    private String demandMsgId;

    public FreeGiftApi(Context context) {
        super(context);
    }

    // Maps the server result: 0 stays 0, 1-5 become -2, -1 becomes -4, anything else -3
    private static int mapResult(int result) {
        // respondToGift and collectGift apply this to data.result; for example a result of 3
        // becomes -2 and a result of 7 becomes -3.
        if (result == 0)
            result = 0;
        else if ((result == 2) || (result == 1) || (result == 3) || (result == 4) || (result == 5))
            result = -2;
        else if (result == -1)
            result = -4;
        else
            result = -3;
        return result;
    }

    /**
     * Returns null if any required key is missing or has the wrong type, so callers must
     * null-check.
     */
    public static PushInfo parseGiftItem(JSONObject json) {
        PushInfo pushInfo = new PushInfo();
        try {
            pushInfo.setItemId(json.getString("itemid"));
            pushInfo.setName(json.getString("android_name"));
            pushInfo.setNum(json.getInt("num"));
            pushInfo.setIcon(json.getString("m_icon"));
            // "wording" must hold both a "gift" and a "request" object, each with "msg" and
            // "title" strings.
            JSONObject wording = json.getJSONObject("wording");
            JSONObject giftWording = wording.getJSONObject("gift");
            JSONObject requestWording = wording.getJSONObject("request");
            pushInfo.setGiftMsg(giftWording.getString("msg"));
            pushInfo.setGiftTitle(giftWording.getString("title"));
            pushInfo.setRequestMsg(requestWording.getString("msg"));
            pushInfo.setRequestTitle(requestWording.getString("title"));
            pushInfo.setDesc(json.getString("android_desc"));
            pushInfo.setShowFlag(json.getInt("showflag"));
        } catch (JSONException e) {
            e.printStackTrace();
            pushInfo = null;
        }
        return pushInfo;
    }

    // Demands are marked with action 2, presents with action 0
    private static List<ConfigEntry> parseMessages(JSONArray arrayJSON, boolean levelUp) throws Exception {
        ArrayList messages = new ArrayList();
        // Each entry needs msgId plus sender and item objects, with id and name in both and icon
        // in item; a missing key throws and fails the whole inbox read.
        for (int i = 0; i < arrayJSON.length(); i++) {
            ConfigEntry ce = new ConfigEntry();
            JSONObject json = arrayJSON.getJSONObject(i);
            JSONObject sender = json.getJSONObject("sender");
            JSONObject item = json.getJSONObject("item");
            ce.setMsgId(json.getString("msgId"));
            ce.setItemId(item.getString("id"));
            ce.setItemName(item.getString("name"));
            ce.setItemIcon(item.getString("icon"));
            ce.setOppId(sender.getString("id"));
            ce.setOppName(sender.getString("name"));
            if (levelUp) {
                ce.setAction(2);
            } else {
                ce.setAction(0);
            }
            messages.add(ce);
        }
        return messages;
    }

    /**
     * Returns the raw reply, or null when the request throws; callers check ret themselves.
     */
    private JSONObject loadConfig(String key) {
        Map params = buildParams();
        JSONObject config = null;
        params.put("config", key);
        try {
            config = ApiClient.requestApp(context, "/resource/mobile/get_config.ngi", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    public final int respondToGift(String msgId) {
        // -3 is kept when the request fails or ret is non-zero; only with ret 0 does data.result
        // go through mapResult.
        int status = -3;
        Map params = buildParams();
        params.put("msgId", msgId);
        try {
            JSONObject data = ApiClient.requestApp(context, "/activities/freegift/response.ngi", params);
            int ret = data.getInt("ret");
            if (ret == 0)
                status = mapResult(data.getJSONObject("data").getInt("result"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    public final int sendGift(String friendIds, String itemId) {
        int status = -3;
        Map params = buildParams();
        params.put("friendIds", friendIds);
        params.put("itemId", itemId);
        try {
            JSONObject response = ApiClient.requestApp(context, "/activities/freegift/send.ngi", params);
            if (response.getInt("ret") == 0) {
                JSONObject data = response.getJSONObject("data");
                JSONArray sentFriends = data.getJSONArray("sentFriends");
                // An empty sentFriends list means no friend was reached and gives -2, leaving
                // sentCount and prizeSummary as they were.
                if (sentFriends.length() == 0) {
                    status = -2;
                } else {
                    sentCount = sentFriends.length();
                    JSONArray prizes = data.getJSONArray("prizes");
                    StringBuffer sb = new StringBuffer();
                    // For prizes [{"itemid":"x","num":3},{"itemid":"y","num":1}] the summary is
                    // "x*3|y*1"; an empty prizes array gives "".
                    for (int i = 0; i < prizes.length(); i++) {
                        if (i != 0) { sb.append("|"); };
                        JSONObject prize = prizes.getJSONObject(i);
                        String id = prize.getString("itemid");
                        int num = prize.getInt("num");
                        sb.append(id).append("*").append(num);
                    }
                    prizeSummary = sb.toString();
                    status = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    public final int collectGift(String msgId) {
        Map params = buildParams();
        params.put("msgId", msgId);
        try {
            JSONObject response = ApiClient.requestApp(context, "/activities/freegift/recv.ngi", params);
            // A non-zero outer ret gives -3 without reading data.
            if (response.getInt("ret") != 0)
                return -3;
            JSONObject data = response.getJSONObject("data");
            int ret = data.getInt("result");
            int status = mapResult(ret);
            // Only a result of 0 that also carries a demand object switches the status to -1 and
            // stores the demand msgId for takeDemandMsgId; -1 is not among mapResult's outputs, so
            // callers can tell this case apart.
            if (ret == 0) {
                JSONObject demand = data.optJSONObject("demand");
                if (demand != null) {
                    String demandId = demand.getString("msgId");
                    if (demandId != null) {
                        demandMsgId = demandId;
                        status = -1;
                    }
                }
            }
            return status;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -3;
    }

    public final int askFriendsForGift(String friendIds, String itemId) {
        int status = -3;
        Map params = buildParams();
        params.put("friendIds", friendIds);
        params.put("itemId", itemId);
        try {
            JSONObject requestJSON = ApiClient.requestApp(context, "/activities/freegift/demand.ngi", params);
            if (requestJSON.getInt("ret") == 0) {
                JSONObject data = requestJSON.getJSONObject("data");
                JSONArray demandFriends = data.getJSONArray("demandFriends");
                // As in sendGift, an empty demandFriends list gives -2; otherwise the count is
                // stored for takeDemandCount and 0 is returned.
                if (demandFriends.length() == 0) {
                    status = -2;
                } else {
                    demandCount = demandFriends.length();
                    status = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    public final List<ConfigEntry> getInbox(){
        try {
            JSONObject inboxJSON = ApiClient.requestApp(context, "/activities/freegift/get_inbox.ngi", buildParams());
            if (inboxJSON.getInt("ret") == 0) {
                List messages = new ArrayList();
                JSONObject data = inboxJSON.getJSONObject("data");
                // demands is read before presents are parsed, so a missing key in either fails the
                // call; the list holds all presents (action 0) first, then all demands (action 2).
                JSONArray demands = data.getJSONArray("demands");
                messages.addAll(parseMessages(data.getJSONArray("presents"), false));
                messages.addAll(parseMessages(demands, true));
                return messages;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null marks a non-zero ret or a failure, unlike the empty list returned when both arrays
        // are empty.
        return null;
    }

    public final JSONObject getGiftList() {
        JSONObject result = new JSONObject();
        JSONObject giftList = loadConfig("prod.activities.freegift.giftlist");
        JSONObject settings = loadConfig("prod.newmobile.android.freegift.settings");
        // Both config reads must succeed and report ret 0, or the result is null; on success it
        // holds "giftlist" as the gift list data array and "settings" as the settings data object.
        if ((giftList == null) || (settings == null)) {
            result = null;
            return result;
        }
        try {
            if ((giftList.getInt("ret") != 0) || (settings.getInt("ret") != 0)) {
                result = null;
                return result;
            }
            result.put("giftlist", giftList.getJSONArray("data"));
            result.put("settings", settings.getJSONObject("data"));
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    // The take* methods return the stored value and reset it
    public final String takePrizeSummary() {
        // null means no summary is waiting, for example after a failed send or a second take.
        if (prizeSummary != null) {
            String the_prizeSummary = prizeSummary;
            prizeSummary = null;
            return the_prizeSummary;
        }
        return null;
    }

    public final int takeSentCount() {
        int the_sentCount = sentCount;
        sentCount = 0;
        return the_sentCount;
    }

    public final int takeDemandCount() {
        int the_demandCount = demandCount;
        demandCount = 0;
        return the_demandCount;
    }

    public final String takeDemandMsgId() {
        // Non-null only after a collectGift that returned -1 and before the next take.
        String the_demandMsgId = null;
        if (demandMsgId != null) {
            the_demandMsgId = demandMsgId;
            demandMsgId = null;
        }
        return the_demandMsgId;
    }
}
