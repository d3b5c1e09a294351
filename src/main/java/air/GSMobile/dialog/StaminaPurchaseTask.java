/*
 * Does the background work for StaminaDialog. It calls useItem for the item id. On a non-null
 * result it closes the dialog, refills stamina to the stored maximum, adds -1 to the owned "Z001"
 * count and sends the success code. Otherwise it sends the failure code. The progress dialog is
 * dismissed in both cases.
 */
package air.GSMobile.dialog;

import air.GSMobile.constant.HandlerCode;
import air.GSMobile.share.ProgressDialogHelper;

final class StaminaPurchaseTask implements Runnable {
    final StaminaDialog owner;
    private final String itemId;

    StaminaPurchaseTask(StaminaDialog dialog, String itemId) {
        owner = dialog;

        this.itemId = itemId;
    }

    @Override
    public final void run() {
        if (owner.itemManager.useItem(itemId) != null) {
            owner.dismiss();

            // Falls back to 10 when no maximum is stored; for example, max 10 sets info_stamina to
            // 10.
            int max = owner.prefs.getIntPref("info_stamina_max", 10);
            owner.prefs.putPref("info_stamina", Integer.valueOf(max));
            owner.prefs.addToPref("Z001", -1);

            owner.handler.sendEmptyMessage(HandlerCode.USE_STAMINA_FULL_SUCC);
        } else {
            owner.handler.sendEmptyMessage(HandlerCode.USE_STAMINA_FULL_FAIL);
        }

        // Reached on both branches, so the progress dialog opened in useStamina() closes whether
        // the call succeeded or not.
        ProgressDialogHelper.dismiss();
    }
}
