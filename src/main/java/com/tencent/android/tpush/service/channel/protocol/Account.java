/*
 * Holds an account id, name, key and type, each paired with a field number from 0 to 3. a(c)
 * assigns each field from paramc.a, and a(d) passes each field to paramd.a under the same number.
 */
package com.tencent.android.tpush.service.channel.protocol;

import com.qq.a.a.c;
import com.qq.a.a.d;
import com.qq.a.a.e;

public final class Account extends e
{
  public long accountId = 0L;
  public String accountName = "";
  public String accountKey = "";
  public byte accountType = 0;

  public Account()
  {
  }

  /**
   * Sets accountType to 0, the same value its field initializer already gives.
   */
  public Account(long accountId, String accountName, String accountKey)
  {
    this.accountId = accountId;
    this.accountName = accountName;
    this.accountKey = accountKey;
    this.accountType = 0;
  }

  @Override
  public final void a(c paramc)
  {
    // These field numbers must stay in step with a(d), which uses the same 0 to 3 mapping.
    this.accountId = paramc.a(this.accountId, 0, true);
    this.accountName = paramc.a(1, true);
    this.accountKey = paramc.a(2, true);
    this.accountType = paramc.a(this.accountType, 3, false);
  }

  @Override
  public final void a(d paramd)
  {
    paramd.a(this.accountId, 0);
    paramd.a(this.accountName, 1);
    paramd.a(this.accountKey, 2);
    paramd.a(this.accountType, 3);
  }
}
