/*
 * Keeps the buy button's clickable state and background in step with the count field, enabling it
 * only while the text parses to a number from 1 to the dialog's maxCount.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;

import android.text.Editable;
import android.text.TextWatcher;

final class CountWatcher implements TextWatcher {
	
	final SendGiftDialog2 dialog ;
	
	CountWatcher(SendGiftDialog2 dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void afterTextChanged(final Editable editable) {
		
		// Empty or unparsable text returns early and leaves the button as it was; the click
		// handler checks the count again anyway.
		if (editable.toString().length()>0) {
			String s = editable.toString();
			Integer count;
			try{
				count = Integer.valueOf(s);
			}catch(Exception e){
				return ;
			}
			
			if (count != null && count <= dialog.maxCount && count > 0) {
				dialog.buyButton.setClickable(true);
				dialog.buyButton.setBackgroundResource(R.drawable.btn_bg_blue);
			} else {
				dialog.buyButton.setClickable(false);
				dialog.buyButton.setBackgroundResource(R.drawable.btn_bg_disable);
			}
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
