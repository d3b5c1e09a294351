/*
 * Forwards each cancel of ImageDialog's dialog to the caller's DismissCallback, calling onDismiss
 * once per cancel.
 */
package air.GSMobile.dialog;

import android.content.DialogInterface;

final class ImageDialogCancelListener implements DialogInterface.OnCancelListener
{
  final ImageDialog owner;
  /** 对话框取消回调 */
  private final ImageDialog.DismissCallback callback;
  
  ImageDialogCancelListener(final ImageDialog call, ImageDialog.DismissCallback callback)
  {
  	this.owner = call;
  	this.callback = callback;
  }
  
	@Override
  public final void onCancel(DialogInterface dialog)
  {
		callback.onDismiss();
  }
}
