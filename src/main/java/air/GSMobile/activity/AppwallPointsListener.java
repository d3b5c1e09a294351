/*
 * Relabels AppwallActivity's gold button whenever the offer wall reports a change in points.
 */
package air.GSMobile.activity;

import air.GSMobile.ads.OffersPoints;

import com.baidu.mobads.appoffers.PointsChangeListener;

final class AppwallPointsListener
  implements PointsChangeListener
{
  final AppwallActivity appwallActivity;
  
  AppwallPointsListener(AppwallActivity activity)
  {
    this.appwallActivity = activity;
  }
  
  @Override
  public final void onPointsChanged(int points) {
    // Ignores the passed count and reads the current total again from OffersPoints.
    this.appwallActivity.goldButton.setText("音乐币 " + OffersPoints.getPoints(this.appwallActivity));
  }
}
