/*
 * Shared base for the activity-bound managers. It gives one activity access to a key-value
 * preferences file named cgw_prefs, to two local stores (DbManager for playlists, shop items and
 * adverts, and OpponentDb for opponents), and to common dialogs. The preferences and the editor
 * are created once in the constructor and reused. Every write commits straight away. Gift strings
 * are parsed here, and parsing credits the item counts that are kept in preferences under each
 * item's id. Static helpers keep a page counter on the application singleton.
 */
package air.GSMobile.core;

import air.GSMobile.R;
import air.GSMobile.activity.CgwApplication;
import air.GSMobile.contest.ContestApi;
import air.GSMobile.database.DbManager;
import air.GSMobile.database.OpponentDb;
import air.GSMobile.dialog.StaminaDialog;
import air.GSMobile.model.DeviceInfo2;
import air.GSMobile.model.PlayList;
import air.GSMobile.model.PlayListPlus;
import air.GSMobile.model.ShopItem;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.share.GeneralUtils;
import air.GSMobile.share.SoundPlayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Base class for manager components.
 * Provides preference, database and dialog helpers for an activity.
 */
public class BaseManager {

    /**
     * The host activity. It serves as the context for preferences, stores, dialogs and string
     * resources.
     */
    protected Activity activity;
    protected OpponentDb opponentDb;
    protected DbManager database;
    private StaminaDialog staminaDialog;
    /**
     * Created lazily by ensurePrefs. It stays null while activity is null.
     */
    protected SharedPreferences prefs;
    /**
     * Created once by initPrefs and shared by every write, so each putPref or removePref commits
     * through this one editor.
     */
    protected SharedPreferences.Editor prefsEditor;
    protected ContestApi contestApi;
    protected SoundPlayer soundPlayer;

    public BaseManager(Activity activity) {
        this.activity = activity;
        this.opponentDb = new OpponentDb(activity);
        this.database = new DbManager(activity);
        initPrefs();
    }

    /**
     * Adds one to the application-wide counter that hasExceededLimit checks. Because the counter
     * lives on the singleton, every manager instance sees the same value.
     */
    public static void addHomeInfoPagerNum() {
        int num =CgwApplication.getInstance().getHomeInfoPagerNum();
        CgwApplication.getInstance().setHomeInfoPagerNum(num + 1);
        new StringBuilder("addHomeInfoPagerNum..num:").append(CgwApplication.getInstance().getHomeInfoPagerNum());
    }

    public static boolean hasExceededLimit() {
       // The check is strict, so it becomes true only once the counter reaches 31.
       return  CgwApplication.getInstance().getHomeInfoPagerNum() > 30;
    }
    public static void decHomeInfoPagerNum() {
        int num = CgwApplication.getInstance().getHomeInfoPagerNum();
        // The counter is floored at 0. For example, 3 becomes 2, while 0 stays 0.
        num = (num > 0) ? --num : 0;
        CgwApplication.getInstance().setHomeInfoPagerNum(num);
    }

    public void loadUnnamedMinePlaylists(Handler handler) {
        // Does nothing by default
    }

    /**
     * Runs in the constructor and again before each write. It does nothing once the editor exists.
     * With no activity the editor stays null.
     */
    private void initPrefs() {
        if (this.prefsEditor == null) {
            this.ensurePrefs();
            if (this.prefs != null) {
                this.prefsEditor = this.prefs.edit();
            }
        }
    }

    public final List getOpponentsByCategory(int type) {
        return this.opponentDb.getByCategory(type);
    }

    /**
     * The SoundPlayer is created once, but the three clips are loaded again on every call, under
     * ids 1 (right), 2 (wrong) and 3 (winner). The player is then published on the application
     * singleton.
     */
    public final void initSound() {
        if (this.soundPlayer == null) {
            this.soundPlayer = new SoundPlayer(this.activity);
        }
        this.soundPlayer.loadSound(R.raw.right, 1);
        this.soundPlayer.loadSound(R.raw.wrong, 2);
        this.soundPlayer.loadSound(R.raw.winner, 3);
        CgwApplication.getInstance().setSoundManager(this.soundPlayer);
    }

    public final int getIntPref(String key, int def) {
        this.ensurePrefs();
        return this.prefs.getInt(key, def);
    }

    public final String getStringPref(String key, String def) {
        this.ensurePrefs();
        return this.prefs.getString(key, def);
    }

