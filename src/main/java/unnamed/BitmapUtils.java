/*
 * Saves bitmaps to files and shrinks them to fit a bounding box.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /** Writes the bitmap to file (parent folders made as needed); true when it was written. */
    public static boolean save(Bitmap bitmap, File file, Bitmap.CompressFormat format, boolean recycle) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        boolean saved = false;
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the best JPEG or WEBP setting, and PNG ignores it. Both a false from
            // compress and an IOException leave the result false.
            saved = bitmap.compress(format, 100, out);
        } catch (IOException e) {
            Logger.logException(e);
        }
        // Recycling happens whether or not the save worked, so a caller that passes recycle=true
        // must not use the bitmap afterwards.
        if (recycle && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return saved;
    }

    /** Scales the bitmap down, keeping its aspect, to fit maxWidth x maxHeight; smaller ones are kept. */
    public static Bitmap decodeSampled(Bitmap bitmap, int maxWidth, int maxHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The smaller ratio makes both sides fit. For example, 2000x1000 into 1000x1000 gives
        // min(0.5, 1) = 0.5 and a 1000x500 result. At a scale of 1 or more, the same bitmap is
        // returned, not a copy.
        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        if (scale >= 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
    }
}
