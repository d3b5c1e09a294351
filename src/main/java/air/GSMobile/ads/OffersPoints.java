/*
 * Reads the current point balance from OffersManager and returns 0 when that call throws anything.
 */
package air.GSMobile.ads;

import android.content.Context;

import com.baidu.mobads.appoffers.OffersManager;

/**
 * 百度积分墙
 */
public final class OffersPoints {

	public static int getPoints(Context context){
		int offersPoint = 0;
		try{
			offersPoint = OffersManager.getPoints(context);
	    }catch (Exception e) { }

		return offersPoint;
	}
	
}
