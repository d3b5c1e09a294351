/*
 * Starts background loads of follow lists and reads stored opponents. loadFocusList creates the
 * shared rank service on first use before it starts a ChallengeListTask thread, and that task
 * reads the service through the package-visible field.
 */
package air.GSMobile.core;

import air.GSMobile.database.OpponentDb;
import air.GSMobile.freegift.RankService;

import android.app.Activity;
import android.os.Handler;

import java.util.List;

public final class ChallengeListManager extends BaseManager {
    RankService rankService;

    public ChallengeListManager(Activity activity) {
        super(activity);
    }

    /**
     * Note the argument order: i2 becomes the task's mode (1 selects the user's own follow page),
     * and i becomes the page or user id.
     */
    public final void loadFocusList(Handler handler, int i, String str, int i2) {
        if (this.rankService == null) {
            this.rankService = new RankService(this.activity);
        }
        new Thread(new ChallengeListTask(this, i2, i, handler, str)).start();
    }

    /**
     * The database is created here only when an activity is present; otherwise opponentDb must
     * already be set.
     */
    public final List getFocusList() {
        if (this.opponentDb == null && this.activity != null) {
            this.opponentDb = new OpponentDb(this.activity);
        }
        return this.opponentDb.getOpponents();
    }
}
