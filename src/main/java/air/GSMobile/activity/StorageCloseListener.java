/*
 * Closes StorageNewActivity when the view this listener is attached to is clicked.
 */
package air.GSMobile.activity;

import android.view.View;

final class StorageCloseListener
  implements View.OnClickListener
{
  final StorageNewActivity storageActivity;
  
  StorageCloseListener(StorageNewActivity activity)
  {
    this.storageActivity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.storageActivity.finish();
  }
}
