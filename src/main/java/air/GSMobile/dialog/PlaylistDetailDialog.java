/*
 * Shows the playlists in a grid inside a panel that slides in from the right edge. The entry
 * matching the given id is marked as selected. The adapter receives the caller's handler, so item
 * taps are handled there. The panel is about 78.6% of the screen width and full height, with no
 * visible dimming. A rightward swipe of more than 150 pixels over the grid, or a touch outside,
 * closes it.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;
import air.GSMobile.adapter.PlaylistDetailAdapter;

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

/** 歌单详情对话框
 *
 */
public final class PlaylistDetailDialog {
    
    private Activity activity;

    private Dialog dialog;
    private PlaylistDetailAdapter adapter;

    private List items;
    /**
     * Holds the selected id from the constructor; show() passes it to the adapter after the
     * adapter is attached.
     */
    private String filter = "";
    private Handler handler;

    /**
     * The x position of the last ACTION_DOWN, kept so the matching ACTION_UP can measure the
     * swipe.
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
                // Only rightward motion counts. For example, down at 100 and up at 300 gives 200,
                // which is over 150, so the panel closes. Down at 300 and up at 100 gives -200,
                // which does not close it.
                float moveX = x - lastX;
                if (moveX > 150) {
                    dismiss();
                }
                break;
            default:
                break;
            }
            // Returning false leaves the event unconsumed, so the grid still scrolls and handles
            // item taps.
            return false;
        }
    }

    public PlaylistDetailDialog(Activity activity, Handler handler, List splist, String selectedId) {
        this.activity = activity;
        this.handler = handler;
        this.items = splist;
        this.filter = selectedId;
    }

    public void show() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_playlist_detail_right,
                null);

        GridView gridView = (GridView) view.findViewById(R.id.dialog_playlist_detail_right_gridView);
        adapter = new PlaylistDetailAdapter(activity, handler, items);
        gridView.setAdapter(adapter);
        adapter.setSelectedId(filter);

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
        // For example, a 1080-pixel-wide screen gives (int)(848.88), which is 848 pixels.
        params.width = (int) (windowWith * 0.786);
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // FLAG_DIM_BEHIND is set, but with dimAmount 0 the content behind is not darkened.
        params.dimAmount = 0.0f;
        window.setAttributes(params);
        dlg.setCanceledOnTouchOutside(true);

        dialog = dlg;

        dialog.show();
    }

    public void dismiss() {
        // Only checks for null, so a dialog that is already closed is cancelled again.
        if (dialog != null)
            dialog.cancel();
    }
}
