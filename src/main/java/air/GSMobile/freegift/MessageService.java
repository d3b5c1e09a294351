/*
 * Loads account, profile, discovery and advert data from the server and stores it in shared
 * preferences and the relation cache. loadEntry, loadUserInfo and loadDiscover each keep a load
 * flag: once a successful call sets it to 1, later calls return 0 without a request, and any
 * failure resets it to 0 so the next call retries. loadDiscover sets login_flag, which loadEntry
 * and loadUserInfo check first, so those two return -2 until a discovery load reports the user as
 * logged on. All four load methods share the result and retCode fields and return the server's ret
 * code, or -2 when the request or parsing throws.
 */
package air.GSMobile.freegift;

import air.GSMobile.model.AdvertInfo;
import air.GSMobile.model.ShopItem;
import air.GSMobile.net.ApiClient;
import air.GSMobile.share.GeneralUtils;
import air.GSMobile.share.HexDecoder;
import air.GSMobile.share.SettingsStore;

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

public final class MessageService extends BaseApi {
    public MessageService(final Context context) {
        super(context);
    }

    private static MessageService instance = null;

    /**
     * Lazily creates one shared instance; later calls return it unchanged and ignore the context
     * they pass, so the first caller's context is the one kept.
     */
    public static MessageService getInstance(final Context context) {
        if (instance == null) {
            instance = new MessageService(context);
        }
        return instance;
    }

