/*
 * Holds the views of one grid cell so that they can be kept on the cell as its tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Tag of an IconGridAdapter cell. newIcon is null when the cell shows no badge.
 */
public class GridViewHolder {
    public ImageView icon;
    public TextView text;
    public ImageView newIcon;
}
