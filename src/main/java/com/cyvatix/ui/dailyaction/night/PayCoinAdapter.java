/*
 * Feeds a single-choice list of pay options: each row shows the map's "content" text, its "price"
 * inside a currency label, and a radio button checked only on the selected row. Tapping a row
 * stores that position and turns its price text into a whole number in hundredths, which getPrice
 * returns. Before any tap, position 0 and 1800 are fixed defaults, not read from the list.
 */
package com.cyvatix.ui.dailyaction.night;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvatix.R;

import java.util.List;
import java.util.Map;

public class PayCoinAdapter extends BaseAdapter {

    private Context context;

    private List<Map<String, Object>> items;
    /**
     * Index of the checked row; getView compares every row against it.
     */
    private int selectedIndex;
    private int price;

    public PayCoinAdapter(Context context, List<Map<String, Object>> items) {
        this.context = context;
        this.items = items;
        resetDefaults();
    }

    private void selectPrice(
            final int position,
            final String price,
            View clickedView
    ) {
        selectedIndex = position;
        // Redraws all rows so the old row's radio button clears and the new one checks.
        notifyDataSetChanged();
        // Price text times 100, cut to int: "18" gives 1800, "6.5" gives 650.
        this.price = (int) (Float.valueOf(price)*100);
    }

    private void resetDefaults() {
        selectedIndex = 0;
        // 1800 is the value a price text of "18" would give.
        this.price = 1800;
    }

    public int getPrice() {
        return price;
    }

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
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PayPropViewHolder holder;

        // View recycling: a new row stores its holder as the tag, a reused row takes it back.
        if (convertView == null) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.common_pay_prop_list_item, parent, false);
            holder = new PayPropViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PayPropViewHolder) convertView.getTag();
        }
        Map<String, Object> item = items.get(position);
        // The item image is hidden on every row.
        holder.mImgProp.setVisibility(View.GONE);
        String content = (String) item.get("content");
        String price = (String) item.get("price");
        holder.mTxtContent.setText(content);
        holder.mTxtPrice.setText("￥" + price + "元");
        holder.mRbChoose.setChecked(selectedIndex == position);
        // The radio button ignores touches so only the row listener changes the selection.
        holder.mRbChoose.setClickable(false);
        // Replaced on each bind, so a reused row selects its current position and price.
        convertView.setOnClickListener(v -> selectPrice(position, price, v));

        return convertView;
    }

    class PayPropViewHolder {

        @BindView(R.id.iv_prop)
        ImageView mImgProp;
        @BindView(R.id.tv_content)
        TextView mTxtContent;
        @BindView(R.id.tv_price)
        TextView mTxtPrice;
        @BindView(R.id.rb_choose)
        RadioButton mRbChoose;

        private PayPropViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
