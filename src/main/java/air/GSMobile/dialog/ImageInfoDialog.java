/*
 * Shows a single picture from a URL in a full-width centered dialog, reusing the album gallery
 * item layout; tapping the picture closes it.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import air.GSMobile.share.DialogHelper;
import air.GSMobile.share.ImageHelper;

public final class ImageInfoDialog implements View.OnClickListener {
    private DialogHelper dialogFactory = null;
    private Dialog dialog = null;

    private Activity activity;
    private String imageUrl = "";

    public ImageInfoDialog(Activity activity, String imageUrl) {
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    public final void show() {
        // Inflated with a null parent; the whole view becomes the dialog content.
        View imageView = LayoutInflater.from(activity).inflate(R.layout.item_gallery_homeinfo_album, null);

        ImageView pushImage = (ImageView) imageView.findViewById(R.id.item_gallery_homeinfo_album);
        pushImage.setOnClickListener(this);

        // Loaded with no placeholder or size arguments.
        ImageHelper.loadImageSimple(activity, pushImage, imageUrl);

        dialogFactory = new DialogHelper(activity);
        dialog = dialogFactory.createCenterDialog(imageView, WindowManager.LayoutParams.MATCH_PARENT);

        dialog.show();
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.item_gallery_homeinfo_album:
            // Cancels only while showing, so extra taps do nothing.
            if ((dialog != null) && dialog.isShowing()) {
                dialog.cancel();
            }
            break;
        }
    }
}
