/*
 * Loads general images and a start-screen ad image through a shared BitmapCache and a cached
 * thread pool. A cache hit is returned directly. On a miss the call returns null while a worker
 * downloads and decodes the image. The result, or null on error, reaches the caller's
 * ImageCallback through a Handler on the calling thread and is then cached under a name built from
 * the URL's last two segments.
 */
package air.GSMobile.task;

import air.GSMobile.net.NetworkUtil;
import air.GSMobile.share.BitmapUtils;
import air.GSMobile.share.BitmapCache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.obrabex.util.DeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步请求图片数据，带缓存，将图片位图数据返回
 *
 */
public class AsyncImageLoader {

	/**
	 * Built when the class loads; a cached pool starts a new thread whenever none is idle, so
	 * concurrent misses are not capped.
	 */
	private static ExecutorService executorService = Executors.newCachedThreadPool();
	
	/**
	 * Shared by both load methods: whichever runs first picks the cache name, "CgwImgLoad" or
	 * "imgcache", and the other reuses that instance.
	 */
	private static BitmapCache vCache = null;
	
	/**
     * 加载图片
     * @param context
     * @param imgUrl 图片url
     * @param reqWidth 图片要显示的宽度
     * @param reqHeight 图片要显示的高度
     * @param sampleFlag 抽样标记
     * @param imageCallback
     * @return 图片位图
     */
    public static Bitmap loadBitmap(final Context context, final String imgUrl,final int reqWidth, final int reqHeight, final int sampleFlag,
    		final ImageCallback imageCallback) {
    	Bitmap bitmap = null;
    	
    	if (imgUrl == null || "".equals(imgUrl))	return bitmap;
		if (vCache == null)
			vCache = BitmapCache.getInstance(context, "CgwImgLoad");
		final String imgName = getImgName(imgUrl);
        
        bitmap = vCache.get(imgName);
       
        // Only a miss builds a Handler and submits work; a null return then means the callback
        // will deliver the result.
        if(bitmap == null){
        	// Bound to the calling thread's looper, so the caller needs one, normally the main
        	// thread.
        	final Handler handler = new Handler(){
                @Override
                public void handleMessage(Message message) {
                    imageCallback.imageLoaded((Bitmap) message.obj, imgUrl);
                }
            };
            
            executorService.submit(new Runnable() {
                public void run() {
                    try {
                    	int screenWidth = DeviceInfo.getScreenWidth(context);
                    	Bitmap bitmap = AsyncImageLoader.loadImgByUrl(imgUrl, reqWidth, reqHeight, screenWidth, sampleFlag);
                        Message message = handler.obtainMessage(0, bitmap);
                        handler.sendMessage(message);
                        
                        vCache.put(imgName, bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
						// Failures still reach the callback, as a null bitmap, so the caller gets
						// an answer either way.
						Message message = handler.obtainMessage(0, null);
						handler.sendMessage(message);
                    } 
                }
            });
        }
        return bitmap;
    }
    
    /**
     * 加载开屏广告图片
     * @param context
     * @param imgUrl 图片url
     * @param imageCallback
     * @return 图片位图
     */
    public static Bitmap loadStartAdvert(final Context context, final String imgUrl,final ImageCallback imageCallback) {
    	Bitmap bitmap = null;
    	
    	// An empty URL returns null at once and no callback is made.
    	if (imgUrl == null || "".equals(imgUrl))	return bitmap;
		if (vCache == null)
			vCache = BitmapCache.getInstance(context, "imgcache");	
		
		final String imgName = getImgName(imgUrl);
        
        bitmap = vCache.get(imgName);       
        if(bitmap == null){
        	final Handler handler = new Handler(){
                @Override
                public void handleMessage(Message message) {
                    imageCallback.imageLoaded((Bitmap) message.obj, imgUrl);
                }
            };
            
            executorService.submit(new Runnable() {
                public void run() {
                    try {
                    	int screenWidth = DeviceInfo.getScreenWidth(context);
                    	// Unlike loadBitmap, the ad image is decoded at full size and then scaled
                    	// to the screen width.
                    	Bitmap bitmap = AsyncImageLoader.loadStartAdvertImgByUrl(imgUrl, screenWidth);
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
    
    /**
     * 从http服务器上将图片拉取下来
     * @param url
     * @param reqWidth
     * @param reqHeight
     * @param screenWidth
     * @return
     * @throws Exception
     */
    public static Bitmap loadImgByUrl(String url, int reqWidth, int reqHeight, int screenWidth, int sampleFlag) throws Exception {
    	Bitmap b = null;    	
    	HttpURLConnection con = NetworkUtil.openConnection(url);
    	InputStream is = con.getInputStream();
    	byte[] data = NetworkUtil.readBytes(is);
    	con.disconnect();
		is.close();	
		// The whole response is held in memory first; the sizes and sampleFlag pass to BitmapUtils
		// unchanged.
		b = BitmapUtils.decodeSampledBytes(data, reqWidth, reqHeight, screenWidth, sampleFlag);		
    	return b;
    }
    
    /**
     * 从http服务器上将图片拉取下来，并按屏幕宽度缩放
     * @param url
     * @param screenWidth
     * @return
     * @throws Exception
     */
    private static Bitmap loadStartAdvertImgByUrl(String url, int screenWidth) throws Exception {
    	Bitmap b = null;
    	HttpURLConnection con = NetworkUtil.openConnection(url);	
    	InputStream is = con.getInputStream();	
    	byte[] data = NetworkUtil.readBytes(is);	
		// Decoding at full size with no options gives the original width needed for the scale
		// factor.
		b = BitmapFactory.decodeByteArray(data, 0, data.length, null);
		int w = b.getWidth();
		
		// One factor for both axes keeps the aspect ratio: a 480x800 image on a 720-wide screen
		// scales by 1.5 to 720x1200.
		float scalePic = screenWidth * 1.0f / w;
		b = BitmapUtils.scaleBitmap(b, scalePic, scalePic);
		con.disconnect();
		is.close();
    	return b;
		
	}
	

	/**
	 * 将bitmap保存在sd卡上
	 * @param bitmap 要保存的图片位图
	 * @param path 保存下来的目录
	 * @param imgName 保存图片的名字
	 */
	private static void saveImgFile(Bitmap bitmap, String path, String imgName){
		// mkdir makes only the last directory level, so the parent of path must exist; write
		// errors are printed, not thrown.
		File fileDir = new File(path);
		if (!fileDir.exists())
			fileDir.mkdir();
		File imageFile = new File(fileDir, imgName);
		try {
			imageFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(imageFile);
			// JPEG for .jpg names and PNG otherwise; the quality of 50 only affects JPEG.
			if (imgName.endsWith(".jpg")){
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
			} else {
				bitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
			}
			new OutputStream() {
				@Override
				public void write(int oneByte) throws IOException {
				}
			};
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 从一个url字符串中将后两段目录取出，并合为一个字符串用于文件名
	 * @param url url全路径
	 * @return 后两段目录拼接的文件名；url为空时返回以当前时间命名的文件名
	 */
	private static String getImgName(String url){
		// The time-based name differs between milliseconds, so an empty URL gets no stable cache
		// key.
		if (url == null || "".equals(url))	return "pic"+System.currentTimeMillis()+".jpg";
		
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
			// The test matches .jpg or .png anywhere in the name, not only at the end.
			url += ".jpg";
		}
		
		return url;
	}


	/**
	 * Called on the requesting thread with the decoded bitmap, or null after an error, and the
	 * requested URL.
	 */
	public interface ImageCallback {
        public void imageLoaded(Bitmap imageDrawable, String imageUrl);
    }
}
