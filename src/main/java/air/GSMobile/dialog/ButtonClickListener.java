/*
 * Sends the gift dialog's close and buy clicks to its listener, reading the typed count and the
 * limit straight from the dialog; nothing happens while no listener is set.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener{
	
	final SendGiftDialog2 dialog ;
	
	ButtonClickListener(SendGiftDialog2 dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		switch(v.getId()){
		case R.id.dialog_send_gift_item_btn_close:
			if(dialog.listener != null){
				dialog.listener.onClose(dialog);
			}
			break ;
		case R.id.dialog_send_gift_item_btn_buy:
			if(dialog.listener != null){
				
				String s = dialog.countInput.getText().toString();
				Integer count;
				try{
					// Empty text or a number beyond int range throws, and the break ends the click
					// with no call.
					count = Integer.valueOf(s);
				}catch(Exception e){
					break ;
				}
				
				// Counts outside 1..maxCount are dropped; with maxCount 5, "7" or "0" never
				// reaches onBuy.
				if(count != null && count <= dialog.maxCount && count > 0){
					dialog.listener.onBuy(dialog,count);
				}
			}
			break ;
		}
	}
}
