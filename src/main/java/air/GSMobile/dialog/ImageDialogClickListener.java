/*
 * Cancels the owning ImageDialog's dialog when the image is tapped, which also fires any cancel
 * listener set on it.
 */
package air.GSMobile.dialog;

import android.view.View;

final class ImageDialogClickListener implements View.OnClickListener
{
  final ImageDialog owner;
  
  ImageDialogClickListener(ImageDialog dialog)
  {
  	this.owner = dialog;
  }
  
	@Override
  public final void onClick(View v)
  {
		owner.dialog.cancel();
  }
}
