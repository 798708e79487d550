/*
 * Fills a GridView with one cell per AlbumBucket, showing its title, its count and a cover image
 * loaded from its path. Cells are recycled through a GroupViewHolder stored in each view's tag.
 * Each cover view is also tagged with its path, so the asynchronous BitmapLoader callback can find
 * the cell in the grid and paint a cover only while that cell still shows the path. A cached
 * bitmap is shown at once; otherwise the placeholder stays until the callback arrives.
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
import android.widget.TextView;

import com.cyvatix.R;

import java.util.List;

public class AlbumAdapter extends BaseAdapter {

    private List<AlbumBucket> groups;

    private GridView gridView;

    /**
     * Every cell shares this point. Each cover's measure listener overwrites it, so it holds the
     * last reported size, and it is passed to loadBitmap as outSize.
     */
    private Point measuredSize = new Point(0, 0);

    protected LayoutInflater inflater;

    /**
     * Caches the three child views of a cell so recycled cells skip findViewById.
     */
    public static class GroupViewHolder {
        public MyImageView coverView;
        public TextView titleView;
        public TextView countView;
    }

    public AlbumAdapter(Context context, List<AlbumBucket> groups, GridView gridView) {
        this.groups = groups;
        this.gridView = gridView;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero cells, so the grid asks for no views and getView's unguarded
        // groups.get is not reached.
        return groups != null ? groups.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return groups != null ? groups.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder groupHolder = null;
        AlbumBucket bucket = groups.get(position);

        final String path = bucket.getPath();
        // A new cell is inflated without a parent, and its child views are kept in a holder
        // attached as the view's tag.
        if (convertView == null) {
            groupHolder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.album_viewer_grid_group_item, null);
            groupHolder.coverView = (MyImageView) convertView.findViewById(R.id.group_image);
            groupHolder.titleView = (TextView) convertView.findViewById(R.id.group_title);
            groupHolder.countView = (TextView) convertView.findViewById(R.id.group_count);

            groupHolder.coverView.setOnMeasureListener(new MyImageView.OnMeasureListener() {
                @Override
                public void onMeasured(int width, int height) {
                    measuredSize.set(width, height);
                }
            });
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
            // A recycled cell may still show the previous bucket's cover, so it is reset to the
            // placeholder before the new cover loads.
            groupHolder.coverView.setImageResource(R.drawable.iv_cover_none);
        }

        groupHolder.titleView.setText(bucket.getTitle());
        groupHolder.countView.setText(Integer.toString(bucket.getCount()));
        // The load callback searches the grid for this tag. Once a recycled cell is re-tagged, a
        // late result for its former path finds no view and is dropped.
        groupHolder.coverView.setTag(path);

        // Returns the cached bitmap, or null while a background decode is queued. The callback
        // runs later on this thread's looper, and the bitmap it receives is null if the file could
        // not be decoded.
        Bitmap bitmap = BitmapLoader.getInstance().loadBitmap(path, measuredSize, new BitmapLoader.LoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap, String path) {
                ImageView cover = (ImageView) gridView.findViewWithTag(path);
                if (bitmap != null && cover != null) {
                    cover.setImageBitmap(bitmap);
                }
            }
        });
        if (bitmap != null) {
            groupHolder.coverView.setImageBitmap(bitmap);
        } else {
            groupHolder.coverView.setImageResource(R.drawable.iv_cover_none);
        }
        return convertView;
    }
}
