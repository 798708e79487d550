/*
 * Shows the VIP gift privilege screen. It has a fixed table of membership labels, a grid of the
 * VIP gifts read from a JSON config stored in shared preferences, and, for non-VIP users, a banner
 * ad that is rebuilt 20 seconds after it is closed. initViews parses the config into the gifts
 * list, which both GiftAdapter and the expand click read. The arrow toggles the grid between one
 * row and the height of all rows. initData must run first, because it sets context and isVip,
 * which initViews and both adapters use.
 */
package com.cyvatix.ui.vip;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.cyvatix.R;
import com.cyvatix.widget.NoScrollGridView;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppHelper;
import unnamed.BaseActivity2;
import com.bumptech.glide.request.RequestOptions;
import unnamed.Logger;

public class VIPIntroGiftActivity extends BaseActivity2 {
    /**
     * The activity itself, set in initData; both adapters inflate layouts and load images through
     * it.
     */
    private Context context;
    private RelativeLayout adContainer;
    private GridView giftGrid;
    /**
     * Each map has id (the key string), from (0 for a local drawable, 1 for a remote image) and
     * res (an int drawable id or an image URL). Stays null when no config is stored.
     */
    private List<Map<String, Object>> gifts;
    private ImageView expandArrow;
    /**
     * True while the grid is sized for every row; reset to false in initData.
     */
    private boolean expanded;

    private boolean isVip;

    private android.os.Handler reloadHandler;

