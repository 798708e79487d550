/*
 * Shows a small pop-up grid of gift icons with their counts, placed relative to a tapped view. The
 * constructor inflates the layout, binds its views, sets up the window and attaches an adapter
 * over the given GiftItem list. showAtAnchor records a style flag, works out screen offsets and
 * opens the window. For placement type 0 it first measures the grid's height by reflection and by
 * measuring rows directly. Dismissing the window re-applies status bar styling to the activity
 * window, if that activity is still alive.
 */
package com.cyvatix.ui.signin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvatix.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import unnamed.GiftItem;
import unnamed.Logger;
import unnamed.StatusBarUtils;

public class GiftDetailPopupWindow extends PopupWindow {

    /**
     * Set by ButterKnife.bind in the constructor. It stays null until then, so setupGrid must run
     * after binding.
     */
    @BindView(R.id.sign_in_gv_gift_detail)
    GridView mGvGift;

    @BindView(R.id.sign_in_gv_root)
    FrameLayout mLayoutRoot;

    private Context context;
    private WeakReference<Activity> activityRef;

    /**
     * Written by showAtAnchor and read by the adapter for every item it binds. When the value is
     * 3, the count and symbol text are drawn in dark gray.
     */
    private int anchorType;
    private List<GiftItem> gifts;

    public GiftDetailPopupWindow(Context context, WeakReference<Activity> activityRef, List<GiftItem> gifts) {
        this.context = context;
        this.activityRef = activityRef;
        this.gifts = gifts;
        // The view is inflated with no parent because a PopupWindow has no parent container. Its
        // root layout parameters are therefore not applied.
        View contentView = LayoutInflater.from(context).inflate(R.layout.common_gift_detail_layout, null);
        ButterKnife.bind(this, contentView);
        setContentView(contentView);

        setupWindow();

        setupGrid();
    }

    private void setupWindow() {
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(AutoSizeUtils.dp2px(context, 120));
        // The window gets a fully transparent color drawable as its background. Outside touches
        // are enabled along with focus, so a tap outside the popup dismisses it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);

        setOnDismissListener(() -> restoreWindow());
    }

    private void setupGrid() {
        GiftDetailAdapter adapter = new GiftDetailAdapter();
        mGvGift.setAdapter(adapter);
    }

    /**
     * Height equals the sum of one measured item per row plus the spacing between rows. Items 0 to
     * rows-1 stand in for the rows. With 5 gifts in 3 columns, mod is 2 and rows is 2, so the
     * result is the height of item 0 plus item 1 plus one spacing.
     */
    private int measureGridHeight() {
        ListAdapter adapter = mGvGift.getAdapter();

        //利用反射得到mRequestedNumColumns列数
        int mRequestedNumColumns = 0;
        //利用反射得到mRequestedHorizontalSpacing横向间距
        int mRequestedHorizontalSpacing_px = 0;
        Class<? extends GridView> gridViewClass = mGvGift.getClass();
        try {
            // Private GridView fields read by reflection; if lookup fails the column count falls
            // back to the public column count, at least 1.
            Field mRequestedNumColumnsField = gridViewClass.getDeclaredField("mRequestedNumColumns");
            mRequestedNumColumnsField.setAccessible(true);
            mRequestedNumColumns = (int) mRequestedNumColumnsField.get(mGvGift);

            Field mRequestedHorizontalSpacingField = gridViewClass.getDeclaredField("mRequestedHorizontalSpacing");
            mRequestedHorizontalSpacingField.setAccessible(true);
            mRequestedHorizontalSpacing_px = (int) mRequestedHorizontalSpacingField.get(mGvGift);

        } catch (Exception e) {
            Logger.logException(e);
            // The fallback is used only when the column count was never read. If the spacing
            // lookup alone fails, the columns already read are kept and the spacing stays 0.
            if (mRequestedNumColumns == 0) {
                mRequestedNumColumns = Math.max(1, mGvGift.getNumColumns());
            }
        }

        int mod = adapter.getCount() % mRequestedNumColumns;
        int rows = mod > 0 ? adapter.getCount() / mRequestedNumColumns + 1 : adapter.getCount() / mRequestedNumColumns;
        int totalHeight = 0;
        for (int i = 0; i < rows; i++) {
            View listItem = adapter.getView(i, null, mGvGift);
            // A MeasureSpec of 0 means UNSPECIFIED with size 0, so each item reports its natural
            // height without any parent limit.
            listItem.measure(0, 0);
            //统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();

        }
        //GridView的总高度 = 所有子项的总高度 + 子项之间的横向间距 * （行数 - 1）
        totalHeight = totalHeight + (mRequestedHorizontalSpacing_px * (rows - 1));

        return totalHeight;
    }

