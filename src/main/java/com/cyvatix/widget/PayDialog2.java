/*
 * Builds a payment dialog whose middle section depends on an integer type: a gift purchase, coin
 * packs, a fixed price, VIP meal plans, or a prop with an adjustable count. Builder setters store
 * goods data, listeners and flags, and build(type) inflates one shared layout, inflates one
 * ViewStub section into it, wires the Alipay/WeChat radios and returns the dialog. The setters
 * must run before build, because the init methods check the listeners when they attach the
 * pay-button handler. Count, price, pay way and the selected meal live in Builder fields that the
 * click handlers and MealAdapter share, and a pay click reports them through PayClickListener, or
 * through PayActionListener for gifts.
 */
package com.cyvatix.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.cyvatix.R;
import com.cyvatix.ui.dailyaction.night.PayCoinAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppHelper;
import unnamed.AppUtils;
import unnamed.Logger;
import unnamed.PropProvider;
import unnamed.ViewVisibilityUtils;

/**
 * Instances come only from the Builder below. The dialog class has no behaviour of its own beyond
 * the themed Dialog constructor.
 */
public class PayDialog2 extends Dialog  {
    protected PayDialog2(Context context, int theme) {
        super(context, theme);
    }
    /**
     * amount is in cents on the prop, price-only and VIP paths, while the coin path passes the
     * adapter's getPrice() value unchanged. count is -1 on every path except the prop path.
     */
    public interface PayClickListener {
        void onPayClick(int amount, int count, int payWay);
    }

    /**
     * Fired only from the gift view. amount is totalPrice as displayed, not scaled to cents, and
     * directSend carries the checkbox state.
     */
    public interface PayActionListener {
        void onAction(View view, float amount, String desc, int payWay, int count, boolean directSend);
    }
    public static class Builder{
        /**
         * Indexed by a meal's tag minus one, so only tags 1 and 2 show a badge.
         */
        private static final int[] vipBadgeIcons = {R.drawable.iv_vip_xianshi, R.drawable.iv_vip_tehui};
        private Context context;
        private Activity activity;
        /**
         * Starts true in the constructor. When false, build leaves Alipay as the pay way and the
         * WeChat radio refuses to stay checked.
         */
        private boolean wechatInstalled;

        private PayClickListener payClickListener;
        private PayActionListener actionListener;

        private RadioButton aliRadio;
        private RadioButton wechatRadio;
        private Button payButton;
        private ImageButton closeButton;
        private TextView titleView;

        private boolean vipMode;
        /**
         * Starts true and changes only through the gift view's checkbox. It is passed to
         * PayActionListener.
         */
        private boolean directSend = true;

        /**
         * Sent with every pay callback. It stays at its default of 0 unless a radio listener or
         * build changes it.
         */
        private int payWay;

        /**
         * Filled by loadMealInfo and read by MealAdapter and the VIP pay handler, so it must be
         * loaded before the adapter is set.
         */
        private List<Map<String,Object>> meals;
        private ListView mealListView;
        /**
         * Shared by MealAdapter, which writes it on row clicks, and the VIP pay handler, which
         * reads it.
         */
        private int selectedMealIndex;

        /**
         * Its unit depends on the view. Gift totals are kept as displayed, prop totals are in
         * cents, and the VIP handler overwrites it with cents when pay is clicked.
         */
        private float totalPrice;
        private int goodsType;
        private int goodsCount;
        private PropProvider propProvider;

        /**
         * The application context is used for inflating and for preferences. The activity is kept
         * for the dialog itself and its window manager.
         */
        public Builder(Activity activity) {
            this.activity = activity;
            this.context = activity.getApplicationContext();
            wechatInstalled = true;
            vipMode = false;
        }
        public Builder setGoodsType(int type) {
            goodsType = type;
            return this;
        }
        /**
         * For gifts, total is the price of count items in display units, and the gift view derives
         * the unit price from it.
         */
        public Builder setGoods(int type, int count, float total){
            goodsType = type;
            goodsCount = count;
            totalPrice = total;
            return this;
        }

