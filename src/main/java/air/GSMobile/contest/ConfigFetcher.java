/*
 * Requests named configuration entries from the app server and turns the JSON replies into app
 * state or return values. Most methods go through fetchConfig, record the reply's "ret" in the
 * inherited retCode field, and read "data" only when the code allows it. The inherited params,
 * result and retCode fields are overwritten by every call. Pay tips take their own request path
 * and are stored in relationCache instead of being returned.
 */
package air.GSMobile.contest;

import air.GSMobile.activity.CgwApplication;
import air.GSMobile.model.PriceInfo;
import air.GSMobile.net.ApiClient;
import air.GSMobile.freegift.BaseApi;
import air.GSMobile.parse.ConfigParser;
import air.GSMobile.share.GeneralUtils;

import android.content.Context;

import com.obrabex.util.ApkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取配置
 * 
 */
public final class ConfigFetcher extends BaseApi
{
    private Map params = null;
    private boolean verFlagAll;
    private boolean verFlagAndroidAll;

    public ConfigFetcher(Context context)
    {
        super(context);
        this.verFlagAll = this.prefs.getBoolean("boolean_ver_flag_all", false);
        this.verFlagAndroidAll = this.prefs.getBoolean("boolean_ver_flag_android_all", false);
        this.statsStore = new ConfigParser(context);
    }

    /**
     * params is reassigned from buildParams on every call before the config key is added to it.
     */
    private JSONObject fetchConfig(String configKey)
        throws Exception
    {
        this.params = this.buildParams();
        this.params.put("config", configKey);
        return ApiClient.requestApp(this.context, "/resource/get_config.ngi", this.params);
    }

    public final int loadAllSongIds(String channel)
    {
        try
        {
            // For channel "abc", the config key is "prod.playlists.pools.abc.5".
            this.result = fetchConfig(String.format("prod.playlists.pools.%s.5", new Object[]{channel}));
            this.retCode = this.result.getInt("ret");
            JSONArray data = this.result.getJSONArray("data");
            List all = new ArrayList();
            List playlists = new ArrayList();
            int length = data.length();
            for (int index = 0; index < length; index++)
            {
                all.add(data.getString(index));
            }
            // 随机选取最多200个
            int[] indices = GeneralUtils.pickRandomIndices(length < 200 ? length : 200, length);
            for (int index : indices)
            {
                playlists.add((String) all.get(index));
            }
            CgwApplication.getInstance().setExtremelySongIds(playlists);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // -2 marks a local failure, such as a network error or a "data" field that is missing
            // or is not an array. The server's own "ret" value is returned otherwise.
            this.retCode = -2;
        }
        return this.retCode;
    }

    public final HashMap getSignInSettings()
    {
        HashMap map = null;
        try
        {
            this.result = fetchConfig("prod.activities.sign_in.settings");
            this.retCode = this.result.getInt("ret");
            // The map stays null unless ret is 0, and it is also null after an exception.
            if (this.retCode == 0)
                map = ConfigParser.parseSignInSettings(this.result.getJSONObject("data"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            this.retCode = -2;
        }
        return map;
    }

    public final int loadPayTips()
    {
        List tips = null;
        // The server is asked only when getTips(-1) is empty or either version flag read in the
        // constructor is true. Otherwise the cached tips stay as they are.
        if ((relationCache.getTips(-1).size() <= 0) || (this.verFlagAll) || (this.verFlagAndroidAll))
        {
            String channel = ApkInfo.getCid(this.context);
            String mch = ApkInfo.getMid(this.context);
            this.params = this.buildParams();
            this.params.put("version", ApkInfo.getVersionName(this.context));
            this.params.put("level", String.valueOf(this.prefs.getInt("info_level", 0)));
            try
            {
                // For cid "c1" and mid "m1", the config key is
                // "prod.newmobile.android.tips_pay.c1.m1".
                this.params.put("config", "prod.newmobile.android.tips_pay." + channel + "." + mch);
                JSONObject response = ApiClient.requestApp(this.context, "/resource/mobile/get_android_config.ngi", this.params);
                if (response.getInt("ret") == 0)
                {
                    tips = ConfigParser.parseTips(response.optJSONArray("data"), "pay");
                    // The tip table is replaced only when ret is 0, so a nonzero ret leaves the
                    // old tips in place.
                    relationCache.deleteTable("tip");
                    relationCache.insertTips(tips);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                tips = new ArrayList();
                // After an exception, the tip table is cleared and an empty list is inserted.
                relationCache.deleteTable("tip");
                relationCache.insertTips(tips);
            }
        }
        // The result is 0 in every case, so callers cannot tell success from failure.
        return 0;
    }

    public final List fetchPriceList()
    {
        List list = null;
        try
        {
            this.result = fetchConfig("prod.newmobile.android.currency.common");
            this.retCode = this.result.getInt("ret");
            // The list stays null unless ret is 0. Missing num, price or flag fields become 0
            // through optInt.
            if (this.retCode == 0)
            {
                JSONArray data = this.result.optJSONArray("data");
                list = new ArrayList();
                int length = data.length();
                for (int index = 0; index < length; index++)
                {
                    JSONObject item = data.optJSONObject(index);
                    PriceInfo priceInfo = new PriceInfo();
                    priceInfo.setNum(item.optInt("num"));
                    priceInfo.setPrice(item.optInt("price"));
                    priceInfo.setFlag(item.optInt("flag"));
                    list.add(priceInfo);
                }
            }
        }
        catch (Exception e)
        {
            // retCode is not set to -2 here. The list is created before the loop, so a null data
            // array returns an empty list, and a null item returns the entries read up to that
            // point.
            e.printStackTrace();
        }
        return list;
    }
}
