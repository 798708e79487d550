/*
 * Two-level in-memory bitmap cache keyed by string. Bitmaps go into an LruCache bounded by total
 * bytes. Entries it removes fall into a soft-reference map of at most 15 entries, from which get
 * moves a still-live bitmap back into the LruCache. Both tiers are static, so every instance
 * shares them and each construction replaces them; access is locked on memoryCache.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImageMemoryCache {

    private static LruCache<String,Bitmap> memoryCache;

    private static LinkedHashMap<String, SoftReference<Bitmap>> softCache;

    public ImageMemoryCache(Context context)
    {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A quarter of the app's memory class, in bytes: a class of 64 MB gives 16777216.
        int maxLruSize = 1024*1024*activityManager.getMemoryClass() / 4;
        memoryCache = new LruCache<String,Bitmap>(maxLruSize)
        {
            @Override
            protected int sizeOf(String key, Bitmap value)
            {
                // Size is bytes per row times rows, so the budget counts bytes, not entries.
                if( value != null)
                    return value.getRowBytes()*value.getHeight();
                else
                    return 0;
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue)
            {
                // Called for every removal, not only evictions, so an explicit remove or a
                // replacing put also hands the old bitmap to softCache.
                if(oldValue != null )
                    softCache.put(key,new SoftReference<Bitmap>(oldValue) );
            }
        };

        // Access order (true) makes the eldest entry the least recently read one, which
        // removeEldestEntry drops once a 16th entry is added.
        softCache = new LinkedHashMap<String, SoftReference<Bitmap>>(15, 0.75f,true)              //设置软引用缓存容量
        {
            private static final long serialVersionUID = 6040103833179403725L;
            @Override
            protected boolean  removeEldestEntry( Map.Entry<String, SoftReference<Bitmap>> eldest )
            {
                if(size()>15)
                    return true;
                else
                    return false;
            }
        };

    }


    public Bitmap get(String key)
    {
        synchronized (memoryCache)
        {
            Bitmap bitmap = memoryCache.get(key);
            if (bitmap != null)
            {
                //如果找到的话，把元素移到LinkedHashMap的最前面，从而保证在LRU算法中是最后被删除
                memoryCache.remove(key);
                memoryCache.put(key, bitmap);
                return bitmap;
            }
        }

        synchronized (memoryCache)
        {
            // softCache is guarded by the same memoryCache lock as the first tier.
            SoftReference<Bitmap> bitmapReference = softCache.get(key);
            if (bitmapReference != null)
            {
                Bitmap bitmap = bitmapReference.get();
                if (bitmap != null)
                {
                    //将缓存移回LruCache中
                    memoryCache.put(key, bitmap);
                    softCache.remove(key);
                    return bitmap;
                } else
                {
                    // The garbage collector has cleared this reference, so the stale key is
                    // dropped.
                    softCache.remove(key);
                }
            }
        }

        return null;
    }


    public void put(String key, Bitmap bitmap)
    {
        if (bitmap != null)
        {
            synchronized (memoryCache)
            {
                memoryCache.put(key, bitmap);
            }
        }
    }

}
