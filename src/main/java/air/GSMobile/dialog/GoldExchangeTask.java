/*
 * Runnable that buys a playlist with gold through ContestApi.exchangePlaylist and posts the
 * outcome to ExchangePlaylistDialog's handler. Network code 0 closes the dialog and sends a bundle
 * with playlist id, position, new gold and medium 1, as 12288 on success or 12293 with the server
 * message otherwise. Code 49 closes the dialog and sends 12291; any other code sends 12290 and
 * leaves it open. The progress dialog is dismissed at the end.
 */
package air.GSMobile.dialog;

import air.GSMobile.share.ProgressDialogHelper;

import android.os.Bundle;
import android.os.Message;

final class GoldExchangeTask implements Runnable {
    final ExchangePlaylistDialog owner;
    private final String playlistId;

    GoldExchangeTask(ExchangePlaylistDialog exchangePlaylistDialog, String playlistId) {
        super();
        owner = exchangePlaylistDialog;
        this.playlistId = playlistId;
    }

    @Override
    public final void run() {
        // result[0] is the network code; result[1], result[2] and result[3] hold the outcome code,
        // gold balance and message, and are read only when result[0] is 0.
        Object[] result = owner.exchangeService.exchangePlaylist(playlistId);

        int netCode = (Integer) result[0];
        if (netCode == 0) {
            owner.dismiss();
            int outCode = (Integer) result[1];
            int gold = (Integer) result[2];
            Object outMsg = result[3];

            Bundle bundle = new Bundle();
            bundle.putString("playlist_id", playlistId);
            bundle.putInt("position", owner.position);
            bundle.putInt("gold", gold);
            // Medium 1 makes ExchangeHandler store the gold value.
            bundle.putInt("medium", 1); //Gold购买

            Message message = new Message();
            message.setData(bundle);

            if (outCode == 0) {
                message.what = 12288;
            } else {
                // arg1 is left at 0, so ExchangeHandler does not store the balance for a gold
                // refusal.
                message.what = 12293;
                message.obj = outMsg;
            }
            owner.handler.sendMessage(message);
        } else if (netCode == 49) {
            owner.dismiss();
            // ExchangeHandler has no case for 12291, so this only closes the dialog.
            owner.handler.sendEmptyMessage(12291);
        } else { // Everything else
            owner.handler.sendEmptyMessage(12290);
        }
        // Runs after every branch.
        ProgressDialogHelper.dismiss();
    }
}