        public Builder setPayClickListener(PayClickListener clickListener) {
            this.payClickListener = clickListener;
            return this;
        }
        public Builder setActionListener(PayActionListener listener) {
            this.actionListener = listener;
            return this;
        }
        public Builder setPropProvider(PropProvider provider) {
            propProvider = provider;
            return this;
        }

        public Builder setWechatInstalled(boolean wechatInstalled) {
            this.wechatInstalled = wechatInstalled;
            return this;
        }

        public Builder setVipMode(boolean vipMode) {
            this.vipMode = vipMode;
            return this;
        }

        /**
         * The type picks the section. Types outside the switch get only the shared layout, with no
         * pay-button handler.
         */
        public PayDialog2 build(int type) {
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_pay, null);
            aliRadio = layout.findViewById(R.id.pay_rb_way_ali);
            wechatRadio = layout.findViewById(R.id.pay_rb_way_wechat);
            payButton = layout.findViewById(R.id.pay_btn_pay);
            closeButton = layout.findViewById(R.id.pay_ib_close);
            // The dialog is built on the activity rather than the application context, because a
            // dialog window needs an activity token.
            final PayDialog2 dialog = new PayDialog2(activity, R.style.CommonDialogStyle);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            WindowManager m = activity.getWindowManager();
            Display d = m.getDefaultDisplay();
            // The width is 92% of the display width, cast down. For example, a display 1080 pixels
            // wide gives (int) 993.6 = 993.
            dialog.setContentView(layout, new ViewGroup.LayoutParams((int) (d.getWidth() * 0.92), ViewGroup.LayoutParams.WRAP_CONTENT));

            // The price-only types map to amounts 4, 8, 3 and 5, and both 5 and 6 give 3. Type 1
            // also binds the gift action listener after its view exists.
            switch (type) {
                case 1:
                    initGiftView(layout);
                    bindGiftPay();
                    break;
                case 3:
                    initCoinView(layout);
                    break;
                case 4:
                    initOnlyPriceView(layout, 4);
                    break;
                case 2:
                    initOnlyPriceView(layout, 8);
                    break;
                case 5:
                case 6:
                    initOnlyPriceView(layout, 3);
                    break;
                case 7:
                    initOnlyPriceView(layout, 5);
                    break;
                case 0:
                    initVipView(layout);
                    loadMealInfo();
                    // Set after loadMealInfo because getCount reads meals, which is null until
                    // then.
                    mealListView.setAdapter(new MealAdapter(context));
                    break;
                case 100:
                    initPropView(layout);
                    break;
            }

            closeButton.setOnClickListener(v -> dialog.dismiss());
            // 0: Alipay, 1: WeChat
            aliRadio.setOnCheckedChangeListener(((buttonView, isChecked) -> {
                // CompoundButton only fires this listener when the checked state actually changes.
                // The mutual setChecked calls therefore stop after one round instead of looping.
                setPayWayChecked(0, isChecked);
                payWay = 0;
            }));
            wechatRadio.setOnCheckedChangeListener(((buttonView, isChecked) -> {
                // When WeChat is available, checking it unchecks Alipay through setPayWayChecked,
                // and payWay is set to 1 last so it wins over the Alipay listener's assignment.
                if (wechatInstalled) {
                    setPayWayChecked(1, isChecked);
                    payWay = 1;
                } else {
                    // Without WeChat, the radio is forced back off, and setPayWayChecked(1, false)
                    // checks Alipay instead.
                    AppUtils.showMessage(context, "没有安装微信，无法使用微信支付", Toast.LENGTH_SHORT);
                    wechatRadio.setChecked(false);
                    setPayWayChecked(1, false);
                }
            }));

