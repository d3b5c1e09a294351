/*
 * Holds four strings (package name, app version, channel and app key) under field numbers 0 to 3,
 * and passes false for every one of them in a(c).
 */
package com.tencent.android.tpush.service.channel.protocol;

import com.qq.a.a.c;
import com.qq.a.a.d;
import com.qq.a.a.e;

public final class AppDetails extends e
{
  public String packageName = "";
  public String appVersion = "";
  public String channel = "";
  public String appKey = "";

  @Override
  public final void a(c paramc)
  {
    this.packageName = paramc.a(0, false);
    this.appVersion = paramc.a(1, false);
    this.channel = paramc.a(2, false);
    this.appKey = paramc.a(3, false);
  }

  @Override
  public final void a(d paramd)
  {
    // Each string reaches paramd.a only when it is non-null, so a null field produces no call for
    // its number.
    if (this.packageName != null)
      paramd.a(this.packageName, 0);
    if (this.appVersion != null)
      paramd.a(this.appVersion, 1);
    if (this.channel != null)
      paramd.a(this.channel, 2);
    if (this.appKey != null)
      paramd.a(this.appKey, 3);
  }
}
