package com.tencent.android.tpush.service.channel.protocol;

import com.qq.a.a.c;
import com.qq.a.a.d;
import com.qq.a.a.e;

/**
 * Wraps an Account with a kind byte and an expiry time under field numbers 0 to 2. a(c) obtains
 * the nested account by handing paramc.a a shared prototype Account.
 */
public final class AccountToken extends e
{
  /**
   * Prototype Account created on the first a(c) call and reused by every instance after that; it
   * is passed to paramc.a in place of the current account.
   */
  static Account defaultAccount;
  public Account account = null;
  public byte kind = 0;
  public long expireTime = 0L;

  public AccountToken()
  {
  }

  /**
   * Stores the given Account reference as is, without making a copy.
   */
  public AccountToken(Account account, byte kind, long expireTime)
  {
    this.account = account;
    this.kind = kind;
    this.expireTime = expireTime;
  }

  @Override
  public final void a(c paramc)
  {
    if (defaultAccount == null)
      defaultAccount = new Account();
    this.account = ((Account)paramc.a(defaultAccount, 0, true));
    this.kind = paramc.a(this.kind, 1, true);
    this.expireTime = paramc.a(this.expireTime, 2, false);
  }

  @Override
  public final void a(d paramd)
  {
    paramd.a(this.account, 0);
    paramd.a(this.kind, 1);
    paramd.a(this.expireTime, 2);
  }
}
