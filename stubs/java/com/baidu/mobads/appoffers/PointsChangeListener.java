// Stand-in for Baidu mobads' offer wall PointsChangeListener.
package com.baidu.mobads.appoffers;

public interface PointsChangeListener {
	void onPointsChanged(int points);
}
