/*
 * Offers a bottom sheet with three choices: take a photo, pick from the gallery, or cancel. show()
 * inflates the layout, gives each choice its own listener and builds the dialog through
 * DialogHelper. Every choice first closes the sheet. Taking a photo then goes through
 * ImagePicker.captureToUri with the Uri given to the constructor, but only when external storage
 * is mounted; otherwise a short toast is shown. The gallery choice calls
 * ImagePicker.pickFromGallery, and cancel only closes the sheet.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;
import air.GSMobile.share.DialogHelper;
import air.GSMobile.share.ImagePicker;
import air.GSMobile.share.ToastUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 图片选取对话框
 * 
 */
public final class PhotoPickerDialog {

    private Activity activity = null;
    private Dialog dialog = null;
    private DialogHelper dialogBuilder = null;
    /**
     * Destination for the captured photo; it is passed straight to ImagePicker.captureToUri.
     */
    private Uri imageUri;

    private final class PhotoPickerClickListener implements android.view.View.OnClickListener {
        private PhotoPickerClickListener() {
        }

        @Override
        public final void onClick(View v) {

            switch (v.getId()) {
            case R.id.dialog_takephoto_layout:
                // The sheet closes before the storage check, so it disappears even when only the
                // toast follows.
                dismiss();
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    ToastUtil.showShortToast((Context) activity, R.string.no_sd_card);
                    return;
                }

                ImagePicker.captureToUri(activity, imageUri);
                break;

            case R.id.dialog_gallery_layout:
                dismiss();
                ImagePicker.pickFromGallery(activity);
                break;

            case R.id.dialog_cancel:
                dismiss();
                break;
            default:
                break;
            }
        }
    }

    public PhotoPickerDialog(Activity activity, Uri imageUri) {
        this.activity = activity;
        this.imageUri = imageUri;
        // The helper is created once, here in the constructor; each show() builds a fresh dialog
        // from it.
        this.dialogBuilder = new DialogHelper(activity);
    }

    public void show() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_takephoto, null);
        LinearLayout takePhotoLayout = (LinearLayout) view
                .findViewById(R.id.dialog_takephoto_layout);

        LinearLayout galleryLayout = (LinearLayout) view
                .findViewById(R.id.dialog_gallery_layout);
        Button cancelButton = (Button) view.findViewById(R.id.dialog_cancel);

        takePhotoLayout.setOnClickListener(new PhotoPickerClickListener());
        galleryLayout.setOnClickListener(new PhotoPickerClickListener());
        cancelButton.setOnClickListener(new PhotoPickerClickListener());

        // Replaces any earlier dialog reference, so dismiss() only reaches the latest one.
        dialog = dialogBuilder.createBottomDialog(view);
        dialog.show();
    }

    public void dismiss() {
        if (dialog == null) {
            return;
        }

        if (dialog.isShowing()) {
            // cancel() runs any cancel listener set on the dialog and then dismisses it.
            dialog.cancel();
        }
    }
}
