/*
 * Loads bitmaps into ImageViews through three loaders, each call passing a setter object as the
 * loader's callback. When the loader returns a bitmap at once, it is applied here. When the result
 * is null, each method either leaves the view alone or shows a default resource. loadGradientImage
 * also builds a mirrored, fading copy for a second view through setReflectionImage, sized to the
 * screen width.
 */
package air.GSMobile.share;

import air.GSMobile.R;
import air.GSMobile.contest.ImageFetcher;
import air.GSMobile.contest.ImageFileLoader;
import air.GSMobile.contest.ImageLoader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obrabex.util.DeviceInfo;

public final class ImageHelper {
	public static void loadGradientImage(Activity activity, ImageView imageView, ImageView imageView_reflected, String imgFileName, String url, int displayHeight) {
		// Images for this path are cached in the app-private CgwImgLoad directory. A non-null
		// return means the image was available at once, so the reflection is built now.
		String cachePath = activity.getDir("CgwImgLoad", Context.MODE_PRIVATE) + "/";
		Bitmap bm = ImageFileLoader.loadImage(activity, imgFileName, url, cachePath, new AvatarViewSetter(activity, imageView, imageView_reflected, displayHeight));
		if (bm != null) {
			setReflectionImage(activity, bm, imageView, imageView_reflected, displayHeight);
		}
	}

	public static void loadPortrait(Activity activity, ImageView imgview, String imgUrl) {
		// Uses 100 by 100 bounds, with the default person icon as the fallback.
		loadSizedImage(activity, imgview, imgUrl, R.drawable.default_person_icon, 100, 100);
	}

	public static void loadRoundedImage(Activity ctx, ImageView imgView, String imgUrl, int imgCornerRadius) {
		// imgCornerRadius goes both to the callback and to BitmapUtils.scaleToHeight. A null view
		// is tolerated, and a null bitmap shows empty_photo_v2.
		Bitmap bitmap = ImageLoader.loadImage((Context) ctx, imgUrl, (ImageLoader.ImageCallback) new ScaledImageViewSetter(imgView, imgCornerRadius));
		if (imgView != null && bitmap != null) {
			bitmap = BitmapUtils.scaleToHeight(bitmap, imgCornerRadius);
			imgView.setImageBitmap(bitmap);
		} else if (imgView != null) {
			imgView.setImageResource(R.drawable.empty_photo_v2);
		}
	}

	public static void loadSizedImage(Activity ctx, ImageView imgView, String imgUrl, int defaultResId, int maxWidth, int maxHeight) {
		// Passes 0 as the loader's fifth argument, where loadSizedImageAlt passes 1. A
		// defaultResId of 0 leaves the view unchanged when no bitmap is returned.
		Bitmap bitmap = ImageFetcher.loadImage(ctx, imgUrl, maxWidth, maxHeight, 0, new ImageViewSetter(imgView));
		if (imgView != null && bitmap != null) {
			imgView.setImageBitmap(bitmap);
		} else if (imgView != null && defaultResId != 0) {
			imgView.setImageResource(defaultResId);
		}
	}

