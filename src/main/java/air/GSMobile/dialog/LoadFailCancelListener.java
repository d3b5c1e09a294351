/*
 * Calls onRetry when the dialog is cancelled by the back key; a button click sets cancelled to 1
 * first, so it gets no second callback.
 */
package air.GSMobile.dialog;

import android.content.DialogInterface;

final class LoadFailCancelListener implements DialogInterface.OnCancelListener 
{
	final LoadFailDialog owner;

  LoadFailCancelListener(LoadFailDialog dialog)
  {
  	this.owner = dialog;
  }
  
	@Override
  public final void onCancel(DialogInterface dialog)
  {
		if (owner.cancelled == 0 && owner.callback != null)
		{
			owner.callback.onRetry();
		}
  }
}
