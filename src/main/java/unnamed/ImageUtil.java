/*
 * Decodes, scales, crops, caches and shows bitmaps, using a "MaidImg" folder on external storage
 * as a file cache. showTypedImage looks up a custom cached image for a role and size through
 * loadCachedBitmap and falls back to a bundled drawable. The sampled-decode helpers read a whole
 * stream into memory, measure it, and decode it again at a reduced size.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.cyvatix.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtil {

	/**
	 * size is compared as an int, so it must not be null. The method returns null when a bundled
	 * drawable was used or maidType matches no case; "bg" picks the 100 file only for size 100,
	 * and the 800 file otherwise.
	 */
	public static Bitmap showTypedImage(View view, ImageView imageView, String maidType, Integer size) {
		Bitmap bitmap = null;
		if (maidType.equals("npc")) {
			bitmap = loadCachedBitmap(size == 60 ? "npc_custom_60.png.cache" : "npc_custom_100.png.cache"); // 优先用自定义的图片
			if (bitmap == null) {
				int drawableId = size == 60 ? R.drawable.npc60_1 : R.drawable.npc100_1;
				imageView.setImageResource(drawableId);
			} else {
				Drawable drawable = new BitmapDrawable(bitmap);
				imageView.setImageDrawable(drawable);
			}
		} else if (maidType.equals("self")) {
			bitmap = loadCachedBitmap(size == 60 ? "self_custom_60.png.cache" : "self_custom_100.png.cache");

			if (bitmap == null) {
				int drawableId = size == 60 ? R.drawable.self60_1 : R.drawable.self100_1;
				imageView.setImageResource(drawableId);
			} else {
				Drawable drawable = new BitmapDrawable(bitmap);
				imageView.setImageDrawable(drawable);
			}
		} else if (maidType.equals("bg")) {
			bitmap = loadCachedBitmap(size == 100 ? "bg_100.jpg.cache" : "bg_800.jpg.cache");

			if (bitmap == null) {
				imageView.setImageResource(R.drawable.bg);
			} else {
				Drawable drawable = new BitmapDrawable(bitmap);
				imageView.setImageDrawable(drawable);
			}
		}

		return bitmap;
	}

	public static Bitmap decodeSampledStream(InputStream inputStream, int reqWidth, int reqHeight) {
		try {
			// The stream can be read only once, so its bytes are buffered and both the bounds
			// decode and the real decode use the array.
			byte[] streamBytes = readStreamBytes(inputStream);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(streamBytes, 0, streamBytes.length, options);

			// Calculate inSampleSize
			options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

			// Decode bitmap with inSampleSize set
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeByteArray(streamBytes, 0, streamBytes.length, options);
		} catch (Exception e) {
			Logger.logException(e);
			Log.d("TEST", e.toString());
			return null;
		}
	}

	/**
	 * Closes the given stream, so the caller must not use it afterwards.
	 */
	public static byte[] readStreamBytes(InputStream inputStream) throws IOException {
		ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		for (int len; (len = inputStream.read(buf)) != -1;) {
			byteOutputStream.write(buf, 0, len);
		}
		byteOutputStream.close();
		inputStream.close();
		return byteOutputStream.toByteArray();
	}

	/**
	 * For a 2000x1000 image and a 500x500 request, the height ratio is 2 and the width ratio is 4.
	 * Since the width is larger, the height ratio is used, and 2 is returned.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			// Calculate ratios of height and width to requested height and
			// width
			final float heightRatio = (float) height / (float) reqHeight;
			final float widthRatio = (float) width / (float) reqWidth;
			// Use the ratio of the shorter side
			inSampleSize = Math.round((width > height ? heightRatio : widthRatio));
		}

		return inSampleSize;
	}

	// 按比例缩放，使图片覆盖目标宽高
	public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scaleWidth = (float) newWidth / width;
		float scaleHeight = (float) newHeight / height;
		Matrix matrix = new Matrix();
		float scale = scaleWidth > scaleHeight ? scaleWidth : scaleHeight;
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	/**
	 * A 300x200 bitmap cut to 100x100 starts at (100, 50); a side already smaller than its target
	 * is kept whole.
	 */
	public static Bitmap centerCropBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		int w = bitmap.getWidth(); // 得到图片的宽，高
		int h = bitmap.getHeight();

		int retX = w > newWidth ? (w - newWidth) / 2 : 0;// 从图中截取正中间的部分。
		int retY = h > newHeight ? (h - newHeight) / 2 : 0;

		int retWidth = w > newWidth ? newWidth : w;
		int retHeight = h > newHeight ? newHeight : h;
		return Bitmap.createBitmap(bitmap, retX, retY, retWidth, retHeight, null, false);
	}

	/**
	 * Returns an empty string when storage is not mounted, so the cache directory becomes
	 * "/MaidImg".
	 */
	public static String getSdCardPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);

		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		}

		if (sdDir != null) {
			return sdDir.toString();
		} else {
			return "";
		}
	}

	public static String getImageCacheDir() {
		String sdCard = getSdCardPath();
		return sdCard + "/MaidImg";
	}

	public static Bitmap loadCachedBitmap(String fileName) {
		String fullPath = getImageCacheDir() + "/" + fileName;
		File file = new File(fullPath);

		if (file.exists()) {
			BitmapFactory.Options bf = new BitmapFactory.Options();
			bf.inDither = false;
			bf.inPurgeable = true;
			// Gives the decoder a 24 KB scratch buffer for this decode.
			bf.inTempStorage = new byte[24 * 1024];
			FileInputStream fs = null;
			try {
				fs = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				Logger.logException(e);
			}

			Bitmap bmp = null;

			if (fs != null) {
				try {
					bmp = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, bf);
				} catch (IOException e) {
					Logger.logException(e);
				} finally {
					if (fs != null) {
						try {
							fs.close();
						} catch (IOException e) {
							Logger.logException(e);
						}
					}
				}
			}

			if (bmp != null) {
				return bmp;
			} else {
				// A file that exists but fails to decode is deleted, so the next call falls back
				// to null without trying it again.
				file.delete();
			}
		}

		return null;
	}

	/**
	 * PNG is lossless, so the quality value has no effect on the output. Errors are only logged
	 * and nothing is returned, so callers cannot tell whether the write succeeded.
	 */
	public static void saveBitmapPng(String fileName, Bitmap bmp, int qulity) {
		String pathName = getImageCacheDir();
		File dir = new File(pathName);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		File file = new File(pathName + "/" + fileName);
		OutputStream outStream = null;
		try {
			file.createNewFile();
			outStream = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.PNG, qulity, outStream);
			outStream.flush();
			outStream.close();
		} catch (FileNotFoundException e) {
			Log.w("ImageFile", "FileNotFoundException");
		} catch (IOException e) {
			Log.w("ImageFile", "IOException");
		} catch (NullPointerException e) {
			Log.w("ImageFile", "NullPointerException");
		}

	}
}
