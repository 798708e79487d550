/*
 * Keeps a disk cache of downloaded images in an ImgCach folder on external storage, one file per
 * URL, named from its last two path segments plus ".cach". downloadToCache fetches a URL over HTTP
 * into the cache, loadBitmap decodes a cached file (optionally downsampled) and refreshes its
 * modification time, and the constructor trims the folder. Trimming deletes the oldest files by
 * modification time, so touching on each read keeps recently used images. Free space on external
 * storage is checked before trimming and before each download.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

public class ImageLoader {

    public ImageLoader()
    {
        //清理文件夹垃圾
        cleanCacheDirectory(getCacheDirectory());
    }

    //---------------------------------------------------------------------
    //SDCard 相关
    //---------------------------------------------------------------------
    // 获取sdcard的剩余空间
    private int getFreeSpaceMb() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Available blocks times block size, divided by 1048576 and truncated to whole megabytes.
        double sdFreeMB = ((double)stat.getAvailableBlocks() * (double)stat.getBlockSize()) / 1048576;
        return (int) sdFreeMB;
    }

    private String getCacheDirectory()
    {
        // When storage is not mounted the root is empty, so this becomes "/ImgCach".
        return  getStorageRoot()+"/ImgCach";

    }

    private String getStorageRoot()
    {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if(sdCardExist)
        {
            sdDir = Environment.getExternalStorageDirectory();
        }

        if (sdDir != null) {
            return sdDir.toString();
        }

        return "";
    }

    //缓存超过10M或剩余空间不足10M时删除最旧的缓存文件
    private boolean cleanCacheDirectory(String path)
    {
        File dir = new File(path);
        File[] files = dir.listFiles();
        // A missing folder makes listFiles return null, which is treated like an empty folder:
        // nothing to clean.
        if (files == null || files.length == 0)
        {
            return true;
        }

        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
        {
            return false;
        }

        // Only names containing ".cach" count toward the size, which also matches leftover ".part"
        // files.
        int dirSize = 0;
        for (int i = 0; i < files.length; i++)
        {
            if (files[i].getName().contains(".cach"))
            {
                dirSize += files[i].length();
            }
        }

        // Trims when cached bytes exceed 10 MB or when fewer than 10 MB remain free.
        if (dirSize > 1024 * 1024 * 10 || 10 > getFreeSpaceMb())
        {
            // About 40% of all listed files plus one: 10 files give (int)(4.0 + 1) = 5 deletions,
            // and 1 file gives 1.
            int removeFactor = (int) ((0.4 * files.length) + 1);

            // Sorting ascending by modification time puts the oldest files first, so the loop
            // deletes from the oldest end.
            Arrays.sort(files, new ModifiedTimeComparator());

            for (int i = 0; i < removeFactor; i++)
            {
                if (files[i].getName().contains(".cach")) {
                    files[i].delete();
                }

            }
        }


        // Reports false when free space is still 10 MB or less after trimming; the constructor
        // ignores the result.
        if (getFreeSpaceMb() <= 10) {
            return false;
        }

        return true;
    }

    /**
     * Orders files ascending by lastModified; compare only casts, so the elements must be File
     * objects.
     */
    private class ModifiedTimeComparator implements Comparator
    {
        public int compareModified(File f1, File f2)
        {
            if (f1.lastModified() > f2.lastModified())
            {
                return 1;
            } else if (f1.lastModified() == f2.lastModified())
            {
                return 0;
            } else {
                return -1;
            }
        }

        @Override
        public int compare(Object o1, Object o2)
        {
            return compareModified((File) o1, (File) o2);
        }
    }

    //获取URL唯一的资源本地路径
    private String cacheFileName(String urlstring)
    {
        // A URL ending "/img/42.png" yields "img_42.png.cach"; a string with no '/' splits into
        // one element, and index -1 throws ArrayIndexOutOfBoundsException.
        String[] split = urlstring.split("/");
        String fileName  = split[split.length-2]+"_"+ split[split.length-1] + ".cach";
        return fileName;
    }


    //从本地缓存读取图片
    public Bitmap loadBitmap(String urlstring, boolean needScaleOption)
    {
        if(urlstring.equals(""))
        {
            return null;
        }

        String cacheFilePath = getCacheDirectory()+"/" + cacheFileName(urlstring);

        File cacheFile = new File(cacheFilePath);
        if(cacheFile.exists())
        {
            //读取图片


            BitmapFactory.Options options = new BitmapFactory.Options();

            // The first decode with inJustDecodeBounds reads only the dimensions, which then pick
            // a sample size aimed at a short side of about 150 pixels.
            if (needScaleOption) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(cacheFilePath, options);
                int sampleSize;
                if (options.outHeight > options.outWidth) {
                    //纵向显示
                    sampleSize = (int) (options.outWidth / 150.0f);
                    if (sampleSize <= 0) {
                        sampleSize = 1;
                    }
                } else {
                    //横向显示
                    sampleSize = (int) (options.outHeight / 150.0f);
                    if (sampleSize <= 0) {
                        sampleSize = 1;
                    }
                }
                Log.d("", "inSampleSize" + sampleSize);
                options.inSampleSize = sampleSize;
                options.inJustDecodeBounds = false;
                options.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565; //降低精度显示
                options.inPurgeable = true;
            }

            Bitmap cacheBitmap =  BitmapFactory.decodeFile(cacheFilePath,options);
            if (cacheBitmap != null) {
                //更新文件修改时间
                touchFile(cacheFilePath);
                return cacheBitmap;
            }
            //失败的情况下再删除
            cacheFile.delete();
        }

        return null;
    }


    //下载图片到缓存目录，返回本地路径
    public String downloadToCache(String urlstring)
    {
        // Returns "" for a bad URL, a non-200 status or low free space. Returns the local path on
        // success and null after an exception, a missing entity or a failed rename.
        HttpClient httpclient = new DefaultHttpClient();
        HttpGet request = null;
        try {
             request = new HttpGet(urlstring);
        } catch (Exception e) {
            Log.w("", "url err " + urlstring, e);
            return "";
        }

        HttpResponse response;

        Log.d("","url="+urlstring);

        try {
            response = httpclient.execute(request);

            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                return "";
            }

            final HttpEntity entity = response.getEntity();

            if (entity != null) {
                InputStream inputStream = null;
                FileOutputStream filesOutputStream = null;
                try {
                    inputStream = entity.getContent();

                    String fileString;

                    if (10 > getFreeSpaceMb()) {

                        return "";
                    } else {


                        String cacheFileName = cacheFileName(urlstring);
                        fileString = getCacheDirectory();

                        File file = new File(fileString);
                        if (!file.exists()) {
                            file.mkdirs();
                        }

                        File outputFile = new File(fileString + "/" + cacheFileName);
                        // Data goes to a ".part" file that is renamed only after the stream ends,
                        // so the final name appears only once the whole body is written.
                        File partFile = new File(fileString + "/" + cacheFileName + ".part");
                        // false truncates any leftover partial file with the same cache name.
                        filesOutputStream = new FileOutputStream(partFile, false);

                        byte[] data = new byte[4096];
                        int count;
                        // Copies in 4096-byte chunks until read stops returning bytes.
                        while ((count = inputStream.read(data, 0, data.length)) > 0) {
                            filesOutputStream.write(data, 0, count);
                        }

                        if (!partFile.renameTo(outputFile)) {
                            return null;
                        }

                        return fileString + "/" + cacheFileName;
                    }

                }
                finally
                {
                    if (inputStream != null)
                    {
                        inputStream.close();
                        if (filesOutputStream != null) {
                            filesOutputStream.flush();
                            filesOutputStream.close();
                        }
                    }
                    // Runs on every exit from the inner block, including the early return for low
                    // space, to release the entity.
                    entity.consumeContent();
                }
            }
        } catch (IOException e) {
            // Aborting releases the connection held by the failed request before the client is
            // shut down.
            request.abort();
            Log.w("", "I/O error while retrieving bitmap from " + urlstring, e);
        } catch (IllegalStateException e) {
            request.abort();
            Log.w("", "Incorrect URL: " + urlstring);
        } catch (Exception e) {
            request.abort();
            Log.w("", "Error while retrieving bitmap from " + urlstring, e);
        } finally {
            // Each call creates its own client, and its connection manager is shut down here on
            // every path.
            httpclient.getConnectionManager().shutdown();
        }
        return null;
    }


    public void touchFile(String filePath)
    {
        String fileName = filePath;//获得文件路径

        File file = new File(fileName);

        long modifiedTime = System.currentTimeMillis();//当前时间
        file.setLastModified(modifiedTime);
    }
}
