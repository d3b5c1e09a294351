/*
 * Logging entry points that do nothing, except the two-argument w, which prints the exception's
 * stack trace.
 */
package air.GSMobile.util;

import android.content.Context;

/**
 * 日志输出工具类
 */
public class LogUtil 
{
	private static final String TAG = "CGW";

	public static void i( String str )
	{
	}
	
	public static void iAlongTest( String str )
	{
	}
	
	public static void i( Context mContext, int s )
	{
	}
	
	public static void d( String str )
	{
	}
	
	public static void w( String str )
	{
	}

	public static void w( String where, Exception e )
	{
		e.printStackTrace();
	}
	
	public static void e( String str )
	{
	}
	
}
