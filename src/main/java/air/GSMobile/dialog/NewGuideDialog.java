/*
 * Shows one image resource in a centered, full-width dialog that closes on a tap on the image or
 * outside it. The dialog is built in the constructor, so cancel() works before show().
 * show(callback) attaches a cancel listener that stays on the dialog for later show() calls.
 */
package air.GSMobile.dialog;

import air.GSMobile.util.DialogUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class NewGuideDialog {

	private ImageView view;
	private Dialog dialog;
	private Activity activity;
	private int imageId;

	public NewGuideDialog(Activity activity,int imageId) {
		this.activity = activity;
		this.imageId = imageId;
		init();
	}

	private void init() {
		view = new ImageView(activity);
		view.setBackgroundResource(imageId);
		DialogUtil dialogUtil = new DialogUtil(activity);
		dialog = dialogUtil.createCenterDialog(view, FrameLayout.LayoutParams.MATCH_PARENT);
		dialog.setCanceledOnTouchOutside(true);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling rather than dismissing is what reaches the listener set in
				// show(callback).
				dialog.cancel();
			}
		});
	}

	public void show() {
		dialog.show();
	}
	
	public void show(final OnCancelCallBack onCancelCallBack) {
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				onCancelCallBack.onCancel();
			}
		});
		dialog.show();
	}
	


	public void cancel() {
		dialog.cancel();
	}

	public interface OnCancelCallBack{
		void onCancel();
	}
}
