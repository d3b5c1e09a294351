/*
 * Wraps one ProbeResult under field number 0 and casts the value that paramc.a returns back to
 * ProbeResult.
 */
package com.tencent.android.tpush.service.channel.protocol;

import com.qq.a.a.c;
import com.qq.a.a.d;
import com.qq.a.a.e;

public final class ProbeWrapper extends e
{
  /**
   * Prototype ProbeResult made on the first a(c) call and shared by all instances from then on.
   */
  static ProbeResult defaultProbe;
  public ProbeResult probe = null;

  @Override
  public final void a(c paramc)
  {
    if (defaultProbe == null)
      defaultProbe = new ProbeResult();
    this.probe = ((ProbeResult)paramc.a(defaultProbe, 0, true));
  }

  @Override
  public final void a(d paramd)
  {
    paramd.a(this.probe, 0);
  }
}
