/*
 * Listener for the vote gift dialog. Closing cancels the dialog. Confirming cancels it, shows a
 * progress dialog and starts VoteTask on a new thread with the chosen count for the singer picked
 * in showVoteDialog; VoteTask later closes the progress dialog.
 */
package air.GSMobile.core;

import air.GSMobile.dialog.SendGiftDialog2;
import air.GSMobile.model.SingerInfo;
import air.GSMobile.share.ProgressDialogHelper;

import android.app.Dialog;

final class VoteDialogCallback implements SendGiftDialog2.SendGiftListener {
    final SingerRankController rankController;
    private final SingerInfo voteTarget;

    VoteDialogCallback(SingerRankController rankController, SingerInfo voteTarget) {
        this.rankController = rankController;
        this.voteTarget = voteTarget;
    }

    @Override
    public final void onClose(Dialog dialog) {
        dialog.cancel();
    }

    @Override
    public final void onBuy(Dialog dialog, int voteCount) {
        dialog.cancel();
        ProgressDialogHelper.show(rankController.activity);
        new Thread(new VoteTask(this, voteTarget, voteCount)).start();
    }
}