    protected final void ensurePrefs() {
        if (this.prefs == null && this.activity != null) {
            this.prefs = this.activity.getSharedPreferences("cgw_prefs", 0);
        }
    }

    /**
     * This is a read followed by a write. A key that is absent counts as 0. For example, a stored
     * 5 with delta 3 becomes 8.
     */
    public final void addToPref(String key, int delta) {
        this.putPref(key, this.getIntPref(key, 0) + delta);
    }

    public final void addFlowers(int count) {
        this.addToPref("own_flower_num", count);
    }

    /**
     * Only String, Integer, Float, Long and Boolean values are written. Any other type, or a null
     * value, writes nothing, but the commit still runs. Any exception is caught and printed.
     */
    public final void putPref(String key, Object value) {
        try {
            initPrefs();
            if (value instanceof String) {
                this.prefsEditor.putString(key, (String)value);
            } else if (value instanceof Integer) {
                this.prefsEditor.putInt(key, (Integer)value);
            } else if (value instanceof Float) {
                this.prefsEditor.putFloat(key, (Float)value);
            } else if (value instanceof Long) {
                this.prefsEditor.putLong(key, (Long)value);
            } else if (value instanceof Boolean) {
                this.prefsEditor.putBoolean(key, (Boolean)value);
            }
            this.prefsEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder("robin  注意这个地方，如果出现就告诉我... e=").append(e.toString());
        }
    }

    public final boolean getBoolPref(String key, boolean def) {
        this.ensurePrefs();
        return this.prefs.getBoolean(key, def);
    }

