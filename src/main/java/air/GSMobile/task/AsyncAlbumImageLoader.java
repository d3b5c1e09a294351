/*
 * Loads thumbnails and album images. Each call looks up a name built from the URL in a shared
 * BitmapCache and returns a hit at once. On a miss it returns null while a pooled worker downloads
 * and decodes the image. The result, or null on error, then goes to the caller's ImageCallback
 * through a Handler on the calling thread before being cached. The pool is created lazily, and
 * after shutdownNow the next miss builds a new one.
 */
package air.GSMobile.task;

import air.GSMobile.net.NetworkUtil;
import air.GSMobile.share.BitmapUtils;
import air.GSMobile.util.LogUtil;
import air.GSMobile.share.BitmapCache;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.obrabex.util.DeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载相册图片，带缓存，使用固定大小的线程池
 *
 */
public class AsyncAlbumImageLoader {
	
	/**
	 * At most five downloads run at once; further misses wait in the pool's queue.
	 */
	private static final int THREAD_POOL_SIZE = 5;
	private static ExecutorService executorService;
	
	/**
	 * Created from whichever context the first load call passes, then shared by all later calls.
	 */
	private static BitmapCache vCache = null;
	
    /**
     * A non-null return is a cache hit and no callback follows; null means either an empty URL,
     * with no callback, or a pending download whose callback delivers the bitmap later.
     */
    public static Bitmap loadBitmap(final Activity activity, final String imageUrl, final String path,	final ImageCallback imageCallback) {
    	Bitmap bitmap = null;
    	
    	if (imageUrl == null || "".equals(imageUrl))		return bitmap;
		if (vCache == null)
			vCache = BitmapCache.getInstance(activity, "CgwImgLoad");
		
        // The no-argument Handler binds to the calling thread's looper, so callers need one,
        // normally the main thread, and the callback runs there.
        final Handler handler = new Handler(){
            @Override
            public void handleMessage(Message message) {
                imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
            }
        };
        
        final String imgName = getImgName(imageUrl);
        
        bitmap = vCache.get(imgName);
       
        if(bitmap == null){
        	if (executorService == null)
        		executorService = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
        	
            executorService.submit(new Runnable() {
                public void run() {
                    try {
                    	Bitmap bitmap = loadImageFromUrl(activity, imageUrl);
                        Message message = handler.obtainMessage(0, bitmap);
                        handler.sendMessage(message);
                        
                        vCache.put(imgName, bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
						// Errors still reach the callback, as a null bitmap.
						Message message = handler.obtainMessage(0, null);
						handler.sendMessage(message);
                    } 
                }
            });
        }
        
        return bitmap;
    }
    
    /**
     * Same flow as loadBitmap, but the Handler is built only on a miss and the image is decoded at
     * album size.
     */
    public static Bitmap loadAlbum(final Context context, final String imgUrl, final ImageCallback imageCallback) {
    	Bitmap bitmap = null;
    	
    	if (imgUrl == null || "".equals(imgUrl))		return bitmap;
		if (vCache == null)
			vCache = BitmapCache.getInstance(context, "CgwImgLoad");
		
		final String imgName = getImgName(imgUrl);
        
        bitmap = vCache.get(imgName);       
        if(bitmap == null){
        	final Handler handler = new Handler(){
                @Override
                public void handleMessage(Message message) {
                    imageCallback.imageLoaded((Bitmap) message.obj, imgUrl);
                }
            };
            
            if (executorService == null)
        		executorService = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
        	
            executorService.submit(new Runnable() {
                public void run() {
                    try {
                    	int screenWidth = DeviceInfo.getScreenWidth(context);
                    	Bitmap bitmap = AsyncAlbumImageLoader.loadAlbumByUrl(imgUrl, screenWidth);
                        Message message = handler.obtainMessage(0, bitmap);
                        handler.sendMessage(message);
                        
                        vCache.put(imgName, bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
						Message message = handler.obtainMessage(0, null);
						handler.sendMessage(message);
                    } 
                }
            });
        }
        
        return bitmap;
    }
    
    public static Bitmap loadAlbumByUrl(String imgUrl, int screenWidth) throws Exception {
    	Bitmap b = null;
    	HttpURLConnection con = NetworkUtil.openConnection(imgUrl);
    	InputStream is = con.getInputStream();
    	byte[] data = NetworkUtil.readBytes(is);
    	
    	con.disconnect();
		is.close();
		
		// Target square of four fifths of the screen width: 720 gives 576 by 576.
		int wp = screenWidth * 4 / 5; 
		b = BitmapUtils.decodeSampledBytes(data, wp, wp, screenWidth, 4);
		
    	return b;
    }
    
    /**
     * Decodes sampled toward a quarter of the screen width, then on screens wider than 320 crops
     * the centre square: a 300x200 bitmap becomes the 200x200 region starting at x=50.
     */
    private static Bitmap loadImageFromUrl(Activity activity, String url) throws Exception {    	
    	HttpURLConnection con = NetworkUtil.openConnection(url);
    	InputStream is = con.getInputStream();
    	byte[] data = NetworkUtil.readBytes(is);
    	
    	con.disconnect();
		is.close();
		int screenWidth = DeviceInfo.getScreenWidth(activity);		
		Bitmap bitmap = BitmapUtils.decodeSampledBytes(data, screenWidth/4, screenWidth/4, screenWidth, 4);		
		if (screenWidth > 320){
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			if (width > height){
				bitmap = Bitmap.createBitmap(bitmap, (width-height) / 2, 0, height, height);
			} else {
				bitmap = Bitmap.createBitmap(bitmap, 0, (height-width) / 2, width, width);
			}			
		}		
		
		return  bitmap;
	}
	
	/**
	 * 将bitmap保存在sd卡上，并返回保存的完整路径
	 * @param bitmap 要保存的图片位图
	 * @param path 保存下来的目录
	 * @param imgName 保存图片的名字
	 * @return 图片全路径
	 */
	private static String saveImgFile(Bitmap bitmap, String path, String imgName){
		// An empty string is returned for a null bitmap, before anything is written.
		if (bitmap == null)	return "";
		
		File fileDir = new File(path);
		if (!fileDir.exists())
			fileDir.mkdir();
		File imageFile = new File(fileDir, imgName);
		try {
			imageFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(imageFile);
			// JPEG for .jpg names and PNG otherwise; PNG is lossless, so the quality of 50 only
			// affects JPEG.
			if (imgName.endsWith(".jpg")){
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
			} else {
				bitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
			}			
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// No separator is inserted, so the returned string names the written file only when path
		// ends with '/'.
		path += imgName;    //目录+图片名字
		
		return path;
	}
	
	/**
	 * 从一个url字符串中将后两段目录取出，并合为一个字符串用于文件名
	 * @param url url全路径
	 * @return 后两段目录拼接的文件名；url为空时返回以当前时间命名的文件名
	 */
	private static String getImgName(String url){
		// The timestamp name changes from one millisecond to the next, so an empty URL does not
		// map to a stable cache key.
		if (url == null || "".equals(url))	return "pic"+System.currentTimeMillis()+".jpg";
		
		// A trailing '/' is dropped so the last segment is not empty.
		if(url.charAt(url.length()-1) == '/')
		{
			int len = url.length()-1;
			url = url.substring(0, len);
		}		
		String lastDir = url.substring(url.lastIndexOf("/")+1);
		
		// With no '/' the whole string is the name, e.g. "c" becomes "c.jpg".
		if(url.lastIndexOf("/") == -1){			
			url = lastDir;
		} else {
			url = url.substring(0, url.lastIndexOf("/"));
			String secDir = url.substring(url.lastIndexOf("/")+1);
			
			url = secDir+ lastDir;
		}
		
		// 没有.jpg或.png后缀时统一补上.jpg
		if (url.indexOf(".jpg") == -1 && url.indexOf(".png") == -1){
			// The test finds .jpg or .png anywhere in the name, not only as a suffix.
			url += ".jpg";
		}
		
		return url;
	}
	
	/**
	 * Interrupts running tasks and drops queued ones, whose callbacks then never fire; clearing
	 * the field makes the next miss create a new pool.
	 */
	public static void shutdownNow() {
		try {
			if (executorService != null && !executorService.isShutdown()) {
				executorService.shutdownNow();
				LogUtil.e("ExecutorService.shutdownNow----------------------");
			}
			
			executorService = null;
		} catch (Exception e) {
			LogUtil.w("ExecutorService.shutdownNow", e);
		}
	}
	
	/**
	 * Receives the bitmap, or null after an error, with the requested URL, on the thread that made
	 * the request.
	 */
	public interface ImageCallback {
        public void imageLoaded(Bitmap imageDrawable, String imageUrl);
    }
}
