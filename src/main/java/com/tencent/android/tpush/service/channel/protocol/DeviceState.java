/*
 * Snapshot of a device: app and account ids, platform, network and OS bytes, a model string,
 * counters, an IP address string and six time values, numbered 0 to 14. a(c) passes true only for
 * appId and accountId, and false for the other thirteen fields.
 */
package com.tencent.android.tpush.service.channel.protocol;

import com.qq.a.a.c;
import com.qq.a.a.d;
import com.qq.a.a.e;

public final class DeviceState extends e
{
  public long appId = 0L;
  public long accountId = 0L;
  public byte platform = 0;
  public byte netType = 0;
  public byte osType = 0;
  public String deviceModel = "";
  public long sentBytes = 0L;
  public int retryCount = 0;
  public String ipAddress = "";
  public long uploadTime = 0L;
  public long downloadTime = 0L;
  public long connectTime = 0L;
  public long idleTime = 0L;
  public long pingTime = 0L;
  public long lastTime = 0L;

  @Override
  public final void a(c paramc)
  {
    this.appId = paramc.a(this.appId, 0, true);
    this.accountId = paramc.a(this.accountId, 1, true);
    // Every call from here on passes false, unlike the first two.
    this.platform = paramc.a(this.platform, 2, false);
    this.netType = paramc.a(this.netType, 3, false);
    this.osType = paramc.a(this.osType, 4, false);
    // deviceModel and ipAddress are the only strings here, and they are read with the overload
    // that takes no current value.
    this.deviceModel = paramc.a(5, false);
    this.sentBytes = paramc.a(this.sentBytes, 6, false);
    this.retryCount = paramc.a(this.retryCount, 7, false);
    this.ipAddress = paramc.a(8, false);
    this.uploadTime = paramc.a(this.uploadTime, 9, false);
    this.downloadTime = paramc.a(this.downloadTime, 10, false);
    this.connectTime = paramc.a(this.connectTime, 11, false);
    this.idleTime = paramc.a(this.idleTime, 12, false);
    this.pingTime = paramc.a(this.pingTime, 13, false);
    this.lastTime = paramc.a(this.lastTime, 14, false);
  }

  @Override
  public final void a(d paramd)
  {
    paramd.a(this.appId, 0);
    paramd.a(this.accountId, 1);
    paramd.a(this.platform, 2);
    paramd.a(this.netType, 3);
    paramd.a(this.osType, 4);
    // Only the two strings are null-checked; the thirteen primitive fields are passed on every
    // call.
    if (this.deviceModel != null)
      paramd.a(this.deviceModel, 5);
    paramd.a(this.sentBytes, 6);
    // retryCount is an int while the other counters and times are longs, so it resolves to a
    // different paramd.a overload.
    paramd.a(this.retryCount, 7);
    if (this.ipAddress != null)
      paramd.a(this.ipAddress, 8);
    paramd.a(this.uploadTime, 9);
    paramd.a(this.downloadTime, 10);
    paramd.a(this.connectTime, 11);
    paramd.a(this.idleTime, 12);
    paramd.a(this.pingTime, 13);
    paramd.a(this.lastTime, 14);
  }
}
