/*
 * Builds the intents for picking, capturing and cropping images, and decodes a chosen image from
 * its Uri. createImageUri makes a file Uri under external storage when it is mounted, or under the
 * app's files directory otherwise; cropImage uses it as the crop output when the input Uri does
 * not end in .jpg. Results return to the caller's onActivityResult under the CameraUtil request
 * codes. pickFromGallery and captureToUri store their latest intent in one shared static field.
 */
package air.GSMobile.share;

import air.GSMobile.util.CameraUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Intent相关
 */
public final class ImagePicker {
    
	/**
	 * 根据Uri解码图片，像素总数超过64万时按比例增大采样率
	 * @param activity
	 * @param uri
	 * @return
	 */
	public static Bitmap decodeSampledUri(Activity activity, Uri uri) {
		Bitmap bmp = null;
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			// The Uri is opened twice because this bounds-only pass consumes its stream; the
			// second stream feeds the real decode.
			BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(uri), null, opt);
			int width = opt.outWidth;
			int height = opt.outHeight;
			opt.inSampleSize = 1;
			if (width * height > 640000) {
				// e.g. 1600x1200 = 1,920,000 pixels gives ratio 3, root 1.73, truncated to 1, so
				// no sampling; 3200x2400 gives ratio 12 and size 3.
				opt.inSampleSize = (int) Math.sqrt(width * height * 1.0f / 640000.0f);
			}
			opt.inJustDecodeBounds = false;
			bmp = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(uri), null, opt);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bmp;
	}
    
    /**
	 * 创建临时文件的uri
	 * @param activity
	 * @return
	 */
	public static Uri createImageUri(Activity activity) {
		String picPath = null;
		String sdcardState = Environment.getExternalStorageState();
		// With storage mounted the path is <external>/cgw/img, creating both folders if absent.
		if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
			picPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			String sdFolder = picPath + File.separator + "cgw";
			File sdcardFile = new File(sdFolder);
			if (!sdcardFile.exists()) {
				sdcardFile.mkdirs();
			}
			String imgFolder = sdFolder + File.separator + "img";
			File imgFile = new File(imgFolder);
			if (!imgFile.exists()) {
				imgFile.mkdirs();
			}
			picPath = imgFolder;
		} else {
			Context context = activity.getApplicationContext();
			picPath = context.getFilesDir().getPath();
		}

		// 以当前毫秒时间为文件名
		String photoName = String.valueOf(System.currentTimeMillis()) + ".jpg";
		// Only the Uri is built; the file itself is not created here.
		File photoFile = new File(picPath, photoName);
		new StringBuilder("picPath = ").append(photoFile.getPath());
		Uri uri = Uri.fromFile(photoFile);
		return uri;
	}
	
	/**
	 * 裁切图片并返回图片Uri
	 * @param imgUri
	 * @return
	 */
	public static Uri cropImage(Activity activity, Uri imgUri, int cloudAction) {
		if (activity == null || imgUri == null) {
			return null;
		}
		int outputX = 0;
		int outputY = 0;
		int aspectX =0;
		int aspectY =0;
		// cloudAction 0 asks for a 100x100 square crop and 1 for 512x336 at 32:21; any other value
		// leaves all four extras at 0.
		switch (cloudAction) {
		case 0:
			outputX = 100;
			outputY = 100;
			aspectX = aspectY = 1;
			break;
		case 1:
			outputX = 512;
			outputY = 336;
			aspectX = 32;
			aspectY = 21;
			break;
		default:
			break;
		}
		
		Intent newIntent = new Intent("com.android.camera.action.CROP");
		newIntent.setDataAndType(imgUri, "image/*");
		newIntent.putExtra("crop", "true");
		newIntent.putExtra("aspectX", aspectX);
		newIntent.putExtra("aspectY", aspectY);
		newIntent.putExtra("outputX", outputX);
		newIntent.putExtra("outputY", outputY);
		newIntent.putExtra("scale", true);

		Uri outPutUri = null;
		String imgUriStr = null;
		if (imgUri == null) {
			outPutUri = null;
		} else {
			imgUriStr = imgUri.toString();
			if (imgUriStr.endsWith(".jpg")) {
				// Output sits beside a .jpg source with _1 added, e.g. 123.jpg becomes 123_1.jpg,
				// so the source is not overwritten; replace changes every ".jpg" in the string,
				// not only the suffix.
				outPutUri = Uri.parse(imgUriStr.replace(".jpg", "_1.jpg"));
			} else {
				// Other Uris, such as content Uris, get a fresh timestamped file instead.
				outPutUri = createImageUri(activity);
			}
		}
		newIntent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
		newIntent.putExtra("return-data", false);
		newIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		newIntent.putExtra("noFaceDetection", true);	// no face detection
		activity.startActivityForResult(newIntent, CameraUtil.ACTION_CROP_PIC);
		// The caller reads the cropped image from this returned Uri, the same one set as
		// EXTRA_OUTPUT.
		return outPutUri;
	}
	
	
	
	/**
	 * Holds the latest intent from pickFromGallery or captureToUri; each call replaces it.
	 */
	private static Intent pendingIntent = null;
	
    public static void pickFromGallery(Activity activity) {
    	pendingIntent = new Intent(Intent.ACTION_GET_CONTENT);
		pendingIntent.setType("image/*");
		pendingIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(pendingIntent, CameraUtil.ACTION_CHOOSE_PIC);
    }
    
    public static void captureToUri(Activity activity, Uri uri) {
		pendingIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		pendingIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		activity.startActivityForResult(pendingIntent, CameraUtil.ACTION_TAKE_PIC);
	}
	
}
