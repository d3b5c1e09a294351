/*
 * Holds seven long traffic counters under field numbers 0 to 6. a(c) passes true for the upload
 * and download byte counts and false for the other counts and the duration.
 */
package com.tencent.android.tpush.service.channel.protocol;

import com.qq.a.a.c;
import com.qq.a.a.d;
import com.qq.a.a.e;

public final class TrafficStats extends e
{
  public long uploadBytes = 0L;
  public long downloadBytes = 0L;
  public long uploadCount = 0L;
  public long downloadCount = 0L;
  public long connectCount = 0L;
  public long failCount = 0L;
  public long duration = 0L;

  @Override
  public final void a(c paramc)
  {
    // Each call passes the field's current value first, so on a fresh object every call receives
    // 0.
    this.uploadBytes = paramc.a(this.uploadBytes, 0, true);
    this.downloadBytes = paramc.a(this.downloadBytes, 1, true);
    this.uploadCount = paramc.a(this.uploadCount, 2, false);
    this.downloadCount = paramc.a(this.downloadCount, 3, false);
    this.connectCount = paramc.a(this.connectCount, 4, false);
    this.failCount = paramc.a(this.failCount, 5, false);
    this.duration = paramc.a(this.duration, 6, false);
  }

  @Override
  public final void a(d paramd)
  {
    // All seven fields are primitives, so a(d) needs no null checks and passes each one on every
    // call.
    paramd.a(this.uploadBytes, 0);
    paramd.a(this.downloadBytes, 1);
    paramd.a(this.uploadCount, 2);
    paramd.a(this.downloadCount, 3);
    paramd.a(this.connectCount, 4);
    paramd.a(this.failCount, 5);
    paramd.a(this.duration, 6);
  }
}
