/*
 * Holds a single flag byte under field number 0; a(c) assigns it from paramc.a with true, and a(d)
 * passes it back unchanged.
 */
package com.tencent.android.tpush.service.channel.protocol;

import com.qq.a.a.c;
import com.qq.a.a.d;
import com.qq.a.a.e;

public final class TypeFlag extends e
{
  public byte flag = 0;

  @Override
  public final void a(c paramc)
  {
    this.flag = paramc.a(this.flag, 0, true);
  }

  @Override
  public final void a(d paramd)
  {
    paramd.a(this.flag, 0);
  }
}
