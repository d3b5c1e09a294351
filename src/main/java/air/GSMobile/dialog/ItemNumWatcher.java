/*
 * Watches the quantity field of an ExchangeItemDialog and trims input beyond six characters. After
 * each edit it recomputes the shown total against the balance of the item's exchange medium. An
 * affordable or empty quantity leaves Buy clickable. An unaffordable one disables Buy and, when
 * the player's level allows, shows the low-balance alert, with a recharge button only for sapphire
 * items.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ItemNumWatcher implements TextWatcher{
    /**
     * Set in onTextChanged, which runs before afterTextChanged, so it holds the text of the
     * current edit.
     */
    private CharSequence lastText;
    private int selectionStart;
    private int selectionEnd;
    private int maxLength = 6;

	final ExchangeItemDialog owner;
	
	ItemNumWatcher(final ExchangeItemDialog owner){
		this.owner = owner;
	}
	
	public void afterTextChanged(Editable edit) {
		String etText = owner.numEdit.getText().toString();
        selectionStart = owner.numEdit.getSelectionStart(); 
        selectionEnd = owner.numEdit.getSelectionEnd();
        if (lastText.length() > maxLength) { // 如果输入的字符数大于最大输入数，就进行裁剪 
            // Removes the character just before the cursor; setText then runs this watcher again
            // on the shortened text.
            edit.delete(selectionStart - 1, selectionEnd); 
            int tempSelection = selectionStart; 
            owner.numEdit.setText(edit); 
            owner.numEdit.setSelection(tempSelection); 
        }
        
		if(etText!=null && !"".equals(etText)){
			// Example: price 50 and quantity 3 give a total of 150. With 120 of the medium
			// available, the alert logic below runs and Buy is disabled.
			int num = Integer.parseInt(etText);
			int priceResult = num*owner.shopItem.getPrice();
			owner.priceNumText.setText(" × "+priceResult);
			int useablePoint;
			if(owner.shopItem.getExchangeMedium()==1){
				useablePoint = owner.goldCount;
			}else{
				useablePoint = owner.sapphireCount;
			}
			if(priceResult>useablePoint){
				//余额不够兑换
				if(owner.dataStore.isLevelEnough()){
					owner.alertLayout.setVisibility(View.VISIBLE);
					if(owner.shopItem.getExchangeMedium()==1){
						//gold
						owner.rechargeButton.setVisibility(View.GONE);
					}else{
						owner.rechargeButton.setVisibility(View.VISIBLE);
					}
				}
				owner.buyButton.setClickable(false);
				owner.buyButton.setBackgroundResource(R.drawable.btn_bg_disable);
			}else{
				owner.alertLayout.setVisibility(View.INVISIBLE);
				owner.buyButton.setClickable(true);
				owner.buyButton.setBackgroundResource(R.drawable.btn_bg_blue);
			}
		}else{
			// An empty field shows a zero total and leaves Buy enabled; the Buy handler then
			// rejects it with a toast.
			owner.priceNumText.setText(" × 0");
			owner.alertLayout.setVisibility(View.INVISIBLE);
			owner.buyButton.setClickable(true);
			owner.buyButton.setBackgroundResource(R.drawable.btn_bg_green_selector);
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		
	}
	
	//onTextChanged在beforeTextChanged和afterTextChanged之间调用
	public void onTextChanged(CharSequence s, int start, int before,int count) {
        lastText = s;
	}
}
