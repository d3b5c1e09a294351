/*
 * Holds start and end times as longs under field numbers 0 and 1, both passed true in a(c);
 * nothing here checks that the start precedes the end.
 */
package com.tencent.android.tpush.service.channel.protocol;

import com.qq.a.a.c;
import com.qq.a.a.d;
import com.qq.a.a.e;

public final class TimeRange extends e
{
  public long startTime = 0L;
  public long endTime = 0L;

  @Override
  public final void a(c paramc)
  {
    this.startTime = paramc.a(this.startTime, 0, true);
    this.endTime = paramc.a(this.endTime, 1, true);
  }

  @Override
  public final void a(d paramd)
  {
    paramd.a(this.startTime, 0);
    paramd.a(this.endTime, 1);
  }
}