    /**
     * The activity is read through the weak reference. If it has already been collected, dismissal
     * skips the status bar restore.
     */
    private void restoreWindow() {
        Activity activity = activityRef.get();
        if (activity != null) {
            StatusBarUtils.apply(context, activity.getWindow());
        }
    }

    /**
     * type picks one of four placements. 0 puts the popup above the anchor, with a 50 px gap,
     * shifted left by a seventh of its width. 1 shifts it up and left by the anchor's size. 2
     * recomputes the position in window coordinates and offsets by half the anchor's size.
     * Anything else starts at the anchor's horizontal center and top edge.
     */
    public void showAtAnchor(View anchor, int type, int anchorType) {
        // anchorType is stored first because measureGridHeight, called for type 0, already builds
        // item views through bindItem.
        this.anchorType = anchorType;

        int[] position = new int[2];
        int xOff = 0;
        int yOff = 0;
        anchor.getLocationOnScreen(position);
        switch (type) {
            case 0:
                xOff = position[0] - getWidth() / 7;
                yOff = position[1] - measureGridHeight() - 50;
                break;
            case 1:
                xOff = position[0] - anchor.getWidth();
                yOff = position[1] - anchor.getHeight();
                break;
            case 2:
                anchor.getLocationInWindow(position);
                xOff = position[0] - anchor.getWidth() / 2;
                yOff = position[1] - anchor.getHeight() / 2;
                break;
            default:
                xOff = position[0] + anchor.getWidth() / 2;
                yOff = position[1];
                break;
        }

        showAtLocation(anchor, Gravity.NO_GRAVITY, xOff, yOff);
    }

    /**
     * Inner class so it can read the popup's gifts, context and anchorType directly. The list is
     * the one given to the popup's constructor and is not copied.
     */
    public class GiftDetailAdapter extends BaseAdapter {

        /**
         * getView sets this shared field and bindItem reads it right after. The two calls must
         * stay together, in that order, so that each bind writes to the row that was just set up.
         */
        private GiftDetailViewHolder holder;

        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public Object getItem(int position) {
            return gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.gift_detail_item, null);

                holder = new GiftDetailViewHolder(convertView);

                convertView.setTag(holder);
            } else {
                holder = (GiftDetailViewHolder) convertView.getTag();
            }

            bindItem(position);

            return convertView;
        }

        private void bindItem(int position){
            // The dark color is set only when anchorType is 3 and never reset otherwise. Since
            // anchorType stays the same for all items of one popup, every item looks the same.
            if (anchorType == 3){
                int textColor = Color.parseColor("#333333");

                holder.mTxtCount.setTextColor(textColor);
                holder.mTxtSymbol.setTextColor(textColor);
            }

            GiftItem gift = gifts.get(position);
            // GiftItem's size field holds a drawable resource id, as filled in by
            // GiftAdapter.buildGiftList.
            holder.mImgGift.setImageResource(gift.getSize());
            holder.mTxtCount.setText(String.valueOf(gift.getCount()));
        }

        public class GiftDetailViewHolder {
            @BindView(R.id.iv_gift_detail_item_gift)
            public ImageView mImgGift;
            @BindView(R.id.tv_gift_detail_item_symbol)
            public TextView mTxtSymbol;
            @BindView(R.id.tv_gift_detail_item_count)
            public TextView mTxtCount;

            public GiftDetailViewHolder(View itemView) {
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
