/*
 * Loads start-up data from the game server synchronously and stores it in shared preferences and
 * the local database for the rest of the app. loadDiscover writes md5_key and login_flag.
 * loadEntry and loadUserInfo return -2 until login_flag is true, and loadEntry stores the g_auth,
 * p_auth, t and cdn values that ObrabexLoader.getPublicParams and the item icon URLs read. A load
 * that keeps a load_flag_* preference returns 0 at once when that flag is 1, and resets the flag
 * to 0 on failure so a later call tries again. Each load returns the server's ret code, or the
 * value of printException when it fails.
 */
package air.GSMobile.http.load;

import air.GSMobile.entity.Advert;
import air.GSMobile.entity.Item;
import air.GSMobile.http.MD5;
import air.GSMobile.http.NetWork;
import air.GSMobile.util.CgwSetting;
import air.GSMobile.util.CgwUtil;
import air.GSMobile.util.LogUtil;

import android.content.Context;

import com.obrabex.util.ApkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartLoader extends CgwLoader {
    private static final String ANDROID_DISCOVER = "/mobile/and_discover.ngi";
    private static final String ENTRY = "/entry.ngi";
    private static final String GET_INFO = "/user/mobile/get_info_mobile.ngi";
    private static final String RESOURCE_GET_ANDROID_CONFIG = "/resource/mobile/get_android_config.ngi";
    /**
     * getInstance builds this from the first context it receives and ignores later contexts.
     */
    private static StartLoader instance;

    public static StartLoader getInstance(Context context) {
        if (instance == null) {
            instance = new StartLoader(context);
        }
        return instance;
    }

    public StartLoader(Context context) {
        super(context);
    }
    
    
    // 获取g_auth、p_auth、t、cdn
    public int loadEntry() {
        if (prefs.getInt("load_flag_entry", 0) == 1) {
            return 0;
        }

        // A result of -2 means the discover response has not marked the user as logged in yet.
        if (!prefs.getBoolean("login_flag", false)) {
            return -2;
        }

        try {
            // Entry builds its own parameters with initEntryParams instead of the common set,
            // because this call's response is what stores the g_auth, p_auth and t that the common
            // set carries.
            json = NetWork.startLoad(ENTRY, initEntryParams());
            ret = json.getInt("ret");

            if (ret == 0) {
                // parseEntry throws if g_auth, p_auth, cdn or t is missing, and that exception
                // lands in the catch below.
                ret = parseEntry(json);
            }
        } catch (Exception e) {
            ret = printException("loadEntry", e);
        }

        if (ret == 0) {
            editor.putInt("load_flag_entry", 1).commit();
        } else {
            editor.putInt("load_flag_entry", 0).commit();
        }
        return ret;
    }

    private int parseEntry(JSONObject json) throws JSONException {
        editor.putString("g_auth", json.getString("g_auth"));
        editor.putString("p_auth", json.getString("p_auth"));
        editor.putString("cdn", json.getString("cdn"));
        editor.putLong("t", json.getLong("t"));
        
        // 用户渠道奖励
        int user_channel_prize = json.optInt("user_channel_prize");
        editor.putInt("user_channel_prize", user_channel_prize);
        JSONObject prizeContain = json.optJSONObject("user_channel_prize_contain");
        if (user_channel_prize != 1 && prizeContain != null) {
            editor.putString("user_channel_prize_contains", prizeContain.toString());
        }
        editor.commit();

        return 0;
    }

    // entry接口所需的登录参数
    private Map<String, String> initEntryParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uuid", CgwSetting.getUUID(context));
        params.put("of", "json");
        params.put("pf", "qqmobile");
        // When no open id is stored, the literal "openid" is sent; the access token defaults to an
        // empty string.
        params.put("openid", prefs.getString("openid", "openid"));
        params.put("openkey", prefs.getString("access_token", ""));
        // 渠道id
        params.put("channelId", ApkInfo.getCid(context));
        // 市场id
        params.put("marketId", ApkInfo.getMid(context));
        // apk版本名
        params.put("version", ApkInfo.getVersionName(context));
        return params;
    }

    // 请求用户本人信息
    public int loadUserInfo() {
        if (prefs.getInt("load_flag_user", 0) == 1) {
            return 0;
        }

        if (!prefs.getBoolean("login_flag", false)) {
            return -2;
        }

        try {
            json = NetWork.startLoad(GET_INFO, getPublicParams());
            ret = json.getInt("ret");

            if (ret == 0) {
                // A response without "data" throws here and is handled like a network failure.
                parseUserInfo(json.getJSONObject("data"));
            }
        } catch (Exception e) {
            ret = printException("loadUserInfo", e);
        }

        if (ret == 0) {
            editor.putInt("load_flag_user", 1).commit();
        } else {
            editor.putInt("load_flag_user", 0).commit();
        }
        return ret;
    }

    // 各角色属性初始化
    public void parseUserInfo(JSONObject json) throws Exception {
        //保存用户id
        editor.putString("info_id", json.getString("id"));
        if (json.optJSONObject("msg") != null) {
            editor.putInt("msg_num_homeinfo", json.optJSONObject("msg").optInt("cnt"));
            editor.putInt("msg_total_cnt", json.optJSONObject("msg").optInt("total"));
            editor.putInt("msg_private_cnt", json.optJSONObject("msg").optInt("privateCnt"));
            editor.putInt("msg_praise_cnt", json.optJSONObject("msg").optInt("praiseCnt"));
            editor.putInt("msg_comment_cnt", json.optJSONObject("msg").optInt("commentCnt"));
        }
        editor.putInt("own_flower_num", json.optJSONObject("flower").optInt("ownFlowerNum"));
        editor.putInt("rest_flower_num", json.optJSONObject("flower").optInt("restFlowerNum"));
        if (json.optJSONObject("inbox") != null) {
            editor.putInt("message_center_num", json.optJSONObject("inbox").optInt("newsCount"));
        }
        if (json.optJSONObject("snashot") != null) {
            editor.putInt("info_contest_num", json.optJSONObject("snashot").optInt("contestNum"));
            editor.putInt("info_focus_num", json.optJSONObject("snashot").optInt("focusNum"));
            editor.putInt("info_fans_num", json.optJSONObject("snashot").optInt("fansNum"));
        }
        editor.commit();
        
        // Each section parser commits its own values, so an exception in a later parser leaves the
        // earlier sections stored.
        parseInfo(json.getJSONObject("info"), json.getJSONObject("exinfo"));
        parseStatusAndSettings(json.getJSONObject("status"), json.getJSONObject("settings"));
        parseItems(json.getJSONObject("items"));
    }
    
    /**
     * The home-page local name is preferred over the account name, and the portrait URL over the
     * icon, whenever they are non-empty. Whichever image is chosen passes through
     * CgwUtil.iconTransform.
     */
    private void parseInfo(JSONObject infoJson, JSONObject exInfoJson) throws Exception {
        String name = infoJson.getString("name");
        String localName = exInfoJson.getJSONObject("homeinfo").getString("localName");
        if (localName != null && localName.length() > 0) {
            editor.putString("info_name", localName);
        } else {
            editor.putString("info_name", name);
        }
        
        String icon = infoJson.getString("icon");
        String portraitUrl = exInfoJson.getString("portraitUrl");
        if (portraitUrl != null && portraitUrl.length() > 0) {
            portraitUrl = CgwUtil.iconTransform(portraitUrl);
            editor.putString("info_icon", portraitUrl);
        } else {
            icon = CgwUtil.iconTransform(icon);
            editor.putString("info_icon", icon);
        }
        editor.putInt("info_sex", infoJson.getInt("sex"));

        editor.putString("info_birthday", exInfoJson.getJSONObject("homeinfo").optString("birthday"));
        editor.putString("info_bkImg", exInfoJson.getJSONObject("homeinfo").optString("bkImgUrlMobile"));
        editor.putString("info_pkwords", exInfoJson.getJSONObject("homeinfo").optString("pkWords"));
        editor.putString("info_location", exInfoJson.getJSONObject("homeinfo").optString("location"));
        editor.putInt("info_flag", exInfoJson.getJSONObject("homeinfo").optInt("flag"));
        editor.putInt("info_album_num", exInfoJson.optInt("albumNum"));
        editor.commit();
    }
    
    // 解析等级、宝石、体力等数值
    private void parseStatusAndSettings(JSONObject statusJson, JSONObject settingsJson) throws Exception {
        editor.putInt("GOLD", statusJson.optInt("gold"));
        
        editor.putInt("info_sapphire", statusJson.optInt("currency"));

        editor.putInt("info_stamina", statusJson.optInt("stamina"));
        
        //计算并存入等级/升级所需经验值
        int exp = statusJson.optInt("exp");
        int level = (int)(Math.sqrt(exp / 10) + 1);
        int max = (int)(10 * Math.pow((level + 1 - 1), 2));
        editor.putInt("info_exp", exp);
        editor.putInt("info_level", level);
        editor.putInt("info_exp_max", max);

        int default_stamina_max = settingsJson.getJSONObject("stamina").getInt("max");
        editor.putInt("info_default_stamina_max", default_stamina_max);
        // The stamina cap grows by 2 for every 3 levels above level 1 and is held at 30. For
        // example, a default of 10 at level 7 gives 10 + 6 / 3 * 2 = 14.
        int stamina_max = default_stamina_max + (level - 1) / 3 * 2;
        if (stamina_max > 30) {
            stamina_max = 30;
        }
        editor.putInt("info_stamina_max", stamina_max);

        editor.putLong("info_recovery", settingsJson.getJSONObject("stamina").getLong("recoveryTime"));
        editor.putInt("info_leftStaminaTime", statusJson.getInt("staminaElapsedTime"));

        editor.commit();
    }

    /**
     * Each key of the items object is an item id. The item table is cleared only after every item
     * has been built, so a failure while building leaves the old rows in place.
     */
    private void parseItems(JSONObject json) throws Exception {
        List<Item> items = new ArrayList<Item>();
        Iterator<?> it = json.keys();
        // This default cdn is used until loadEntry has stored one.
        String cdn = prefs.getString("cdn", "APP_ID.imgcache.qzoneapp.com/APP_ID");
        String id = "";
        while (it.hasNext()) {
            id = (String)it.next();
            items.add(parseItem(id, json.optJSONObject(id), cdn));
        }
        dbManager.clearTable("item");
        dbManager.addItems(items);

    }


    private Item parseItem(String id, JSONObject json, String cdn) throws JSONException {
        Item item = new Item();
        item.setId(id);
        // Each item's owned count goes into preferences under the bare item id, separate from its
        // database row.
        editor.putInt(id, json.optInt("num")).commit();
        item.setName(json.optString("name"));
        item.setDesc(json.optString("desc"));
        item.setPrice(json.optInt("price"));
        item.setIcon("http://" + cdn + "/images/Mobile_items/N_" + id + ".png");
        item.setShowFlag(json.optInt("show"));
        item.setExchangeMedium(json.optInt("exch"));

        JSONArray array = json.optJSONArray("contain");
        JSONObject temp = null;
        if (array != null && array.length() > 0) {
            String containStr = "";
            // Entries are joined as itemid x num separated by semicolons, with none at the end.
            // For example, [{itemid 7, num 2}, {itemid 9, num 1}] becomes "7x2;9x1", and a missing
            // or empty array gives "".
            for (int i = 0, len = array.length(); i < len; i++) {
                temp = array.optJSONObject(i);
                containStr += temp.optString("itemid") + "x" + String.valueOf(temp.optInt("num"));
                if (i < len - 1) {
                    containStr += ";";
                }
            }
            item.setContains(containStr);
        } else {
            item.setContains("");
        }
        return item;
    }

    /**
     * Unlike loadEntry and loadUserInfo, this load does not check login_flag, because parseUser
     * inside it is what sets that flag.
     */
    public int loadDiscover() {
        if (prefs.getInt("load_flag_discover", 0) == 1) {
            return 0;
        }
        Map<String, String> params = getPublicParams();
        // act_last_update is read back and sent, or 0 if it was never stored; nothing in this
        // class writes it.
        params.put("act_last_update", String.valueOf(prefs.getLong("act_last_update", 0)));
        try {
            json = NetWork.startLoad(ANDROID_DISCOVER, params);
            ret = json.getInt("ret");
            if (ret == 0) {
                parseDiscover(json.getJSONObject("data"));
            }
        } catch (Exception e) {
            ret = printException("loadDiscover", e);
        }
        if (ret == 0) {
            editor.putInt("load_flag_discover", 1).commit();
        } else {
            editor.putInt("load_flag_discover", 0).commit();
        }

        return ret;
    }

    /**
     * The sections are parsed in the order app, sys, user, and each must exist. A failure in sys
     * leaves the app values committed and login_flag unchanged.
     */
    private void parseDiscover(JSONObject json) throws Exception {
        parseApp(json.getJSONObject("app"));
        parseSys(json.getJSONObject("sys"));
        parseUser(json.getJSONObject("user"));
    }

    private void parseApp(JSONObject json) throws Exception {

        editor.putInt("is_update", json.getInt("isUpdate")).commit();
        LogUtil.e("isUpdate=" + prefs.getInt("is_update", 0));

      
        int new_act_num = json.getInt("newActNum");
        // On the first discover load, the new-activity count is forced to 0 and the first-time
        // flag is cleared, so only later loads store the server's count.
        if (prefs.getBoolean("is_new_user_annoucement", true)) {
            new_act_num = 0;
            editor.putBoolean("is_new_user_annoucement", false).commit();
        }
        editor.putInt("new_act_num", new_act_num).commit();

        JSONObject tempJson = json.optJSONObject("updateInfo");
        // The update block is optional, but when it is present all six of its fields are required.
        if (tempJson != null) {
            editor.putString("update_version", tempJson.getString("version"));
            editor.putString("update_url", tempJson.getString("url"));
            editor.putString("update_desc", tempJson.getString("description"));
            editor.putInt("update_force", tempJson.getInt("force"));
            editor.putInt("update_offset", tempJson.getInt("offset"));
            editor.putLong("pushInterval", tempJson.getLong("push_interval"));
            editor.commit();
        }
        tempJson = json.optJSONObject("newAd");
        // 各页面广告的显示开关和类型

        if (tempJson != null) {
            // The server sections fans and activity are stored under the friends and announce
            // preference keys.
            editor.putInt("advert_discover_show", tempJson.getJSONObject("discover").optInt("show"));
            editor.putInt("advert_discover_type", tempJson.getJSONObject("discover").optInt("type"));

            editor.putInt("advert_friends_show", tempJson.getJSONObject("fans").optInt("show"));
            editor.putInt("advert_friends_type", tempJson.getJSONObject("fans").optInt("type"));

            editor.putInt("advert_announce_show", tempJson.getJSONObject("activity").optInt("show"));
            editor.putInt("advert_announce_type", tempJson.getJSONObject("activity").optInt("type"));

            editor.putInt("advert_challenge_show", tempJson.getJSONObject("challenge").optInt("show"));
            editor.putInt("advert_challenge_type", tempJson.getJSONObject("challenge").optInt("type"));
            editor.commit();
        }
    }

    private void parseUser(JSONObject json) throws Exception {
        // isLogon 1 sets login_flag; any other value clears it, which makes loadEntry and
        // loadUserInfo return -2.
        int isLogon = json.getInt("isLogon");
        // 登录标识写入SharedPreferences
        if (isLogon == 1) {
            editor.putBoolean("login_flag", true);

        } else {
            editor.putBoolean("login_flag", false);
        }
        editor.putInt("contest_num", json.getInt("contestNum"));
        editor.commit();
        
        LogUtil.e("isLogon=" + prefs.getBoolean("login_flag", false));
        
        
    }
    
    private void parseSys(JSONObject json) throws Exception {
        // 存取md5_key
        String md5Str = json.getString("key");
        // The key arrives encoded and is stored after MD5.decode. ObrabexLoader.getPublicParams
        // reads it as md5_key to build sig and token.
        editor.putString("md5_key", MD5.decode(md5Str));
        // 存放支付等功能标志

        JSONObject tempJson = json.getJSONObject("flagCtrl");
        if (tempJson != null) {
            editor.putInt("alipay_flag", tempJson.optInt("alipay_flag"));
            editor.putInt("unipay_flag", tempJson.optInt("unipay_flag"));
            editor.putInt("iapppay_flag", tempJson.optInt("iapppay_flag"));
            editor.putInt("pay_level", tempJson.optInt("pay_level"));
            editor.putInt("upload_img_flag", tempJson.optInt("upload_img_flag"));
            editor.putInt("appwall_flag", tempJson.optInt("appwall_flag"));
            // qcloud接口标识
            editor.putInt("qcloud_flag", tempJson.optInt("qcloud"));
            editor.commit();
        }
        
        JSONObject versionFlagJson = json.getJSONObject("versionFlag");
        // prod is optional and leaves the all-platform flag at 0 when absent, while mobile must be
        // present.
        tempJson = versionFlagJson.optJSONObject("prod");
        int ver_flag_all = 0;
        if (tempJson != null) {
            ver_flag_all = tempJson.getInt("all");
        }
        int android_all = 0;
        int android_daily = 0;
        tempJson = versionFlagJson.getJSONObject("mobile");
        if (tempJson != null) {
            android_all = tempJson.getInt("all");
            android_daily = tempJson.getInt("daily");
        }
        setVersionFlag("ver_flag_all", ver_flag_all);
        setVersionFlag("ver_flag_android_all", android_all);
        setVersionFlag("ver_flag_android_daily", android_daily);
    }
    
    /**
     * Stores the value only when it is greater than the stored one, and sets boolean_<key> to
     * record whether it rose. For example, with 3 stored, a value of 5 stores 5 and true, while 3
     * or less keeps 3 and writes false.
     */
    private void setVersionFlag(String key, int value) {
        if (value > prefs.getInt(key, 0)) {
            editor.putInt(key, value);
            editor.putBoolean("boolean_" + key, true);
        } else {
            editor.putBoolean("boolean_" + key, false);
        }
        editor.commit();
    }

    /**
     * This load has no load flag, so every call contacts the server and rewrites the advertise
     * table.
     */
    public int loadFindAdverts() {

        Map<String, String> params = getPublicParams();

        params.put("version", ApkInfo.getVersionName(context));
        params.put("level", String.valueOf(prefs.getInt("info_level", 0)));
        String cid = ApkInfo.getCid(context);
        String mid = ApkInfo.getMid(context);
        // For example, cid c1 and mid m2 request prod.newmobile.android.adverts_find.c1.m2.
        params.put("config", "prod.newmobile.android.adverts_find" + "." + cid + "." + mid);

        try {
            json = NetWork.startLoad(RESOURCE_GET_ANDROID_CONFIG, params);
            ret = json.getInt("ret");

            if (ret == 0) {
                List<Advert> adverts = parseAdverts(json.getJSONArray("data"));
                dbManager.clearTable("advertise");
                dbManager.addAdvertises(adverts);
            }
        } catch (Exception e) {
            // On any failure the table is replaced by a single default advert with id find0, so a
            // failed call still leaves one advert, while ret still reports the failure.
            ret = printException("loadFindAdverts", e);
            List<Advert> adverts = new ArrayList<Advert>();
            Advert advertise = new Advert("find0", "http://cdn.gamestudio.example/APP_ID/mobile/assets/ad/weixin_new.jpg", "", 1);
            adverts.add(advertise);
            dbManager.clearTable("advertise");
            dbManager.addAdvertises(adverts);
        }
        return ret;
    }

    /**
     * The display interval is taken from the first advert only, and ids are find0, find1 and so on
     * by position. An empty array yields the same single default advert as the failure path.
     */
    private List<Advert> parseAdverts(JSONArray advertJSONArray) throws Exception {
        List<Advert> adverts = new ArrayList<Advert>();
        for (int i = 0, len = advertJSONArray.length(); i < len; i++) {
            if (i == 0) {
                int timeInterval = advertJSONArray.getJSONObject(0).getInt("interval");
                editor.putInt("adverts_find_interval", timeInterval).commit();
            }
            adverts.add(parseAdvert(advertJSONArray.getJSONObject(i), "find" + i));
        }
        if (adverts.size() == 0) {
            adverts.add(new Advert("find0", "http://cdn.gamestudio.example/APP_ID/mobile/assets/ad/weixin_new.jpg", "", 1));
        }
        return adverts;
    }

    /**
     * desc, tag, link and image are required. A missing field throws, which drops the whole list
     * and makes loadFindAdverts fall back to the default advert.
     */
    private Advert parseAdvert(JSONObject advertJSON, String id) throws Exception {
        Advert advert = new Advert();
        advert.setId(id);
        advert.setDesc(advertJSON.getString("desc"));
        advert.setTag(advertJSON.getInt("tag"));
        advert.setLink(advertJSON.getString("link"));
        advert.setImg(advertJSON.getString("image"));
        return advert;
    }
}
