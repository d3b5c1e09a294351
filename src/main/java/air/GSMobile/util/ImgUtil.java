/*
 * Fills ImageViews with images fetched through three loader classes. Each loader either returns an
 * already available Bitmap at once or returns null, and later hands the image to the ImageCallback
 * built just before the call. So every public method can set the view twice: once from the
 * immediate result (with a placeholder resource in some variants when it is null) and again from
 * the callback. The variants differ in which loader and size they request, and in the step applied
 * before display: rounding, scaling to a height, or splitting into an image plus a fading, flipped
 * reflection through setImage.
 */
package air.GSMobile.util;

import air.GSMobile.R;
import air.GSMobile.share.BitmapUtils;
import air.GSMobile.task.AsyncAlbumImageLoader;
import air.GSMobile.task.AsyncImageLoader;
import air.GSMobile.task.AsyncRadioImageLoader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obrabex.util.DeviceInfo;

public class ImgUtil 
{
	/**
	 * 异步加载 图片
	 * @param activity
	 * @param imgv
	 * @param url
	 * @param resId
	 */
	public static void AsyncSetImg(final Activity activity, final ImageView imgv, String url, int resId, int picWidth, int picHeigth)
	{

		// The callback repeats the null checks itself because it can run after this method has
		// returned, when the placeholder is already showing; a late image then replaces that
		// placeholder.
		AsyncImageLoader.ImageCallback imgCallback = new AsyncImageLoader.ImageCallback() 
	    {
			@Override
			public void imageLoaded(Bitmap imageDrawable,  String imageUrl) 
			{
				if( imgv != null && imageDrawable != null )
				{
					imgv.setImageBitmap( imageDrawable );
				}
			}
	    };
	    
	    // Requests the image at picWidth by picHeigth with 0 as the fifth argument
	    // (AsyncSetAdvertImg passes 1); a non-null return is shown at once.
	    Bitmap imageDrawable = AsyncImageLoader.loadBitmap( activity, url, picWidth, picHeigth, 0, imgCallback);

	    if ( imgv != null && imageDrawable != null ) 
	    {
	        imgv.setImageBitmap(imageDrawable);
	    }
	    else if( imgv != null )
	    {
	    	// A resId of 0 leaves the view's current image in place until the callback sets one.
	    	if( resId != 0 )
	    	{
		        imgv.setImageResource( resId );
	    	}
	    }
	}
	/**
	 * 异步加载 用户头像
	 * @param activity
	 * @param imgv
	 * @param url
	 */
	public static void AsyncSetUserIcon(final Activity activity, final ImageView imgv, String url)
	{
		// Asks for a 100 by 100 image with default_person_icon as the placeholder.
		AsyncSetImg(activity, imgv, url, R.drawable.default_person_icon,100,100);
	}
	
	/**
	 * 异步加载 专辑 图片
	 * @param activity
	 * @param imgv
	 * @param url
	 */
	public static void AsyncSetAlbum(final Activity activity, final ImageView imgv, String url)
	{

		AsyncAlbumImageLoader.ImageCallback imgCallback = new AsyncAlbumImageLoader.ImageCallback() 
	    {
			@Override
			public void imageLoaded(Bitmap imageDrawable,  String imageUrl) 
			{
				if( imgv != null && imageDrawable != null )
				{
					imgv.setImageBitmap( imageDrawable );
				}
			}
	    };
	    
	    Bitmap imageDrawable = AsyncAlbumImageLoader.loadAlbum( activity, url, imgCallback);

	    // There is no placeholder here, so with a null result the view keeps its current image
	    // until the callback fires.
	    if ( imgv != null && imageDrawable != null ) 
	    {
	        imgv.setImageBitmap(imageDrawable);
	    }
	}
	
	/**
	 * 异步加载 图片(加载得到的图片按给定高度缩放)
	 * @param activity
	 * @param imgv
	 * @param url
	 */
	public static void AsyncSetHomeInfoCommentAlbum(final Activity activity, final ImageView imgv, String url, int resId, int screenHeight)
	{

		AsyncAlbumImageLoader.ImageCallback imgCallback = new AsyncAlbumImageLoader.ImageCallback() 
	    {
			@Override
			public void imageLoaded(Bitmap imageDrawable,  String imageUrl) 
			{
				if( imgv != null && imageDrawable != null )
				{
					// The late bitmap and the immediate one both go through scaleToHeight, so the
					// displayed height does not depend on which path supplied the image.
					Bitmap drawable2 = BitmapUtils.scaleToHeight(imageDrawable, screenHeight);
					imgv.setImageBitmap( drawable2 );
				}
			}
	    };
	    
	    Bitmap imageDrawable = AsyncAlbumImageLoader.loadAlbum( activity, url, imgCallback);

	    if ( imgv != null && imageDrawable != null ) 
	    {
	    	Bitmap drawable2 = BitmapUtils.scaleToHeight(imageDrawable, screenHeight);
	        imgv.setImageBitmap(drawable2);
	    }
	    else if( imgv != null )
	    {
	    	// Unlike AsyncSetImg, resId is applied even when it is 0.
	    	imgv.setImageResource( resId );
	    }
	}

