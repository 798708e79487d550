/*
 * Builds each cell afresh from its item map: the label comes from text, the picture from icon, and
 * the badge from the flags map, which is shared by reference with the caller.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvatix.R;

import java.util.List;
import java.util.Map;

/**
 * Icon and label cells. Items carry "icon" (a drawable id or an image URL) and "text"; flags are
 * keyed by text: is_new in mode "avg", a count in "all" and "guide". A flag above 0 shows the
 * badge.
 */
public class IconGridAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, Object>> items;
    private Map<String, Integer> flags;

    public IconGridAdapter(Context context, List<Map<String, Object>> items, Map<String, Integer> flags, String mode) {
        this.context = context;
        this.items = items;
        this.flags = flags;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new view, so a cell never carries over an icon or badge from
        // another item.
        View view = LayoutInflater.from(context).inflate(R.layout.item_icon_grid, parent, false);
        GridViewHolder holder = new GridViewHolder();
        holder.icon = (ImageView) view.findViewById(R.id.grid_icon);
        holder.text = (TextView) view.findViewById(R.id.grid_text);

        Map<String, Object> item = items.get(position);
        String text = (String) item.get("text");
        holder.text.setText(text);
        Object icon = item.get("icon");
        // An Integer is used as a drawable id and a non-empty String is loaded by Glide. Anything
        // else, including null or an empty String, leaves the image as the layout defines it.
        if (icon instanceof Integer) {
            holder.icon.setImageResource((Integer) icon);
        } else if (icon instanceof String && !((String) icon).isEmpty()) {
            Glide.with(context).load((String) icon).into(holder.icon);
        }

        // The flag is looked up by the label, so two items with the same text share one badge
        // state. For example, a flag of 3 shows the badge, while 0 or a missing entry does not.
        Integer flag = flags.get(text);
        if (flag != null && flag > 0) {
            holder.newIcon = (ImageView) view.findViewById(R.id.grid_new);
            holder.newIcon.setVisibility(View.VISIBLE);
        }
        view.setTag(holder);
        return view;
    }
}
