/*
 * Holds a probe code, level and type under field numbers 0 to 2. a(c) passes true for code and
 * level but false for type, and a(d) passes all three.
 */
package com.tencent.android.tpush.service.channel.protocol;

import com.qq.a.a.c;
import com.qq.a.a.d;
import com.qq.a.a.e;

public final class ProbeResult extends e
{
  /**
   * probeCode is an int while level and type are bytes, so each resolves to a different overload.
   */
  public int probeCode = 0;
  public byte probeLevel = 0;
  public byte probeType = 0;

  @Override
  public final void a(c paramc)
  {
    this.probeCode = paramc.a(this.probeCode, 0, true);
    this.probeLevel = paramc.a(this.probeLevel, 1, true);
    this.probeType = paramc.a(this.probeType, 2, false);
  }

  @Override
  public final void a(d paramd)
  {
    paramd.a(this.probeCode, 0);
    paramd.a(this.probeLevel, 1);
    paramd.a(this.probeType, 2);
  }
}
