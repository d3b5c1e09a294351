/*
 * Shows one drawable as the background of a centered dialog that a tap closes. Tapping the image
 * or outside it cancels the dialog; showWithCallback first attaches ImageDialogCancelListener, so
 * the caller's DismissCallback runs on that cancel.
 */
package air.GSMobile.dialog;

import air.GSMobile.share.DialogHelper;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 包含图片的Dialog
 *
 */
public final class ImageDialog
{
	/**
	 * 所在Activity
	 */
	private Activity activity;
	/**
	 * 背景资源id
	 */
	private int layoutResId;
	/**
	 * 对话框
	 */
	Dialog dialog;
	/**
	 * 图片View
	 */
	private ImageView imageView;
	
	/**
	 * 构造函数
	 */
	public ImageDialog(Activity activity, int resId)
	{
		this.activity = activity;
		layoutResId = resId;
		imageView = new ImageView(this.activity);
		imageView.setBackgroundResource(layoutResId);
		dialog = new DialogHelper(this.activity).createCenterDialog(imageView, ViewGroup.LayoutParams.MATCH_PARENT);
		// With the image's click listener, taps inside and outside both close the dialog through
		// cancel, which is what fires a cancel listener.
		dialog.setCanceledOnTouchOutside(true);
		imageView.setOnClickListener(new ImageDialogClickListener(this));
	}
	
	/**
	 * 显示对话框
	 */
	public final void show()
	{
		dialog.show();
	}
	
	/**
	 * 显示对话框
	 * @param callback {@link DismissCallback}对话框结束后回调
	 */
	public final void showWithCallback(final DismissCallback callback)
	{
		dialog.setOnCancelListener(new ImageDialogCancelListener(this, callback));
		dialog.show();
	}
	
	/**
	 * 图片对话框结束回调
	 * 
	 *
	 */
	public interface DismissCallback
	{
		/**
		 * 对话框结束回调
		 */
		void onDismiss();
	}
}
