/*
 * Holds a single state byte under field number 0; a(c) assigns it from paramc.a with true, and
 * a(d) passes it back unchanged.
 */
package com.tencent.android.tpush.service.channel.protocol;

import com.qq.a.a.c;
import com.qq.a.a.d;
import com.qq.a.a.e;

public final class ModeFlag extends e
{
  public byte state = 0;

  @Override
  public final void a(c paramc)
  {
    this.state = paramc.a(this.state, 0, true);
  }

  @Override
  public final void a(d paramd)
  {
    paramd.a(this.state, 0);
  }
}
