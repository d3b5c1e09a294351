/*
 * Wraps the server calls behind a user's home page: profile fetch, image uploads, profile edits,
 * album deletion, challenge history, follow and fan lists, flower records and flower sending. Each
 * public method replaces the shared params map from getPublicParams and calls NetWork.ngiLoad.
 * Most of them then store the reply in the inherited json field and read its ret code, so one
 * instance should not run two requests at once. Parsed results go back to the caller, into the
 * application-wide cache in CgwApplication, or into preferences and the opponent database. Later
 * calls such as compareId and parseContest read those stores back through the stored info_id.
 */
package air.GSMobile.http.load;

import air.GSMobile.activity.CgwApplication;
import air.GSMobile.entity.Album;
import air.GSMobile.entity.HomeInfo;
import air.GSMobile.entity.Opponent;
import air.GSMobile.http.NetWork;
import air.GSMobile.share.BitmapUtils;
import air.GSMobile.util.LogUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeInfoLoader extends CgwLoader {
    public static final String BATH_GET_HOME_PAGE = "/user/mobile/batch_get_home_page_mobile.ngi";
    public static final String CONTEST_MOBILE_LIST_HISTORY = "/contest/mobile/list_history.ngi";
    public static final String SEND_FLOWER = "/user/send_flower.ngi";
    public static final String RECORD_SEND_FLOWERS = "/user/mobile/record_send_flowers.ngi";
    /**
     * Request parameters, reassigned from getPublicParams at the start of every request before
     * that request adds its own keys.
     */
    private Map<String, String> params = new HashMap<String, String>();
    private Context context;

    public HomeInfoLoader(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * description:首页个人信息
     *
     * @param userId
     * @return ret
     */
    public int loadHomeInfo(String userId) {
        // Returns the server ret code, and only a ret of 0 leads to parsing and caching the data
        // object. Any network or JSON failure is turned into the return value by printException
        // instead of propagating to the caller.
        params = getPublicParams();
        params.put("userId", userId);
        try {
            final JSONObject json = NetWork.ngiLoad(context, BATH_GET_HOME_PAGE, params);
            this.json = json;
            ret = this.json.getInt("ret");
            if (ret == 0) {
                // 解析
                parseHomeInfo(this.json.getJSONObject("data"), userId);
            }
        } catch (Exception e) {
            ret = printException("loadHomeInfo", e);
        }

        return ret;
    }

    // 解析首页信息
    private void parseHomeInfo(JSONObject json, String openId) throws JSONException {
        // Required keys use get* and throw JSONException when absent, which aborts the whole parse
        // so nothing is saved or cached. These are name, icon, sex, the three snashot counts and
        // mine.contest st/smt/sot. All other keys use opt* and fall back to 0 or an empty string.
        HomeInfo homeInfo = new HomeInfo();
        JSONObject infoJson = json.getJSONObject("user").getJSONObject("info");
        // The id comes from the requested userId, not from the reply, so the cache lookup below
        // and compareId both match on what the caller asked for.
        homeInfo.setId(openId);

        String name = infoJson.getString("name");
        homeInfo.setName(name);

        String icon = infoJson.getString("icon");
        homeInfo.setIcon(icon);

        homeInfo.setSex(infoJson.getInt("sex"));
        homeInfo.setExp(infoJson.optInt("exp"));
        homeInfo.setLevel(infoJson.optInt("level"));
        homeInfo.setMaxExp(infoJson.optInt("maxExp"));
        homeInfo.setBirthday(infoJson.optString("birthday"));
        homeInfo.setFlag(infoJson.optInt("flag"));
        homeInfo.setLocation(infoJson.optString("location"));
        homeInfo.setImgUrl(infoJson.optString("bkImgUrlMobile"));
        homeInfo.setPkWords(infoJson.optString("pkWords"));
        homeInfo.setRate(infoJson.optString("beatRate"));
        homeInfo.setCharmIndex(infoJson.optInt("charmIndex"));
        JSONObject snashotJson = json.getJSONObject("user").getJSONObject("snashot");

        homeInfo.setContestNum(snashotJson.getInt("contestNum"));

        homeInfo.setFocusNum(snashotJson.getInt("focusNum"));

        homeInfo.setFansNum(snashotJson.getInt("fansNum"));

        homeInfo.setAlbumPraiseNum(snashotJson.optInt("albumPraiseTimes"));

        JSONObject mineJson = json.getJSONObject("mine");
        int status = mineJson.getJSONObject("contest").getInt("st");

        // 擂台状态为3但已有比分时，按已完成(5)处理
        int mysmt = mineJson.getJSONObject("contest").getInt("smt");
        int otsmt = mineJson.getJSONObject("contest").getInt("sot");
        // Example: st 3 with smt 0 and sot 0 stays 3; st 3 with smt 2 and sot 0 becomes 5; any st
        // other than 3 passes through unchanged.
        if (status == 3) {
            if (mysmt == 0 && otsmt == 0) {
                status = 3;
            } else {
                status = 5;// 已完成
            }
        }

        homeInfo.setStatus(status);
        homeInfo.setMsgNum(mineJson.optInt("msgcnt"));

        homeInfo.setOwnFlowerNum(mineJson.optInt("ownFlowerNum"));

        homeInfo.setRestFlowerNum(mineJson.optInt("restFlowerNum"));

        int isFocusUser = mineJson.optInt("isFocusUser");
        homeInfo.setIsFocusUser(isFocusUser);

        // A missing album array yields an empty list rather than null, so saveUseInfo can take its
        // size.
        List<Album> albums = parseAlbum(json.getJSONObject("user").optJSONArray("album"));
        homeInfo.setAlbums(albums);

        // 如果是登陆者的信息，则存入本地
        if (compareId(openId)) {
            // compareId checks against the info_id saved by saveUseInfo; when none is stored yet
            // the default is an empty string, so only an empty userId would match.
            saveUseInfo(homeInfo);
        }

        // 缓存最多保留5条首页信息，同一用户只保留最新一条
        int size = CgwApplication.getInstance().getHomeInfos().size();
        // The list is treated as oldest first, with new entries appended at the end.
        for (int i = 0; i < size; i++) {
            if (((HomeInfo) CgwApplication.getInstance().getHomeInfos().get(i)).getId().equals(openId)) {
                CgwApplication.getInstance().getHomeInfos().remove(i);
                size--;
                // At most one entry per id is expected, so the scan stops at the first match and
                // size is lowered to keep the cap check below accurate.
                break;
            }
        }
        // Example: five cached entries, none for this user, leave size at 5, so index 0 is dropped
        // before appending. If this user was among the five, that entry is removed, size becomes 4
        // and nothing else is dropped.
        if (size >= 5) {
            CgwApplication.getInstance().getHomeInfos().remove(0);
        }
        CgwApplication.getInstance().getHomeInfos().add(homeInfo);
    }

    /**
     * 保存自身信息
     *
     * @param homeInfo
     */

    private void saveUseInfo(HomeInfo homeInfo) {
        // Writes the profile under info_* keys plus the message and flower counters as one editor
        // batch that only reaches storage at commit(). info_album_num is taken from the parsed
        // album count, and the same list is cached under user_album, which uploadAlbum later
        // appends to.
        editor.putString("info_id", homeInfo.getId());
        editor.putString("info_name", homeInfo.getName());
        editor.putString("info_icon", homeInfo.getIcon());
        editor.putInt("info_sex", homeInfo.getSex());
        editor.putInt("info_exp", homeInfo.getExp());
        editor.putInt("info_exp_max", homeInfo.getMaxExp());
        editor.putInt("info_level", homeInfo.getLevel());
        editor.putString("info_birthday", homeInfo.getBirthday());
        editor.putInt("info_flag", homeInfo.getFlag());
        editor.putString("info_location", homeInfo.getLocation());
        editor.putString("info_bkImg", homeInfo.getImgUrl());
        editor.putString("info_pkwords", homeInfo.getPkWords());
        editor.putString("info_percent", homeInfo.getRate());
        editor.putInt("info_charmindex", homeInfo.getCharmIndex());// 社交值
        editor.putInt("msg_num_homeinfo", homeInfo.getMsgNum());// 消息盒子未读数
        editor.putInt("own_flower_num", homeInfo.getOwnFlowerNum());// 拥有鲜花数
        editor.putInt("rest_flower_num", homeInfo.getRestFlowerNum());// 剩余可送鲜花数

        editor.putInt("info_contest_num", homeInfo.getContestNum());
        editor.putInt("info_focus_num", homeInfo.getFocusNum());
        editor.putInt("info_fans_num", homeInfo.getFansNum());
        editor.putInt("info_album_praise_num", homeInfo.getAlbumPraiseNum());
        editor.putInt("info_album_num", homeInfo.getAlbums().size());
        editor.commit();

        CgwApplication.getInstance().setCacheData("user_album", homeInfo.getAlbums());
    }

    // 解析相册
    private List<Album> parseAlbum(JSONArray jsonArray) throws JSONException {
        // A null array, meaning the album key was absent, gives an empty list. Each entry must
        // have fileid, max, middle and small, while praiseTimes, commentTimes and hasPraise
        // default to 0.
        List<Album> albums = new ArrayList<Album>();
        if (null != jsonArray) {
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                Album album = new Album();
                album.setFileId(jsonArray.getJSONObject(i).getString("fileid"));
                album.setMax(jsonArray.getJSONObject(i).getString("max"));
                album.setMiddle(jsonArray.getJSONObject(i).getString("middle"));
                album.setSmall(jsonArray.getJSONObject(i).getString("small"));
                album.SetPraiseTimes(jsonArray.getJSONObject(i).optInt("praiseTimes"));
                album.SetCommentTimes(jsonArray.getJSONObject(i).optInt("commentTimes"));
                album.SetHasPraise(jsonArray.getJSONObject(i).optInt("hasPraise"));
                albums.add(album);
            }
        }
        return albums;
    }

    /**
     * description:上传擂台背景图片
     *
     * @param bmp
     * @return ret
     */
    public int uploadBkImg(Bitmap bmp) {
        // The bitmap is turned into PNG bytes, then Base64 text, and posted as the picfile
        // parameter.
        params = getPublicParams();

        byte[] bytes = BitmapUtils.toPngBytes(bmp);
        // Base64.DEFAULT wraps its output with line breaks, so the posted string contains
        // newlines.
        String picFile = new String(Base64.encode(bytes, Base64.DEFAULT));

        params.put("picfile", picFile);

        try {
            final JSONObject json = NetWork.ngiLoad(context, "/resource/mobile/upload_bk_img_mobile.ngi", params);
            this.json = json;
            ret = this.json.getInt("ret");
            // On success the returned data.url.bg replaces the stored info_bkImg, so readers of
            // preferences see the new background without reloading the home page.
            if (ret == 0) {
                String uploadImgUrl = this.json.getJSONObject("data").getJSONObject("url").getString("bg");
                editor.putString("info_bkImg", uploadImgUrl);
                editor.commit();
            }
        } catch (Exception e) {
            ret = printException("uploadBkImg", e);
        }
        return ret;
    }

    /**
     * description:上传头像
     *
     * @param bmp
     * @return ret
     */
    public int uploadPortrait(Bitmap bmp) {
        // Same encode-and-post steps as uploadBkImg but to the portrait endpoint; success
        // overwrites info_icon with data.url.portrait.
        params = getPublicParams();
        String picFile = new String(Base64.encode(BitmapUtils.toPngBytes(bmp), Base64.DEFAULT));
        params.put("picfile", picFile);
        try {
            final JSONObject json = NetWork.ngiLoad(context, "/resource/mobile/upload_portrait_mobile.ngi", params);
            this.json = json;
            ret = this.json.getInt("ret");
            if (ret == 0) {
                editor.putString("info_icon", this.json.getJSONObject("data").getJSONObject("url").getString("portrait"));
                editor.commit();
            }
        } catch (Exception e) {
            ret = printException("uploadBkImg", e);
        }
        return ret;
    }

    /**
     * description:上传小相册照片
     *
     * @param bmp
     * @return ret
     */
    public int uploadAlbum(Bitmap bmp) {
        // Same encode-and-post steps as uploadBkImg, sent to the album endpoint.
        params = getPublicParams();
        String picFile = new String(Base64.encode(BitmapUtils.toPngBytes(bmp), Base64.DEFAULT));
        params.put("picfile", picFile);
        try {
            final JSONObject json = NetWork.ngiLoad(context, "/resource/mobile/upload_album_mobile.ngi", params);
            this.json = json;
            ret = this.json.getInt("ret");

            if (ret == 0) {
                Album album = new Album();
                // The returned file id and three size URLs form a new Album. It becomes the first
                // element of a new cached user_album list when no such key exists, or is appended
                // to the cached list.
                album.setFileId(this.json.getJSONObject("data").getJSONObject("url").getString("fileid"));
                album.setMax(this.json.getJSONObject("data").getJSONObject("url").getString("max"));
                album.setMiddle(this.json.getJSONObject("data").getJSONObject("url").getString("middle"));
                album.setSmall(this.json.getJSONObject("data").getJSONObject("url").getString("small"));
                if (!isExitAlbum()) {
                    List<Album> albums = new ArrayList<Album>();
                    albums.add(album);
                    CgwApplication.getInstance().setCacheData("user_album", albums);
                } else {
                    List<Album> albums = (List<Album>) CgwApplication.getInstance().getValue("user_album");
                    albums.add(album);
                }
                // Example: a stored count of 3 becomes 4; with no stored count the default 0 gives
                // 1.
                editor.putInt("info_album_num", prefs.getInt("info_album_num", 0) + 1);
                editor.commit();
            }
        } catch (Exception e) {
            ret = printException("uploadBkImg", e);
        }
        return ret;
    }

    private boolean isExitAlbum() {
        // Checks only whether the user_album key is present in the data map, not what it holds.
        if (CgwApplication.getInstance().getDataMap().containsKey("user_album")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * description:修改个人信息
     *
     * @param param
     * @return int[] {ret, code, isDirtyWord}
     */
    public int[] updateHomeInfo(Map<String, String> param) {
        // Caller-supplied fields are merged over the public parameters, so a caller key with the
        // same name replaces the public value.
        params = getPublicParams();
        params.putAll(param);
        int code = 0;
        int isDirtyWord = 0;
        try {
            final JSONObject json = NetWork.ngiLoad(context, "/user/update_home_info_mobile.ngi", params);
            this.json = json;
            ret = this.json.getInt("ret");
            // isDirtyWord and code are read whatever ret is. On an exception each keeps the value
            // it had, so one read before the failure stays set and the other stays 0. isDirtyWord
            // is read first.
            isDirtyWord = this.json.getJSONObject("data").getInt("isDirtyWord");
            code = this.json.getJSONObject("data").getInt("code");
        } catch (Exception e) {
            ret = printException("updateHomeInfo", e);
        }
        return new int[]{ret, code, isDirtyWord};
    }

    // 检查是否是当前用户Id
    public boolean compareId(String openId) {
        // Opens cgw_prefs when the inherited prefs is still null, so the check works even if
        // nothing has set prefs yet.
        if (prefs == null) {
            prefs = context.getSharedPreferences("cgw_prefs", Context.MODE_PRIVATE);
        }

        // An empty stored id matches only an empty openId, and a null openId always gives false.
        String myId = prefs.getString("info_id", "");
        if (myId.equals(openId)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * description:删除相册照片
     *
     * @param fileId
     * @return int code，失败时为-1
     */
    public int delAlbum(String fileId) {
        // Returns data.code only when ret is 0; a nonzero ret, a network error and a parse error
        // all yield -1. ret is still updated for callers that read it.
        params = getPublicParams();
        params.put("fileid", fileId);
        try {
            final JSONObject json = NetWork.ngiLoad(context, "/resource/del_album.ngi", params);
            this.json = json;
            ret = this.json.getInt("ret");
            if (ret == 0) {
                return this.json.getJSONObject("data").getInt("code");
            }
        } catch (Exception e) {
            ret = printException("delAlbum", e);
        }
        return -1;
    }

    /**
     * description:挑战记录
     *
     * @param userId
     * @param start
     * @return Object[] {对手列表, 总数}
     */
    public Object[] loadContest(String userId, int start) {
        // Pages by the start offset. Returns the parsed opponents and data.total (0 when absent)
        // on success, or null on a nonzero ret or any exception. This method does not update ret.
        params = getPublicParams();
        params.put("userId", userId);
        params.put("start", String.valueOf(start));
        try {
            json = NetWork.ngiLoad(context, CONTEST_MOBILE_LIST_HISTORY, params);
            LogUtil.i("json:" + json);
            if (json.getInt("ret") == 0) {
                JSONArray jsonArray = json.getJSONObject("data").optJSONArray("historyUsers");
                return new Object[]{parseContest(jsonArray), json.getJSONObject("data").optInt("total")};// 取历史总数
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds one Opponent per history entry, skipping the entry whose uid equals the stored
     * info_id. Status follows the same 3-to-5 rule as parseHomeInfo. Any missing required key
     * throws, and the whole page is lost.
     */
    private List<Opponent> parseContest(JSONArray jsonArray) throws JSONException {
        List<Opponent> opponents = new ArrayList<Opponent>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String ownId = prefs.getString("info_id", "");
            // 跳过自己的记录
            if (jsonObject.getString("uid").equals(ownId)) {
                continue;
            }
            Opponent opponent = new Opponent();
            opponent.setId(jsonObject.getString("uid"));
            opponent.setName(jsonObject.getString("name"));
            opponent.setIcon(jsonObject.getString("icon"));
            opponent.setSex(jsonObject.getInt("sex"));
            opponent.setPkWord(jsonObject.getString("pkWords"));

            // jsonObject now points at the nested contest object, so the score, time and status
            // reads below come from it, not from the user entry.
            jsonObject = jsonObject.getJSONObject("contest");
            opponent.setScoreMine(jsonObject.getInt("sm"));
            opponent.setScoreOther(jsonObject.getInt("so"));
            opponent.setTime(jsonObject.getLong("t"));

            int status = jsonObject.getInt("st");
            int scoreMineTotal = jsonObject.getInt("smt");
            int scoreOtherTotal = jsonObject.getInt("sot");
            opponent.setScoreMineTotal(scoreMineTotal);
            opponent.setScoreOtherTotal(scoreOtherTotal);

            // 擂台状态为3但已有比分时，按已完成(5)处理
            if (status == 3) {
                if (scoreMineTotal == 0 && scoreOtherTotal == 0) {
                    status = 3;
                } else {
                    status = 5;// 已完成
                }
            }

            opponent.setStatus(status);
            opponents.add(opponent);
        }
        return opponents;
    }

    /**
     * description:关注列表
     *
     * @param start
     * @param num
     * @return int[] {ret, total}
     */
    public int[] loadMyFollowList(int start, int num) {
        // Loads one page of the logged-in user's follows into the local opponent database and
        // returns {ret, total}. total stays 0 unless the reply is parsed through to the end.
        int total = 0;
        params = getPublicParams();
        params.put("start", String.valueOf(start));
        // num is sent only when positive; otherwise the page size is left to the server.
        if (num > 0) {
            params.put("num", String.valueOf(num));
        }
        try {
            final JSONObject json = NetWork.ngiLoad(context, "/favorite/mobile/list_opponent.ngi", params);
            this.json = json;
            ret = this.json.getInt("ret");
            if (ret == 0) {
                final List<Opponent> opponents = parseFollowList(this.json.getJSONObject("data").getJSONArray("focusUsers"));

                // A request from offset 0 clears stored focus records first, so a full reload
                // drops follows that no longer exist, while later pages only add.
                if (start == 0) {
                    opponentDbManager.deleteFocus();
                }

                for (int i = 0; i < opponents.size(); i++) {
                    Opponent opponent = opponents.get(i);
                    int cat = opponentDbManager.queryCatByOpponentId(opponent.getId());
                    // 本地已有该类别的记录时只写入关注标志，不再重复写入
                    if (cat == 3) {
                        opponentDbManager.setOpponentFocus2Db(opponent.getId(), 1);// 写入关注成员本地标志
                        // i is stepped back so the element that shifts into slot i is not skipped.
                        // Example: with [A, B, C] and B in category 3, B is removed at i=1, i
                        // drops to 0, then the loop reaches C at i=1.
                        opponents.remove(i);
                        i--;
                    }
                }

                // Only follows without a category-3 record remain and are inserted here.
                addOpponents2Db(opponents);

                total = this.json.getJSONObject("data").getInt("total");
            }
        } catch (Exception e) {
            ret = printException("loadFollowList", e);
        }

        return new int[]{ret, total};
    }

    /**
     * description: 他人的关注列表
     *
     * @param start
     * @param num
     * @param userId
     * @return List<Opponent>
     */
    public List<Opponent> loadOthersFollowList(int start, int num, String userId) {
        // Same request as loadMyFollowList plus userId, but the parsed list is returned without
        // touching the database; null on a nonzero ret or any failure.
        params = getPublicParams();
        params.put("start", String.valueOf(start));
        if (num > 0) {
            params.put("num", String.valueOf(num));
        }
        params.put("userId", userId);
        try {
            final JSONObject json = NetWork.ngiLoad(context, "/favorite/mobile/list_opponent.ngi", params);
            this.json = json;
            ret = this.json.getInt("ret");
            if (ret == 0) {
                return parseFollowList(this.json.getJSONObject("data").getJSONArray("focusUsers"));
            }
        } catch (Exception e) {
            printException("loadFollowList", e);
        }
        return null;
    }

    /**
     * Each entry must have uid, name, sex, icon, pkWords and t. pkWords is stored through
     * setExpand, and every entry gets a focus flag of 1.
     */
    private List<Opponent> parseFollowList(JSONArray jsonArray) throws Exception {
        List<Opponent> followList = new ArrayList<Opponent>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            final JSONObject json = jsonArray.getJSONObject(i);
            Opponent follow = new Opponent();
            follow.setId(json.getString("uid"));
            follow.setName(json.getString("name"));
            follow.setSex(json.getInt("sex"));
            follow.setIcon(json.getString("icon"));
            follow.setExpand(json.getString("pkWords"));
            follow.setTime(json.getLong("t"));
            follow.setFocus(1);
            followList.add(follow);
        }
        return followList;
    }

    /**
     * description:粉丝列表
     *
     * @param start
     * @param num
     * @return int[] {ret, total}
     */
    public int[] loadMyFansList(int start, int num) {
        // Loads one page of the user's fans into the local database and returns {ret, total}. Fans
        // are kept under category 6, and unlike the follow list no existing records are filtered
        // out.
        int total = 0;
        params = getPublicParams();
        params.put("start", String.valueOf(start));
        if (num > 0) {
            params.put("num", String.valueOf(num));
        }
        try {
            final JSONObject json = NetWork.ngiLoad(context, "/favorite/mobile/list_fans.ngi", params);
            this.json = json;
            ret = this.json.getInt("ret");
            if (ret == 0) {
                final List<Opponent> opponents = parseFansList(this.json.getJSONObject("data").getJSONArray("fansUsers"));
                // 从头加载时先清空本地粉丝记录
                if (start == 0) {
                    opponentDbManager.deleteOpponentByCat(6);
                }

                // Every parsed fan already carries category 6 from parseFansList, matching the
                // rows deleted above on a reload.
                addOpponents2Db(opponents);

                total = this.json.getJSONObject("data").getInt("total");
            }
        } catch (Exception e) {
            ret = printException("loadFansList", e);
        }

        return new int[]{ret, total};
    }

    /**
     * description:他人的粉丝列表
     *
     * @param start
     * @param num
     * @param userId
     * @return List<Opponent>
     */
    public List<Opponent> loadOthersFansList(int start, int num, String userId) {
        // Returns another user's fans without writing them locally; null on a nonzero ret or any
        // failure.
        params = getPublicParams();
        params.put("start", String.valueOf(start));
        if (num > 0) {
            params.put("num", String.valueOf(num));
        }
        params.put("userId", userId);
        try {
            final JSONObject json = NetWork.ngiLoad(context, "/favorite/mobile/list_fans.ngi", params);
            this.json = json;
            ret = this.json.getInt("ret");
            if (ret == 0) {
                return parseFansList(this.json.getJSONObject("data").getJSONArray("fansUsers"));
            }
        } catch (Exception e) {
            printException("loadFansList", e);
        }
        return null;
    }

    /**
     * Reads the same fields as parseFollowList, but tags entries with category 6 instead of a
     * focus flag.
     */
    private List<Opponent> parseFansList(JSONArray jsonArray) throws Exception {
        List<Opponent> followList = new ArrayList<Opponent>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            final JSONObject json = jsonArray.getJSONObject(i);
            Opponent follow = new Opponent();
            follow.setId(json.getString("uid"));
            follow.setName(json.getString("name"));
            follow.setSex(json.getInt("sex"));
            follow.setIcon(json.getString("icon"));
            follow.setExpand(json.getString("pkWords"));
            follow.setTime(json.getLong("t"));
            follow.setCat(6);
            followList.add(follow);
        }
        return followList;
    }

    public List<Opponent> loadFlowers(String userid) {
        // Returns null on a nonzero ret or any failure. A success with a missing or empty record
        // array gives an empty list. This request sends the key as lowercase userid.
        List<Opponent> opps = null;

        params = getPublicParams();
        params.put("userid", userid);
        try {
            final JSONObject json = NetWork.ngiLoad(context, RECORD_SEND_FLOWERS, params);
            this.json = json;
            if (this.json.getInt("ret") == 0) {
                JSONArray jsonArr = this.json.getJSONObject("data").optJSONArray("record");
                opps = parseFlowers(jsonArr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return opps;
    }

    private List<Opponent> parseFlowers(JSONArray jsonArr) throws JSONException {
        List<Opponent> opps = new ArrayList<Opponent>();
        if (null != jsonArr && jsonArr.length() > 0) {
            for (int i = 0; i < jsonArr.length(); i++) {
                final JSONObject json = jsonArr.getJSONObject(i);
                Opponent opp = new Opponent();
                // Record entries carry their user id under id rather than uid.
                opp.setId(json.getString("id"));
                opp.setName(json.getString("name"));
                opp.setIcon(json.getString("icon"));
                opp.setSex(json.getInt("sex"));
                opp.setExpand(json.getString("pkWords"));
                opps.add(opp);
            }
        }
        return opps;
    }

    /**
     * description:送花
     *
     * @param userId
     * @param num
     * @return Object[] {code, ownFlowerNum, restFlowerNum, taCharmIndex}
     */
    public Object[] sendFlower(String userId, String num) {
        // On ret 0 returns {code, ownFlowerNum, restFlowerNum, taCharmIndex} as Integers read from
        // data. Returns null on a nonzero ret, a network failure or any missing key. num is passed
        // through as the caller's string, and ret is not updated.
        params = getPublicParams();
        params.put("userid", userId);
        params.put("num", num);
        try {
            json = NetWork.ngiLoad(context, SEND_FLOWER, params);
            if (json.getInt("ret") == 0) {
                return new Object[]{json.getJSONObject("data").getInt("code"),
                        json.getJSONObject("data").getInt("ownFlowerNum"),
                        json.getJSONObject("data").getInt("restFlowerNum"),
                        json.getJSONObject("data").getInt("taCharmIndex")};
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
