/*
 * Keeps the profile screen's data in step with the server and with local caches. Methods that call
 * the server create the service they need lazily, show a progress dialog where a result is
 * awaited, and start a task on a new thread; the task reads this object's package-level fields and
 * posts a HandlerCode to a Handler. Other methods read or adjust local state directly. The user's
 * own profile lives in preferences and in the "user_album" value of the application's data map,
 * while other users' profiles come from the application's home info list. Province and city names
 * are parsed from an asset file into a map held here.
 */
package air.GSMobile.core;

import air.GSMobile.R;
import air.GSMobile.activity.CgwApplication;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.dialog.PhotoPickerDialog;
import air.GSMobile.dialog.SendGiftDialog;
import air.GSMobile.freegift.ActivityApi;
import air.GSMobile.freegift.RankService;
import air.GSMobile.model.ExtraInfo;
import air.GSMobile.model.Notice;
import air.GSMobile.model.OrderItem;
import air.GSMobile.model.PlayListDetail;
import air.GSMobile.model.XmppMessage;
import air.GSMobile.share.ImageHelper;
import air.GSMobile.share.ProgressDialogHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class HomeManager2 extends BaseManager {
    /**
     * hostActivity, activityApi, homeService and handler are package-private so the task classes
     * can read them on their worker threads. activityApi and homeService stay null until
     * ensureActivityApi or ensureHomeService creates them; each method here that starts a task
     * calls the matching one first.
     */
    Activity hostActivity;
    ActivityApi activityApi;
    private CgwApplication app;
    RankService homeService;
    Handler handler;
    protected com.tencent.tauth.c qqAuth = null;
    private PhotoPickerDialog photoDialog;
    /**
     * Maps a province name to its list of city names. loadProvinces fills it, and it stays empty
     * until then.
     */
    private HashMap positionsByCity = new HashMap();

    public HomeManager2(Activity activity, Handler handler) {
        super(activity);
        this.hostActivity = activity;
        this.handler = handler;
        this.app = CgwApplication.getInstance();
    }

    /**
     * Returns the position of location in province, or 0 when location is null, empty or not
     * found. A caller therefore cannot tell a miss from a match at index 0.
     */
    public static int indexOfName(String location, List province) {
        if (location == null || "".equals(location)) {
            return 0;
        }
        for (int i = 0; i < province.size(); i++) {
            if (location.equals(province.get(i))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Updates the msg and timestamp of the notice whose userId matches the message's. With no
     * match, it adds a new notice at the front instead.
     */
    public static void cacheFriendRecord(XmppMessage message) {
        List friendArray = CgwApplication.getInstance().getNoticeList();
        // With no notice list on the application, nothing is cached.
        if (friendArray == null) {
            return;
        }
        if (friendArray.size() != 0) {
            for (int i = 0; i < friendArray.size(); i++) {
                Notice record = (Notice) friendArray.get(i);
                // Only the first notice with this userId is updated, and the list is stored back
                // on the application. If the loop finds no match, the method falls through to
                // addRecord, the same as an empty list does.
                if (record.getUserId().equals(message.getUserId())) {
                    record.setMsg(message.getMsg());
                    record.setTimestamp(message.getTimestamp());
                    CgwApplication.getInstance().setNoticeList(friendArray);
                    return;
                }
            }
            addRecord(friendArray, message);
        } else {
            addRecord(friendArray, message);
        }
    }

    /**
     * States 2 to 5 each have their own label; any other state, including 0 and 1, shows the
     * default label.
     */
    public static void setStatusText(TextView status, int state) {
        switch (state) {
            case 2:
                status.setText("\u7b49\u5f85\u5bf9\u65b9\u5e94\u6218");
                return;
            case 3:
                status.setText("\u63a5\u53d7");
                return;
            case 4:
                status.setText("\u5220\u9664");
                return;
            case 5:
                status.setText("\u67e5\u770b");
                return;
            default:
                status.setText("\u6311\u6218");
                return;
        }
    }

    /**
     * Copies the message's sender fields into a new Notice and puts it at the front of the list,
     * so the newest conversation comes first. The list is then stored back on the application.
     */
    private static void addRecord(List records, XmppMessage message) {
        Notice record = new Notice();
        record.setMsg(message.getMsg());
        record.setUserId(message.getUserId());
        record.setUserName(message.getUserName());
        record.setUserIcon(message.getUserIcon());
        record.setSex(message.getUserSex());
        record.setTimestamp(message.getTimestamp());
        // Both branches leave the new record at index 0.
        if (records.size() == 0) {
            records.add(record);
        } else {
            records.add(0, record);
        }
        CgwApplication.getInstance().setNoticeList(records);
    }

    /**
     * Age is the current year (Calendar field 1, YEAR) minus the number before the first "-" in
     * birthday; month and day are ignored. An empty birthday, a result of 0 or less, or any
     * exception, such as a null birthday or a non-numeric year, gives 0.
     */
    public static int calcAge(String birthday) {
        try {
            if (!"".equals(birthday)) {
                int age = Calendar.getInstance().get(1) - Integer.parseInt(birthday.split("-")[0]);
                if (age > 0) {
                    return age;
                }
                return 0;
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Reads the position asset line by line into a list. On a read error it prints the stack trace
     * and returns the lines read so far, which may be none.
     */
    private List readPositionFile() {
        List result = new ArrayList();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(this.hostActivity.getResources().getAssets().open("unComp_zlib_Position.txt")));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                result.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Creates the service once; later calls reuse it.
     */
    private void ensureHomeService() {
        if (this.homeService == null) {
            this.homeService = new RankService(this.hostActivity);
        }
    }

    /**
     * True only when "user_album" is present in the application's data map and its value is not
     * null.
     */
    private boolean hasUserAlbum() {
        return this.app.getDataMap().containsKey("user_album") && this.app.getDataMap().get("user_album") != null;
    }

    private List getUserAlbum() {
        if (hasUserAlbum()) {
            return (List) CgwApplication.getInstance().getValue("user_album");
        }
        return null;
    }

    private void ensureActivityApi() {
        if (this.activityApi == null) {
            this.activityApi = new ActivityApi(this.hostActivity);
        }
    }

    /**
     * Returns the index of the home info whose id equals itemId in the application's list, or -1
     * when the list is null, empty or has no match.
     */
    private int findItemIndex(String itemId) {
        List playList = this.app.getHomeInfos();
        if (playList == null) {
            return -1;
        }
        int count = playList.size();
        if (count <= 0) {
            return -1;
        }
        for (int i = 0; i < count; i++) {
            if (((PlayListDetail) playList.get(i)).id.equals(itemId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns null for an unknown province name or before loadProvinces has run.
     */
    public final List getPositionList(String city) {
        return (List) this.positionsByCity.get(city);
    }

    /**
     * If the item state is 3, the existing item is updated in place. Otherwise a single-entry
     * order is built and saved through saveOpponents.
     */
    public final void updateFocusState(PlayListDetail item, int type) {
        if (this.opponentDb.getCategory(item.id) == 3) {
            this.opponentDb.setFocus(item.id, type);
            return;
        }
        List list = new ArrayList();
        OrderItem orderItem = new OrderItem();
        orderItem.setId(item.id);
        orderItem.name = item.name;
        orderItem.sex = item.sex;
        orderItem.setIcon(item.icon);
        orderItem.setExpand(item.getPkWords());
        orderItem.setFocus(type);
        list.add(orderItem);
        this.saveOpponents(list);
    }

    /**
     * A null bitmap does nothing: no dialog and no message. The service is created before the
     * thread starts because ImageUploadTask reads it.
     */
    public final void uploadImage(Bitmap img, int type) {
        if (img != null) {
            ensureHomeService();
            ProgressDialogHelper.showWithMessageRes(this.hostActivity, R.string.update_img);
            new Thread(new ImageUploadTask(this, type, img)).start();
        }
    }

    public final void showPhotoPicker(Uri dataUri) {
        // Each call replaces the dialog held in photoDialog.
        this.photoDialog = new PhotoPickerDialog(this.hostActivity, dataUri);
        this.photoDialog.show();
    }

    public final void loadFlowerRecords(Handler handler, String userId) {
        ensureHomeService();
        new Thread(new AlbumListFetchTask(this, userId, handler)).start();
    }

    public final void loadContestHistory(Handler handler, String userId, int contestId) {
        ensureHomeService();
        new Thread(new AlbumDataFetchTask(this, userId, contestId, handler)).start();
    }

    public final void requestPhotoData(Handler handler, String photoId, String userId) {
        ensureHomeService();
        ProgressDialogHelper.showWithMessage(this.hostActivity, "\u8bf7\u7a0d\u5019...");
        // The task receives photoId as its id and userId as its extra string.
        new Thread(new AlbumPhotoFetchTask(this, photoId, userId, handler)).start();
    }

    public final void showHeadImage(ImageView imageView, String imageUrl) {
        ImageHelper.loadHomeIcon(this.hostActivity, imageView, imageUrl);
    }

    public final void updateHomeInfo(String name, int sex, String city, String birthdate, String slogan) {
        Map params = new HashMap();
        // Only fields that differ from the stored preferences go into params, under the server's
        // field names.
        if (!name.equals(getStringPref("info_name", ""))) {
            params.put("localName", name);
        }
        if (!city.equals(getStringPref("info_location", ""))) {
            params.put("location", city);
        }
        if (!birthdate.equals(getStringPref("info_birthday", ""))) {
            params.put("birthday", birthdate);
        }
        if (!slogan.equals(getStringPref("info_pkwords", ""))) {
            params.put("pkWords", slogan);
        }
        // Sex is compared before it is remapped. A stored 1 and a new 2 send localSex "0", but a
        // new 2 that matches a stored 2 sends nothing.
        if (sex != getIntPref("info_sex", -1)) {
            if (sex == 2) {
                sex = 0;
            }
            params.put("localSex", String.valueOf(sex));
        }
        ensureHomeService();
        // When nothing has changed, success is posted at once, with no dialog and no request.
        if (params.size() <= 0) {
            this.handler.sendEmptyMessage(HandlerCode.UPDATE_HOME_INFO_SUCC);
            return;
        }
        ProgressDialogHelper.showWithMessageRes(this.hostActivity, R.string.update_homeinfo);
        Thread updateThread = new Thread(new HomeInfoUpdateTask(this, params), "updateHomeinfo");
        updateThread.start();
    }

    public final void addFocus(String userId, Handler handler) {
        ensureActivityApi();
        new Thread(new AlbumPraiseTask(this, userId, handler)).start();
    }

    public final void sendFlower(Handler handler, String userId, String num) {
        ensureHomeService();
        ProgressDialogHelper.showWithMessage(this.hostActivity, "\u8bf7\u7a0d\u5019...");
        new Thread(new FlowerSendTask(this, userId, num, handler)).start();
    }

    public final void showFlowerDialog(Handler handler, String userId) {
        // The available count is own plus rest. For example, 0 own and 3 rest gives 3, which opens
        // the send dialog with that number. A total of 0 or less shows the prompt instead: its
        // positive button opens the exchange dialog and its negative button does nothing more.
        int tickit_num = getIntPref("own_flower_num", 0) + getIntPref("rest_flower_num", 0);
        if (tickit_num > 0) {
            new SendGiftDialog(this.hostActivity, handler, "M001", userId, tickit_num).show();
        } else {
            new AlertDialog.Builder(this.hostActivity).setMessage("\u60a8\u7684\u9c9c\u82b1\u5df2\u7528\u5b8c\uff0c\u662f\u5426\u9700\u8981\u66f4\u591a\u9c9c\u82b1\uff1f").setPositiveButton(R.string.sure, new FlowerRefillListener(this, handler)).setNegativeButton(R.string.cancel, new NoOpClickListener(this)).show();
        }
    }

    public final void showBackground(ImageView view, String url) {
        ImageHelper.loadImageToView(this.hostActivity, view, url);
    }

    public final void cancelFocus(String userId, Handler handler) {
        ensureActivityApi();
        new Thread(new AlbumUnpraiseTask(this, userId, handler)).start();
    }

    /**
     * Marks the first image whose fileId matches as praised and adds one to its praiseTimes.
     */
    public final void markAlbumPraised(String userId, String imageId) {
        List albums = getAlbumItems(userId);
        // A null or empty album list leaves everything unchanged.
        if (albums != null && albums.size() != 0) {
            Iterator it = albums.iterator();
            while (it.hasNext()) {
                ExtraInfo entry = (ExtraInfo) it.next();
                if (imageId.equals(entry.getFileId())) {
                    entry.setHasPraise(1);
                    entry.setPraiseTimes(entry.getPraiseTimes() + 1);
                    return;
                }
            }
        }
    }

    public final void loadHomeInfo(String userId, int forceReload) {
        // A cached entry is reused unless forceReload is non-zero; in that case success is posted
        // at once, with no dialog or request. The cache check only searches the application's home
        // info list.
        if (findItemIndex(userId) == -1 || forceReload != 0) {
            ensureHomeService();
            ProgressDialogHelper.showWithMessageRes(this.hostActivity, R.string.loading_homeinfo);
            new Thread(new HomeInfoLoadTask(this, userId)).start();
            return;
        }
        this.handler.sendEmptyMessage(HandlerCode.LOAD_HOME_INFO_SUCC);
    }

    /**
     * Returns province names in file order and, as a side effect, fills positionsByCity.
     */
    public final List loadProvinces() {
        List positions = readPositionFile();
        int i = 0;
        String currentCity = "";
        List provinceNames = new ArrayList();
        List cityNames = new ArrayList();
        // Each line is "name,code": two-digit codes start a province, four-digit codes are its cities.
        while (i < positions.size()) {
            String[] parts = ((String) positions.get(i)).split(",");
            if (parts[1].length() == 2) {
                // Before a new province starts, and after the first line, the cities gathered so
                // far are stored under the previous province name.
                if (!(i <= 0 || parts[1].equals(currentCity))) {
                    this.positionsByCity.put(currentCity, cityNames);
                }
                currentCity = parts[0];
                provinceNames.add(currentCity);
                cityNames = new ArrayList();
            } else if (parts[1].length() == 4) {
                cityNames.add(parts[0]);
            }
            i++;
        }
        // The last province has no header after it, so its cities are stored after the loop. An
        // empty file stores an empty list under "".
        this.positionsByCity.put(currentCity, cityNames);
        return provinceNames;
    }

    public final boolean isSelf(String userId) {
        // The own id is read from preferences on every call, and a null userId never counts as
        // self.
        return getStringPref("info_id", "").equals(userId);
    }

    public final PlayListDetail getHomeInfo(String userId) {
        PlayListDetail result;
        // The own profile is a new object built from preferences on each call. Another user's
        // profile is the cached object from the application's list, so changes to it are seen by
        // every holder; it is null when that user is not cached.
        if (isSelf(userId)) {
            result = new PlayListDetail();
            result.setId(getStringPref("info_id", ""));
            result.name = getStringPref("info_name", "");
            result.setIcon(getStringPref("info_icon", ""));
            result.sex = getIntPref("info_sex", -1);
            result.setExp(getIntPref("info_exp", 0));
            result.setMaxExp(getIntPref("info_exp_max", 0));
            result.setLevel(getIntPref("info_level", 0));
            result.setBirthday(getStringPref("info_birthday", ""));
            // The stored age is put into pageIndex.
            result.setPageIndex(getIntPref("info_age", 0));
            result.setFlag(getIntPref("info_flag", 0));
            result.setLocation(getStringPref("info_location", ""));
            result.setImgUrl(getStringPref("info_bkImg", ""));
            result.setPkWords(getStringPref("info_pkwords", ""));
            // The info_flag pref is read twice here; charmIndex then takes the charm index set next.
            result.setCharmIndex(getIntPref("info_flag", 0));
            result.setCharmIndex(getIntPref("info_charmindex", 0));
            result.setRate(getStringPref("info_percent", ""));
            result.setMsgNum(getIntPref("msg_num_homeinfo", 0));
            result.setOwnFlowerNum(getIntPref("own_flower_num", 0));
            result.setRestFlowerNum(getIntPref("rest_flower_num", 0));
            result.setContestNum(getIntPref("info_contest_num", 0));
            result.setFocusNum(getIntPref("info_focus_num", 0));
            result.setFansNum(getIntPref("info_fans_num", 0));
            result.setAlbumPraiseNum(getIntPref("info_album_praise_num", 0));
            if (hasUserAlbum()) {
                result.setAlbums((List) this.app.getValue("user_album"));
            }
        } else {
            int idx = findItemIndex(userId);
            result = idx != -1 ? (PlayListDetail) this.app.getHomeInfos().get(idx) : null;
        }
        return result;
    }

    public final void deleteAlbum(String imageId) {
        ensureHomeService();
        ProgressDialogHelper.showWithMessageRes(this.hostActivity, R.string.loading_del_album);
        new Thread(new AlbumDeleteTask(this, imageId)).start();
    }

    public final void removeAlbumItem(String albumId) {
        // Removes the first photo whose fileId equals albumId from the own cached album. Returning
        // right after the remove stops the index loop from running past the shortened list.
        List albums = getUserAlbum();
        if (albums == null) {
            return;
        }
        int count = albums.size();
        if (count <= 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            if (((ExtraInfo) albums.get(i)).getFileId().equals(albumId)) {
                albums.remove(i);
                return;
            }
        }
    }

    /**
     * Own albums come from the "user_album" value and another user's albums from their cached home
     * info. The result is null when neither is available.
     */
    public final List getAlbumItems(String userId) {
        List albums;
        if (isSelf(userId)) {
            return getUserAlbum();
        }
        int idx = findItemIndex(userId);
        if (idx != -1) {
            albums = ((PlayListDetail) this.app.getHomeInfos().get(idx)).getAlbums();
        } else {
            albums = null;
        }
        return albums;
    }

    public final void increasePraise(String userId) {
        // The own count lives in preferences and another user's count in their cached home info. A
        // user who is not cached is left alone, and the count has no upper bound.
        if (isSelf(userId)) {
            putPref("info_album_praise_num", Integer.valueOf(getIntPref("info_album_praise_num", 0) + 1));
            return;
        }
        int idx = findItemIndex(userId);
        if (idx != -1) {
            PlayListDetail entry = (PlayListDetail) this.app.getHomeInfos().get(idx);
            entry.setAlbumPraiseNum(entry.getAlbumPraiseNum() + 1);
        }
    }

    public final void decreasePraise(String userId) {
        int targetPraise = 0;
        // Both paths floor the count at 0: 3 becomes 2, and 0 stays 0.
        if (isSelf(userId)) {
            int count = getIntPref("info_album_praise_num", 0);
            if (count > 0) {
                count--;
            } else {
                count = 0;
            }
            putPref("info_album_praise_num", Integer.valueOf(count));
            return;
        }
        int idx = findItemIndex(userId);
        if (idx != -1) {
            PlayListDetail entry = (PlayListDetail) this.app.getHomeInfos().get(idx);
            if (entry.getAlbumPraiseNum() > 0) {
                targetPraise = entry.getAlbumPraiseNum() - 1;
            }
            entry.setAlbumPraiseNum(targetPraise);
        }
    }

    /**
     * Takes the album's praiseTimes off the user's total and floors the total at 0. For example,
     * a total of 5 with praiseTimes 7 gives 0.
     */
    public final void clearAlbumPraise(String albumId) {
        List albumList = getUserAlbum();
        if (albumList != null && albumList.size() != 0 && albumId != null && !"".equals(albumId)) {
            Iterator it = albumList.iterator();
            while (it.hasNext()) {
                ExtraInfo item = (ExtraInfo) it.next();
                if (albumId.equals(item.getFileId())) {
                    int removeCount = item.getPraiseTimes();
                    // A photo with no praise leaves the total untouched, and only the first
                    // matching photo is considered.
                    if (removeCount != 0) {
                        int currentPraises = getIntPref("info_album_praise_num", 0);
                        putPref("info_album_praise_num", Integer.valueOf(currentPraises > removeCount ? currentPraises - removeCount : 0));
                        return;
                    }
                    return;
                }
            }
        }
    }

    public final void clearMessageCount(String friendId) {
        List friendArray = CgwApplication.getInstance().getNoticeList();
        // Only the first notice for friendId is changed; a missing friend or an empty list changes
        // nothing.
        if (friendArray != null && friendArray.size() != 0) {
            for (int i = 0; i < friendArray.size(); i++) {
                Notice record = (Notice) friendArray.get(i);
                if (record.getUserId().equals(friendId)) {
                    // Both counters are reduced by this friend's unread count, floored at 0.
                    int unread = record.getCount();
                    putPref("msg_private_cnt", Integer.valueOf(Math.max(0, getIntPref("msg_private_cnt", 0) - unread)));
                    putPref("msg_total_cnt", Integer.valueOf(Math.max(0, getIntPref("msg_total_cnt", 0) - unread)));
                    // With private 5, total 8 and unread 3, the counters become 2 and 5; with
                    // unread 7 they become 0 and 1. The notice's own count is then zeroed and the
                    // list stored back on the application.
                    record.setCount(0);
                    CgwApplication.getInstance().setNoticeList(friendArray);
                    return;
                }
            }
        }
    }
}
