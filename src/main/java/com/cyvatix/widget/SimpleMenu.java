/*
 * Shows a two-item popup menu whose first entry depends on the membership flag and reports the
 * tapped position to a listener. The constructor inflates the shared popup layout, fills the item
 * list and attaches an adapter over it. It then sizes the popup from the screen width and sets up
 * dismissal on outside taps. Tapping an item dismisses the popup before the listener is called.
 */
package com.cyvatix.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvatix.R;

import java.util.ArrayList;
import java.util.List;

public class SimpleMenu extends PopupWindow {

    private Activity activity;
    private View contentView;
    private ListView listView;

    /**
     * Backs the adapter; filled once in the constructor and not changed afterwards.
     */
    private List<String> items;

    private SimpleMenuListener listener;

    public SimpleMenu(Activity activity, boolean isVip) {
        super(activity);

        this.activity = activity;
        contentView = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.menu_popup, null);
        listView = (ListView) contentView.findViewById(R.id.publis_list);
        items = new ArrayList<>();

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Display.getWidth returns pixels, which feed the popup width calculation below.
        int screenWidth = display.getWidth();

        // The adapter reads this list live, so the two entries added here are exactly what the
        // menu shows.
        addItems(isVip);

        // 设置菜单内容
        SimpleMenuAdapter adapter = new SimpleMenuAdapter();
        listView.setAdapter(adapter);
        // 菜单项的点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                dismiss();
                // The listener is read without a null check, so setOnMenuItemClickListener must be
                // called before any item can be tapped.
                listener.onMenuItemClick(position, view);
            }
        });

        // 设置PopupWindow的View
        this.setContentView(contentView);
        // PopupWindow的宽度
        this.setWidth(screenWidth < 640 ? screenWidth/2 : screenWidth*2/5);
        // PopupWindow的高度
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 设置点击外部区域消失
        this.setOutsideTouchable(true);

        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        // 设置窗体点击事件
        contentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // 如果点击区域大于菜单的区域，点击消失菜单
                int bottom = contentView.findViewById(R.id.publis_list).getBottom();
                // The touch y is in the content view's coordinates, the same frame as the list's
                // bottom, so releasing below the list but inside the popup content closes the
                // menu.
                int top = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (top > bottom) {
                        dismiss();
                    }
                }
                // Returning false leaves the event unconsumed, so normal touch handling continues.
                return false;
            }
        });
    }

    private void addItems(boolean isVip) {
        items.add(isVip ? "会员中心" : "去广告");
        items.add("消息提醒");
    }

    class SimpleMenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call, and the recycled view argument is overwritten
            // rather than reused.
            view = activity.getLayoutInflater().inflate(R.layout.menu_list_item, null);
            TextView name = (TextView) view.findViewById(R.id.menulist_tv_name);
            name.setText(items.get(i));
            return view;
        }
    }

    // 设置菜单项点击监听
    public void setOnMenuItemClickListener(SimpleMenuListener listener) {
        this.listener = listener;
    }


    public interface SimpleMenuListener {
        void onMenuItemClick(int position, View view);
    }
}