	/**
	 * 异步加载 启动广告
	 * @param activity
	 * @param imgv
	 * @param url
	 */
	public static void AsyncSetStartAdvert(final Activity activity, final ImageView imgv, String url)
	{

		AsyncImageLoader.ImageCallback imgCallback = new AsyncImageLoader.ImageCallback() 
	    {
			@Override
			public void imageLoaded(Bitmap imageDrawable,  String imageUrl) 
			{
				if( imgv != null && imageDrawable != null )
				{
					imgv.setImageBitmap( imageDrawable );
				}
			}
	    };
	    
	    // Uses a separate loader entry that takes no size arguments, and sets no placeholder.
	    Bitmap imageDrawable = AsyncImageLoader.loadStartAdvert( activity, url, imgCallback);

	    if ( imgv != null && imageDrawable != null ) 
	    {
	        imgv.setImageBitmap(imageDrawable);
	    }
	}
	
	/**
	 * 异步加载 广告图片
	 * @param activity
	 * @param imgv
	 * @param url
	 * @param resId
	 */
	public static void AsyncSetAdvertImg(final Activity activity, final ImageView imgv, String url, int resId, int picWidth, int picHeigth)
	{

		AsyncImageLoader.ImageCallback imgCallback = new AsyncImageLoader.ImageCallback() 
	    {
			@Override
			public void imageLoaded(Bitmap imageDrawable,  String imageUrl) 
			{
				if( imgv != null && imageDrawable != null )
				{
					imgv.setImageBitmap( imageDrawable );
				}
			}
	    };
	    
	    // Same as AsyncSetImg except for passing 1 as the fifth loader argument and applying resId
	    // without checking it for 0.
	    Bitmap imageDrawable = AsyncImageLoader.loadBitmap( activity, url, picWidth, picHeigth, 1,imgCallback);

	    if ( imgv != null && imageDrawable != null ) 
	    {
	        imgv.setImageBitmap(imageDrawable);
	    }
	    else if( imgv != null )
	    {
		    imgv.setImageResource( resId );
	    }
	}
	/**
	 * 异步加载用户头像 圆形
	 * @param activity
	 * @param imgv
	 * @param url
	 */
	public static void AsyncSetCircleImg(Activity activity, final ImageView imgv, String url, int resId, int picWidth, int picHeigth)
	{
		AsyncImageLoader.ImageCallback imgCallback = new AsyncImageLoader.ImageCallback() 
	    {
			@Override
			public void imageLoaded(Bitmap imageDrawable,  String imageUrl) 
			{
				// Only the bitmap is null-checked, here and in the immediate path, so imgv must be
				// non-null for this method.
				if( imageDrawable != null )
				{
					imgv.setImageBitmap( BitmapUtils.bitmapToRound(imageDrawable) );
				}
			}
	    };
	    
	    Bitmap bitmap = AsyncImageLoader.loadBitmap( activity, url, picWidth, picHeigth, 0, imgCallback);
	    if ( bitmap != null ) 
	    {
	    	imgv.setImageBitmap( BitmapUtils.bitmapToRound(bitmap) );
	    }
	    else
	    {
	    	//图片还在加载中，则先加载默认图
	    	Drawable drawable = activity.getResources().getDrawable(resId);
	    	// The placeholder is rounded too, so the view keeps the same circular shape before and
	    	// after loading; resId must name an existing drawable or getDrawable throws.
	    	imgv.setImageBitmap( BitmapUtils.drawableToRound(drawable) );
	    	
	    }
	}
	
	/**
	 * 异步加载电台推荐 图片
	 * @param activity
	 * @param imgv
	 * @param imgv2
	 * @param id
	 * @param url
	 * @param height
	 * @param isCollectAlbum
	 */
	public static void AsyncSetReflectionImg(final Activity activity, final ImageView imgv, final ImageView imgv2, String id, String url, 
			final int height, final int isCollectAlbum)
	{
		// The cache directory is opened in private mode so only this app can access it.
		String cacheDirPath = activity.getDir("CgwImgLoad", Activity.MODE_PRIVATE) + "/";
		AsyncRadioImageLoader.ImageCallback imgCallback = new AsyncRadioImageLoader.ImageCallback() 
	    {
			@Override
			public void imageLoaded(Bitmap imageDrawable,  String imageUrl) 
			{
				if( imageDrawable != null )
				{
					// Whether the image arrives here or is returned at once, it goes through the
					// same setImage layout, with height used as endHeight.
					setImage( activity, imageDrawable, imgv, imgv2, height );
				}
			}
	    };
	    
	    Bitmap bitmap = AsyncRadioImageLoader.loadDrawable(activity, id, url, cacheDirPath, imgCallback);
	    if ( bitmap != null ) 
	    {
	    	setImage( activity, bitmap, imgv, imgv2, height);
	    }
	}
	
