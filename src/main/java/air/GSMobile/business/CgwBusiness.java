/*
 * Serves as the base for business helpers tied to an Activity. It wraps the private "cgw_prefs"
 * shared preferences as a key-value store for item counts, flowers, stamina, login data and guide
 * flags. Playlist, item, advert and opponent queries go to the two database managers. Server
 * reward strings are parsed into id and amount pairs that raise these counters and produce a
 * display text. It also clears session and cached application data and keeps application-wide
 * state on CgwApplication, such as sounds, message caches and a home info page counter.
 * Preferences and the editor are created lazily, and every getter calls initPrefs first.
 */
package air.GSMobile.business;

import air.GSMobile.R;
import air.GSMobile.activity.CgwApplication;
import air.GSMobile.db.DbManager;
import air.GSMobile.db.OpponentDbManager;
import air.GSMobile.dialog.StaminaNullDialog;
import air.GSMobile.entity.Advert;
import air.GSMobile.entity.Item;
import air.GSMobile.entity.Opponent;
import air.GSMobile.entity.Playlist;
import air.GSMobile.entity.PlaylistPlus;
import air.GSMobile.http.HttpHelper;
import air.GSMobile.task.JsonLoader;
import air.GSMobile.util.ActivityJump;
import air.GSMobile.util.CgwUtil;
import air.GSMobile.util.LogUtil;
import air.GSMobile.util.PlaySound;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class CgwBusiness {
    protected JsonLoader jsonLoader;
    /**
     * A single editor serves every write; the constructor creates it through initEditor.
     */
    protected SharedPreferences.Editor editor;
    protected SharedPreferences prefs;
    protected Activity activity;
    protected OpponentDbManager opponentDbManager;
    protected DbManager dbManager;
    protected PlaySound playSound;

    /**
     * The database managers are created eagerly, and initEditor also opens the preferences.
     */
    public CgwBusiness(Activity activity) {
        this.activity = activity;
        opponentDbManager = new OpponentDbManager(activity);
        dbManager = new DbManager(activity);
        initEditor();

    }

    /**
     * If no Activity was given, prefs stays null.
     */
    protected void initPrefs() {
        if (prefs == null && null != activity) {
            prefs = activity.getSharedPreferences("cgw_prefs", Context.MODE_PRIVATE);
        }
    }

    protected void initEditor() {
        if (editor == null) {
            initPrefs();
            if (prefs != null) {
                editor = prefs.edit();
            }
        }
    }


    public String getPrefString(String key, String defValue) {
        initPrefs();
        return prefs.getString(key, defValue);
    }

    public int getPrefInt(String key, int defValue) {
        initPrefs();
        return prefs.getInt(key, defValue);
    }

    public boolean getPrefBoolean(String key, boolean defValue) {
        initPrefs();
        return prefs.getBoolean(key, defValue);
    }

    public float getPrefFloat(String key, float defValue) {
        initPrefs();
        return prefs.getFloat(key, defValue);
    }

    public long getPrefLong(String key, long defValue) {
        initPrefs();
        return prefs.getLong(key, defValue);
    }

    /**
     * Only String, Integer, Float, Long and Boolean are written; any other value, including null,
     * still commits with no change. Failures are logged, not thrown, and commit writes
     * synchronously.
     */
    public void putPrefObj(String key, Object obj) {
        try {
            initEditor();
            if (obj instanceof String) {
                editor.putString(key, (String) obj);
            } else if (obj instanceof Integer) {
                editor.putInt(key, (Integer) obj);
            } else if (obj instanceof Float) {
                editor.putFloat(key, (Float) obj);
            } else if (obj instanceof Long) {
                editor.putLong(key, (Long) obj);
            } else if (obj instanceof Boolean) {
                editor.putBoolean(key, (Boolean) obj);
            }
            editor.commit();
        } catch (Exception e) {
            LogUtil.w("CgwBusiness.putPrefObj()", e);
            //TODO 注意这个地方，如果出现就告诉我
            LogUtil.e("mara  注意这个地方，如果出现就告诉我... e=" + e.toString());
        }
    }

    public void removePreference(String key) {
        initEditor();
        editor.remove(key).commit();
    }

    /**
     * 添加道具数量
     *
     * @param itemId 道具id
     * @param num    增加的数量
     */
    public void addItemNum(String itemId, int num) {
        // The counter is stored under the item id itself with a default of 0; 3 plus 2 stores 5,
        // and a negative num lowers it.
        int itemNum = getPrefInt(itemId, 0);
        putPrefObj(itemId, itemNum + num);
    }

    /**
     * 添加小红花数量
     *
     * @param num 增加的数量
     */
    public void addFlowerNum(int num) {
        putPrefObj("own_flower_num", getPrefInt("own_flower_num", 0) + num);
    }

    /**
     * 获取道具的数量
     *
     * @param itemId 道具id
     */
    public int getItemNum(String itemId) {
        return getPrefInt(itemId, 0);
    }

    /**
     * 设置道具的数量
     *
     * @param itemId 道具id
     */
    public void setItemNum(String itemId, int num) {
        putPrefObj(itemId, num);
    }

    /**
     * Loads the three effects under sample ids 1 to 3 and puts the player on the application
     * object, so getSound returns it from any activity.
     */
    public void initSounds() {
        LogUtil.i("Initialize sounds!");
        if (null == playSound) {
            playSound = new PlaySound(activity);
        }
        playSound.loadSfx(R.raw.right, 1);
        playSound.loadSfx(R.raw.wrong, 2);
        playSound.loadSfx(R.raw.winner, 3);


        CgwApplication.getInstance().setPlaySound(playSound);
    }

    public PlaySound getSound() {
        return CgwApplication.getInstance().getPlaySound();
    }


    public Object getApplicationData(String key) {
        return CgwApplication.getInstance().getValue(key);
    }

    public List<Opponent> getOpponentsFromDb(int cat) {
        return opponentDbManager.queryOpponentsFromDb(cat);
    }

    public List<Opponent> getOpponentsFromDbWithoutWaiting(int cat) {
        return opponentDbManager.queryOpponentsFromDbWithoutWaiting(cat);
    }

    /**
     * 获取各种关系好友
     */
    public List<Opponent> getMineFriendsFromDb() {
        return opponentDbManager.queryFriendsMineFromDb();
    }

    /**
     * Rows whose id already exists are deleted before the insert, so adding an opponent again
     * replaces it instead of duplicating it.
     */
    public void addOpponents2Db(List<Opponent> opponents) {
        Set<String> oppIdSet = opponentDbManager.queryAllOpponentIdsFromDb();
        for (Opponent opponent : opponents) {

            if (oppIdSet.contains(opponent.getId())) {
                opponentDbManager.deleteOpponentById(opponent.getId());
            }
        }
        opponentDbManager.addOpponents2Db(opponents);
    }

    /**
     * Null becomes an empty list. A longer list becomes a subList view of its first length
     * entries, so 50 opponents with length 20 gives the first 20.
     */
    public List<Opponent> truncateOppList(List<Opponent> opponents, int length) {
        if (opponents == null) {
            opponents = new ArrayList<Opponent>();
        } else if (opponents.size() > length) {
            opponents = opponents.subList(0, length);
        }
        return opponents;
    }

    public ArrayList<Playlist> getPlaylistsFromDb() {
        return dbManager.queryPlaylists(isPayEnable());
    }

    /**
     * 根据用户等级获取PlaylistPlus列表
     */
    public List<PlaylistPlus> getPlaylistPlusFromDb() {
        return dbManager.queryPlaylistPluses(isPayEnable());
    }

    public List<Advert> getAdvertisesFromDb() {
        return dbManager.queryAdvertises();
    }

    public Playlist getPlaylistById(String playlistId) {
        return dbManager.queryPlaylistById(playlistId);
    }

    /**
     * 根据道具的id获取道具的信息
     *
     * @param id 道具id
     */
    public Item getItemById(String id) {

        // Scans the whole item table on each call and returns the first id match, or null when
        // none matches or the table is empty.
        List<Item> items = getItemFormDb();
        if (items != null && items.size() > 0) {
            for (Item item : items) {
                if (item.getId().equals(id)) {
                    return item;
                }
            }
        }
        return null;

    }


    public void abortOpponent(String id) {
        opponentDbManager.abortOpponent(id);
    }

    public void updatePlaylistMine(String id, int isMine) {
        dbManager.updatePlaylistMine(id, isMine);
    }

    /**
     * 清空表格
     *
     * @param tbName 表名
     */
    public void deleteAllFromDb(String tbName) {
        dbManager.clearTable(tbName);
    }

    public ArrayList<Playlist> getSearchedPlayList(String condition) {
        return dbManager.searchPlayLists(condition, isPayEnable());
    }

    public ArrayList<Playlist> getMinePlaylist() {
        return dbManager.searchMyPlaylists(isPayEnable());
    }

    public void loadPlaylist(Handler handler) {

    }


    private StaminaNullDialog staminaNullDialog;

    /**
     * 显示体力不足
     */
    public void showStaminaNullDialog(Handler handler) {

        // The dialog is created once per instance with the first handler; later calls reuse it and
        // ignore their handler.
        if (staminaNullDialog == null) {
            staminaNullDialog = new StaminaNullDialog(activity, handler);
        }
        staminaNullDialog.show();
    }

    public List<Item> getItemFormDb() {
        return dbManager.queryItems();
    }


    /**
     * 获取我的道具
     */
    public List<Item> getMineItem() {

        // The count from preferences overwrites the num on each Item from the database. Items with
        // a count of zero or less, and the ids I006 and M001, are left out.
        List<Item> listItem = getItemFormDb();
        List<Item> myItem = new ArrayList<Item>();
        for (Item item : listItem) {
            int num = getItemNum(item.getId());
            if (num > 0 && !item.getId().equals("I006") && !item.getId().equals("M001")) {
                item.setNum(num);
                myItem.add(item);
            }

        }
        return myItem;
    }


    /**
     * 根据id获取PlaylistPlus
     *
     * @param id PlaylistPlus的id
     */
    public PlaylistPlus getPlaylistPlusById(String id) {

        // An empty id returns a new PlaylistPlus without touching the database.
        return "".equals(id) ? new PlaylistPlus() : dbManager.queryPlaylistPlus(id);
    }


    /**
     * 是否有权益
     */
    public boolean isPayEnable() {

        // Both levels default to 0, so when neither is stored this returns true.
        int payLevel = getPrefInt("pay_level", 0);
        int level = getPrefInt("info_level", 0);
        return level >= payLevel;
    }

    /**
     * start and end are character offsets into the current text. Color and bold are applied to the
     * same range, and SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at end join the span.
     */
    public static void setTextColor(TextView textView, int color, int start, int end) {
        SpannableStringBuilder style = new SpannableStringBuilder(textView.getText());
        style.setSpan(new ForegroundColorSpan(color), start, end,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new StyleSpan(Typeface.BOLD), start, end,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(style);
    }

    /**
     * 先判断是金币还是道具再进行查询
     *
     * @param itemId 道具id
     */
    public String getItemUrlWithId(String itemId) {
        List<Item> items = getItemFormDb();
        String result;
        // Gold is looked up under the S005 row's icon; an empty string is returned when no row
        // matches.
        if (itemId.equals("GOLD")) {
            itemId = "S005";
        }
        for (Item item : items) {
            if (itemId.equals(item.getId())) {
                result = item.getIcon();
                return result;
            }
        }
        return "";
    }

    /**
     * 道具itemId转化为道具名称
     */
    public String itemIdToStr(String itemId) {
        List<Item> items = getItemFormDb();
        String result;
        for (Item item : items) {
            if (itemId.equals(item.getId())) {
                result = item.getName();
                return result;
            }
        }
        // Unlike the icon lookup, GOLD only gets the resource name when the item table has no GOLD
        // row; other unknown ids give an empty string.
        if (itemId.equals("GOLD")) {
            result = activity.getString(R.string.gold);
        } else {
            result = "";
        }
        return result;
    }

    // 是否登录
    public boolean isLogin() {
        boolean loginFlat = getPrefBoolean("login_flag", false);
        return loginFlat;
    }

    /**
     * 根据id集合查道具
     */
    public HashMap<String, Item> getItemHashFormDb() {
        return dbManager.queryHashItems();
    }

    /**
     * 登出时，需要清楚的登录相关数据
     */
    public void clearLoginData() {
        // Logs out of the QQ SDK, then removes the session, token and profile keys. Item counters
        // other than GOLD, and guide flags, are kept.
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        mTencent.logout(activity);
        putPrefObj("login_flag", false);
        removePreference("openid");
        removePreference("pf");
        removePreference("pfkey");
        removePreference("pfkey_is_null");
        removePreference("pay_token");
        removePreference("access_token");
        removePreference("expires_in");
        removePreference("g_auth");
        removePreference("p_auth");
        removePreference("t");
        removePreference("GOLD");
        removePreference("info_sapphire");
        removePreference("info_icon");
        removePreference("info_name");
    }

    /**
     * 清除消息缓存数据
     */
    public void clearMsgData() {
        CgwApplication.getInstance().setSecretMsgs(null);
        CgwApplication.getInstance().setPraiseMsgs(null);
        CgwApplication.getInstance().setCommentMsgs(null);
    }

    /**
     * 清空数据：登陆或者登出以后，需要清空数据
     */
    public void clearDbDataAfterLogin() {
        dbManager.clearTable("playlist");
        dbManager.clearTable("opponent");
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        // Home infos and the album are cleared only while the photo wall login value is 0. The
        // value is then reset to 0 and the message caches are cleared in every case.
        if (CgwApplication.getInstance().getPhotoWallLogin() == 0) {
            CgwApplication.getInstance().clearHomeInfos();
            CgwApplication.getInstance().putValue("user_album", null);
        }
        CgwApplication.getInstance().setPhotoWallLogin(0);
        CgwApplication.getInstance().setSecretMsgs(null);
        CgwApplication.getInstance().setCommentMsgs(null);
        CgwApplication.getInstance().setPraiseMsgs(null);
    }


    /**
     * 根据指定类型判断导航页面是否需要显示
     *
     * @return true  显示 false  隐藏
     */
    public boolean isNewGuideShowEnable(String flag) {
        //如果为无网络的话，则不显示弹框
        return HttpHelper.isNwAvailable(activity) ? getPrefBoolean(flag, true) : false;

    }

    /**
     * 禁用指定的本地偏好，主要指新手指导
     */
    public void setNewGuideShowDisable(String flag) {
        // After this call isNewGuideShowEnable returns false for the flag, even when the network
        // is available.
        putPrefObj(flag, false);
    }

    /**
     * 显示提示框
     *
     * @param msg 提示内容的字符串资源id
     */
    public void showPromptDialog(int msg) {

        // The positive button opens login; the negative button only closes the dialog.
        new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton(R.string.login_rightnow,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        ActivityJump.login(activity);
                    }
                }).setNegativeButton(R.string.tips_after,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * 解析后台发回来的奖励并加到本地
     *
     * @param prizes 后台发过来的奖励参数
     */
    public String addContains(String prizes) {
        // Turns the server format into the one addPrizes expects, and every lowercase x becomes
        // "*": "GOLDx100;S005x2" becomes "GOLD*100|S005*2".
        prizes = prizes.replace(";", "|");
        String prizesNew = prizes.replace("x", "*");
        return addPrizes(prizesNew);
    }

    /**
     * 增加奖励，提示使用
     *
     * @param prizes 以"|"分隔的奖励列表
     * @return 奖励提示文字
     */
    protected String addPrizes(String prizes) {
        // An empty string returns null. Otherwise each entry's tip is joined with ";", so
        // "GOLD*100|S005*2" gives the gold name ×100, then ";", then the S005 item name ×2.
        String result = null;
        if (prizes.length() > 0) {
            String[] prizeData = prizes.split("\\|");
            if (prizeData != null) {
                int length = prizeData.length;
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < length; i++) {
                    String prizeItemTips = addPrizeItem(prizeData[i]);
                    if (prizeItemTips != null) {
                        stringBuffer.append(prizeItemTips);
                        if (i < length - 1) {
                            stringBuffer.append(";");
                        }
                    }
                }
                return stringBuffer.toString();
            }
        }
        return result;
    }

    /**
     * 处理单个道具奖励
     *
     * @param prizeItem 形如"id*数量"的奖励
     */
    protected String addPrizeItem(String prizeItem) {
        // Each entry must be id*amount. GOLD, M001, STAMINA and known item ids parse the amount as
        // an int and credit it, and their tip uses the display name. Ids starting with L are only
        // logged, and unknown ids are not credited; both keep the raw id in the tip.
        String[] prizeItemInfo = prizeItem.split("\\*");
        if ("GOLD".equals(prizeItemInfo[0])) {
            prizeItemInfo[0] = activity.getString(R.string.gold);
            addItemNum("GOLD", Integer.parseInt(prizeItemInfo[1]));
        } else if (prizeItemInfo[0].startsWith("L")) { //歌单
            LogUtil.i("free gift prize playlist:" + prizeItemInfo[0]);
        } else if ("M001".equals(prizeItemInfo[0])) {  //小红花
            prizeItemInfo[0] = activity.getString(R.string.rose);
            addFlowerNum(Integer.parseInt(prizeItemInfo[1]));
        } else if ("STAMINA".equals(prizeItemInfo[0])) {  //体力
            prizeItemInfo[0] = activity.getString(R.string.stamina);
            addStamina(Integer.parseInt(prizeItemInfo[1]));
        } else {
            String id = prizeItemInfo[0];
            // An id missing from the item table is treated as an empty name, because getItemById
            // returns null for a miss.
            Item item = getItemById(id);
            String itemName = item == null ? "" : item.getName();
            if (!"".equals(itemName)) {
                prizeItemInfo[0] = itemName;
                addItemNum(id, Integer.parseInt(prizeItemInfo[1]));
            }
        }

        String prizeItemTips = prizeItemInfo[0] + "×" + prizeItemInfo[1];
        return prizeItemTips;
    }

    /**
     * 增加体力
     */
    private void addStamina(int num) {
        // Stamina is kept under info_stamina with a default of 0.
        putPrefObj("info_stamina", getPrefInt("info_stamina", 0) + num);
    }

    /**
     * 根据sex选择图标
     *
     * @param sex 0  女    1  男
     */
    public Drawable getPersonalSexIcon(int sex) {
        Drawable sexDrawable = null;
        // Any value other than 0 or 1 returns null.
        switch (sex) {
            case 0:
                sexDrawable = activity.getResources().getDrawable(R.drawable.icon_personal_female);
                break;
            case 1:
                sexDrawable = activity.getResources().getDrawable(R.drawable.icon_personal_man);
                break;
            default:
                break;
        }
        return sexDrawable;
    }

    /**
     * 将时间转化为字符串：是否属于今天、昨天、前天、还是更早
     *
     * @param time 时间戳
     */
    public String convertTime(long time) {
        String date = CgwUtil.TimeStamp2DateTime(time);

        // Compares the first ten characters against today, yesterday and the day before, and puts
        // the matching word before the rest of the string. Older times return only the first ten
        // characters.
        return date.startsWith(CgwUtil.getDate(0)) ? activity.getString(R.string.today) + date.substring(10) :
                date.startsWith(CgwUtil.getDate(-1)) ? activity.getString(R.string.yesterday) + date.substring(10) :
                        date.startsWith(CgwUtil.getDate(-2)) ? activity.getString(R.string.day_before_yesterday) + date.substring(10) :
                                date.substring(0, 10);

    }

    /**
     * 统计动态分页的数量
     */
    public void addHomeInfoPagerNum() {
        // The counter lives on the application object, so it is shared by every instance and
        // activity.
        int num = CgwApplication.getInstance().getHomeInfoPagerNum();
        CgwApplication.getInstance().setHomeInfoPagerNum(num + 1);
        LogUtil.i("addHomeInfoPagerNum..num:" + CgwApplication.getInstance().getHomeInfoPagerNum());
    }

    /**
     * 动态分页数量是否超过上限
     */
    public boolean isNeedFinishActivity() {
        int num = CgwApplication.getInstance().getHomeInfoPagerNum();

        LogUtil.i("num:" + num);
        // Returns true only once the counter is above 30, so the 31st page without a decrement
        // triggers it.
        return num > 30 ? true : false;
    }

    /**
     * 减少动态分页的数量
     */
    public void delHomInfoPagerNum() {

        int num = CgwApplication.getInstance().getHomeInfoPagerNum();
        // The counter never drops below 0; a value of 0 stays 0.
        num = num > 0 ? num - 1 : 0;
        CgwApplication.getInstance().setHomeInfoPagerNum(num);
        LogUtil.i("delHomInfoPagerNum..num:" + num);
    }


}
