/*
 * Wraps an AccountToken under field number 0 together with a short version under number 1; only
 * the token is passed true in a(c).
 */
package com.tencent.android.tpush.service.channel.protocol;

import com.qq.a.a.c;
import com.qq.a.a.d;
import com.qq.a.a.e;

public final class SignedToken extends e
{
  /**
   * Shared AccountToken prototype, made on the first a(c) call of any instance.
   */
  static AccountToken defaultToken;
  public AccountToken token = null;
  public short version = 0;

  @Override
  public final void a(c paramc)
  {
    if (defaultToken == null)
      defaultToken = new AccountToken();
    this.token = ((AccountToken)paramc.a(defaultToken, 0, true));
    this.version = paramc.a(this.version, 1, false);
  }

  @Override
  public final void a(d paramd)
  {
    paramd.a(this.token, 0);
    paramd.a(this.version, 1);
  }
}