    public int loadEntry() {
        // A flag of 1 means entry data was already loaded, so 0 comes back without a request; -2
        // comes back when no logged-on state is stored.
        if (prefs.getInt("load_flag_entry", 0) == 1) return 0;
        if (!prefs.getBoolean("login_flag", false)) return -2;

        try {
            Map map = new HashMap();
            String uuid = SettingsStore.getUuid(context);
            map.put("uuid", uuid);
            map.put("of", "json");
            map.put("pf", "qqmobile");
            map.put("openid", prefs.getString("openid", "openid"));
            map.put("openkey", prefs.getString("access_token", ""));
            map.put("channelId", ApkInfo.getCid(context));      // 应用市场频道id
            map.put("marketId", ApkInfo.getMid(context));
            map.put("version", ApkInfo.getVersionName(context));    // 版本名字
            // This builds its own map rather than calling buildParams, so only the parameters
            // listed above are sent.
            this.result = ApiClient.requestQzone("/entry.ngi", map);
            this.retCode = this.result.getInt("ret");
            if (this.retCode == 0) {
                // Entry fields are read from the top level of the response, not from a data
                // object; a missing g_auth, p_auth, cdn or t throws, so retCode becomes -2 and the
                // flag stays 0.
                JSONObject data = this.result;
                this.editor.putString("g_auth", data.getString("g_auth"));
                this.editor.putString("p_auth", data.getString("p_auth"));
                this.editor.putString("cdn", data.getString("cdn"));
                this.editor.putLong("t", data.getLong("t"));
                int user_channel_prize = data.optInt("user_channel_prize");
                this.editor.putInt("user_channel_prize", user_channel_prize);

                // The prize contents are stored only when the prize flag is not 1 and the object
                // is present; otherwise any earlier stored value is left as it was.
                if (user_channel_prize != 1 && data.optJSONObject("user_channel_prize_contain") != null) {
                    JSONObject user_channel_prize_contain = data.optJSONObject("user_channel_prize_contain");
                    this.editor.putString("user_channel_prize_contains", user_channel_prize_contain.toString());
                }

                this.editor.commit();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            this.retCode = -2;
        }

        // The flag is committed on every path, so a failed load always leaves it at 0 and the next
        // call tries again.
        if (this.retCode == 0) {
            this.editor.putInt("load_flag_entry", 1).commit();
        } else {
            this.editor.putInt("load_flag_entry", 0).commit();
        }

        return this.retCode;
    }

    public int loadUserInfo() {
        // Same guard as loadEntry, with its own flag, so profile data is fetched at most once per
        // successful load.
        if (prefs.getInt("load_flag_user", 0) == 1) return 0;
        if (!prefs.getBoolean("login_flag", false)) return -2;

        try {
            this.result = ApiClient.requestQzone("/user/mobile/get_info_mobile.ngi", buildParams());
            this.retCode = this.result.getInt("ret");
            if (this.retCode == 0) {
                // Profile data is nested under data, unlike the entry response.
                JSONObject data = this.result.getJSONObject("data");
                editor.putString("info_id", data.getString("id"));

                //新消息index
                if (data.optJSONObject("msg") != null) {
                    // Each counter group is written only when its object is present, so a missing
                    // group keeps its previously stored counts; inside a present group optInt
                    // gives 0 for a missing field.
                    editor.putInt("msg_num_homeinfo", data.optJSONObject("msg").optInt("cnt"));
                    editor.putInt("msg_total_cnt", data.optJSONObject("msg").optInt("total"));
                    editor.putInt("msg_private_cnt", data.optJSONObject("msg").optInt("privateCnt"));
                    editor.putInt("msg_praise_cnt", data.optJSONObject("msg").optInt("praiseCnt"));
                    editor.putInt("msg_comment_cnt", data.optJSONObject("msg").optInt("commentCnt"));
                }

                if (data.optJSONObject("flower") != null) {
                    editor.putInt("own_flower_num", data.optJSONObject("flower").optInt("ownFlowerNum"));

                    editor.putInt("rest_flower_num", data.optJSONObject("flower").optInt("restFlowerNum"));
                }

                if (data.optJSONObject("inbox") != null) {
                    editor.putInt("message_center_num", data.optJSONObject("inbox").optInt("newsCount"));
                }

                if (data.optJSONObject("snashot") != null) {
                    editor.putInt("info_contest_num", data.optJSONObject("snashot").optInt("contestNum"));
                    editor.putInt("info_focus_num", data.optJSONObject("snashot").optInt("focusNum"));
                    editor.putInt("info_fans_num", data.optJSONObject("snashot").optInt("fansNum"));
                }

                // This commit saves the counters before the required info, exinfo and homeinfo
                // objects are read, so they persist even if a later getJSONObject throws.
                editor.commit();

                JSONObject info = data.getJSONObject("info");
                JSONObject exinfo = data.getJSONObject("exinfo");

                String nickName = info.getString("name"); // 默认昵称

                JSONObject homeinfo = exinfo.getJSONObject("homeinfo");
                String localName = homeinfo.getString("localName");   // 设置昵称

                // A non-empty localName is used in place of the default name; a missing localName
                // key throws rather than falling back, because getString requires the key.
                if (localName != null && localName.length() > 0) {
                    // 只要用户填写了昵称，则使用
                    this.editor.putString("info_name", localName);
                } else {
                    this.editor.putString("info_name", nickName);
                }

                String infoIcon = info.getString("icon");

                String portraitUrl = exinfo.getString("portraitUrl");
                // The portrait URL is preferred over the info icon; whichever is chosen goes
                // through normalizeImageUrl before it is saved.
                if (portraitUrl != null && portraitUrl.length() > 0) {
                    infoIcon = GeneralUtils.normalizeImageUrl(portraitUrl);
                    this.editor.putString("info_icon", infoIcon);
                } else {
                    infoIcon = GeneralUtils.normalizeImageUrl(infoIcon);
                    this.editor.putString("info_icon", infoIcon);
                }

                int infoSex = info.getInt("sex");
                this.editor.putInt("info_sex", infoSex);

                String infoBirthday = exinfo.getJSONObject("homeinfo").optString("birthday");
                editor.putString("info_birthday", infoBirthday);

                String infoBkImg = exinfo.getJSONObject("homeinfo").optString("bkImgUrlMobile");
                editor.putString("info_bkImg", infoBkImg);

                String infoPkwords = exinfo.getJSONObject("homeinfo").optString("pkWords");
                editor.putString("info_pkwords", infoPkwords);

                String infoLocation = exinfo.getJSONObject("homeinfo").optString("location");
                editor.putString("info_location", infoLocation);

                int infoflag = exinfo.getJSONObject("homeinfo").optInt("flag");
                editor.putInt("info_flag", infoflag);

                //相册数
                int albumNum = exinfo.optInt("albumNum");
                this.editor.putInt("info_album_num", albumNum);

                this.editor.commit();

                JSONObject status = data.getJSONObject("status");
                JSONObject settings = data.getJSONObject("settings");

                int gold = status.optInt("gold");
                this.editor.putInt("GOLD", gold);    // 金币

                int lePrincessCoin = status.optInt("currency");
                this.editor.putInt("info_sapphire", lePrincessCoin);

                int lePrincessActionPoint = status.optInt("stamina");
                this.editor.putInt("info_stamina", lePrincessActionPoint);

                // 等级 = sqrt(exp / 10) + 1
                int exp = status.optInt("exp");
                // exp is divided by 10 in integer arithmetic before the square root, and the sum
                // is truncated: exp 250 gives 25, root 5, level 6; exp 359 gives 35, about 5.9,
                // still level 6.
                int level = (int)(Math.sqrt((double)(exp / 10)) + 1);

                // level + 1 - 1 equals level, so the threshold is 10 times level squared: level 6
                // gives 360, exactly the exp at which the formula above first yields level 7.
                int _exp_max = (int)(10 * Math.pow(level + 1 - 1, 2));

                this.editor.putInt("info_exp", exp);
                this.editor.putInt("info_level", level);

                this.editor.putInt("info_exp_max", _exp_max);

                final int s_max = 30;

                // 体力上限: 基础上限 + 每3级加2, 最多30
                int defaultMax = settings.getJSONObject("stamina").getInt("max");
                this.editor.putInt("info_default_stamina_max", defaultMax);

                // Two extra stamina per three full levels above 1, capped at s_max: default 20 at
                // level 8 gives 20 + (7 / 3) * 2 = 24, while level 20 gives 32 and is cut to 30.
                int _s_max = defaultMax + ((level - 1) / 3) * 2;
                if (_s_max > s_max) {
                    _s_max = s_max;
                }
                this.editor.putInt("info_stamina_max", _s_max);

                long infoStaminaRecoveryTime = settings.getJSONObject("stamina").getLong("recoveryTime"); // 恢复的间隔时间
                this.editor.putLong("info_recovery", infoStaminaRecoveryTime);

                int leftStaminaTime = status.getInt("staminaElapsedTime");
                this.editor.putInt("info_leftStaminaTime", leftStaminaTime);

                this.editor.commit();

                JSONObject items = data.getJSONObject("items");
                List loot = new ArrayList();
                Iterator iterator = items.keys();
                // The cdn saved by loadEntry forms the item icon URLs, with a fixed host used when
                // none has been stored.
                String cdn = prefs.getString("cdn", "YOUR_APP_ID.imgcache.qzoneapp.com/YOUR_APP_ID");
                while (iterator.hasNext()) {
                    String key = (String)iterator.next();
                    JSONObject item = items.optJSONObject(key);
                    loot.add(parseItem(key, item, cdn));
                }

                // The item table is replaced only after every item has been parsed, so an
                // exception during parsing leaves the old rows in place.
                relationCache.deleteTable("item");
                relationCache.insertItems(loot);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.retCode = -2;
        }
        if (this.retCode == 0) {
            this.editor.putInt("load_flag_user", 1).commit();
        } else {
            this.editor.putInt("load_flag_user", 0).commit();
        }

        return this.retCode;
    }

    public int loadDiscover() {
        // Discovery does not check login_flag; it is the call that sets it from the response.
        if (this.prefs.getInt("load_flag_discover", 0) == 1) return 0;

        Map params = buildParams();
        params.put("act_last_update", String.valueOf(this.prefs.getLong("act_last_update", 0L)));
        try {
            this.result = ApiClient.requestQzone("/mobile/and_discover.ngi", params);
            this.retCode = this.result.getInt("ret");
            if (this.retCode == 0) {
                JSONObject data = this.result.getJSONObject("data");

                JSONObject jsonApp = data.getJSONObject("app");
                this.editor.putInt("is_update", jsonApp.getInt("isUpdate")).commit();
                new StringBuilder("isUpdate=").append(this.prefs.getInt("is_update", 0));
                int newActNum = jsonApp.getInt("newActNum");
                // On the first successful discovery load the new-activity count is forced to 0 and
                // the first-time flag cleared, so only later loads report new activities.
                if (this.prefs.getBoolean("is_new_user_annoucement", true)) {
                    this.editor.putBoolean("is_new_user_annoucement", false).commit();
                    newActNum = 0;
                }
                this.editor.putInt("new_act_num", newActNum).commit();

                JSONObject jsonUpdateInfo = jsonApp.optJSONObject("updateInfo");
                // Update and advert blocks are optional and, when absent, leave previously stored
                // values alone; inside a present update block every listed field is required, and
                // a present advert block needs all four section objects.
                if (jsonUpdateInfo != null) {
                    this.editor.putString("update_version", jsonUpdateInfo.getString("version"));
                    this.editor.putString("update_url", jsonUpdateInfo.getString("url"));
                    this.editor.putString("update_desc", jsonUpdateInfo.getString("description"));
                    this.editor.putInt("update_force", jsonUpdateInfo.getInt("force"));
                    this.editor.putInt("update_offset", jsonUpdateInfo.getInt("offset"));
                    this.editor.putLong("pushInterval", jsonUpdateInfo.getLong("push_interval"));
                    this.editor.commit();
                }

                JSONObject jsonAd = jsonApp.optJSONObject("newAd");
                if (jsonAd != null) {
                    this.editor.putInt("advert_discover_show", jsonAd.getJSONObject("discover").optInt("show"));
                    this.editor.putInt("advert_discover_type", jsonAd.getJSONObject("discover").optInt("type"));
                    this.editor.putInt("advert_friends_show", jsonAd.getJSONObject("fans").optInt("show"));
                    this.editor.putInt("advert_friends_type", jsonAd.getJSONObject("fans").optInt("type"));
                    this.editor.putInt("advert_announce_show", jsonAd.getJSONObject("activity").optInt("show"));
                    this.editor.putInt("advert_announce_type", jsonAd.getJSONObject("activity").optInt("type"));
                    this.editor.putInt("advert_challenge_show", jsonAd.getJSONObject("challenge").optInt("show"));
                    this.editor.putInt("advert_challenge_type", jsonAd.getJSONObject("challenge").optInt("type"));
                    this.editor.commit();
                }

                JSONObject jsonSys = data.getJSONObject("sys");
                // The derived value is stored as md5_key, the name ApiRequest reads its signing
                // key from; if the decoded text lacks the separator, index 1 is out of range, the
                // load fails and returns -2.
                String key = jsonSys.getString("key");
                // 签名密钥: 去掉末两位, 小写, 反转后解码, 取分隔符后的部分
                this.editor.putString("md5_key",
                        HexDecoder.hexToUtf8(new StringBuilder().append(key.substring(0, key.length() - 2).toLowerCase()).reverse().toString()).split("&H_3n%")[1]);

                // Payment and feature flags default to 0 for any field the server omits.
                JSONObject jsonFlagCtrl = jsonSys.optJSONObject("flagCtrl");
                if (jsonFlagCtrl != null) {
                    this.editor.putInt("alipay_flag", jsonFlagCtrl.optInt("alipay_flag"));
                    this.editor.putInt("unipay_flag", jsonFlagCtrl.optInt("unipay_flag"));
                    this.editor.putInt("iapppay_flag", jsonFlagCtrl.optInt("iapppay_flag"));
                    this.editor.putInt("pay_level", jsonFlagCtrl.optInt("pay_level"));
                    this.editor.putInt("upload_img_flag", jsonFlagCtrl.optInt("upload_img_flag"));
                    this.editor.putInt("appwall_flag", jsonFlagCtrl.optInt("appwall_flag"));
                    this.editor.putInt("qcloud_flag", jsonFlagCtrl.optInt("qcloud"));
                    this.editor.commit();
                }

                JSONObject jsonVerFlag = jsonSys.getJSONObject("versionFlag");
                JSONObject jsonProd = jsonVerFlag.optJSONObject("prod");
                // A missing prod or mobile block counts as flag 0 for the comparisons below.
                int verFlagAll = jsonProd != null ? jsonProd.getInt("all") : 0;
                JSONObject jsonMobile = jsonVerFlag.optJSONObject("mobile");
                int verFlagAndrAll, verFlagAndrDaliy;
                if (jsonMobile != null) {
                    verFlagAndrAll = jsonMobile.getInt("all");
                    verFlagAndrDaliy = jsonMobile.getInt("daily");
                } else {
                    verFlagAndrAll = verFlagAndrDaliy = 0;
                }

                // Each version flag is saved only when it rises, and its boolean_ companion
                // records whether this load raised it.
                saveFlagIfGreater("ver_flag_all", verFlagAll);
                saveFlagIfGreater("ver_flag_android_all", verFlagAndrAll);
                saveFlagIfGreater("ver_flag_android_daily", verFlagAndrDaliy);

                JSONObject jsonUser = data.getJSONObject("user");
                int isLogon = jsonUser.getInt("isLogon");
                // login_flag gates loadEntry and loadUserInfo, so a logged-off response makes both
                // return -2 on their next call unless their own load flag is already 1.
                if (isLogon == 1) {
                    this.editor.putBoolean("login_flag", true);
                } else {
                    this.editor.putBoolean("login_flag", false);
                }
                this.editor.putInt("contest_num", jsonUser.getInt("contestNum"));

                this.editor.commit();

                new StringBuilder("isLogon=").append(this.prefs.getBoolean("login_flag", false));

            }
        } catch (Exception e) {
            e.printStackTrace();
            this.retCode = -2;
        }
        if (this.retCode == 0) {
            this.editor.putInt("load_flag_discover", 1).commit();
        } else {
            this.editor.putInt("load_flag_discover", 0).commit();
        }
        return this.retCode;
    }

    public int loadFindAdverts() {
        // This loader has no load flag, so each call requests again and replaces the advertise
        // table.
        Map params = buildParams();
        params.put("version", ApkInfo.getVersionName(this.context));
        params.put("level", String.valueOf(this.prefs.getInt("info_level", 0)));
        // The config name joins the channel id and market id, e.g. cid 12 and mid 3 give
        // prod.newmobile.android.adverts_find.12.3.
        params.put("config", new StringBuilder().append("prod.newmobile.android.adverts_find.").append(ApkInfo.getCid(this.context)).append(".").append(ApkInfo.getMid(this.context)).toString());
        try {
            this.result = ApiClient.requestQzone("/resource/mobile/get_android_config.ngi", params);
            this.retCode = this.result.getInt("ret");
            // A non-zero ret leaves the stored adverts as they were.
            if (this.retCode == 0) {

                JSONArray data = this.result.getJSONArray("data");
                List advertises = parseAdverts(data);

                relationCache.deleteTable("advertise");
                relationCache.insertAdvertises(advertises);
            }
        } catch (Exception e) {
            // On any exception the table is still replaced, with the single default advert, so
            // afterwards it holds that one entry and retCode is -2.
            e.printStackTrace();
            this.retCode = -2;

            List advertises = new ArrayList();

            advertises.add(new AdvertInfo("find0", "http://cdn.studio.example/YOUR_APP_ID/mobile/assets/ad/weixin_new.jpg", ""));

            relationCache.deleteTable("advertise");
            relationCache.insertAdvertises(advertises);
        }

        return this.retCode;
    }

    private void saveFlagIfGreater(final String key, final int newValue) {
        // Example: stored 3 and new 5 saves 5 with boolean_ true; a later 5 or 4 keeps 5 and sets
        // boolean_ false, so the boolean marks only whether the latest call raised the value.
        int old = prefs.getInt(key, 0);
        boolean newFlag = newValue > old;
        if (newFlag) {
            editor.putInt(key, newValue);
            editor.putBoolean("boolean_" + key, true);
        } else {
            editor.putBoolean("boolean_" + key, false);
        }
        editor.commit();
    }

    /**
     * Builds one shop item from its JSON entry with the JSON key as the item id; absent fields
     * become empty strings or 0 through the opt getters.
     */
    private ShopItem parseItem(final String key, final JSONObject item, final String cdn) throws JSONException {
        ShopItem si = new ShopItem();

        // The owned count is committed under the bare item id, one commit per item, before the
        // item table is replaced.
        si.setItemId(key);

        // Record item ownership
        editor.putInt(key, item.optInt("num")).commit();

        si.setItemName(item.optString("name"));

        si.setItemDesc(item.optString("desc"));

        si.setPrice(item.optInt("price"));

        si.setItemIcon("http://" + cdn + "/images/Mobile_items/N_" + key + ".png");

        int show = item.optInt("show");
        si.setShowFlag(show);

        int enabled = item.optInt("exch");
        si.setExchangeMedium(enabled);

        JSONArray itemContain = item.optJSONArray("contain");
        // Contents are itemid x num pairs joined by semicolons, e.g. entries a with 2 and b with 1
        // give ax2;bx1; a missing or empty array gives an empty string.
        if (itemContain != null && itemContain.length() > 0) {
            int size = itemContain.length();
            String contents = "";
            for (int index = 0; index < size; index++) {
                JSONObject jsonContain = itemContain.optJSONObject(index);
                String itemid = jsonContain.optString("itemid") + "x" + String.valueOf(jsonContain.optInt("num"));
                contents += itemid;
                if (index < size - 1) {
                    contents += ";";
                }
            }
            si.setContents(contents);
        } else {
            si.setContents("");
        }

        return si;
    }

    private List parseAdverts(final JSONArray adverts) throws Exception {
        List advertises = new ArrayList();

        JSONObject jsonAdvert;
        int count = adverts.length();
        for (int i = 0; i < count; i++) {

            // The refresh interval is read once, from the first advert only, which is then parsed
            // like the others; it is required, so a first entry without interval fails the whole
            // load.
            if (i == 0) {
                jsonAdvert = adverts.getJSONObject(0);
                int interval = jsonAdvert.getInt("interval");

                editor.putInt("adverts_find_interval", interval).commit();
            }
            jsonAdvert = adverts.getJSONObject(i);

            // Advert ids come from the position, find0, find1 and so on, not from the server data.
            String key = "find" + i;

            AdvertInfo adInfo = new AdvertInfo();
            adInfo.setAdvertId(key);
            adInfo.setDesc(jsonAdvert.getString("desc"));
            adInfo.setTag(jsonAdvert.getInt("tag"));
            adInfo.setLink(jsonAdvert.getString("link"));
            adInfo.setImg(jsonAdvert.getString("image"));

            advertises.add(adInfo);
        }

        // An empty array still yields one default advert with id find0, so a successful load never
        // leaves the table empty.
        if (advertises.size() == 0) {
            advertises.add(new AdvertInfo("find0", "http://cdn.studio.example/YOUR_APP_ID/mobile/assets/ad/weixin_new.jpg", ""));
        }

        return advertises;
    }

}
