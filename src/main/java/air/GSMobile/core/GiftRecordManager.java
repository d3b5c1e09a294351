/*
 * Holds the list of gift records and starts worker tasks that load, collect or complete them. The
 * tasks share this object's record list, its FreeGiftApi (created on first use) and
 * pendingMessage. A progress dialog is shown on the calling thread before a collect or complete
 * task starts, and GiftRecordHandleTask dismisses it.
 */
package air.GSMobile.core;

import air.GSMobile.freegift.FreeGiftApi;
import air.GSMobile.model.ConfigEntry;
import air.GSMobile.share.ProgressDialogHelper;

import android.app.Activity;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public final class GiftRecordManager extends BaseManager {
    /**
     * Addressed by index: receiveRecord and completeRecord capture an index, and the task later
     * removes the record by that same index.
     */
    List giftRecords = new ArrayList();
    FreeGiftApi giftService;
    /**
     * Reward text left by a successful collect; getAcceptedReward returns it once and then clears
     * it.
     */
    String pendingMessage = null;

    public GiftRecordManager(Activity activity) {
        super(activity);
    }

    final FreeGiftApi getGiftService() {
        if (this.giftService == null) {
            this.giftService = new FreeGiftApi(this.activity);
        }
        return this.giftService;
    }

    // drops the record at the index once it has reached action 3
    final void removeIfFinished(int i) {
        // Action 3 marks a finished record; any other action keeps it in the list.
        if ((((ConfigEntry) this.giftRecords.get(i)).getAction() == 3 ? 1 : 0) != 0) {
            this.giftRecords.remove(i);
        }
    }

    private static void runInThread(Runnable runnable) {
        new Thread(runnable).start();
    }

    /**
     * get(i) runs before the dialog is shown, so an out-of-range index throws on the caller's
     * thread before any dialog or thread is started.
     */
    public final void receiveRecord(int i, Handler handler) {
        ConfigEntry configEntry = (ConfigEntry) this.giftRecords.get(i);
        ProgressDialogHelper.show(this.activity);
        runInThread(new GiftRecordHandleTask(this, configEntry, i, handler));
    }

    public final void loadGiftRecords(Handler handler) {
        runInThread(new HomeListLoadTask(this, handler));
    }

    public final void completeRecord(int i, Handler handler) {
        ConfigEntry configEntry = (ConfigEntry) this.giftRecords.get(i);
        ProgressDialogHelper.show(this.activity);
        runInThread(new FlowerActionTask(this, configEntry, i, handler));
    }

    public final List getRecords() {
        return this.giftRecords;
    }

    /**
     * Read and clear: a second call returns null until another collect succeeds.
     */
    public final String getAcceptedReward() {
        String str = this.pendingMessage;
        this.pendingMessage = null;
        return str;
    }
}
