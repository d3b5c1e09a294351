/*
 * Wraps a list of DeviceState under field number 1 and passes true to paramc.a when assigning it.
 */
package com.tencent.android.tpush.service.channel.protocol;

import com.qq.a.a.c;
import com.qq.a.a.d;
import com.qq.a.a.e;
import java.util.ArrayList;

public final class DeviceStateList extends e
{
  /**
   * Shared one-element prototype holding a default DeviceState, created on the first a(c) call of
   * any instance.
   */
  static ArrayList<DeviceState> defaultStates;
  public ArrayList<DeviceState> states = null;

  public DeviceStateList()
  {
  }

  /**
   * Keeps the given list reference, so later changes to that list show up in this object.
   */
  public DeviceStateList(ArrayList<DeviceState> states)
  {
    this.states = states;
  }

  @Override
  public final void a(c paramc)
  {
    if (defaultStates == null)
    {
      defaultStates = new ArrayList();
      DeviceState deviceState = new DeviceState();
      defaultStates.add(deviceState);
    }
    this.states = ((ArrayList)paramc.a(defaultStates, 1, true));
  }

  @Override
  public final void a(d paramd)
  {
    // states goes to paramd.a without a null check.
    paramd.a(this.states, 1);
  }
}