            // Checking WeChat here fires its listener, which also unchecks Alipay. When WeChat is
            // not installed, nothing is pre-checked and payWay stays 0.
            if (wechatInstalled) {
                aliRadio.setChecked(false);
                wechatRadio.setChecked(true);
                payWay = 1;
            }
            // Touches outside the dialog do not close it, but the back key still cancels it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            return dialog;
        }
        /**
         * Sets the other radio to the opposite of this one's state. For example, (0, true)
         * unchecks WeChat and (1, false) checks Alipay.
         */
        private void setPayWayChecked(int payWay, boolean isChecked) {
            if (payWay == 0) {
                wechatRadio.setChecked(!isChecked);

            } else  {
                aliRadio.setChecked(!isChecked);
            }
        }
        /**
         *  初始化gift_view
         * @param parent
         */
        private void initGiftView(View parent) {
            // inflate() replaces the stub with its layout, so the findViewById calls below must
            // come after it, and the stub can be inflated only once.
            ViewStub vs = parent.findViewById(R.id.vs_pay_dialog_gift);
            vs.inflate();

            ImageView giftImg = parent.findViewById(R.id.iv_img_gift);
            TextView giftName = parent.findViewById(R.id.tv_gift_name);
            ImageButton increaseButton = parent.findViewById(R.id.btn_count_increase);
            ImageButton decreaseButton = parent.findViewById(R.id.btn_count_decrease);
            TextView countView = parent.findViewById(R.id.tv_gift_count);
            TextView priceView = parent.findViewById(R.id.tv_gift_total);
            CheckBox directSendCheckBox = parent.findViewById(R.id.cb_direct_send);

            // goodsType is used as an index into AppHelper's gift arrays, so it must be within
            // their bounds.
            giftImg.setImageResource(AppHelper.giftResIds[goodsType]);
            giftName.setText(AppHelper.giftNames[goodsType]);
            countView.setText(String.valueOf(goodsCount));
            priceView.setText(String.valueOf(totalPrice));
            directSendCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    directSend = isChecked;
                }
            });

            // Gift types below 8 have a fixed count, so their counter buttons are hidden and the
            // count's background is made transparent.
            if (goodsType < 8) {
                ViewVisibilityUtils.hide(increaseButton);
                ViewVisibilityUtils.hide(decreaseButton);
                countView.setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                // The unit price is derived once from the totals passed to setGoods. For example,
                // a total of 9.9 for 3 items gives 3.3 per item, and goodsCount must not be 0.
                float unitPrice = totalPrice / goodsCount;
                increaseButton.setOnClickListener(v -> {
                    increaseCountRounded(countView, unitPrice, priceView, v);
                });
                decreaseButton.setOnClickListener(v -> {
                    decreaseCountRounded(countView, unitPrice, priceView, v);
                });
            }
        }
        /**
         * t is the amount in whole units. It is formatted into the text and later sent as 100 * t
         * cents.
         */
        private void initOnlyPriceView(View parent,int t){
            ViewStub vs = parent.findViewById(R.id.vs_pay_dialog_only_price);
            vs.inflate();
            TextView contentView = parent.findViewById(R.id.pay_tv_content);
            SpannableString ss = new SpannableString(String.format(context.getString(R.string.pay_txt_only_price), t));
            // Colours characters 8 and 9 of the formatted text red. The text must be at least 10
            // characters long, or setSpan throws.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")),8,10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(ss);
            // No pay handler is attached when the click listener was not set before build.
            if(payClickListener != null) payButton.setOnClickListener(v -> payAmount(t, v));
        }
        /**
         *  初始化coin_view
         * @param parent
         */
        private void initCoinView(View parent){
            ViewStub vs = parent.findViewById(R.id.vs_pay_dialog_coin);
            vs.inflate();
            ListView coinListView = parent.findViewById(R.id.list_pay_coin);
            // A built-in list of coin packs. parsePayInfo turns each entry into a map with an int
            // id and string content and price.
            String coins = "[{\"id\":1,\"content\":\"购180送18（推荐）\",\"price\":\"18\"},{\"id\":2,\"content\":\"购380送50（推荐）\",\"price\":\"38\"},{\"id\":3,\"content\":\"60个\",\"price\":\"6\"},{\"id\":4,\"content\":\"购680送120\",\"price\":\"68\"},{\"id\":5,\"content\":\"购1280送288\",\"price\":\"128\"}]";
            List<Map<String,Object>> data = parsePayInfo(coins);
            PayCoinAdapter payCoinAdapter = new PayCoinAdapter(context, data);
            coinListView.setAdapter(payCoinAdapter);
            // The amount sent is whatever the adapter reports for the current selection.
            if (payClickListener != null) payButton.setOnClickListener(v -> payCoin(payCoinAdapter,v));

        }
        private void initVipView(View parent){
            ViewStub vs = parent.findViewById(R.id.vs_pay_dialog_vip);
            vs.inflate();
            titleView = parent.findViewById(R.id.pay_tv_title);
            if (vipMode) titleView.setText("会员续费");
            mealListView = parent.findViewById(R.id.pay_lv_meal);
            // The stubs are zero-sized and never inflated, so they add empty header and footer
            // entries to the list.
            ViewStub headerVs = new ViewStub(context);
            mealListView.addHeaderView(headerVs);
            ViewStub footerVs = new ViewStub(context);
            mealListView.addFooterView(footerVs);
        }
        /**
         *  初始化prop_view
         * @param parent
         */
        private void initPropView(View parent) {
            ViewStub vs = parent.findViewById(R.id.vs_pay_any_number);
            vs.inflate();
            ImageView img = parent.findViewById(R.id.iv_prop);
            TextView name = parent.findViewById(R.id.tv_name);
            ImageButton increaseButton = parent.findViewById(R.id.btn_count_increase);
            ImageButton decreaseButton = parent.findViewById(R.id.btn_count_decrease);
            TextView countView = parent.findViewById(R.id.tv_count);
            TextView priceView = parent.findViewById(R.id.tv_total);

            // For props, the unit price and totals stay in cents and are divided by 100 only for
            // display. For example, a price of 600 shows as 6.0. The total starts at the unit
            // price times the provider's count.
            float unitPrice = propProvider.getPrice();
            goodsCount = propProvider.getCount();
            totalPrice =  unitPrice * goodsCount;

            img.setImageResource(propProvider.getIconResId());
            name.setText(propProvider.getName());
            priceView.setText(String.valueOf(totalPrice / 100));
            countView.setText(String.valueOf(goodsCount));

            // Both buttons update the shared goodsCount and totalPrice, which payWithCount later
            // reads.
            increaseButton.setOnClickListener(v -> increaseCount(countView, unitPrice, priceView, v));
            decreaseButton.setOnClickListener(v -> decreaseCount(countView, unitPrice, priceView, v));
            // Pay sends the current totalPrice in cents and the chosen count.
            if (payClickListener != null) {
                payButton.setOnClickListener(this::payWithCount);
            }

        }

        /**
         * The count has no upper bound. The total is recomputed from the unit price each time
         * rather than accumulated. For example, a unit price of 250 with 3 items gives 750,
         * displayed as 7.5.
         */
        private void increaseCount(TextView view, float unitPrice, TextView priceView, View v) {
            goodsCount++;
            view.setText(String.valueOf(goodsCount));
            totalPrice = unitPrice * goodsCount;
            priceView.setText(String.valueOf(totalPrice / 100));
        }

        /**
         * The count never goes below 1, so a click at 1 changes nothing.
         */
        private void decreaseCount(TextView view, float unitPrice, TextView priceView, View v) {
            if (goodsCount <= 1) return;
            goodsCount--;
            view.setText(String.valueOf(goodsCount));
            totalPrice = unitPrice * goodsCount;
            priceView.setText(String.valueOf(totalPrice / 100));
        }
        /**
         * Gift variant: the total stays in display units and is rounded to hundredths, so float
         * products such as 3.3 × 3 display with two decimals at most.
         */
        private void increaseCountRounded(TextView view, float unitPrice, TextView priceView, View v) {
            goodsCount++;
            view.setText(String.valueOf(goodsCount));
            totalPrice = unitPrice * goodsCount;
            // Multiplying by 100, rounding to the nearest integer and dividing by 100f keeps two
            // decimals. For example, 9.876 becomes 988 and then 9.88.
            totalPrice = (float)(Math.round(totalPrice * 100) / 100.0f);
            priceView.setText(String.valueOf(totalPrice));
        }

        private void decreaseCountRounded(TextView view, float unitPrice, TextView priceView, View v) {
            if (goodsCount <= 1) return;
            goodsCount--;
            view.setText(String.valueOf(goodsCount));
            totalPrice = unitPrice * goodsCount;
            totalPrice = (float)(Math.round(totalPrice * 100) / 100.0f);
            priceView.setText(String.valueOf(totalPrice));
        }

        /**
         * Must run after initGiftView, because it is called from build only for type 1 and uses
         * the already-found payButton.
         */
        private void bindGiftPay() {
            if (actionListener != null) payButton.setOnClickListener(v -> notifyAction("购买礼物", v));
        }
        /**
         * Reads the fields at click time, so the count, total, pay way and directSend reflect the
         * last user changes.
         */
        private void notifyAction(String desc, View v) {
            actionListener.onAction(v, totalPrice, desc, payWay, goodsCount, directSend);
        }
        /**
         * The (int) cast drops any fraction of the cent total, so 599.9 would be sent as 599.
         */
        private void payWithCount(View v) {
            payClickListener.onPayClick((int) totalPrice, goodsCount, payWay);
        }
        private void payCoin(PayCoinAdapter payCoinAdapter,View v){
            int id = payCoinAdapter.getPrice();
            payClickListener.onPayClick(id, -1, payWay);
        }
        private void payAmount(int price,View v){
            // Converts whole units to cents. For example, type 2 uses t = 8 and sends 800.
            payClickListener.onPayClick(100 * price, -1, payWay);

        }
        /**
         * Each entry needs id, content and price, or getInt or getString throws. The exception is
         * logged, and the entries parsed before it are still returned.
         */
        private  List<Map<String,Object>> parsePayInfo(String payInfo) {
            List<Map<String, Object>> data = new ArrayList<>();
            try {
                JSONArray payArray = new JSONArray(payInfo);
                Map<String, Object> map;
                for (int i = 0; i < payArray.length(); i++) {
                    JSONObject payObj = payArray.getJSONObject(i);
                    map = new HashMap<>();
                    map.put("id", payObj.getInt("id"));
                    map.put("content", payObj.getString("content"));
                    map.put("price", payObj.getString("price"));
                    data.add(map);
                }
            } catch (JSONException e) {
                Logger.logException(e);
            }
            return data;
        }
        /**
         * Caches one meal row's child views so that recycled rows skip findViewById.
         */
        public static class ViewHolder{
            TextView month;
            TextView endDay;
            TextView singleMoney;
            RelativeLayout discountLayout;
            TextView discountMoneyView;
            TextView originalMoneyView;
            ImageView tagIcon;
            RadioButton mealRadio;
        }
        /**
         * An inner class, so it reads and writes the Builder's meals and selectedMealIndex
         * directly.
         */
        public class MealAdapter extends BaseAdapter{
            private Context context;
            public MealAdapter(Context context) {
                this.context = context;
                // Creating the adapter resets the selection to the first meal.
                selectedMealIndex = 0;
            }
            @Override
            public int getCount() {
                // Throws if meals was never loaded. Within the shown code, build calls
                // loadMealInfo first.
                return meals.size();
            }
            @Override
            public Object getItem(int position) {
                return meals.get(position);
            }
            @Override
            public long getItemId(int position) {
                return position;
            }
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled, so every branch below sets the visibility of each view it
                // changes. Otherwise a reused row would keep another meal's state.
                ViewHolder holder = null;
                if(convertView==null){
                    convertView= LayoutInflater.from(context).inflate( R.layout.listitem_select_meal, null);
                    holder= new ViewHolder();
                    holder.month=convertView.findViewById(R.id.select_meal_tv_month);
                    holder.endDay=convertView.findViewById(R.id.select_meal_tv_endday);
                    holder.singleMoney=convertView.findViewById(R.id.select_meal_tv_single_money);
                    holder.discountLayout=convertView.findViewById(R.id.select_meal_ll_discount);
                    holder.discountMoneyView=convertView.findViewById(R.id.select_meal_tv_discount_money);
                    holder.originalMoneyView=convertView.findViewById(R.id.select_meal_tv_original_money);
                    holder.tagIcon=convertView.findViewById(R.id.select_meal_iv_tag);
                    holder.mealRadio=convertView.findViewById(R.id.select_meal_rb);
                    convertView.setTag(holder);
                }else{
                    holder=(ViewHolder) convertView.getTag();
                }

                Map<String,Object> mealItem = meals.get(position);

                // The casts rely on loadMealInfo storing discount, tag and both money values as
                // Integer and the rest as String.
                String month = (String)mealItem.get("time");
                int isDiscount = (int)mealItem.get("discount");
                int tag = (int)mealItem.get("tag");
                String endDay = (String)mealItem.get("end");
                int normalMoney = (int)mealItem.get("normalMoney");
                int discountMoney = (int)mealItem.get("discountMoney");
                String tip = (String)mealItem.get("tip");

                holder.month.setText(month);
                if(isDiscount==1){
                    // Tags 1 and 2 select vipBadgeIcons[0] or [1], and any other tag hides the
                    // badge.
                    if(tag>0&&tag<3){
                        holder.tagIcon.setVisibility(View.VISIBLE);
                        holder.tagIcon.setImageResource(vipBadgeIcons[tag-1]);
                    }else{
                        holder.tagIcon.setVisibility(View.GONE);
                    }

                    // An empty end string leaves the view INVISIBLE, keeping its space. A
                    // non-empty one is shown in parentheses.
                    if(!endDay.equals("")){
                        holder.endDay.setVisibility(View.VISIBLE);
                        holder.endDay.setText("("+endDay+")");
                        // Text containing this literal is shown in red, and any other end text in
                        // grey.
                        if(endDay.contains("开通"))
                            holder.endDay.setTextColor(Color.parseColor("#FF0000"));
                        else holder.endDay.setTextColor(Color.parseColor("#666666"));
                    }else{
                        holder.endDay.setVisibility(View.INVISIBLE);
                    }
                    // Discounted meals show the discounted price plus the tip text, and hide the
                    // single-price view.
                    holder.discountLayout.setVisibility(View.VISIBLE);
                    holder.singleMoney.setVisibility(View.GONE);
                    holder.discountMoneyView.setText("￥"+discountMoney+"元");
                    holder.originalMoneyView.setText(tip);
                }else{
                    // Non-discounted meals show only normalMoney, with the badge, end text and
                    // discount block hidden.
                    holder.tagIcon.setVisibility(View.GONE);
                    holder.endDay.setVisibility(View.INVISIBLE);
                    holder.discountLayout.setVisibility(View.GONE);
                    holder.singleMoney.setVisibility(View.VISIBLE);
                    holder.singleMoney.setText("￥"+normalMoney+"元");
                }

                // Only the row matching selectedMealIndex is checked. The two click handlers
                // redraw the list, so exactly one radio shows as selected.
                holder.mealRadio.setChecked(selectedMealIndex == position);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedMealIndex = position;
                        notifyDataSetChanged();
                    }
                });
                holder.mealRadio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedMealIndex = position;
                        notifyDataSetChanged();
                    }
                });

                return convertView;
            }
        }
        /**
         * The JSON comes from the "new_pay_info" preference, or from the built-in default when
         * that preference is missing or empty. It must run after initVipView and after the click
         * listener is set, because it attaches the pay handler.
         */
        private void loadMealInfo(){
            meals = new ArrayList<>();
            // sp is captured by the pay handler below, which also reads and writes one-time flags
            // in it.
            SharedPreferences sp = context.getSharedPreferences("robot_talk",Context.MODE_PRIVATE);
            String payInfo = sp.getString("new_pay_info","");
            String defaultPayInfo = "[{\"id\":1,\"time\":\"3个月\",\"discount\":1,\"tag\":1,\"end\":\"\",\"normalMoney\":18,\"discountMoney\":14,\"tip\":\"(4.5元/月)\"},{\"id\":2,\"time\":\"2个月\",\"discount\":1,\"tag\":0,\"end\":\"\",\"normalMoney\":12,\"discountMoney\":10,\"tip\":\"(5元/月)\"},{\"id\":3,\"time\":\"12个月\",\"discount\":1,\"tag\":2,\"end\":\"\",\"normalMoney\":72,\"discountMoney\":48,\"tip\":\"(4元/月)\"},{\"id\":4,\"time\":\"1个月\",\"discount\":0,\"tag\":0,\"end\":\"\",\"normalMoney\":6,\"discountMoney\":6,\"tip\":\"\"}]";
            if(payInfo.equals("")) payInfo = defaultPayInfo;
            // If getInt or getString throws partway through, meals keeps the entries already
            // added, and the reversal check is skipped because it sits inside the try.
            try {
                JSONArray payArray = new JSONArray(payInfo);
                Map<String,Object> map;
                for (int i = 0; i < payArray.length(); i++) {
                    JSONObject payObject = payArray.getJSONObject(i);
                    map = new HashMap<>();
                    map.put("id",payObject.getInt("id"));
                    map.put("time",payObject.getString("time"));
                    map.put("discount",payObject.getInt("discount"));

                    map.put("tag",payObject.getInt("tag"));
                    map.put("end",payObject.getString("end"));
                    map.put("normalMoney",payObject.getInt("normalMoney"));
                    map.put("discountMoney",payObject.getInt("discountMoney"));
                    map.put("tip",payObject.getString("tip"));
                    meals.add(map);

                }
                // If the first meal's id is not 1, the list is reversed, on the assumption that
                // the saved data arrived in the opposite order. An empty list, from JSON with no
                // entries or a parse that failed before the first entry, is left as it is.
                if (!meals.isEmpty() && (int)meals.get(0).get("id") != 1) {
                    Collections.reverse(meals);
                }

            } catch (JSONException e) {
                Logger.logException(e);
            }
            if(payClickListener != null){
                payButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        // A VIP pay charges the shown price in cents: discountMoney for meals
                        // whose discount is 1, normalMoney otherwise. For example, 14 is sent as 1400.
                        if (meals.isEmpty()) return;
                        // selectedMealIndex indexes meals directly, so it must stay below
                        // meals.size(). The adapter only sets it from row positions.
                        Map<String,Object> mealItem = meals.get(selectedMealIndex);
                        totalPrice = 100 * (int)mealItem.get((int)mealItem.get("discount")==1 ? "discountMoney" : "normalMoney");
                        // Payment is requested before any analytics, so the branches below never
                        // block or alter the charge.
                        payClickListener.onPayClick((int)totalPrice, -1, payWay);
                        String moneyID = "";
                        // Indexes 0 and 1 choose one of two event ids, depending on vipMode, and
                        // fall through to the shared onEvent call.
                        if(selectedMealIndex==0){
                            if(!vipMode)
                                moneyID = "200366";
                            else
                                moneyID = "200379";
                        }else if(selectedMealIndex==1){
                            if(!vipMode)
                                moneyID = "200367";
                            else
                                moneyID = "200380";
                        }else if(selectedMealIndex==2){
                            // Indexes 2 and 3 record their own event only once, guarded by a
                            // stored flag, and return without the shared event. Any other index
                            // records nothing.
                            if(sp.getBoolean("vip_oneyear_app",false)) return;
                            StatService.onEvent(context, "200443", "buyVIPApp1", 1);//自定义事件
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putBoolean("vip_oneyear_app",true);
                            editor.apply();
                            return;
                        }else if(selectedMealIndex==3){
                            if(sp.getBoolean("vip_twoyear_app",false)) return;
                            StatService.onEvent(context, "200444", "buyVIPApp2", 1);//自定义事件
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putBoolean("vip_twoyear_app",true);
                            editor.apply();
                            return;
                        }else{
                            return;
                        }
                        // Reached only for indexes 0 and 1, with moneyID set by the branches
                        // above.
                        StatService.onEvent(context, moneyID, "buyVIP", 1);
                    }
                });
            }

        }
    }

}
