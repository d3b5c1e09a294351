/*
 * Holds a list of ClientConfig items under field number 1; no field uses number 0.
 */
package com.tencent.android.tpush.service.channel.protocol;

import com.qq.a.a.c;
import com.qq.a.a.d;
import com.qq.a.a.e;
import java.util.ArrayList;

public final class ConfigList extends e
{
  /**
   * One-element prototype list holding a default ClientConfig. It is built on the first a(c) call
   * and shared by all instances.
   */
  static ArrayList<ClientConfig> defaultItems;
  public ArrayList<ClientConfig> items = null;

  @Override
  public final void a(c paramc)
  {
    if (defaultItems == null)
    {
      defaultItems = new ArrayList();
      ClientConfig clientConfig = new ClientConfig();
      defaultItems.add(clientConfig);
    }
    this.items = ((ArrayList)paramc.a(defaultItems, 1, false));
  }

  @Override
  public final void a(d paramd)
  {
    // A null list is skipped, so nothing is passed for number 1.
    if (this.items != null)
      paramd.a(this.items, 1);
  }
}