    @Override
    protected void onViewClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.ib_back:
                this.setResult(RESULT_CANCELED);
                this.finish();
                break;
            case R.id.vipgift_iv_pulldown:
                if (!expanded) {
                    expandArrow.setImageResource(R.drawable.iv_gift_pullup);

                    ViewGroup.LayoutParams lp = giftGrid.getLayoutParams();
                    // Rows are 79dp tall with 10dp gaps, and both branches give ceil(size/4) rows
                    // with one gap fewer than rows. For 6 gifts, 6 % 4 != 0 gives 2 rows: 2*79 +
                    // 1*10 = 168dp. For 8 gifts, 8/4 gives 2 rows, also 168dp. Each term is
                    // converted to pixels by dp2px.
                    int itemHeight = 79;
                    int spaceHeight = 10;
                    int height = 0;
                    int size = gifts.size();
                    if (size % 4 == 0) {
                        int line = gifts.size() / 4;
                        height = AutoSizeUtils.dp2px(context, itemHeight) * line
                                + AutoSizeUtils.dp2px(context, spaceHeight) * (line - 1);
                    } else {
                        height = AutoSizeUtils.dp2px(context, itemHeight) * (gifts.size() / 4 + 1)
                                + AutoSizeUtils.dp2px(context, spaceHeight) * (gifts.size() / 4);
                    }
                    lp.height = height;
                    giftGrid.setLayoutParams(lp);
                    expanded = true;
                } else {
                    expandArrow.setImageResource(R.drawable.iv_gift_pulldown);

                    ViewGroup.LayoutParams lp = giftGrid.getLayoutParams();
                    // Collapsing goes back to a single row of the same 79dp height used above.
                    lp.height = AutoSizeUtils.dp2px(context, 79);
                    giftGrid.setLayoutParams(lp);
                    expanded = false;
                }
                break;
        }
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_vip_intro_gift);
    }

    @Override
    protected void initData() {
        context = this;
        isVip = this.getIntent().getBooleanExtra("isVIP", false);
        expanded = false;
    }

    @Override
    protected void initViews() {
        giftGrid = (GridView) findViewById(R.id.vipgift_gv_gift);
        expandArrow = (ImageView) findViewById(R.id.vipgift_iv_pulldown);
        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText("送礼特权");
        findViewById(R.id.ib_back).setOnClickListener(this);

        adContainer = (RelativeLayout) findViewById(R.id.vipgift_rl_ad);
        if(!isVip){
            loadAd();
        }

        NoScrollGridView gift_tbl = (NoScrollGridView) findViewById(R.id.gv_gift_tbl);
        // If no config is stored, the gift grid gets no adapter and gifts stays null, but the
        // label table is still filled.
        SharedPreferences pref = getSharedPreferences("social_sp", Context.MODE_PRIVATE);
        String gift_config = pref.getString("social_gift_config", "");
        if (!TextUtils.isEmpty(gift_config)) {
            loadGiftConfig(gift_config);
        }
        gift_tbl.setAdapter(new LabelAdapter());
    }
    /**
     * Sixteen cells, read row by row as a four-column table. The first four are the header,
     * followed by one row per membership tier; LabelAdapter shades the header by position.
     */
    private String[] labels = {
            "会员类型", "会员套餐", "每月可送玫瑰", "每月可送鸡腿", "包月会员", "6元/月;10元/2月", "4朵", "6个",
            "年费会员x1.5倍", "54元/年", "6朵", "9个", "超级会员x2倍", "100元/2年", "8朵", "12个",
    };

    /**
     * Expects a JSON object keyed by gift ids that parse as integers, each value an object with an
     * int vip field, and keeps only gifts whose vip is 1. A JSONException is logged. By then gifts
     * already holds a partial list, and no adapter is set.
     */
    private void loadGiftConfig(String gift_config) {
        try {
            JSONObject config = new JSONObject(gift_config);
            Iterator<String> keys = config.keys();
            gifts = new ArrayList<>();
            while (keys.hasNext()) {
                String gift_id = keys.next();
                JSONObject gift = config.getJSONObject(gift_id);
                if (gift.getInt("vip") != 1)
                    continue;
                Map<String, Object> item = new HashMap<>();
                item.put("id", gift_id);
                int gid = Integer.parseInt(gift_id);
                // built-in gifts use local drawables, later ones are loaded from the server
                if (gid <= AppHelper.giftResIds.length) {
                    item.put("from", 0);
                    item.put("res", AppHelper.giftResIds[gid - 1]);
                } else {
                    item.put("from", 1);
                    item.put("res", "http://files.example/app/mImgPhoto/gift/gift_" + gift_id + ".png");
                }
                gifts.add(item);
            }

            // Attached only after the loop, so the grid never sees a half-built list.
            GiftAdapter ga = new GiftAdapter();
            giftGrid.setAdapter(ga);
            // More than four gifts means more than one row, so the arrow appears only when
            // expanding can make the grid taller.
            if (gifts.size() > 4) {
                expandArrow.setVisibility(View.VISIBLE);
            } else {
                expandArrow.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            Logger.logException(e);
        }
    }

    private void loadAd() {
        BannerView bcontainer = new BannerView(this, ADSize.BANNER, "YOUR_APP_ID", "YOUR_BANNER_POS_ID");
        // Clearing first keeps a single banner in the container when a reload rebuilds it.
        adContainer.removeAllViews();
        adContainer.addView(bcontainer);

        bcontainer.setRefresh(30);
        // 设置广告轮播时显示关闭按钮
        bcontainer.setShowClose(true);
        bcontainer.setADListener(new AbstractBannerADListener() {
            @Override
            public void onNoAD(AdError arg0) {
            }

            @Override
            public void onADReceiv() {
            }

            @Override
            public void onADClosed() {
                super.onADClosed();
                // A Handler is made at each close, and its posted runnable calls loadAd again
                // after 20000 ms.
                reloadHandler = new android.os.Handler();
                reloadHandler.postDelayed(
                        new Runnable() {
                            public void run() {
                                loadAd();
                            }
                        }, 20000);
            }
        });
        bcontainer.loadAD();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press finishes with RESULT_CANCELED, like the on-screen back button;
        // repeats fall through.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            this.setResult(RESULT_CANCELED);
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending reload on this handler before the activity goes away.
        if (reloadHandler != null) {
            reloadHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    public final class LabelHolder {
        public TextView label;
    }

    /**
     * Serves the fixed labels array to the NoScrollGridView table, reusing the LabelHolder kept in
     * each recycled cell's tag.
     */
    class LabelAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return labels.length;
        }

        @Override
        public Object getItem(int position) {
            return labels[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LabelHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.griditem_vip_intros, null);
                holder = new LabelHolder();
                holder.label = (TextView) convertView.findViewById(R.id.gvi_content);
                convertView.setTag(holder);
            } else {
                holder = (LabelHolder) convertView.getTag();
            }
            // the first row is the table header
            if (position < 4) {
                // Both branches set a colour because cells are recycled; otherwise a header colour
                // would linger on reused body cells.
                holder.label.setBackgroundColor(Color.parseColor("#fbfbfb"));
            } else {
                holder.label.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            holder.label.setText(labels[position]);

            return convertView;
        }
    }

    public final class GiftHolder {
        public ImageView icon;
    }

    /**
     * Backs the gift grid and reads the gifts field directly, so it is attached only after
     * loadGiftConfig has built the list.
     */
    class GiftAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public Object getItem(int i) {
            return gifts.get(i);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GiftHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.griditem_vip_intro_gift, null);
                holder = new GiftHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.gi_vip_gift_iv);
                convertView.setTag(holder);
            } else {
                holder = (GiftHolder) convertView.getTag();
            }
            Map<String, Object> gift = gifts.get(position);
            // from selects the source: 0 sets the local drawable id directly, and any other value
            // loads res as a URL with Glide, showing iv_cover_none until the image arrives.
            if ((Integer) gift.get("from") == 0) {
                int resId = (int) gift.get("res");
                holder.icon.setImageResource(resId);
            } else {
                String res = (String) gift.get("res");
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.iv_cover_none);
                Glide.with(context)
                        .load(res)
                        .apply(options)
                        .into(holder.icon);
            }
            return convertView;
        }
    }
}
