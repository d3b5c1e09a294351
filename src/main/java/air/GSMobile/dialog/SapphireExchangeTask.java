/*
 * Runnable that buys a playlist with sapphire through ContestApi.exchangePlaylistByCurrency and
 * posts the outcome to ExchangePlaylistDialog's handler. Network code 0 closes the dialog and
 * sends a bundle with playlist id, position, new sapphire balance and medium 2, as 12288 on
 * success or 12293 otherwise. Any other network code sends 12290 and leaves the dialog open; the
 * progress dialog is dismissed at the end.
 */
package air.GSMobile.dialog;

import air.GSMobile.share.ProgressDialogHelper;

import android.os.Bundle;
import android.os.Message;

final class SapphireExchangeTask implements Runnable {
    final ExchangePlaylistDialog owner;
    private final String playlistId;

    SapphireExchangeTask(ExchangePlaylistDialog exchangePlaylistDialog, String playlistId) {
        super();
        owner = exchangePlaylistDialog;
        this.playlistId = playlistId;
    }

    @Override
    public final void run() {
        // Same array layout as the gold call: network code, outcome code, balance, message.
        Object[] result = owner.exchangeService.exchangePlaylistByCurrency(playlistId);

        int netCode = (Integer) result[0];
        if (netCode == 0) {
            owner.dismiss();
            int outCode = (Integer) result[1];
            int sapphire = (Integer) result[2];
            Object outMsg = result[3];

            Bundle bundle = new Bundle();
            bundle.putString("playlist_id", playlistId);
            bundle.putInt("position", owner.position);
            bundle.putInt("sapphire", sapphire);
            // Medium 2 makes ExchangeHandler store the sapphire value.
            bundle.putInt("medium", 2); //蓝宝石购买

            Message message = new Message();
            message.setData(bundle);

            if (outCode == 0) {
                message.what = 12288;
            } else {
                message.what = 12293;
                // ExchangeHandler stores the returned balance only when this code is 1.
                message.arg1 = outCode;
                message.obj = outMsg;
            }
            owner.handler.sendMessage(message);
        } else { // Everything else
            owner.handler.sendEmptyMessage(12290);
        }
        // Runs after either branch.
        ProgressDialogHelper.dismiss();
    }
}
