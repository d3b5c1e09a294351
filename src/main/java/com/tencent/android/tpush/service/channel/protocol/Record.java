/*
 * Holds one record (id, start and end times, host, ip, port, protocol, byte counts and remark)
 * under field numbers 0 to 9. a(c) passes true for the first six fields and false for the last
 * four.
 */
package com.tencent.android.tpush.service.channel.protocol;

import com.qq.a.a.c;
import com.qq.a.a.d;
import com.qq.a.a.e;

public final class Record extends e
{
  public long recordId = 0L;
  public long startTime = 0L;
  public long endTime = 0L;
  public String host = "";
  public String ip = "";
  /**
   * port is held as a long rather than an int, so it uses the long overloads on both sides.
   */
  public long port = 0L;
  public String protocol = "";
  public long uploadBytes = 0L;
  public long downloadBytes = 0L;
  public String remark = "";

  @Override
  public final void a(c paramc)
  {
    this.recordId = paramc.a(this.recordId, 0, true);
    this.startTime = paramc.a(this.startTime, 1, true);
    this.endTime = paramc.a(this.endTime, 2, true);
    // host and ip use the two-argument string overload with true, unlike protocol and remark
    // further down.
    this.host = paramc.a(3, true);
    this.ip = paramc.a(4, true);
    this.port = paramc.a(this.port, 5, true);
    this.protocol = paramc.a(6, false);
    this.uploadBytes = paramc.a(this.uploadBytes, 7, false);
    this.downloadBytes = paramc.a(this.downloadBytes, 8, false);
    this.remark = paramc.a(9, false);
  }

  @Override
  public final void a(d paramd)
  {
    paramd.a(this.recordId, 0);
    paramd.a(this.startTime, 1);
    paramd.a(this.endTime, 2);
    paramd.a(this.host, 3);
    paramd.a(this.ip, 4);
    paramd.a(this.port, 5);
    // Only protocol and remark are null-checked; host and ip are passed even when they are null.
    if (this.protocol != null)
      paramd.a(this.protocol, 6);
    paramd.a(this.uploadBytes, 7);
    paramd.a(this.downloadBytes, 8);
    if (this.remark != null)
      paramd.a(this.remark, 9);
  }
}
