/*
 * Holds ten device-identity strings under field numbers 0 to 9. a(c) assigns each one from the
 * two-argument paramc.a with false, and a(d) passes only the non-null ones to paramd.a.
 */
package com.tencent.android.tpush.service.channel.protocol;

import com.qq.a.a.c;
import com.qq.a.a.d;
import com.qq.a.a.e;

public final class DeviceDetails extends e
{
  /**
   * Every field starts as the empty string, which is non-null, so a(d) passes it unless it is
   * later set to null.
   */
  public String deviceId = "";
  public String imei = "";
  public String imsi = "";
  public String model = "";
  public String osVersion = "";
  public String sdkVersion = "";
  public String brand = "";
  public String manufacturer = "";
  public String macAddress = "";
  public String androidId = "";

  @Override
  public final void a(c paramc)
  {
    // The order deviceId, imei, imsi, model, osVersion, sdkVersion, brand, manufacturer,
    // macAddress, androidId fixes numbers 0 to 9, and a(d) must use the same order.
    this.deviceId = paramc.a(0, false);
    this.imei = paramc.a(1, false);
    this.imsi = paramc.a(2, false);
    this.model = paramc.a(3, false);
    this.osVersion = paramc.a(4, false);
    this.sdkVersion = paramc.a(5, false);
    this.brand = paramc.a(6, false);
    this.manufacturer = paramc.a(7, false);
    this.macAddress = paramc.a(8, false);
    this.androidId = paramc.a(9, false);
  }

  @Override
  public final void a(d paramd)
  {
    // Setting a field to null omits its call entirely, whereas an empty string is still passed.
    if (this.deviceId != null)
      paramd.a(this.deviceId, 0);
    if (this.imei != null)
      paramd.a(this.imei, 1);
    if (this.imsi != null)
      paramd.a(this.imsi, 2);
    if (this.model != null)
      paramd.a(this.model, 3);
    if (this.osVersion != null)
      paramd.a(this.osVersion, 4);
    if (this.sdkVersion != null)
      paramd.a(this.sdkVersion, 5);
    if (this.brand != null)
      paramd.a(this.brand, 6);
    if (this.manufacturer != null)
      paramd.a(this.manufacturer, 7);
    if (this.macAddress != null)
      paramd.a(this.macAddress, 8);
    if (this.androidId != null)
      paramd.a(this.androidId, 9);
  }
}
