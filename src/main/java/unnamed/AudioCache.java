/*
 * Downloads remote audio files into a folder on external storage and serves them from there on
 * later requests. Each URI maps to a fixed file name, so isCached and getCachedPath check the same
 * name that download writes. Creating an instance first trims the folder, deleting the oldest
 * cache files when they total over 10 MB or free space drops below 10 MB. download returns the
 * stored path, an empty string or null, and callers must tell these apart.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 下载远程音频并缓存
 */
public class AudioCache {

	/**
	 * Orders files by ascending modification time, so after sorting the oldest file comes first.
	 */
	private class FileTimeComparator implements Comparator {

		public int compareFiles(File arg0, File arg1) { // 按修改时间先后比较
			if (arg0.lastModified() > arg1.lastModified()) {
				return 1;
			} else if (arg0.lastModified() == arg1.lastModified()) {
				return 0;
			} else {
				return -1;
			}
		}

		@Override
		public int compare(Object arg0, Object arg1) {
			return compareFiles((File) arg0, (File) arg1);
		}

	}

	/**
	 * The product is computed in doubles so large volumes do not overflow int; for example, 2560
	 * free blocks of 4096 bytes give 10 MB.
	 */
	private int getAvailableMb() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		double blockSize = stat.getBlockSize();
		double availaBlock = stat.getAvailableBlocks();
		return (int) ((availaBlock * blockSize) / 1024 / 1024);
	}

	/**
	 * Returns an empty string when storage is not mounted, which makes the cache directory
	 * "/AudioCach".
	 */
	private String getExternalStoragePath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		}
		if (sdDir != null) {
			return sdDir.toString();
		} else {
			return "";
		}
	}

	/**
	 * Returns false when storage is unmounted or 10 MB or less stays free after trimming; a
	 * missing or unreadable directory returns true.
	 */
	private boolean trimCache(String dirPath) { // 删除最旧的一部分缓存
		File file = new File(dirPath);
		File[] files = file.listFiles();
		int size = 0;
		if (files == null) {
			return true;
		}

		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (!sdCardExist) {
			return false; // 停止缓存
		}

		for (int i = 0; i < files.length; i++) {
			if(files[i].getName().contains(".audiocach")==false){
				continue;
			}
			
			// Only files whose names contain ".audiocach" count toward the size, so ".part" files
			// and other files are left out.
			size = (int) (size + files[i].length());
		}

		if (size > 1024 * 1024 * 10 || 10 > getAvailableMb()) { // 当前缓存超过10M或剩余空间不足10M时，删除最旧的约40%文件
			// The count is taken over all files in the folder; for 10 files, 0.4 * 10 + 1 gives 5
			// of the oldest entries to check, and only cache files among them are deleted.
			int removeFactor = (int) ((0.4 * files.length) + 1);
			Arrays.sort(files, new FileTimeComparator()); // 进行文件时间排序
			if (removeFactor == 0) {
				return false;
			}
			for (int i = 0; i < removeFactor; i++) {
				if (files.length > 0 && files[i].getName().contains(".audiocach")) { // 删除
					files[i].delete();
				}
			}
		}

		if (getAvailableMb() <= 10) { // 剩余空间不足时返回false
			return false;
		} else {
			return true;
		}
	}

	private String buildCacheFileName(String uri) {
		String[] split = uri.split("/");
		return (split.length >= 2 ? (split[split.length - 2] + "_") : ("_")) + split[split.length - 1] + ".audiocach";
	}

	private String getCacheDirPath() {
		String sdCard = getExternalStoragePath();
		return sdCard + "/AudioCach";
	}

	public String download(String uri) {
		// A file already on disk is returned without any network request.
		if (isCached(uri)) { // 缓存存在，直接返回文件路径
			return getCachedPath(uri);
		}

		HttpClient client = new DefaultHttpClient();
		// The current time in seconds is appended as a query string, but the cache name is built
		// from the bare uri, so every download of a URI writes the same file.
		String newUrl = uri + "?" + System.currentTimeMillis() / 1000;
		AppUtils.logDebug("newUrl->" + newUrl);

		HttpGet getRequest = new HttpGet(newUrl);

		try {
			HttpResponse getResponse = client.execute(getRequest);
			final int statusCode = getResponse.getStatusLine().getStatusCode();

			if (statusCode != HttpStatus.SC_OK) {
				return "";
			}

			final HttpEntity getResponseEntity = getResponse.getEntity();
			if (getResponseEntity != null) {
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					is = getResponseEntity.getContent();

					byte[] buffer = new byte[4096];
					int bytesReaded = 0;

					// Free space is checked only after the response arrives; when it is below 10
					// MB nothing is written and an empty string is returned.
					if (10 > getAvailableMb()) {
						return ""; // 剩余空间不足时不缓存
					}

					String fileName = buildCacheFileName(uri);
					String cacheDir = getCacheDirPath();
					File dir = new File(cacheDir);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					File file = new File(cacheDir + "/" + fileName);
					// Data goes to a ".part" file and is renamed only after the read loop ends, so
					// isCached never finds a partly written file under the final name.
					File tmpFile = new File(cacheDir + "/" + fileName + ".part");
					fos = new FileOutputStream(tmpFile, false); // 是否追加到文件末尾

					while ((bytesReaded = is.read(buffer, 0, buffer.length)) > 0) {
						fos.write(buffer, 0, bytesReaded);
					}

					if (!tmpFile.renameTo(file)) {
						return null;
					}

					// Returns "" on a non-200 status or low space, and null on an exception, an
					// empty entity or a failed rename; callers must handle both.
					return cacheDir + "/" + fileName;

				} finally {
					// The output stream is flushed and closed only when the input stream was
					// opened; the entity is released in every case.
					if (is != null) {
						is.close();
						if (fos != null) {
							fos.flush();
							fos.close();
						}
					}

					getResponseEntity.consumeContent();
				}
			}
		} catch (IOException e) {
			getRequest.abort();
			Log.w("", "I/O error while retrieving bitmap from " + uri, e);
		} catch (IllegalStateException e) {
			getRequest.abort();
			Log.w("", "Incorrect URL: " + uri);
		} catch (Exception e) {
			getRequest.abort();
			Log.w("", "Error while retrieving bitmap from " + uri, e);
		} finally {
			// The client is built per call, so its connection manager is shut down on every path
			// out of this method.
			client.getConnectionManager().shutdown();
		}
		return null;
	}

	/**
	 * Only checks that the file exists, so a zero-length file counts as cached.
	 */
	public Boolean isCached(String uri) {
		String cachedPath = getCachedPath(uri);
		File file = new File(cachedPath);
		return file.exists();
	}

	public String getCachedPath(String uri) {
		String cacheDir = getCacheDirPath();
		String fileName = buildCacheFileName(uri);
		return cacheDir + "/" + fileName;
	}

	/**
	 * Trimming runs on every construction, before any download through this instance.
	 */
	public AudioCache() {
		String cacheDir = getCacheDirPath();
		trimCache(cacheDir);
	}
}
