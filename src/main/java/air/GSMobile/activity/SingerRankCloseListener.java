/*
 * Closes SingerRankActivity when the view this listener is attached to is clicked.
 */
package air.GSMobile.activity;

import android.view.View;

final class SingerRankCloseListener
  implements View.OnClickListener
{
  final SingerRankActivity singerRankActivity;
  
  SingerRankCloseListener(SingerRankActivity activity)
  {
    this.singerRankActivity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.singerRankActivity.finish();
  }
}
