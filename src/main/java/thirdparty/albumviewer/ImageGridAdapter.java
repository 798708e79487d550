/*
 * Fills a GridView with one thumbnail cell per image path, using the same scheme as the album
 * grid: a holder in each view's tag, the path in the image view's tag, and a BitmapLoader callback
 * that finds the cell by that path. Cached thumbnails appear immediately; others show the
 * placeholder until their decode finishes.
 */
package thirdparty.albumviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.cyvatix.R;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    private List<String> imagePaths;

    private GridView gridView;

    private Context context;

    /**
     * Shared across all cells. Each image's measure listener overwrites it with the latest size,
     * and it is passed to loadBitmap.
     */
    private Point measuredSize = new Point(0, 0);

    protected LayoutInflater inflater;

    public static class ImageViewHolder {
        public MyImageView imageView;
    }

    public ImageGridAdapter(Context context, List<String> imagePaths, GridView gridView) {
        this.context = context;
        this.imagePaths = imagePaths;
        this.gridView = gridView;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // Requires a non-null list.
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ImageViewHolder holder;
        String path = imagePaths.get(position);
        if (convertView == null) {
            holder = new ImageViewHolder();
            convertView = inflater.inflate(R.layout.album_viewer_grid_child_item, null);
            holder.imageView = (MyImageView) convertView.findViewById(R.id.child_image);

            holder.imageView.setOnMeasureListener(new MyImageView.OnMeasureListener() {
                @Override
                public void onMeasured(int width, int height) {
                    measuredSize.set(width, height);
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
            // Clears the previous path's thumbnail from a recycled cell before the new one loads.
            holder.imageView.setImageResource(R.drawable.iv_cover_none);
        }
        // Re-tagging means any pending result for the cell's old path misses it in findViewWithTag
        // and is ignored.
        holder.imageView.setTag(path);

        // Null means a decode was queued. The callback paints the matching cell later and skips
        // null bitmaps and paths no longer shown by any cell.
        Bitmap bitmap = BitmapLoader.getInstance().loadBitmap(path, measuredSize, new BitmapLoader.LoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap, String path) {
                ImageView photo = (ImageView) gridView.findViewWithTag(path);
                if (bitmap != null && photo != null) {
                    photo.setImageBitmap(bitmap);
                }
            }
        });
        if (bitmap != null) {
            holder.imageView.setImageBitmap(bitmap);
        } else {
            holder.imageView.setImageResource(R.drawable.iv_cover_none);
        }
        return convertView;
    }
}