	/**
	 * 生成倒影图像,并且设置渐变效果
	 */
	static void setReflectionImage(Activity activity, Bitmap bitmap, ImageView imageView, ImageView imageView_reflected, int displayHeight) {
		// Scales the image to the screen width and derives the mirrored strip from displayHeight.
		// Example: a screen width of 1080 and a 540x400 bitmap give rate 2 and heightAfter 800.
		// With displayHeight 1000, reflectFrom is (1600-1000)/2 = 300 and reflectHeight is
		// (1000-800)/2 = 100, so source rows 300 to 399 become a flipped 1080x200 strip.
		int screenWidth = DeviceInfo.getScreenWidth(activity);
		int originalWidth = bitmap.getWidth();
		int originalHeight = bitmap.getHeight();
		float rate = screenWidth / ((float) originalWidth);
		int heightAfter = (int) (originalHeight * rate);
		imageView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, heightAfter));
		imageView.setImageBitmap(bitmap);
		int reflectFrom = (int) ((heightAfter * 2 - displayHeight) / rate);
		int reflectHeight = (int) ((displayHeight - heightAfter) / rate);
		// 起点不大于0时从原图顶部开始,取原图全部高度
		if (reflectFrom <= 0) {
			reflectHeight = originalHeight;
			reflectFrom = 0;
		}
		// The start drops to 0 or below once displayHeight reaches twice heightAfter. When
		// displayHeight does not exceed heightAfter, reflectHeight is not positive and no
		// reflection is drawn.
		if (reflectFrom >= 0 && reflectHeight > 0) {
			Matrix matrix = new Matrix();
			// The negative y scale flips the strip vertically while also scaling it to the screen
			// width.
			matrix.preScale(rate, -rate);
			Bitmap bitmapWithReflection = Bitmap.createBitmap(bitmap, 0, reflectFrom, originalWidth, reflectHeight, matrix, true);
			Canvas canvas = new Canvas(bitmapWithReflection);
			Paint paint = new Paint();
			// DST_IN keeps the strip only as far as the shader is opaque, fading it from fully
			// visible at the top to transparent at the bottom.
			paint.setShader(new LinearGradient(0, 0, 0, bitmapWithReflection.getHeight(), 0xff000000, 0x00000000, Shader.TileMode.CLAMP));
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawRect(0, 0, bitmapWithReflection.getWidth(), bitmapWithReflection.getHeight(), paint);
			imageView_reflected.setImageBitmap(bitmapWithReflection);
		}
	}

	/**
	 * 显示图片到指定的View中
	 * 
	 * @param ctx
	 *            当前Activity
	 * @param imgView
	 *            图片显示在ImageView中
	 * @param imgUrl
	 *            图片的网络地址
	 */
	public static void loadImageSimple(Activity ctx, ImageView imgView, String imgUrl) {
		Bitmap bitmap = ImageLoader.loadImage((Context) ctx, imgUrl, (ImageLoader.ImageCallback) new ImageViewSetterB(imgView));
		if (imgView != null && bitmap != null) {
			imgView.setImageBitmap(bitmap);
		}
	}

	/**
	 * 加载图片到指定的View中,失败时显示默认图片
	 * 
	 * @param ctx
	 *            当前Activity
	 * @param imgView
	 *            图片显示在ImageView中
	 * @param imgUrl
	 *            图片的网络地址
	 * @param defaultResId
	 *            默认错误图片ID
	 */
	public static void loadSizedImageAlt(Activity ctx, ImageView imgView, String imgUrl, int defaultResId, int maxWidth, int maxHeight) {
		// Passes 1 to the loader. Unlike loadSizedImage, it applies defaultResId on a miss
		// whatever its value.
		Bitmap bitmap = ImageFetcher.loadImage(ctx, imgUrl, maxWidth, maxHeight, 1, new ImageViewSetterD(imgView));
		if (imgView != null && bitmap != null) {
			imgView.setImageBitmap(bitmap);
		} else if (imgView != null) {
			imgView.setImageResource(defaultResId);
		}
	}

	/**
	 * No size bounds are passed. When no bitmap is returned, the view keeps its current content.
	 */
	public static void loadCachedImage(Activity ctx, ImageView imgView, String imgUrl) {
		Bitmap bitmap = ImageFetcher.loadImage(ctx, imgUrl, new ImageViewSetterC(imgView));
		if (imgView != null && bitmap != null) {
			imgView.setImageBitmap(bitmap);
		}
	}

	/**
	 * imgView must not be null, because both paths use it. The loaded image and the fallback
	 * drawable are both rounded through BitmapUtils.
	 */
	public static void loadHomeIcon(Activity ctx, ImageView imgView, String url) {
		Bitmap bitmap = ImageFetcher.loadImage(ctx, url, 100, 100, 0, new RoundedImageViewSetter(imgView));
		if (bitmap != null) {
			bitmap = BitmapUtils.bitmapToRound(bitmap);
			imgView.setImageBitmap(bitmap);
		} else {
			bitmap = BitmapUtils.drawableToRound(ctx.getResources().getDrawable(R.drawable.icon_homeinfo_photo));
			imgView.setImageBitmap(bitmap);
		}
	}

	public static void loadImageToView(Activity context, ImageView ivPush, String imnageUrl) {
		String cachePath = context.getDir("CgwImgLoad", Context.MODE_PRIVATE) + "/";
		// Sets the bitmap only when it is returned at once; otherwise the view is left as it is
		// here.
		Bitmap bitmap = ImageLoader.loadImage(context, imnageUrl, new ImageViewSetterE(ivPush));
		if (ivPush != null && bitmap != null) {
			ivPush.setImageBitmap(bitmap);
		}
	}
}
