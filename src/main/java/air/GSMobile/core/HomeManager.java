/*
 * Drives home-screen loading. Discover messages, login, adverts and item lists each load on their
 * own thread and report to the caller's handler, while cached data lets some paths answer at once
 * on the calling thread. It also filters notices against the app-wide notice cache, shows the
 * message badge count, and opens the update dialog from stored update settings.
 */
package air.GSMobile.core;

import air.GSMobile.activity.CgwApplication;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.dialog.UpdateDialog;
import air.GSMobile.model.Notice;
import air.GSMobile.model.UpdateInfo;
import air.GSMobile.freegift.MessageService;
import air.GSMobile.net.NetworkUtil;

import android.app.Activity;
import android.os.Handler;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

public final class HomeManager extends BaseManager {
    /**
     * The Activity passed in; ListRefreshTask reads it to build its ActivityApi.
     */
    Activity activity4;
    private UpdateDialog updateDialog;
    /**
     * Created once in the constructor and shared by MessageSyncTask and VersionCheckTask.
     */
    MessageService messageService;
    /**
     * Replaced by each loadLogin call.
     */
    private LoginManager loginManager;

    public HomeManager(Activity activity) {
        super(activity);
        this.activity4 = activity;
        this.messageService = new MessageService(activity);
    }

    public final void loadDiscover(Handler handler) {
        new Thread(new MessageSyncTask(this, handler)).start();
    }

    /**
     * Removes in place every entry whose userId matches a cached notice; the index steps back after
     * each removal so the next element is not skipped.
     */
    public static List toNoticeList(List list) {
        List notices = CgwApplication.getInstance().getNoticeList();
        if (!(notices == null || notices.size() == 0)) {
            for (int i = 0; i < list.size(); i++) {
                Iterator it = notices.iterator();
                while (it.hasNext()) {
                    // Example: list [A, B, C] with cached [B]. B is removed at i = 1, i steps back
                    // to 0, and the loop then checks C at index 1, giving [A, C].
                    if (((Notice) list.get(i)).getUserId().equals(((Notice) it.next()).getUserId())) {
                        list.remove(i);
                        i--;
                        break;
                    }
                }
            }
        }
        return list;
    }

    public final void refreshBadge(TextView textView) {
        showBadgeCount(textView, getIntPref("msg_total_cnt", 0));
    }

    /**
     * Counts above 99 show "N"; zero or negative counts hide the view. The values 0 and 8 are
     * View.VISIBLE and View.GONE.
     */
    public static void showBadgeCount(TextView textView, int i) {
        if (i > 0) {
            textView.setVisibility(0);
            if (i > 99) {
                textView.setText("N");
            } else {
                textView.setText(String.valueOf(i));
            }
        } else {
            textView.setVisibility(8);
        }
    }

    public final void loadLogin(Handler handler) {
        // loadLogin(false) starts the DailyResetTask load without showing a progress dialog.
        this.loginManager = new LoginManager(this.activity4, handler);
        this.loginManager.loadLogin(false);
    }

    public final void loadFindAdverts(Handler handler) {
        boolean flagAll = this.prefs.getBoolean("boolean_ver_flag_all", false);
        boolean flagAndroidAll = this.prefs.getBoolean("boolean_ver_flag_android_all", false);
        boolean flagAndroidDaily = this.prefs.getBoolean("boolean_ver_flag_android_daily", false);
        int size = this.database.getAdvertises().size();
        // The fetch is skipped only when none of the three version flags is set and more than one
        // advert is cached; a single cached advert still leads to a fetch.
        if (!flagAll && !flagAndroidAll && !flagAndroidDaily && size > 1) {
            handler.sendEmptyMessage(HandlerCode.FIND_ADVERTS_LOAD_SUCC);
        } else {
            new Thread(new VersionCheckTask(this, handler)).start();
        }
    }

    public final void checkNetworkAndSync(Handler handler) {
        // Any cached item answers success at once. A fetch starts only when the cache is empty and
        // the network is available; with no items and no network, failure is sent.
        if (this.database.getItems().size() > 0) {
            handler.sendEmptyMessage(HandlerCode.LOAD_ITEMS_WITHOUT_LOGIN_SUCC);
        } else if (NetworkUtil.isNetworkAvailable(this.activity4)) {
            new Thread(new ListRefreshTask(this, handler)).start();
        } else {
            handler.sendEmptyMessage(HandlerCode.LOAD_ITEMS_WITHOUT_LOGIN_FAIL);
        }
    }

    public final List getShopItems() {
        return this.database.getItemsWithContains();
    }

    public final List getUserItems() {
        return this.database.getItemsWithoutContains();
    }

    public final void showUpdateDialog() {
        UpdateInfo updateInfo = new UpdateInfo();
        // These defaults apply when no update settings have been stored.
        updateInfo.setForce(getIntPref("update_force", 0));
        updateInfo.setOffset(getIntPref("update_offset", 3));
        updateInfo.setVersion(getStringPref("update_version", "1.0.0"));
        updateInfo.setUrl(getStringPref("update_url", "url"));
        updateInfo.setDesc(getStringPref("update_desc", "desc"));
        // A new dialog is made only when none exists or the previous one is no longer showing, so
        // repeated calls do not stack dialogs.
        if (this.updateDialog == null || !this.updateDialog.isDialogShowing()) {
            this.updateDialog = new UpdateDialog(this.activity4, updateInfo, 0);
            this.updateDialog.show();
        }
    }
}
