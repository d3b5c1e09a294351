/*
 * Single-method callback interface; implementers supply onTitleLeft, which takes no arguments.
 */
package air.GSMobile.listener;

public interface WheelDataListener {

	void onTitleLeft();

}
