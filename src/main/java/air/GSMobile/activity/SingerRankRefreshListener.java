/*
 * Hides SingerRankActivity's tips when the view this listener is attached to is clicked.
 */
package air.GSMobile.activity;

import android.view.View;

final class SingerRankRefreshListener
  implements View.OnClickListener
{
  final SingerRankActivity singerRankActivity;
  
  SingerRankRefreshListener(SingerRankActivity activity)
  {
    this.singerRankActivity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.singerRankActivity.hideTips();
  }
}
