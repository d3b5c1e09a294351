/*
 * Holds one flag byte under field number 0; unlike the other single-byte types here, a(c) passes
 * false for it.
 */
package com.tencent.android.tpush.service.channel.protocol;

import com.qq.a.a.c;
import com.qq.a.a.d;
import com.qq.a.a.e;

public final class StatusFlag extends e
{
  public byte flag = 0;

  @Override
  public final void a(c paramc)
  {
    this.flag = paramc.a(this.flag, 0, false);
  }

  @Override
  public final void a(d paramd)
  {
    paramd.a(this.flag, 0);
  }
}
