/*
 * Lets the user choose how many of a gift to send, up to maxNum, and sends it through
 * HomeManager2.sendFlower. The constructor looks up the ShopItem by gift name. show() builds the
 * view, but fills the icon, name and remaining-count tip, attaches GiftCountWatcher, prefills the
 * count and shows a centred dialog only when that lookup found an item. numberInput, buyButton and
 * maxNum are package-visible because the watcher reads them on every edit. Buy sends the count and
 * closes the dialog; close only dismisses it.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;
import air.GSMobile.core.HomeManager2;
import air.GSMobile.model.ShopItem;
import air.GSMobile.share.DialogHelper;
import air.GSMobile.share.GeneralUtils;
import air.GSMobile.share.ImageHelper;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public final class SendGiftDialog {

    private Activity activity;
    /**
     * Package-visible so GiftCountWatcher can switch its clickability and background.
     */
    Button buyButton;
    private Handler handler;
    EditText numberInput;

    /**
     * Upper limit for the count; the watcher disables buying for values above it or equal to 0.
     */
    int maxNum = 0;
    private Dialog dialog;
    private DialogHelper dialogBuilder;
    private LayoutInflater inflater;

    private View view;
    private ImageView closeButton;
    private ImageView icon;
    private TextView nameText;
    private TextView tipText;

    private HomeManager2 giftManager;
    private String giftId = "";

    private ShopItem shopItem;
    /**
     * Created with this at field initialisation. It only reads numberInput when text changes, and
     * that happens after show() assigns the field.
     */
    private TextWatcher watcher = new GiftCountWatcher(this);

    public SendGiftDialog(Activity activity, Handler handler, String giftName, String giftId,
            int maxNum) {
        this.activity = activity;
        this.handler = handler;
        this.giftManager = new HomeManager2(activity, handler);
        // When this lookup gives null, show() builds the view but displays no dialog.
        this.shopItem = this.giftManager.findShopItem(giftName);
        this.maxNum = maxNum;
        this.giftId = giftId;
    }


    public void dismiss() {
        if (dialog == null) {
            return;
        }

        if (dialog.isShowing()) {
            dialog.cancel();
        }
    }

    public void show() {
        inflater = LayoutInflater.from(activity);
        dialogBuilder = new DialogHelper(activity);
        view = inflater.inflate(R.layout.dialog_send_gift, null);

        closeButton = (ImageView) view.findViewById(R.id.dialog_send_gift_item_btn_close);
        buyButton = (Button) view.findViewById(R.id.dialog_send_gift_item_btn_buy);
        icon = (ImageView) view.findViewById(R.id.dialog_send_gift_item_icon);
        nameText = (TextView) view.findViewById(R.id.dialog_send_gift_item_name);
        numberInput = (EditText) view.findViewById(R.id.dialog_send_gift_item_num);

        closeButton.setOnClickListener(new GiftClickListener());
        buyButton.setOnClickListener(new GiftClickListener());

        tipText = (TextView) view.findViewById(R.id.dialog_send_gift_item_txt_tip);

        if (shopItem != null) {
            ImageHelper.loadSizedImage(activity, icon, shopItem.getItemIcon(),
                    R.drawable.default_icon_sqare, 120, 120);

            // The tip reads "(", then the "left" label, the item name, maxNum and ")".
            tipText.setText("(" + activity.getString(R.string.left) + shopItem.getItemName() + maxNum
                    + ")");
            // The index passed is that of the closing parenthesis, the last character.
            GeneralUtils.highlightFrom(tipText,
                    tipText.getText().length() - 1);

            nameText.setText(shopItem.getItemName());

            // Attached before setText, so the prefilled value runs through the watcher and sets
            // the buy button state. For example, maxNum 0 prefills "0" and the button starts
            // disabled.
            numberInput.addTextChangedListener(watcher);
            numberInput.setText(String.valueOf(maxNum));
            // Puts the cursor after the prefilled digits.
            numberInput.setSelection(numberInput.length());

            // Build the dialog from the view.
            dialog = dialogBuilder.createCenterDialog(view, -2);

            // Display the dialog.
            dialog.show();
        }
    }

    private final class GiftClickListener implements android.view.View.OnClickListener {
        private GiftClickListener() {
        }

        @Override
        public final void onClick(View v) {
            switch (v.getId()) {
            case R.id.dialog_send_gift_item_btn_close:
                dismiss();
                break;

            case R.id.dialog_send_gift_item_btn_buy:
                // The count is passed as the trimmed field text rather than as a parsed number.
                giftManager.sendFlower(handler, giftId,
                        numberInput.getText().toString().trim());

                dismiss();
                break;

            }
        }
    }
}
