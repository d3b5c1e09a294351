/*
 * Pairs a long id at field number 0 with a name at number 1. Both are passed true in a(c), and
 * a(d) passes both without any check.
 */
package com.tencent.android.tpush.service.channel.protocol;

import com.qq.a.a.c;
import com.qq.a.a.d;
import com.qq.a.a.e;

public final class NamedId extends e
{
  public long id = 0L;
  public String name = "";

  @Override
  public final void a(c paramc)
  {
    this.id = paramc.a(this.id, 0, true);
    this.name = paramc.a(1, true);
  }

  @Override
  public final void a(d paramd)
  {
    paramd.a(this.id, 0);
    paramd.a(this.name, 1);
  }
}
