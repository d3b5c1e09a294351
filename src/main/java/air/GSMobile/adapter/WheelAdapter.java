/*
 * Supplies a wheel's item count, each item's text, and its longest item length.
 */
package air.GSMobile.adapter;

public interface WheelAdapter {
	
	int getItemsCount();

	String getItem(int wheelId);
	
	int getMaximumLength();
}
