/*
 * Shows the radio categories in a grid inside a right-hand sliding panel. The entry at the given
 * type position is highlighted. The adapter receives the caller's handler, so category taps are
 * handled there. The window is full height and about 78.6% of the screen width, with no visible
 * dimming. Either a rightward swipe over the grid of more than 150 pixels or a touch outside the
 * panel cancels it.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;
import air.GSMobile.adapter.RadioCategoryAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import com.obrabex.util.DeviceInfo;

import java.util.List;

/** 电台面板
 *
 */
public final class RadioPanelDialog {
    
    private Activity activity;

    private Dialog dialog;
    private RadioCategoryAdapter adapter;

    private List items;
    /**
     * A position in the category list, not an id; show() passes it to adapter.setSelectedPosition.
     */
    private int type = 0;
    private Handler handler;

    /**
     * Shared between the down and up events of one gesture, recording where the touch started.
     */
    private float lastX = 0;

    private final class SwipeDismissListener implements android.view.View.OnTouchListener {
        private SwipeDismissListener() {
        }

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            float x = event.getX();
            
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                break;

            case MotionEvent.ACTION_UP:
                // A positive difference means a rightward drag. For example, from 50 to 220 gives
                // 170, which closes the panel; from 50 to 180 gives 130, which keeps it open.
                float moveX = x - lastX;
                if (moveX > 150) {
                    dismiss();
                }
                break;
            default:
                break;
            }
            // Does not consume the event, so the GridView's own scrolling and item clicks still
            // work.
            return false;
        }
    }

    public RadioPanelDialog(Activity activity, Handler handler, List splist, int type) {
        this.activity = activity;
        this.handler = handler;
        this.items = splist;
        this.type = type;
    }

    public void show() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_radio_right, null);

        GridView gridView = (GridView) view.findViewById(R.id.radio_gridView);
        adapter = new RadioCategoryAdapter(activity, handler, items);
        gridView.setAdapter(adapter);
        adapter.setSelectedPosition(type);

        int windowWith = DeviceInfo.getScreenWidth(activity);
        gridView.setOnTouchListener(new SwipeDismissListener());

        Dialog dlg = new Dialog(activity, R.style.customDialog);
        dlg.setContentView(view);

        Window window = dlg.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.RIGHT | Gravity.TOP);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.dialogRightAnimation);
        params.x = 0;
        params.y = 0;
        // For example, on a 720-pixel screen this is (int)(565.92), which is 565 pixels.
        params.width = (int) (windowWith * 0.786);
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The dim flag is added, but a zero amount leaves the background visible at full
        // brightness.
        params.dimAmount = 0.0f;
        window.setAttributes(params);
        dlg.setCanceledOnTouchOutside(true);

        dialog = dlg;

        dialog.show();
    }

    public void dismiss() {
        if (dialog != null)
            dialog.cancel();
    }
}
