package air.GSMobile.core;

import air.GSMobile.dialog.VoteDialog;
import air.GSMobile.entity.SingerInfo;
import air.GSMobile.util.ProgressDialogHelper;

import android.app.Dialog;

final class VoteDialogCallback implements VoteDialog.Callback {
    final SingerRankController rankController;
    private final SingerInfo voteTarget;

    VoteDialogCallback(SingerRankController rankController, SingerInfo voteTarget) {
        this.rankController = rankController;
        this.voteTarget = voteTarget;
    }

    @Override
    public final void onDialogCancel(Dialog dialog) {
        dialog.cancel();
    }

    @Override
    public final void onDialogConfirm(Dialog dialog, int voteCount) {
        dialog.cancel();
        ProgressDialogHelper.show(rankController.activity);
        new Thread(new VoteTask(this, voteTarget, voteCount)).start();
    }
}
