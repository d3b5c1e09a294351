/*
 * Declares a single no-argument callback, DataChanged, for implementers to receive.
 */
package air.GSMobile.listener;

public interface ShowWheelDataListener
{
	public void DataChanged();
}
