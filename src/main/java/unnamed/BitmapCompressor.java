/*
 * Loads an image file at reduced resolution, rotates it upright from its EXIF orientation, and
 * re-encodes it as JPEG to bring it near 200 KB. loadRotatedBitmap decodes with a sample size from
 * computeInitialSampleSize, then hands the rotated result to compressToSize. saveJpeg writes a
 * bitmap into the app image folder and returns its path.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapCompressor {

	/**
	 * For a 4000x3000 image with a limit of 819200 pixels, sqrt(12000000 / 819200) is about 3.83,
	 * so the lower bound is 4. With minSideLength at -1 the upper bound is 128, and the method
	 * returns 4.
	 */
	private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = (double) options.outWidth;
		double h = (double) options.outHeight;
		int lowerBound = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / (double) maxNumOfPixels));
		int upperBound = minSideLength == -1 ? 128 : (int) Math.min(Math.floor(w / (double) minSideLength), Math.floor(h / (double) minSideLength));
		return upperBound < lowerBound ? lowerBound : (maxNumOfPixels == -1 && minSideLength == -1 ? 1 : (minSideLength == -1 ? lowerBound : upperBound));
	}

	public Bitmap loadRotatedBitmap(String path) {
		File imgFile = new File(path);
		if (!imgFile.exists()) {
			return null;
		}

		int rotate = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				rotate = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				rotate = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				rotate = 270;
			}
		} catch (IOException e) {
			Logger.logException(e);
		}

		BitmapFactory.Options opt = new BitmapFactory.Options();
		// This first pass reads only the width and height, which the sample size needs; no pixels
		// are decoded.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opt);
		opt.inJustDecodeBounds = false;
		opt.inSampleSize = computeInitialSampleSize(opt, -1, 800 * 1024);
		Bitmap sampledBitmap = BitmapFactory.decodeFile(path, opt);
		if (sampledBitmap == null) {
			return null;
		}

		Matrix matrix = new Matrix();
		// rotate stays 0 when the EXIF tag is missing, is another value, or cannot be read.
		matrix.postRotate(rotate);
		Bitmap rotatedBitmap = Bitmap.createBitmap(sampledBitmap, 0, 0, sampledBitmap.getWidth(), sampledBitmap.getHeight(), matrix, true);
		return compressToSize(rotatedBitmap);
	}

	public Bitmap compressToSize(Bitmap image) {
		// 将bitmap保存到stream流中和stream读出到bitmap中两步，就是压缩和解压过程

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中

		int quality = 100;
		// Integer division means anything under 201 KB passes; the loop stops after quality 50, so
		// the result may still exceed 200 KB.
		while (baos.toByteArray().length / 1024 > 200) { // 循环判断如果压缩后图片是否大于200kb,大于继续压缩
			baos.reset();// 重置baos即让下一次的写入覆盖之前的内容
			quality -= 10;// 图片质量每次减少10
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);// 将压缩后的图片保存到baos中
			if (quality == 50) {
				break;
			}
		}

		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null); // 把ByteArrayInputStream数据生成图片
		return bitmap;
	}

	/**
	 * Returns the full path on success, or an empty string when the file cannot be created or
	 * written.
	 */
	public String saveJpeg(String fileName, Bitmap photo) {
		String pathName = AppHelper.getQlImageDir();
		File dir = new File(pathName);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		File file = new File(pathName + "/" + fileName);
		OutputStream outStream = null;
		try {
			file.createNewFile();
			outStream = new FileOutputStream(file);
			photo.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
			outStream.flush();
			outStream.close();
			return pathName + "/" + fileName;
		} catch (FileNotFoundException e) {
			Log.w("ImageFile", "FileNotFoundException");
		} catch (IOException e) {
			Log.w("ImageFile", "IOException");
		}

		return "";
	}
}
