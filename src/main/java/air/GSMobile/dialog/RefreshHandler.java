/*
 * Handles messages for a StaminaDialog2 on the looper of the thread that built it, writing the
 * dialog's counters and views directly. Message 4353 reloads values from prefs and shows them;
 * 4354 shows an error toast and closes the dialog.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;
import air.GSMobile.share.ToastUtil;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler{
	
	final StaminaDialog2 owner ;
	
	RefreshHandler(StaminaDialog2 owner){
		this.owner = owner ;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 4353:
			owner.stamina = owner.prefs.getIntPref("info_stamina", 0);
			owner.staminaMax = owner.prefs.getIntPref("info_stamina_max", 0);
			owner.gold = owner.prefs.getIntOrZero("GOLD");
			owner.sapphire = owner.prefs.getIntOrZero("info_sapphire");
			
			owner.staminaNum.setText(String.valueOf(owner.stamina) + "/" + String.valueOf(owner.staminaMax));
			owner.goldNum.setText(String.valueOf(owner.gold));
			owner.sapphireNum.setText(String.valueOf(owner.sapphire));
			
			int serverTimeInt = 0;
			// A countdown starts only while stamina is below its max and recoverTime is above 0;
			// otherwise every digit shows 0.
			if (owner.recoverTime > 0 && owner.stamina < owner.staminaMax) {
				serverTimeInt = owner.recoverTime > 0 ? owner.recoverTime : 0;
				owner.timer = new StaminaCountDown(owner,serverTimeInt);
				owner.timer.start();
			} else {
				owner.showCountdown(0L);
			}
			
			break;
		case 4354:
			ToastUtil.showShortToast(owner.activity, R.string.error);
			owner.dismiss();
			owner.stopTimer();
			break;
		}
	}
}
