/*
 * Reacts to SingerRankActivity's load-failure dialog: retry closes the activity, and close reloads
 * the chart types.
 */
package air.GSMobile.activity;

import air.GSMobile.dialog.LoadFailDialog;

final class SingerRankDialogCallback
  implements LoadFailDialog.LoadFailCallback
{
  final SingerRankActivity singerRankActivity;
  
  SingerRankDialogCallback(SingerRankActivity activity)
  {
    this.singerRankActivity = activity;
  }
  
  @Override
  public final void onRetry()
  {
    this.singerRankActivity.finish();
  }
  
  /**
   * Calls loadChartTypes, so closing the dialog starts a new load.
   */
  @Override
  public final void onClose()
  {
    this.singerRankActivity.loadChartTypes();
  }
}
