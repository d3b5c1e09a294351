/*
 * Casts a flower vote for one singer on a worker thread. It then updates the two stored flower
 * counts, posts the result to the controller's own handler and closes the progress dialog.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;
import air.GSMobile.model.SingerInfo;
import air.GSMobile.share.ProgressDialogHelper;

final class VoteTask implements Runnable {

    final VoteDialogCallback callback;
    private final SingerInfo voteTarget;
    private final int voteCount;

    VoteTask(VoteDialogCallback callback, SingerInfo voteTarget, int voteCount) {
        this.callback = callback;
        this.voteTarget = voteTarget;
        this.voteCount = voteCount;
    }

    @Override
    public final void run() {
        SingerRankController controller = this.callback.rankController;
        SingerInfo voteTarget = this.voteTarget;
        int voteCount = this.voteCount;
        int retCode = controller.getRepository().voteFlowers(voteTarget, voteCount);
        if (retCode == 0) {
            // After a successful vote, both counts are first set to 0 when their sum is below the
            // number of votes cast.
            if (controller.totalFlowers() < voteCount) {
                controller.flushFlowers();
            }
            int restCount = controller.getIntPref("rest_flower_num", 0);
            int ownCount = controller.getIntPref("own_flower_num", 0);
            int remains = 0;
            // Votes are taken from "rest_flower_num" first and the remainder from
            // "own_flower_num". Rest 3, own 10 and 5 votes leave rest 0 and own 8, while rest 7
            // with the same vote leaves rest 2 and own 10.
            if (restCount > 0) {
                if (restCount >= voteCount) {
                    restCount -= voteCount;
                } else {
                    remains = voteCount - restCount;
                    restCount = 0;
                }
            } else {
                remains = voteCount;
            }
            if (remains > 0) {
                ownCount -= remains;
            }
            controller.putPref("rest_flower_num", Integer.valueOf(restCount));
            controller.putPref("own_flower_num", Integer.valueOf(ownCount));
            controller.handler.sendEmptyMessage(HandlerCode.VOTE_SINGER_RANK_SUCC);
        } else if (retCode == -1002) {
            controller.flushFlowers();
            controller.handler.sendEmptyMessage(HandlerCode.VOTE_SINGER_RANK_FLOWER_ZERO);
        } else {
            controller.handler.sendEmptyMessage(HandlerCode.VOTE_SINGER_RANK_FAIL);
        }
        ProgressDialogHelper.dismiss();
    }
}
