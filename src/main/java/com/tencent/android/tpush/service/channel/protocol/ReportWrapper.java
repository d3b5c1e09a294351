/*
 * Wraps one ReportPacket under field number 0. a(c) hands paramc.a a lazily built, shared
 * ReportPacket prototype and casts the result.
 */
package com.tencent.android.tpush.service.channel.protocol;

import com.qq.a.a.c;
import com.qq.a.a.d;
import com.qq.a.a.e;

public final class ReportWrapper extends e
{
  static ReportPacket defaultReport;
  public ReportPacket report = null;

  @Override
  public final void a(c paramc)
  {
    if (defaultReport == null)
      defaultReport = new ReportPacket();
    this.report = ((ReportPacket)paramc.a(defaultReport, 0, true));
  }

  @Override
  public final void a(d paramd)
  {
    paramd.a(this.report, 0);
  }
}
