/*
 * Decodes, scales, crops and re-encodes Android bitmaps, with every method static and no shared
 * state. Scaling goes through a Matrix handed to Bitmap.createBitmap, and shrinkToLimit builds on
 * scaleBitmap to cap the total pixel count. The two round helpers take a centered square from the
 * source and draw it over a filled circle with SRC_IN, so the corners end up transparent.
 * decodeSampledBytes reads the image bounds first, then decodes again with a sample size and
 * RGB_565. toPngBytes produces the thumbnail bytes that the WeChat share code attaches to its
 * messages.
 */
package air.GSMobile.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

public final class BitmapUtils {
	
	
	/**
	 * 图片切割
	 * @param context
	 * @param drawableId
	 * @param count
	 * @return
	 */
	public static Bitmap getResourcePart(Context context, int drawableId, int count) {
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), drawableId);
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		// Treats the decoded image as ten equal-width columns side by side and returns column
		// number count, counted from zero; e.g. a 500-px-wide strip with count 3 gives x = 1500/10
		// = 150 and width 50.
		return Bitmap.createBitmap(bmp, width * count / 10, 0, width / 10, height);
	}
	
	public static Bitmap scaleBitmap(Bitmap bitmap, float scaleW, float scaleH) {
		if (bitmap == null) {
			return null;
		}
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleW, scaleH);
		// postScale on a fresh Matrix is a plain scale, so 0.5 and 0.5 halve each side; the filter
		// flag true smooths the resampled pixels.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	public static Bitmap scaleToHeight(Bitmap bitmap, int dstHeight) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// A zero-sized bitmap returns null, which also keeps h = 0 out of the division below.
		if (w == 0 || h == 0) {
			return null;
		}
		Bitmap newbmp = null;
		// One ratio on both axes keeps the aspect: a 400x200 bitmap with dstHeight 100 gets ratio
		// 0.5 and becomes 200x100.
		float scaleRatio = dstHeight * 1.0f / h;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleRatio, scaleRatio);
		// 得到新的图片
		newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		int w2 = newbmp.getWidth();
		int h2 = newbmp.getHeight();

		return newbmp;
	}

	public static Bitmap drawableToRound(Drawable drawable) {
		// The drawable must be a BitmapDrawable; any other type makes this cast throw
		// ClassCastException.
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int r, dstWidth, dstHeight, srcWidth, dstLeft, dstRight, srcLeft, srcRight, srcTop, srcBottom;
		int dstTop = 0;
		srcTop = 0;
		srcWidth = width;
		dstLeft = 0;
		// Portrait or square input uses the top width-by-width square; landscape input uses a
		// height-wide square centered horizontally, e.g. 300x200 gives srcLeft 50, srcRight 250
		// and a 200x200 output with radius 100.
		if (width <= height) {
			dstWidth = width;
			dstHeight = width;
			srcLeft = 0;
			srcRight = srcWidth;
			dstRight = dstWidth;
			srcBottom = width;
			r = width / 2;
		} else {
			r = height / 2;
			dstWidth = height;
			dstHeight = height;

			srcLeft = (width - height) / 2;
			srcRight = width - srcLeft;

			dstRight = dstWidth;
			srcBottom = height;
		}
		Bitmap output = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect src = new Rect(srcLeft, srcTop, srcRight, srcBottom);
		final Rect dst = new Rect(dstLeft, dstTop, dstRight, dstHeight);
		final RectF rectF = new RectF(dst);
		paint.setAntiAlias(true);
		// Starts from fully transparent pixels so everything outside the circle stays transparent.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		// A radius of half the side turns the round rect into a circle; its color only marks
		// coverage, because SRC_IN next keeps bitmap pixels only where this shape was drawn.
		canvas.drawRoundRect(rectF, r, r, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}
	
	public static Bitmap decodeSampledBytes(byte[] bytes, int reqWidth, int reqHeight, int density, int defaultW) {
		/* First decode with inJustDecodeBounds=true to check dimensions */
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass only fills outWidth and outHeight; no pixels are decoded yet.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
	
		final int width = options.outWidth;
		final int height = options.outHeight;
	
		int inSampleSize = 1;
		// Sampling shrinks each side, so the sample size is the square root of the pixel ratio:
		// 2000x1500 against 800x600 gives ratio 6.25, root 2.5, truncated to 2.
		if (width * height > reqHeight * reqWidth) {
			float temp = width * height * 1.0f / (reqHeight * reqWidth);
			inSampleSize = (int) Math.sqrt(temp);
		}
		/* further downsample on low-density screens */
		if (density <= 320) {
			// At density 320 or below, defaultW picks a multiplier: 4 gives x4, 1 gives x1.5
			// truncated (2 becomes 3, while 1 stays 1), and any other value gives x3.
			switch (defaultW) {
			case 4:
				inSampleSize *= 4;
				break;
			case 1:
				inSampleSize = (int) (1.5 * inSampleSize);
				break;
			case 3:
			default:
				inSampleSize *= 3;
				break;
			}
		}
		// RGB_565 stores two bytes per pixel and drops alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
	}

	public static byte[] toPngBytes(Bitmap bmp) {
		if (bmp == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
   		// A null bitmap yields null; PNG is lossless, so the quality argument does not change the
   		// output.
   		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
   	    return baos.toByteArray();
	}
	
	public static Bitmap bitmapToRound(Bitmap img) {// 做圆角
        Bitmap dstImg = null;
        int r, left, right, dstWidth, dstHeight, dstTop, srcTop, srcBottom;
        int width = img.getWidth();
        int height = img.getHeight();
        dstTop = srcTop = 0;
        dstHeight = srcBottom = height;
        // Same centered-square circle crop as drawableToRound, taking a Bitmap directly; dstHeight
        // and srcBottom start at height and are cut to width in the portrait branch.
        if (width <= height) {
            r = width / 2;
            dstWidth = width;
            dstHeight = width;
            left = 0;
            right = dstWidth;
            srcBottom = width;
        } else {
            r = height / 2;
            dstWidth = dstHeight = height;
            left = (width - height) / 2;
            right = width - left;
        }
        dstImg = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstImg);
        Paint paint = new Paint();
        paint.setAntiAlias(true);// 设置画笔无锯齿
        canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas
        paint.setColor(0xff424242);
        Rect src = new Rect(left, srcTop, right, srcBottom);
        Rect dst = new Rect(0, dstTop, dstWidth, dstHeight);
        final RectF rectF = new RectF(dst);
        canvas.drawRoundRect(rectF, r, r, paint);// 画圆角
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
        canvas.drawBitmap(img, src, dst, paint);
        return dstImg;
    }
	
	/* 像素总数超过上限时等比缩小，否则原样返回
	 */
	public static Bitmap shrinkToLimit(Bitmap img) {
		if (img == null) {
			return null;
		}
		int width = img.getWidth();
		int height = img.getHeight();
		if (width == 0 || height == 0) {
			return null;
		}
		// Above 112500 pixels each side is scaled by sqrt(112500 / pixels): 600x500 = 300000
		// pixels gives about 0.612 and roughly 367x306; at or below the limit the same object
		// comes back.
		if (width * height > 112500) {
			float scale = (float) Math.sqrt(112500.0f / (width * height));
			img = BitmapUtils.scaleBitmap(img, scale, scale);
		}
		return img;
	}
}
