/*
 * Shows a drop-down popup of three radio buttons for filtering friends by sex, and reports the
 * choice back through the caller's Handler. The constructor stores the activity, the handler and
 * the current selection. show() inflates the layout and gives each radio its own click listener.
 * It then pre-checks the button that matches the stored selection and anchors a new popup below
 * the given view. A click sends a message whose arg1 is 1, 0 or -1 and then closes the popup.
 * dismiss() does nothing until show() has stored a popup.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;

/** 筛选好友对话框
 *
 */
public final class FriendsScreenPopup {
    
    /**
     * Uses the same coding as the message: 1 checks the male radio, 0 the female one and -1 the
     * all radio. Any other value leaves all three unchecked.
     */
    private int selected = 0;
    private Activity activity;
    private PopupWindow popup;

    private Handler handler;
    private RadioButton allRadio;
    private RadioButton femaleRadio;
    
    private RadioButton manRadio;

    private final class ScreenClickListener implements View.OnClickListener {
        private ScreenClickListener() {}

        @Override
        public final void onClick(View v) {
            // 1: male, 0: female, -1: all
            int sex = -1;

            // Any id other than the male and female radios, including the all radio, keeps sex at
            // -1.
            switch (v.getId()) {
            case R.id.dialog_friends_screen_man:
                sex = 1;
                break;
            case R.id.dialog_friends_screen_felman:
                sex = 0;
                break;
            default:
                break;
            }

            // obtainMessage binds the message to this handler, so sendToTarget delivers it there.
            // The handler must be non-null.
            Message msg = handler.obtainMessage(SexSelectDialog.SEX_SELECT);
            msg.arg1 = sex;
            msg.sendToTarget();

            dismiss();
        }
    }
    
    public FriendsScreenPopup(Activity activity, Handler handler, int selected) {
        this.activity = activity;
        this.handler = handler;
        this.selected = selected;
    }
    
    public void dismiss() {
        // popup is only assigned in show(), so calling this earlier is a no-op.
        if (popup == null) {
            return;
        }

        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    public void show(View anchor) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_friends_screen, null);

        manRadio = (RadioButton) view.findViewById(R.id.dialog_friends_screen_man);
        manRadio.setOnClickListener(new ScreenClickListener());
        femaleRadio = (RadioButton) view.findViewById(R.id.dialog_friends_screen_felman);
        femaleRadio.setOnClickListener(new ScreenClickListener());
        allRadio = (RadioButton) view.findViewById(R.id.dialog_friends_screen_all);
        allRadio.setOnClickListener(new ScreenClickListener());

        PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, together with the non-null background drawable set
        // below, let a touch outside the popup close it.
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.update();
        pop.setBackgroundDrawable(new BitmapDrawable());

        switch (selected) {
        case 1:
            manRadio.setChecked(true);
            break;
        case 0:
            femaleRadio.setChecked(true);
            break;
        case -1:
            allRadio.setChecked(true);
            break;
        default:
            break;
        }

        // Stored before showing so that dismiss() can reach it. Each show() replaces any earlier
        // reference.
        popup = pop;

        pop.showAsDropDown(anchor);
    }
}
