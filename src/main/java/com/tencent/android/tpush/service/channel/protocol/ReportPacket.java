/*
 * Holds two byte-to-long maps, a timestamp, a report id, and lists of ints and longs under field
 * numbers 0 to 5. Every field is passed true in a(c), and a(d) passes every field without a null
 * check.
 */
package com.tencent.android.tpush.service.channel.protocol;

import com.qq.a.a.c;
import com.qq.a.a.d;
import com.qq.a.a.e;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ReportPacket extends e
{
  // Prototype containers that tell the reader which element types to decode.
  static Map<Byte, Long> defaultReportMap;
  static Map<Byte, Long> defaultExtraMap;
  /**
   * Unlike the maps, these two prototypes are explicitly set to null, and a(c) fills both on its
   * first call.
   */
  static ArrayList<Integer> defaultIntValues = null;
  static ArrayList<Long> defaultLongValues = null;
  public Map<Byte, Long> reportMap = null;
  public Map<Byte, Long> extraMap = null;
  public long timestamp = 0L;
  public String reportId = "";
  public ArrayList<Integer> intValues = null;
  public ArrayList<Long> longValues = null;

  @Override
  public final void a(c paramc)
  {
    if (defaultReportMap == null)
    {
      defaultReportMap = new HashMap();
      // Each map prototype holds a single entry, key 0 mapped to 0L; it is built once and shared
      // by all instances.
      defaultReportMap.put(Byte.valueOf((byte) 0), Long.valueOf(0L));
    }
    // The result is cast to a raw Map, so its key and value types are not checked at this point.
    this.reportMap = ((Map)paramc.a(defaultReportMap, 0, true));
    if (defaultExtraMap == null)
    {
      defaultExtraMap = new HashMap();
      defaultExtraMap.put(Byte.valueOf((byte) 0), Long.valueOf(0L));
    }
    this.extraMap = ((Map)paramc.a(defaultExtraMap, 1, true));
    this.timestamp = paramc.a(this.timestamp, 2, true);
    this.reportId = paramc.a(3, true);
    if (defaultIntValues == null)
    {
      defaultIntValues = new ArrayList();
      defaultIntValues.add(Integer.valueOf(0));
    }
    // intValues and longValues use separate prototypes because their element types differ.
    this.intValues = ((ArrayList)paramc.a(defaultIntValues, 4, true));
    if (defaultLongValues == null)
    {
      defaultLongValues = new ArrayList();
      defaultLongValues.add(Long.valueOf(0L));
    }
    this.longValues = ((ArrayList)paramc.a(defaultLongValues, 5, true));
  }

  @Override
  public final void a(d paramd)
  {
    // No field is null-checked here, so all six reach paramd.a exactly as they are.
    paramd.a(this.reportMap, 0);
    paramd.a(this.extraMap, 1);
    paramd.a(this.timestamp, 2);
    paramd.a(this.reportId, 3);
    paramd.a(this.intValues, 4);
    paramd.a(this.longValues, 5);
  }
}
