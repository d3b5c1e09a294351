/*
 * Shows a dialog when stamina runs out. It reads the owned count of item "Z001" from preferences.
 * If any are owned, the dialog offers to use one; otherwise it shows a buy message whose OK button
 * only closes it. Using one shows a progress dialog and starts a StaminaPurchaseTask on a new
 * thread, which needs the package-visible itemManager, prefs and handler. show() must run first,
 * because it sets the action that useStamina() branches on.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;
import air.GSMobile.contest.ContestApi;
import air.GSMobile.core.BaseManager;
import air.GSMobile.share.DialogHelper;
import air.GSMobile.share.ProgressDialogHelper;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public final class StaminaDialog {
    private Activity activity;
    ContestApi itemManager;
    BaseManager prefs;
    Handler handler;

    private DialogHelper dialogBuilder;
    private Dialog dialog;
    private LayoutInflater inflater;
    private View view;
    
    private ImageButton closeButton;
    private TextView infoText;
    private Button useButton;
    /**
     * The last count read in show(); zero or below selects the buy message.
     */
    private int stamina = 0;
    // 0: use an owned stamina item, 1: none owned
    private int action;

    public StaminaDialog(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        this.prefs = new BaseManager(activity);
        this.itemManager = new ContestApi(activity);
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

        view = inflater.inflate(R.layout.dialog_stamina_null, null);

        closeButton = (ImageButton) view.findViewById(R.id.dialog_stamina_null_btn_close);
        closeButton.setOnClickListener(new StaminaClickListener());
        useButton = (Button) view.findViewById(R.id.dialog_stamina_null_btn);
        useButton.setOnClickListener(new StaminaClickListener());
        infoText = (TextView) view.findViewById(R.id.dialog_stamina_null_txt_info);

        // Read on every show(), so the dialog reflects the current count.
        stamina = prefs.getIntPref("Z001", 0);

        if (stamina > 0) {
            action = 0;
            infoText.setText(R.string.stamina_use);
            useButton.setText(R.string.use);
        } else {
            action = 1;
            infoText.setText(R.string.stamina_buy);
            useButton.setText(R.string.ok);
        }

        // Build the dialog from the view.
        dialog = dialogBuilder.createCenterDialog(view, -2);
        // Display the dialog.
        dialog.show();
    }

    /**
     * action is an int field with default 0, so calling this before show() takes the use branch.
     */
    public void useStamina() {
        if (action == 0) {
            ProgressDialogHelper.show(activity);
            // Replaces the ContestApi from the constructor with a new one on each use.
            itemManager = new ContestApi(activity);
            // The item call runs on a separate thread; the task closes the progress dialog when it
            // finishes.
            new Thread(new StaminaPurchaseTask(this, "Z001")).start();
        } else {
            dismiss();
        }
    }

    private final class StaminaClickListener implements android.view.View.OnClickListener {
        private StaminaClickListener() {}

        @Override
        public final void onClick(View v) {
            switch (v.getId()) {

            case R.id.dialog_stamina_null_btn:
                useStamina();
                break;

            case R.id.dialog_stamina_null_btn_close:
                dismiss();
                break;
            }
        }
    }
}