    /**
     * Ids already in the store are passed to deleteById before insertAll adds the whole list.
     */
    public final void saveOpponents(List items) {
        // The existing ids are read once before the loop. Each item must be a DeviceInfo2.
        Set allIds = this.opponentDb.getAllIds();
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            DeviceInfo2 ai = (DeviceInfo2)iterator.next();
            if (allIds.contains(ai.id)) {
                this.opponentDb.deleteById(ai.id);
            }
        }
        this.opponentDb.insertAll(items);
    }

    public final void showLoginPrompt(int messageResId) {
        new AlertDialog.Builder(this.activity).setMessage(messageResId)
                .setPositiveButton(R.string.login_rightnow, new ConfirmClickListener(this))
                .setNegativeButton(R.string.tips_after, new DismissClickListener(this))
                .show();
    }

    /**
     * The first ten characters of the formatted text are treated as the date. When they match the
     * date for today, yesterday or two days ago, they are replaced by a localized label and the
     * rest of the text is kept. Otherwise only those ten characters are returned.
     */
    public final String formatDate(long timestamp) {
        String dateStr = GeneralUtils.formatDateTime(timestamp);
        if (dateStr.startsWith(GeneralUtils.getDateAfterDays(0))) {
            dateStr = new StringBuilder(String.valueOf(this.activity.getString(R.string.today))).append(dateStr.substring(10)).toString();
        } else if (dateStr.startsWith(GeneralUtils.getDateAfterDays(-1))) {
            dateStr = new StringBuilder(String.valueOf(this.activity.getString(R.string.yesterday))).append(dateStr.substring(10)).toString();
        } else if (dateStr.startsWith(GeneralUtils.getDateAfterDays(-2))) {
            dateStr = new StringBuilder(String.valueOf(this.activity.getString(R.string.day_before_yesterday))).append(dateStr.substring(10)).toString();
        } else {
            dateStr = dateStr.substring(0, 10);
        }
        return dateStr;
    }

    public final int getIntOrZero(String key) {
        return this.getIntPref(key, 0);
    }

    public final void showStaminaDialog(Handler handler) {
        if (this.staminaDialog == null) {
            this.staminaDialog = new StaminaDialog(this.activity, handler);
        }
        this.staminaDialog.show();
    }

    public final void putIntPref(String key, int value) {
        this.putPref(key, value);
    }

    public final void removePref(String key) {
        initPrefs();
        this.prefsEditor.remove(key).commit();
    }

    public final List getPlaylistPlusList() {
        return this.database.queryPlaylistPlusWithCount(this.isLevelEnough());
    }

    public final List getFindAdverts() {
        return this.database.getAdvertises();
    }

    /**
     * Gender 0 maps to the female icon and 1 to the male icon. Any other value returns null.
     */
    public final Drawable getAvatarDrawable(int gender) {
        Drawable drawable = null;
        switch (gender) {
            case 0:
                drawable = this.activity.getResources()
                        .getDrawable(R.drawable.icon_personal_female);
                break;
            case 1:
                drawable = this.activity.getResources()
                        .getDrawable(R.drawable.icon_personal_man);
                break;
        }
        return drawable;
    }

    public final PlayList getPlaylist(String playlistId) {
        return this.database.getPlaylist(playlistId);
    }

    public final ArrayList getMyPlaylists() {
        // Only playlists flagged as mine that have a non-empty name are returned. The level check
        // decides what the query includes.
        return this.database.queryPlaylists(
                "isMine = 1 and name != \"\"", this.isLevelEnough());
    }

    public final long getLongPref(String key) {
        this.ensurePrefs();
        return this.prefs.getLong(key, 0L);
    }

    /**
     * Returns the first item whose id equals itemId. It returns null when no item matches or the
     * item table is empty.
     */
    public final ShopItem findShopItem(String itemId) {
        List items = this.database.getItems();
        if (items.size() > 0) {
            for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                ShopItem shopItem = (ShopItem)iterator.next();
                if (shopItem.getItemId().equals(itemId)) {
                    return shopItem;
                }
            }
            return null;
        }
        return null;
    }

    public final List getAllShopItems() {
        return this.database.getItems();
    }

    public final List getFriends() {
        return this.opponentDb.getFriends();
    }

    /**
     * Each item's owned count is read from preferences under its id. Items I006 and M001 are
     * excluded even when owned. setOwned is called on the objects that getItems returned.
     */
    public final List getOwnedItemsWithCount() {
        List items = this.database.getItems();
        List filtered = new ArrayList();
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            ShopItem shopItem = (ShopItem)iterator.next();
            int count = this.getIntPref(shopItem.getItemId(), 0);
            if (count > 0 && !shopItem.getItemId().equals("I006")
                    && !shopItem.getItemId().equals("M001")) {
                shopItem.setOwned(count);
                filtered.add(shopItem);
            }
        }
        return filtered;
    }

    public final void removeOpponent(String itemId) {
        this.opponentDb.removeIfNotFriend(itemId);
    }

    public final void setPlaylistMine(String playlistId) {
        this.database.markPlaylistMine(playlistId);
    }

    /**
     * Both levels default to 0, so with neither stored this returns true.
     */
    public final boolean isLevelEnough() {
        int payLevel = this.getIntPref("pay_level", 0);
        int infoLevel = this.getIntPref("info_level", 0);
        return infoLevel >= payLevel;
    }

    public final ArrayList getPlaylistsOf(String condition) {
        return this.database.queryPlaylists(condition, this.isLevelEnough());
    }

    public final boolean isLoggedIn() {
        return this.getBoolPref("login_flag", false);
    }

    public final PlayListPlus getPlaylistPlus(String playlistId) {
        // An empty id returns a new PlayListPlus without touching the database. Any other value,
        // including null, goes to the query.
        return "".equals(playlistId) ? new PlayListPlus()
                : this.database.getPlaylistPlus(playlistId);
    }

    /**
     * Reads every row of the item table into a map keyed by id. If two rows share an id, the later
     * row replaces the earlier one.
     */
    public final HashMap loadItemMap() {
        HashMap map = new HashMap();
        Cursor cursor = this.database.selectAll("item");
        while (cursor.moveToNext()) {
            ShopItem shopItem = new ShopItem();
            shopItem.setItemId(cursor.getString(cursor.getColumnIndex("id")));
            shopItem.setItemName(cursor.getString(cursor.getColumnIndex("name")));
            shopItem.setItemIcon(cursor.getString(cursor.getColumnIndex("icon")));
            shopItem.setItemDesc(cursor.getString(cursor.getColumnIndex("desc")));
            shopItem.setPrice(cursor.getInt(cursor.getColumnIndex("price")));
            shopItem.setShowFlag(cursor.getInt(cursor.getColumnIndex("showFlag")));
            shopItem.setExchangeMedium(cursor.getInt(cursor.getColumnIndex("exchangeMedium")));
            shopItem.setContents(cursor.getString(cursor.getColumnIndex("contains")));
            map.put(shopItem.getItemId(), shopItem);
        }
        cursor.close();
        return map;
    }

    /**
     * Stored items are searched first. If none matches, the id GOLD maps to the localized gold
     * label, and any other unknown id returns an empty string.
     */
    public final String getItemName(String itemId) {
        String itemName = "";
        List items = this.database.getItems();
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            ShopItem shopItem = (ShopItem)iterator.next();
            if (itemId.equals(shopItem.getItemId())) {
                itemName = shopItem.getItemName();
                return itemName;
            }
        }
        if (itemId.equals("GOLD")) {
            itemName = this.activity.getString(R.string.gold);
        }
        return itemName;
    }

    /**
     * Sets login_flag to false and removes the session keys, the gold balance and the cached
     * profile fields. Each removal commits on its own.
     */
    public final void clearLoginInfo() {
        com.tencent.tauth.c.a("YOUR_QQ_APP_ID", this.activity).a();
        this.putPref("login_flag", false);
        this.removePref("openid");
        this.removePref("pf");
        this.removePref("pfkey");
        this.removePref("pfkey_is_null");
        this.removePref("pay_token");
        this.removePref("access_token");
        this.removePref("expires_in");
        this.removePref("g_auth");
        this.removePref("p_auth");
        this.removePref("t");
        this.removePref("GOLD");
        this.removePref("info_sapphire");
        this.removePref("info_icon");
        this.removePref("info_name");
    }

    /**
     * Empties the playlist and opponent tables. Preferences are left as they are.
     */
    public final void clearUserCache() {
        this.database.deleteTable("playlist");
        this.database.deleteTable("opponent");
    }

    /**
     * Offline, this always returns false. Online, a key that was never stored counts as enabled.
     */
    public final boolean isFeatureEnabled(String key) {
        return !NetworkUtil.isNetworkAvailable(this.activity) ? false : this
                .getBoolPref(key, true);
    }

    /**
     * Stores an explicit false. Removing the key instead would make isFeatureEnabled fall back to
     * true.
     */
    public final void clearFlag(String key) {
        this.putPref(key, false);
    }

    /**
     * Converts separators before formatting. For example, GOLDx100;M001x3 becomes GOLD*100|M001*3,
     * which formats as gold×100;rose×3 and credits 100 to GOLD and 3 to own_flower_num.
     */
    public final String parseGiftString(String giftStr) {
        giftStr = giftStr.replace(";", "|");
        giftStr = giftStr.replace("x", "*");
        return this.formatGiftList(giftStr);
    }

    /**
     * Each entry has the form id*count, and entries are separated by pipes. Recognized ids are
     * replaced by their display names and their counts are added to the matching preference. The
     * output joins name×count entries with semicolons. An empty input returns null.
     */
    protected final String formatGiftList(String str) {
        String result = null;
        if (str.length() > 0) {
            String[] parts = str.split("\\|");
            if (parts != null) {
                int len = parts.length;
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < len; i++) {
                    String[] itemParts = parts[i].split("\\*");
                    if ("GOLD".equals(itemParts[0])) {
                        itemParts[0] = this.activity.getString(R.string.gold);
                        this.addToPref("GOLD", Integer.parseInt(itemParts[1]));
                    } else if (itemParts[0].startsWith("L")) {
                        new StringBuilder("free gift prize playlist:")
                                .append(itemParts[0]);
                    } else if ("M001".equals(itemParts[0])) {
                        itemParts[0] = this.activity.getString(R.string.rose);
                        this.addFlowers(Integer.parseInt(itemParts[1]));
                    } else if ("STAMINA".equals(itemParts[0])) {
                        itemParts[0] = this.activity.getString(R.string.stamina);
                        this.putPref("info_stamina",
                                this.getIntPref("info_stamina", 0) + Integer.parseInt(itemParts[1]));
                    } else {
                        String itemId = itemParts[0];
                        // getItemName returns "" for an unknown id, so nothing is credited.
                        String itemName = this.getItemName(itemParts[0]);
                        if (!"".equals(itemName)) {
                            itemParts[0] = itemName;
                            this.addToPref(itemId, Integer.parseInt(itemParts[1]));
                        }
                    }
                    String entry = new StringBuilder(String.valueOf(itemParts[0]))
                            .append("×").append(itemParts[1]).toString();
                    if (entry != null) {
                        buffer.append(entry);
                        // A separator is added only between entries, so the result has no trailing
                        // semicolon.
                        if (i < len - 1) {
                            buffer.append(";");
                        }
                    }
                }
                result = buffer.toString();
            }
        }
        return result;
    }
}
