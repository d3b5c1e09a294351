/*
 * Holds a sequence number, a name and int flags under field numbers 0 to 2. Each is passed true in
 * a(c), and a(d) passes each without a check.
 */
package com.tencent.android.tpush.service.channel.protocol;

import com.qq.a.a.c;
import com.qq.a.a.d;
import com.qq.a.a.e;

public final class SessionInfo extends e
{
  public long sequence = 0L;
  public String name = "";
  public int flags = 0;

  @Override
  public final void a(c paramc)
  {
    this.sequence = paramc.a(this.sequence, 0, true);
    this.name = paramc.a(1, true);
    this.flags = paramc.a(this.flags, 2, true);
  }

  @Override
  public final void a(d paramd)
  {
    paramd.a(this.sequence, 0);
    paramd.a(this.name, 1);
    paramd.a(this.flags, 2);
  }
}
