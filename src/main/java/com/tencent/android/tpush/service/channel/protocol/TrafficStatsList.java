/*
 * Wraps a list of TrafficStats under field number 1, leaving number 0 unused, and passes true to
 * paramc.a.
 */
package com.tencent.android.tpush.service.channel.protocol;

import com.qq.a.a.c;
import com.qq.a.a.d;
import com.qq.a.a.e;
import java.util.ArrayList;

public final class TrafficStatsList extends e
{
  /**
   * Shared one-element prototype holding a default TrafficStats, built on the first a(c) call.
   */
  static ArrayList<TrafficStats> defaultStats;
  public ArrayList<TrafficStats> stats = null;

  @Override
  public final void a(c paramc)
  {
    if (defaultStats == null)
    {
      defaultStats = new ArrayList();
      TrafficStats trafficStats = new TrafficStats();
      defaultStats.add(trafficStats);
    }
    this.stats = ((ArrayList)paramc.a(defaultStats, 1, true));
  }

  @Override
  public final void a(d paramd)
  {
    // There is no null check here, so a null stats list is passed as is.
    paramd.a(this.stats, 1);
  }
}
