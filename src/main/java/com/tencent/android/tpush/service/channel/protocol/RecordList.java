/*
 * Pairs a list of Record under field number 0 with a sequence number under 1, passing true for
 * both in a(c).
 */
package com.tencent.android.tpush.service.channel.protocol;

import com.qq.a.a.c;
import com.qq.a.a.d;
import com.qq.a.a.e;
import java.util.ArrayList;

public final class RecordList extends e
{
  /**
   * Shared one-element prototype holding a default Record, built on the first a(c) call.
   */
  static ArrayList<Record> defaultRecords;
  public ArrayList<Record> records = null;
  public long sequence = 0L;

  @Override
  public final void a(c paramc)
  {
    if (defaultRecords == null)
    {
      defaultRecords = new ArrayList();
      Record record = new Record();
      defaultRecords.add(record);
    }
    this.records = ((ArrayList)paramc.a(defaultRecords, 0, true));
    this.sequence = paramc.a(this.sequence, 1, true);
  }

  @Override
  public final void a(d paramd)
  {
    // Both fields are passed on every call, and records has no null check.
    paramd.a(this.records, 0);
    paramd.a(this.sequence, 1);
  }
}