	/**
	 * 根据设备屏幕宽度剪切图片
	 * @param activity
	 * @param bitmap
	 * @param imgv
	 * @param imgv2
	 * @param endHeight
	 */
	private static void setImage( Activity activity, Bitmap bitmap, ImageView imgv, ImageView imgv2, int endHeight)
	{
		// Scales the bitmap to the screen width inside imgv and fills imgv2 with a mirrored,
		// fading copy of its bottom rows, so that the image plus its reflection reach endHeight.
		int deviceWidth = DeviceInfo.getScreenWidth(activity);
		//原来的宽高
		int oldw = bitmap.getWidth();
		int oldh = bitmap.getHeight();
		
		int newW = deviceWidth;
		float scaleW = ((float)newW)/oldw;
		
		//imgv按device的宽度 和相应比例的高度生成一个新的图片
		int imgvH = (int) (scaleW*oldh) ;
		// The RelativeLayout params require imgv's parent to be a RelativeLayout; the height keeps
		// the aspect ratio, so 540x300 on a 1080-wide screen gives scaleW 2.0 and a 1080x600 view.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(newW, imgvH);
		imgv.setLayoutParams(params);
		imgv.setImageBitmap( bitmap );
		//生成倒影图
		int subH1 = (int) ((imgvH*2 - endHeight)/scaleW);//截取bitmap的起始高度
		int subH2 = (int) ((endHeight - imgvH)/scaleW);//截取bitmap的相应高度
		// When endHeight is at least twice imgvH, the strip is clamped to the whole bitmap.
		if( subH1 <= 0 )
		{
			subH1 = 0;
			subH2 = oldh;
		}
		// When endHeight is at most imgvH, subH1 stays positive but subH2 is 0 or less, so imgv2
		// is left unchanged.
		if( subH1 >= 0 && subH2 > 0){ //有倒影图--反转
			LogUtil.i("h1:" + subH1);
			LogUtil.i("h2:" + subH2);
			Matrix matrix = new Matrix();
			// The negative y scale mirrors the strip while scaling it, so the example's 540x100
			// strip becomes 1080x200 with source row 299 on top.
			matrix.preScale(scaleW, - scaleW);//缩放比例 及 上下倒转
			bitmap =  Bitmap.createBitmap(bitmap,0, subH1,oldw,subH2,matrix, true); 
			
			//倒影透明效果：在倒影图上罩层gradient shader
			Canvas canvas = new Canvas(bitmap);  
		    Paint paint = new Paint();   
		    // With DST_IN, the reflection keeps its pixels weighted by this gradient's alpha:
		    // opaque at the top edge next to the image, fading to transparent at the bottom.
		    LinearGradient shader = new LinearGradient(0, 0, 0, bitmap.getHeight(), 0xff000000, 0x00000000, Shader.TileMode.CLAMP);   
		    paint.setShader(shader);   
		    // Set the Transfer mode to be porter duff and destination in   
		    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));   
		    // Draw a rectangle using the paint with our linear gradient   
		    canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint); 
			imgv2.setImageBitmap(bitmap);
		}
	}
	
	/**
	 * 异步加载 专辑图片，存储到本地
	 * @param activity
	 * @param imgv
	 * @param url
	 */
	public static void AsyncSetAlbumImg(final Activity activity, final ImageView imgv, String url)
	{
		// This is the same private directory AsyncSetReflectionImg passes to its loader.
		String cacheDirPath = activity.getDir("CgwImgLoad", Activity.MODE_PRIVATE) + "/";
		AsyncAlbumImageLoader.ImageCallback imgCallback = new AsyncAlbumImageLoader.ImageCallback() 
	    {
			@Override
			public void imageLoaded(Bitmap imageDrawable,  String imageUrl) 
			{
				if( imgv != null && imageDrawable != null )
				{
					imgv.setImageBitmap( imageDrawable );
				}
			}
	    };
	    
	    // The only difference from AsyncSetAlbum is the cache directory path handed to the loader.
	    Bitmap imageDrawable = AsyncAlbumImageLoader.loadBitmap( activity, url, cacheDirPath, imgCallback);

	    if ( imgv != null && imageDrawable != null ) 
	    {
	        imgv.setImageBitmap(imageDrawable);
	    }
	}
}
