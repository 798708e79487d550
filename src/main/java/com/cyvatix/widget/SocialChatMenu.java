/*
 * Shows a six-item chat popup menu and reports the tapped position to a listener. The constructor
 * stores the membership flag, inflates the shared popup layout and fills the items, choosing the
 * second label from the pinned flag. It then attaches an adapter, sizes the popup from the screen
 * width and sets up dismissal. The adapter tags only the first two rows with an icon whose image
 * follows the membership flag, and a tap dismisses the popup before the listener is called.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvatix.R;

import java.util.ArrayList;
import java.util.List;

public class SocialChatMenu extends PopupWindow {

    private Activity activity;
    private View contentView;
    private ListView listView;

    /**
     * The order is fixed because the listener receives indexes into it, so position 1 is always
     * the pin toggle whatever its label says.
     */
    private List<String> items;

    // 是否会员，决定前两项菜单的标记图标
    private boolean isVip;

    private SocialChatMenuListener listener;

    public SocialChatMenu(Activity activity, boolean isTop, boolean isVip) {
        super(activity);
        this.activity = activity;
        this.isVip = isVip;
        contentView = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.menu_popup, null);
        listView = (ListView) contentView.findViewById(R.id.publis_list);
        items = new ArrayList<>();

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();

        // isTop only picks the label at position 1 and is not stored, so the menu has to be
        // rebuilt to reflect a change.
        addItems(isTop);

        // 设置菜单内容
        MenuAdapter adapter = new MenuAdapter();
        listView.setAdapter(adapter);
        // 菜单项的点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                dismiss();
                // The listener is read without a null check, so setOnMenuItemClickListener must be
                // called before any tap.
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
                int top = (int) event.getY();
                // Closes only when the touch is released below the list's bottom edge, measured in
                // the content view's own coordinates; returning false lets the touch continue to
                // normal handling.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (top > bottom) {
                        dismiss();
                    }
                }
                return false;
            }
        });
    }

    private void addItems(boolean isTop) {
        items.add("设置备注");
        // The position 1 label toggles with isTop, so the same entry serves to both pin and unpin.
        items.add(isTop ? "取消置顶" : "置顶好友");
        items.add("清除聊天记录");
        items.add("查看资料");
        items.add("拉黑");
        items.add("举报");
    }

    // 设置菜单项点击监听
    public void setOnMenuItemClickListener(SocialChatMenuListener listener) {
        this.listener = listener;
    }

    class MenuAdapter extends BaseAdapter {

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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated for each call and convertView is ignored, so every row is
            // built fresh.
            View view = activity.getLayoutInflater().inflate(R.layout.menuitem_socialchat, null);
            TextView menuTxt = (TextView) view.findViewById(R.id.mi_sc_tv);
            ImageView tag = (ImageView) view.findViewById(R.id.mi_sc_iv_tag);
            // Positions 0 and 1 show the tag; position 1 with isVip true shows the member tag
            // image. Positions 2 to 5 use GONE, so no space is reserved for the icon.
            if (position >= 0 && position <= 1) {
                tag.setVisibility(View.VISIBLE);
                tag.setImageResource(isVip ? R.drawable.iv_menutag_isvip : R.drawable.iv_menutag_novip);
            } else {
                tag.setVisibility(View.GONE);
            }
            menuTxt.setText(items.get(position));
            return view;
        }
    }

    public interface SocialChatMenuListener {
        void onMenuItemClick(int position, View view);
    }

}
