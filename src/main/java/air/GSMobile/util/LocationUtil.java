package air.GSMobile.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

/**
 * 获取定位
 */
public class LocationUtil 
{
	private LocationManager locationManager;
	/**
	 * Wraps LocationManager to return a last-known coarse position and to subscribe to updates.
	 */
	public LocationUtil( Context mContext )
	{
		locationManager = ( (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE) );
	}
	/**
	 * Returns an empty string when no provider matches or there is no last-known fix. Each call
	 * registers the listener again, until its next fix.
	 */
	public String getPosition( )
	{
		String result = "";

		//查找到服务信息
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);  //粗略精度
		criteria.setAltitudeRequired(false);			//不要求海拔
		criteria.setBearingRequired(false);				//不要求方位
		criteria.setCostAllowed(true);					//允许有花费
		criteria.setPowerRequirement(Criteria.POWER_LOW);//低功耗
		
		//获得最好的定位方式
		String provider = locationManager.getBestProvider(criteria, // 使用Criteria对象，
				false);	  // 获得相符合的provider
		LogUtil.e("provider="+provider);
		if (provider == null) 
		{
			// 没有获取到位置信息
			LogUtil.e("provider==null");
		} 
		else 
		{
			//获取上次的位置
			try
			{
				locationManager.setTestProviderEnabled("gps",true);
			}
			catch (RuntimeException e)
			{
				LogUtil.e("setTestProviderEnabled failed: " + e);
			}
			// This needs location permission. Without it the call throws SecurityException, which
			// nothing here catches.
			Location location = locationManager.getLastKnownLocation(provider);
			
			//注册一个位置监听器---接收位置改变的更新信息
			locationManager.requestLocationUpdates(provider, //定位方式
												   6000,   //更新的时间间隔
												   10,	//更新的位置间隔
												   locationListener ); //位置监听器
			if (location != null) 
			{
				// 获得坐标的纬度
				double lat = location.getLatitude();
				// 获得坐标的经度
				double lon = location.getLongitude();
				result = "纬度：" + lat + "；经度：" + lon;
			}
		}
		return result;
	}
	
	/**
	 * Kept as a single final field so repeated requestLocationUpdates calls reuse the same
	 * listener.
	 */
	private final LocationListener locationListener = new LocationListener() 
	{
		//位置发生改变时调用
		public void onLocationChanged(Location location) 
		{
			updateLocation(location);
			// one fix is enough; nothing releases the listener later
			locationManager.removeUpdates(this);
			
		}
		
		//Provider被disable后调用
		public void onProviderDisabled(String provider) 
		{
			updateLocation(null);
			Log.i("CGW", "Provider now is disabled..");
		}

		//Provider被开启后调用--Provider changed from disable to enable
		public void onProviderEnabled(String provider) 
		{
			Log.i("CGW", "Provider now is enabled..");
		}
		public void onStatusChanged(String provider, int status, Bundle extras) 
		{}		
	};
	
	//Update the location
	private void updateLocation(Location location)
	{
		String latLongString;
		if (location != null) 
		{
			double lat = location.getLatitude();
			double lng = location.getLongitude();
			latLongString = "Latitude:" + lat + "  Longitude:" + lng;
		} 
		else 
		{
			latLongString = "Can't access your location";
		}

		Log.i("CGW", "The location has changed..");
		Log.i("CGW", "Your Location:" + latLongString);
	}
}
