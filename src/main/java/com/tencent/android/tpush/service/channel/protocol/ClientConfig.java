/*
 * Flat record of eighteen settings and counters numbered 0 to 17. a(c) assigns every field from
 * paramc.a with false as the flag, and a(d) passes them on in the same ascending number order.
 */
package com.tencent.android.tpush.service.channel.protocol;

import com.qq.a.a.c;
import com.qq.a.a.d;
import com.qq.a.a.e;

public final class ClientConfig extends e
{
  public int proto = 0;
  public byte encodeType = 0;
  public int flags = 0;
  public long clientTime = 0L;
  public byte platform = 0;
  public byte version = 0;
  public byte compress = 0;
  public long sequence = 0L;
  public byte priority = 0;
  public long serverTime = 0L;
  public String payloadKey = "";
  public String payloadVersion = "";
  public long sendBytes = 0L;
  public long receiveBytes = 0L;
  public long sendCount = 0L;
  public long receiveCount = 0L;
  public String extra1 = "";
  public String extra2 = "";

  @Override
  public final void a(c paramc)
  {
    // Numeric fields pass their current value as the first argument: the initializer's 0 on a
    // fresh object, or whatever was set before.
    this.proto = paramc.a(this.proto, 0, false);
    this.encodeType = paramc.a(this.encodeType, 1, false);
    this.flags = paramc.a(this.flags, 2, false);
    this.clientTime = paramc.a(this.clientTime, 3, false);
    this.platform = paramc.a(this.platform, 4, false);
    this.version = paramc.a(this.version, 5, false);
    this.compress = paramc.a(this.compress, 6, false);
    this.sequence = paramc.a(this.sequence, 7, false);
    this.priority = paramc.a(this.priority, 8, false);
    this.serverTime = paramc.a(this.serverTime, 9, false);
    // String fields use the two-argument overload, which takes no current value.
    this.payloadKey = paramc.a(10, false);
    this.payloadVersion = paramc.a(11, false);
    this.sendBytes = paramc.a(this.sendBytes, 12, false);
    this.receiveBytes = paramc.a(this.receiveBytes, 13, false);
    this.sendCount = paramc.a(this.sendCount, 14, false);
    this.receiveCount = paramc.a(this.receiveCount, 15, false);
    this.extra1 = paramc.a(16, false);
    this.extra2 = paramc.a(17, false);
  }

  @Override
  public final void a(d paramd)
  {
    paramd.a(this.proto, 0);
    paramd.a(this.encodeType, 1);
    paramd.a(this.flags, 2);
    paramd.a(this.clientTime, 3);
    paramd.a(this.platform, 4);
    paramd.a(this.version, 5);
    paramd.a(this.compress, 6);
    paramd.a(this.sequence, 7);
    paramd.a(this.priority, 8);
    paramd.a(this.serverTime, 9);
    // Only the four strings are null-checked; the numeric fields are primitives and reach paramd.a
    // on every call.
    if (this.payloadKey != null)
      paramd.a(this.payloadKey, 10);
    if (this.payloadVersion != null)
      paramd.a(this.payloadVersion, 11);
    // Counters 12 to 15 come after the strings at 10 and 11, which keeps the calls in ascending
    // number order.
    paramd.a(this.sendBytes, 12);
    paramd.a(this.receiveBytes, 13);
    paramd.a(this.sendCount, 14);
    paramd.a(this.receiveCount, 15);
    if (this.extra1 != null)
      paramd.a(this.extra1, 16);
    if (this.extra2 != null)
      paramd.a(this.extra2, 17);
  }
}
