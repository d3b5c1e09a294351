/*
 * Holds a single long id under field number 0; it can be set through the constructor and is passed
 * true in a(c).
 */
package com.tencent.android.tpush.service.channel.protocol;

import com.qq.a.a.c;
import com.qq.a.a.d;
import com.qq.a.a.e;

public final class TokenId extends e
{
  public long id = 0L;

  public TokenId()
  {
  }

  public TokenId(long id)
  {
    this.id = id;
  }

  @Override
  public final void a(c paramc)
  {
    this.id = paramc.a(this.id, 0, true);
  }

  @Override
  public final void a(d paramd)
  {
    paramd.a(this.id, 0);
  }
}
