/*
 * Holds an app key, token and platform at numbers 0 to 2, all passed true. These are followed by
 * account tokens, device states, app details, flags, traffic stats and two extra strings at
 * numbers 3 to 9, all passed false. a(c) builds one shared prototype per nested type just before
 * the matching paramc.a call, and a(d) skips every reference field at 3 or above that is null.
 */
package com.tencent.android.tpush.service.channel.protocol;

import com.qq.a.a.c;
import com.qq.a.a.d;
import com.qq.a.a.e;
import java.util.ArrayList;

public final class RegisterRequest extends e
{
  /**
   * Four prototypes, each created lazily in a(c) and shared by every instance; each of the three
   * lists holds one default element.
   */
  static ArrayList<AccountToken> defaultDeviceInfos;
  static ArrayList<DeviceState> defaultDeviceStates;
  static AppDetails defaultDetails;
  static ArrayList<TrafficStats> defaultTraffic;
  public String appKey = "";
  public String token = "";
  /**
   * platform and flags are shorts, so they resolve to the short overloads on both sides.
   */
  public short platform = 0;
  public ArrayList<AccountToken> accounts = null;
  public ArrayList<DeviceState> deviceStates = null;
  /**
   * Holds an AppDetails object, paired with field number 5.
   */
  public AppDetails deviceDetails = null;
  public short flags = 0;
  public ArrayList<TrafficStats> trafficList = null;
  public String extra1 = "";
  public String extra2 = "";

  @Override
  public final void a(c paramc)
  {
    this.appKey = paramc.a(0, true);
    this.token = paramc.a(1, true);
    this.platform = paramc.a(this.platform, 2, true);
    // Each prototype check sits directly before its own read, so a prototype is built only when
    // a(c) reaches that number.
    if (defaultDeviceInfos == null)
    {
      defaultDeviceInfos = new ArrayList();
      AccountToken accountToken = new AccountToken();
      defaultDeviceInfos.add(accountToken);
    }
    this.accounts = ((ArrayList)paramc.a(defaultDeviceInfos, 3, false));
    if (defaultDeviceStates == null)
    {
      defaultDeviceStates = new ArrayList();
      DeviceState deviceState = new DeviceState();
      defaultDeviceStates.add(deviceState);
    }
    this.deviceStates = ((ArrayList)paramc.a(defaultDeviceStates, 4, false));
    if (defaultDetails == null)
      defaultDetails = new AppDetails();
    this.deviceDetails = ((AppDetails)paramc.a(defaultDetails, 5, false));
    this.flags = paramc.a(this.flags, 6, false);
    if (defaultTraffic == null)
    {
      defaultTraffic = new ArrayList();
      TrafficStats trafficStats = new TrafficStats();
      defaultTraffic.add(trafficStats);
    }
    this.trafficList = ((ArrayList)paramc.a(defaultTraffic, 7, false));
    this.extra1 = paramc.a(8, false);
    this.extra2 = paramc.a(9, false);
  }

  @Override
  public final void a(d paramd)
  {
    // appKey, token and platform are passed without a null check, unlike the reference fields that
    // follow.
    paramd.a(this.appKey, 0);
    paramd.a(this.token, 1);
    paramd.a(this.platform, 2);
    if (this.accounts != null)
      paramd.a(this.accounts, 3);
    if (this.deviceStates != null)
      paramd.a(this.deviceStates, 4);
    if (this.deviceDetails != null)
      paramd.a(this.deviceDetails, 5);
    // flags is a primitive and is passed on every call, between the null-checked details and the
    // traffic list.
    paramd.a(this.flags, 6);
    if (this.trafficList != null)
      paramd.a(this.trafficList, 7);
    if (this.extra1 != null)
      paramd.a(this.extra1, 8);
    if (this.extra2 != null)
      paramd.a(this.extra2, 9);
  }
}
