/*
 * Supplies the shared cell layout and view lookups for gift grids, leaving the filling of each
 * cell to a subclass. The item list is kept by reference, so getItemCount reads the caller's list
 * at its current size.
 */
package com.cyvatix.widget.gift.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvatix.R;

import java.util.List;

import unnamed.GiftItem;

/**
 * Grid of gift cells over a list of gifts; subclasses fill each cell in onBindViewHolder.
 */
public abstract class BaseGiftAdapter extends RecyclerView.Adapter<BaseGiftAdapter.GiftViewHolder> {

    private List<GiftItem> items;

    public BaseGiftAdapter(List<GiftItem> items) {
        this.items = items;
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent to get its layout params, but with attachToRoot false,
        // because RecyclerView adds the cell itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_gift_view_item_gift, parent, false);
        return new GiftViewHolder(view);
    }

    @Override
    public abstract void onBindViewHolder(GiftViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * One gift cell: its picture, its charm, the owned count or the price, and the event badge.
     */
    public static class GiftViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImgGift;
        public TextView mTxtGlamour;
        public TextView mTxtCountPrice;
        public ImageView mImgTitle;

        /**
         * Looks up the four views once per cell so that binding does not search the view tree
         * again; a view missing from the layout leaves its field null.
         */
        public GiftViewHolder(View itemView) {
            super(itemView);
            mImgGift = itemView.findViewById(R.id.iv_gift);
            mTxtGlamour = itemView.findViewById(R.id.tv_gift_glamour);
            mTxtCountPrice = itemView.findViewById(R.id.tv_gift_count_price);
            mImgTitle = itemView.findViewById(R.id.iv_gift_title);
        }
    }
}
