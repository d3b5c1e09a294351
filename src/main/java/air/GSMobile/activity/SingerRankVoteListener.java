/*
 * Opens the login screen from SingerRankActivity when the vote prompt is clicked.
 */
package air.GSMobile.activity;

import air.GSMobile.share.Navigator;

import android.view.View;

final class SingerRankVoteListener
  implements View.OnClickListener
{
  final SingerRankActivity singerRankActivity;
  
  SingerRankVoteListener(SingerRankActivity activity)
  {
    this.singerRankActivity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    Navigator.startLogin(this.singerRankActivity);
    // The tips are hidden after navigation starts, so they are gone when the user returns.
    this.singerRankActivity.hideTips();
  }
}
