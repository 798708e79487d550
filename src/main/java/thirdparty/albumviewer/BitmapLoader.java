/*
 * Loads thumbnails from file paths for the grid adapters and keeps decoded bitmaps in a
 * process-wide in-memory LRU cache. A caller gets a cached bitmap back at once. On a miss it gets
 * null, and the file is then decoded on a single background thread, downsampled toward 180 by 180
 * pixels, posted to the caller's callback through a Handler, and cached. Before the real decode,
 * computeSampleRatio finds a ratio and calculateInSampleSize rounds it.
 */
package thirdparty.albumviewer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapLoader {
    private static BitmapLoader instance = new BitmapLoader();

    /**
     * There is one worker, so decodes run one at a time in the order they were queued.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);

    public interface LoadCallback {
        void onLoaded(Bitmap bitmap, String path);
    }

    private LruCache<String, Bitmap> memoryCache;

    private BitmapLoader() {
        // Cache capacity and entry sizes are both counted in kilobytes. With a 64 MB heap, the
        // limit is 65536 / 4 = 16384 KB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 4;
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    private Bitmap getCachedBitmap(String path) {
        return memoryCache.get(path);
    }

    private void cacheBitmap(String path, Bitmap bitmap) {
        // Keeps the first bitmap stored for a path and ignores failed (null) decodes.
        if (getCachedBitmap(path) == null && bitmap != null) {
            memoryCache.put(path, bitmap);
        }
    }

    private Bitmap decodeSampledBitmap(String path, int requestWidth, int requestHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels are
        // allocated.
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, -1, requestWidth * requestHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // The sample size set above comes from a pixel budget of requestWidth * requestHeight
        // (32400 for 180 by 180), with no side-length limit. decodeFile returns null when the file
        // cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    private static int computeSampleRatio(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int w = options.outWidth;
        int h = options.outHeight;
        // This is the smallest ratio that brings the pixel count under maxNumOfPixels. For
        // example, a 1080x1920 image with a 32400 budget gives ceil(sqrt(2073600 / 32400)) = 8.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int)Math.ceil(Math.sqrt((double) w * h / maxNumOfPixels));

        // This is the largest ratio that keeps both sides at least minSideLength; when
        // minSideLength is -1 it is fixed at 128.
        int upperBound = (minSideLength == -1) ? 128 : (int)Math.min(Math.floor((double)w / minSideLength),
                Math.floor((double)h/minSideLength));

        // When the two limits conflict, the pixel budget wins.
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * Calculates an inSampleSize from a minimum side length (reqWidth) and a maximum pixel count
     * (reqHeight), either -1 when unused. Ratios up to 8 are rounded up to a power of two,
     * larger ones up to a multiple of 8.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = computeSampleRatio(options, reqWidth, reqHeight);

        if (inSampleSize <= 8) {
            int roundedInSampleSize = 1;
            while (roundedInSampleSize < inSampleSize) {
                roundedInSampleSize <<= 1;
            }
            inSampleSize = roundedInSampleSize;
        } else {
            // For example, a 3000x4000 image with a 32400 budget gives a ratio of 20, which rounds
            // to 24. A ratio of 5 becomes 8 through the power-of-two loop above.
            inSampleSize = (inSampleSize + 7) / 8 * 8;
        }

        return inSampleSize;
    }

    public static BitmapLoader getInstance() {
        return instance;
    }

    public Bitmap loadBitmap(final String path, Point outSize, final BitmapLoader.LoadCallback callback) {
        final Bitmap result = getCachedBitmap(path);

        // A Handler built with no Looper binds to the calling thread's looper, so the callback
        // runs on the thread that called loadBitmap, which is the UI thread when called from
        // getView.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                callback.onLoaded((Bitmap)msg.obj, path);
            }
        };

        if (result == null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on the worker thread. The result, possibly null, is sent to the caller
                    // before it is put in the cache.
                    Bitmap bitmap = decodeSampledBitmap(path, 180, 180);
                    Message msg = handler.obtainMessage();
                    msg.obj = bitmap;
                    handler.sendMessage(msg);
                    cacheBitmap(path, bitmap);
                }
            });
        }
        return result;
    }

    public void clearCache() {
        // Drops every cached bitmap. The loader is a single shared instance, so every adapter
        // using it loses its entries.
        memoryCache.evictAll();
    }

}
