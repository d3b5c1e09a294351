/*
 * Takes, picks and crops pictures through system Intents, each started for a result with one of
 * the three ACTION_ request codes, and decodes a returned image Uri into a downsampled Bitmap.
 * getImgUri supplies a new timestamped file Uri for the camera or for crop output. convertPicUri
 * derives the crop output Uri from the source Uri, so the cropped file gets a different name from
 * the source.
 */
package air.GSMobile.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class CameraUtil {

	/**
	 * Request codes that callers match in onActivityResult for taking, choosing and cropping a
	 * picture.
	 */
	public static final int ACTION_TAKE_PIC = 0x8001;
	public static final int ACTION_CHOOSE_PIC = 0x8002;
	public static final int ACTION_CROP_PIC = 0x8003;
	private static Intent intent;

	public static Uri getImgUri(Activity activity) {
		String picPath;
		// With external storage mounted, the file goes under a cgw/img folder that is created if
		// missing; otherwise the app's internal files directory is used. Only a Uri is returned,
		// and the .jpg file itself is not created here.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			picPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			picPath += (File.separator + "cgw");
			File file = new File(picPath);
			if (!file.exists()) {
				file.mkdirs();
			}
			picPath += (File.separator + "img");
			file = new File(picPath);
			if (!file.exists()) {
				file.mkdirs();
			}
		} else {
			picPath = activity.getApplicationContext().getFilesDir().getPath();
		}
		File imgFile = new File(picPath, System.currentTimeMillis() + ".jpg");
		LogUtil.i("picPath = " + imgFile.getPath());
		return Uri.fromFile(imgFile);
	}

	public static Bitmap getBitmapFromUri(Activity activity, Uri imgUri) {
		Bitmap result = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions and consumes its stream, so the Uri is
			// opened a second time for the real decode.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(imgUri), null, options);
			// Caps the output near 640,000 pixels: for a 2000x1500 image, 3,000,000 / 640,000 =
			// 4.69, whose square root 2.17 is truncated to an inSampleSize of 2, halving each side
			// to 1000x750.
			int maxPixel = 640 * 1000;
			int pixel = options.outWidth * options.outHeight;
			options.inSampleSize = 1;
			if (pixel > maxPixel) {
				options.inSampleSize = (int) Math.sqrt(pixel * 1.0f / maxPixel);
			}
			options.inJustDecodeBounds = false;
			result = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(imgUri), null, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void takePic(Activity activity, Uri imgUri) {
		intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full photo to imgUri, so the caller must keep that Uri to read the
		// photo after ACTION_TAKE_PIC returns.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
		activity.startActivityForResult(intent, ACTION_TAKE_PIC);
	}

	public static void choosePic(Activity activity) {
		intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.putExtra("outputFormat", CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, ACTION_CHOOSE_PIC);
	}

	public static Uri cropPicByUri(Activity activity, Uri imgUri, int picType) {
		Uri newUri = null;
		if (activity != null && imgUri != null) {
			int aspectX = 0;
			int aspectY = 0;
			int outputX = 0;
			int outputY = 0;
			// Type 0 crops square at 100x100 and type 1 at a 32:21 ratio at 512x336; any other
			// type leaves all four values at 0.
			switch (picType) {
			case 0:
				aspectX = 1;
				aspectY = 1;
				outputX = 100;
				outputY = 100;
				break;
			case 1:
				aspectX = 32;
				aspectY = 21;
				outputX = 512;
				outputY = 336;
				break;
			default:
				break;
			}
			// The returned Uri is where the cropped image will be written; it is null only when
			// activity or imgUri is null.
			newUri = cropPicByUri(activity, imgUri, aspectX, aspectY, outputX, outputY, ACTION_CROP_PIC);
		} else {
			LogUtil.e("CameraUtil.cropPicByUri(): null Pointer");
		}
		return newUri;
	}

	private static Uri cropPicByUri(Activity activity, Uri imgUri, int aspectX, int aspectY, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(imgUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		Uri newUri = convertPicUri(activity, imgUri);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, newUri);
		// With return-data set to false, the crop result is expected at EXTRA_OUTPUT rather than
		// inside the returned Intent.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		activity.startActivityForResult(intent, requestCode);
		return newUri;
	}

	public static Uri convertPicUri(Activity activity, Uri oldUri) {
		if (oldUri == null) {
			return null;
		} else {
			String url = oldUri.toString();
			if (!url.endsWith(".jpg")) {
				return getImgUri(activity);
			}
			Uri newUri = Uri.parse(url.replace(".jpg", "_1.jpg"));
			return newUri;
		}
	}
}
