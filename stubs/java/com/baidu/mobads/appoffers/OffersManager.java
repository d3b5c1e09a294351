// Stand-in for Baidu mobads' offer wall OffersManager: shows no offers; the points it keeps on the
// device (shared preferences) are what add, sub and get see.
package com.baidu.mobads.appoffers;

import android.content.Context;
import android.content.SharedPreferences;

public class OffersManager {
	private static PointsChangeListener listener;

	public static void showOffers(Context context) {
	}

	public static int getPoints(Context context) {
		return prefs(context).getInt("points", 0);
	}

	public static boolean addPoints(Context context, int points) {
		return setPoints(context, getPoints(context) + points);
	}

	/** Fails, leaving the points as they are, when there are fewer than asked for. */
	public static boolean subPoints(Context context, int points) {
		int left = getPoints(context) - points;
		return left >= 0 && setPoints(context, left);
	}

	public static void setPointsChangeListener(PointsChangeListener pointsChangeListener) {
		listener = pointsChangeListener;
	}

	private static boolean setPoints(Context context, int points) {
		prefs(context).edit().putInt("points", points).commit();
		if (listener != null) {
			listener.onPointsChanged(points);
		}
		return true;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("baidu_offers", Context.MODE_PRIVATE);
	}
}
