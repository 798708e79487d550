/*
 * Base list adapter for rows of online users, each held as a key-value map. It inflates the row
 * layout only when no recycled view is given, keeps an OnlineUsersViewHolder in the view's tag for
 * reuse, and leaves filling the row to a subclass through bindView.
 */
package com.cyvatix.ui.social.userlist.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyvatix.R;

import java.util.List;
import java.util.Map;

public abstract class OnlineUsersAdapter extends BaseAdapter {
	/**
	 * Held by reference, so getCount and getItem always read the list's current contents.
	 */
	private List<Map<String, Object>> items;

	protected OnlineUsersAdapter(List<Map<String, Object>> items) {
		this.items = items;
	}

	/**
	 * Subclasses fill the holder's widgets for the item at index; returning a different View
	 * replaces the row.
	 */
	public abstract View bindView(OnlineUsersViewHolder viewHolder, int index, View convertView);

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Ids are plain positions, so an item's id changes when the list is reordered.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		OnlineUsersViewHolder viewHolder;
		if (view == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
			view = layoutInflater.inflate(R.layout.social_user_list_online_item_layout, null);
			viewHolder = new OnlineUsersViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (OnlineUsersViewHolder) view.getTag();
		}

		// fall back to the recycled view when the subclass returns none
		View boundView = bindView(viewHolder, i, view);
		return boundView == null ? view : boundView;
	}
}
