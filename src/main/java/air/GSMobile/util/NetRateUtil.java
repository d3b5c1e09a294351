/*
 * Measures the download rate by reading the device-wide received byte counter one second apart on
 * a new thread and storing the difference in curByte.
 */
package air.GSMobile.util;

import android.net.TrafficStats;

/**
 * 获取网速的工具类
 */
public class NetRateUtil {
	private static NetRateUtil netRateUtil = null;

	private long startByte = 0;
	private long endByte = 0;
	private long curByte = 0;

	/**
	 * 单例
	 * @return
	 */
	public static NetRateUtil getInstance() {
		if (netRateUtil == null) {
			netRateUtil = new NetRateUtil();
		}
		return netRateUtil;
	}

	/**
	 * 获取下载速率：启动一次1秒的后台测量，返回上一次测得的字节数
	 * 
	 * @return 每秒接收的字节数
	 */
	public long getCurNetRate() {
		new Thread(new Runnable() {
			public void run() {
				try {
					startByte = getTotalRxBytes();
					Thread.sleep(1000);
					endByte = getTotalRxBytes();
					curByte = endByte - startByte;
				} catch (Exception e) {
					e.printStackTrace();
					curByte = 0;
				}
			}
		}).start();
		// Returns before the new thread finishes, so the first call yields 0 and each later call
		// yields a sample from an earlier run.
		return curByte;
	}
	
	public long getTotalRxBytes() {
		// Reports 0 when TrafficStats cannot count, which makes a measured rate 0.
		return TrafficStats.getTotalRxBytes() == TrafficStats.UNSUPPORTED ? 0
				: (TrafficStats.getTotalRxBytes());
	}

}
