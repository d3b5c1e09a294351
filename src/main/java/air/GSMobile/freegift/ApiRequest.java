/*
 * Builds the common signed parameter set, merges in the caller's own parameters and starts the
 * request on a new thread. request pairs a ContextRequestTask with a ResultMessageHandler, and
 * requestUrl pairs a UrlRequestTask with a CallbackMessageHandler. The merged map travels through
 * the static params field, which each task reads into its own field when it is constructed, so
 * params must be assigned before the task is created. Results reach the callback through the
 * handler.
 */
package air.GSMobile.freegift;

import air.GSMobile.net.SignUtil;
import air.GSMobile.share.SettingsStore;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrabex.util.ApkInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * <br>类描述:请求集合类
 * <br>功能详细描述:创建参数信息,包装了网络访问请求代码
 *
 */
public final class ApiRequest {

    /** Params */
    protected static Map params;

    /** prefs */
    protected static SharedPreferences prefs;

    /**
     * <br>功能简述:创建参数信息
     * <br>功能详细描述:创建请求参数信息
     */
    private static Map buildCommonParams(final Context ctx) {

        Map params = new HashMap();

        // With a null context nothing is read and an empty map is returned.
        if (ctx != null) {

            // The preferences handle is opened on the first call with a non-null context and
            // reused on every later call.
            if (prefs == null) {
                prefs = ctx.getSharedPreferences("cgw_prefs", Context.MODE_PRIVATE);
            }

            // UUID
            String uuid = SettingsStore.getUuid(ctx);
            params.put("uuid", uuid);

            // 客户端类型
            params.put("client_type", "mobile");
            params.put("clientType", "android");

            // 返回信息格式
            params.put("of", "json");

            params.put("ver", "1");

            // 时间戳与签名
            long t = prefs.getLong("t", 0);
            String md5Key = prefs.getString("md5_key", "YOUR_DEFAULT_KEY");
            params.put("t", String.valueOf(t));
            // sig is the MD5 of the decimal timestamp directly followed by the key text, e.g. t =
            // 1700 hashes "1700" plus the key.
            params.put("sig", SignUtil.md5(t + md5Key));

            // client信息 ver cid mid type
            String version = ApkInfo.getVersionName(ctx); //版本名字
            String cid = ApkInfo.getCid(ctx);            //应用市场频道id
            String mid = ApkInfo.getMid(ctx);
            params.put("version", version);
            params.put("cid", cid);
            params.put("mid", mid);

            // token = md5(mid|cid|version|android|md5Key)
            String str = new StringBuilder().append(mid).append("|").append(cid).append("|").
                    append(version).append("|android|").append(md5Key).toString();
            String token = SignUtil.md5(str);
            params.put("token", token);

            String gAuth = prefs.getString("g_auth", "");
            // The auth values are sent only when stored and non-empty, so before they are saved
            // the request carries no g_auth or p_auth key at all.
            if (gAuth != null && !"".equals(gAuth)) params.put("g_auth", gAuth);

            String pAuth = prefs.getString("p_auth", "");
            if (pAuth != null && !"".equals(pAuth)) params.put("p_auth", pAuth);

            String hash = prefs.getString("openid", "");
            if (hash != null && !"".equals(hash)) {
                // Only the last two characters of the stored openid are sent as hash, e.g.
                // "abc123" gives "23".
                hash = hash.substring(hash.length() - 2);
                params.put("hash", hash);
            }

        }

        return params;

    }

    /**
     * <br>功能简述:网络请求 (自动添加uuid params 内容)
     * <br>功能详细描述:在新线程中发起网络访问请求
     * 
     * @param ctx 上下文
     * @param url 请求地址
     * @param postParams 请求参数
     * @param lis 请求信息回调接口
     */
    public static void request(final Context ctx, final String url, final Map postParams, final ResponseCallback lis) {
        params = buildCommonParams(ctx);
        if (postParams != null && postParams.size() > 0) {
            // Caller parameters are added after the common ones, so a caller key with the same
            // name, such as "ver", replaces the common value.
            params.putAll(postParams);
        }

        ResultMessageHandler messageHandler = new ResultMessageHandler(lis);
        ContextRequestTask httpRequestTask = new ContextRequestTask(ctx, url, messageHandler);

        new Thread(httpRequestTask).start();

    }

    /**
     * <br>功能简述:网络请求 (自动添加uuid params 内容)
     * <br>功能详细描述:在新线程中发起网络访问请求
     * 
     * @param ctx 上下文
     * @param url 请求地址
     * @param postParams 请求参数
     * @param lis 请求信息回调接口
     */
    public static void requestUrl(final Context ctx, final String url, final Map postParams, final ResponseCallback lis) {
        params = buildCommonParams(ctx);
        if (postParams != null && postParams.size() > 0) {
            params.putAll(postParams);
        }

        CallbackMessageHandler handler = new CallbackMessageHandler(lis);
        UrlRequestTask requestTask = new UrlRequestTask(url, handler);

        new Thread(requestTask).start();

    }

}
