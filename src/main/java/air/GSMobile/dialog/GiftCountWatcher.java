/*
 * Watches the gift-count field of a SendGiftDialog. It trims input that grows past six characters
 * and enables or disables the buy button according to the number entered. onTextChanged records
 * the changed text, and afterTextChanged uses that together with the dialog's numberInput,
 * buyButton and maxNum.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;

import android.text.Editable;
import android.text.TextWatcher;

final class GiftCountWatcher implements TextWatcher {
    final SendGiftDialog owner;
    private CharSequence lastText;
    private int maxLength = 6;
    private int selectionStart;
    private int selectionEnd;

    GiftCountWatcher(SendGiftDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String title = owner.numberInput.getText().toString();

        selectionStart = owner.numberInput.getSelectionStart();
        selectionEnd = owner.numberInput.getSelectionEnd();

        // lastText is set by onTextChanged, which runs before this for the same edit. When it
        // exceeds 6 characters, the character just before the cursor is removed.
        if (lastText.length() > maxLength) {
            editable.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionStart;
            owner.numberInput.setText(editable);
            owner.numberInput.setSelection(tempSelection);
        }

        if (title != null && !"".equals(title)) {
            int num = Integer.parseInt(title);
            // A count of 0 or one above maxNum greys out the button. For example, with maxNum 5,
            // typing 7 disables it and typing 3 enables it with the blue background.
            if (num > owner.maxNum || num == 0) {
                owner.buyButton.setClickable(false);
                owner.buyButton.setBackgroundResource(R.drawable.btn_bg_disable);
            } else {
                owner.buyButton.setClickable(true);
                owner.buyButton.setBackgroundResource(R.drawable.btn_bg_blue);
            }
        } else {
            // An empty field keeps the button clickable, with the green selector background.
            owner.buyButton.setClickable(true);
            owner.buyButton.setBackgroundResource(R.drawable.btn_bg_green_selector);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        lastText = s;
    }
}
