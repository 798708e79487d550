/*
 * Builds on SimpleAdapter: the superclass binds each cell from its data map, then getView adds the
 * tick and the download label. selectedPosition is public and read at every bind, so a caller that
 * changes it must make the grid redraw before the change shows.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cyvatix.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The grid of built-in pictures on ImageSelectActivity (imgName npc, self or bg): binds each item's
 * "image" and "icon" like a SimpleAdapter, shows the tick (selectedIcon) on selectedPosition only,
 * and for backgrounds shows the download label on the cells whose full-size picture
 * (imageNameMap of the cell's drawable) is not in the image cache yet.
 */
public class ImageGridAdapter extends SimpleAdapter {

    /**
     * Starts at 0, so the first cell shows the tick until a caller sets another position.
     */
    public int selectedPosition;

    private String imgName;
    /**
     * For "bg", every grid position must be a key here, and its value must be a key of
     * imageNameMap that gives the cached file name.
     */
    private HashMap<Integer, Integer> imageIdMap;
    private HashMap<Integer, String> imageNameMap;
    private ImageView selectedView;

    public ImageGridAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
                            int[] to, String imgName, HashMap<Integer, Integer> imageIdMap,
                            HashMap<Integer, String> imageNameMap) {
        super(context, data, resource, from, to);
        this.imgName = imgName;
        this.imageIdMap = imageIdMap;
        this.imageNameMap = imageNameMap;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The returned view may be recycled from another position, so both branches below set
        // visibility explicitly rather than relying on the layout's default.
        View view = super.getView(position, convertView, parent);
        ImageView selectedIcon = (ImageView) view.findViewById(R.id.selectedIcon);
        if (position == selectedPosition) {
            selectedIcon.setVisibility(View.VISIBLE);
            // Updated only when the selected cell binds; until then it keeps the previous tick, or
            // null.
            selectedView = selectedIcon;
        } else {
            selectedIcon.setVisibility(View.INVISIBLE);
        }

        TextView downloadIcon = (TextView) view.findViewById(R.id.downloadIcon);
        if (imgName.equals("bg")
                && !new File(ImageUtil.getImageCacheDir(), imageNameMap.get(imageIdMap.get(position))).exists()) {
            downloadIcon.setText("下载");
            downloadIcon.setVisibility(View.VISIBLE);
        } else {
            downloadIcon.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /** The tick of the selected cell once it has been drawn, else null. */
    public ImageView getSelectedView() {
        return selectedView;
    }
}
