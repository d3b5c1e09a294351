/*
 * Holds a single mode byte under field number 0; a(c) assigns it from paramc.a with true, and a(d)
 * passes it back unchanged.
 */
package com.tencent.android.tpush.service.channel.protocol;

import com.qq.a.a.c;
import com.qq.a.a.d;
import com.qq.a.a.e;

public final class SwitchState extends e
{
  public byte mode = 0;

  @Override
  public final void a(c paramc)
  {
    this.mode = paramc.a(this.mode, 0, true);
  }

  @Override
  public final void a(d paramd)
  {
    paramd.a(this.mode, 0);
  }
}
