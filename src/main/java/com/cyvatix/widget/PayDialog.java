/*
 * Builds the dialog in create, which parses the packs, fills a list through the nested MealAdapter
 * and wires two radio buttons plus the pay and close buttons. The builder fields meals,
 * selectedIndex and payWay are the shared state. List taps move selectedIndex, the radio listeners
 * set payWay, and the pay button reads all three. Only time, tag and discountMoney are read from
 * each pack.
 */
package com.cyvatix.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvatix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.Logger;

/**
 * Dialog for buying a pack of game items (needles, choice cards, hammers, ...) by Alipay or WeChat.
 * The packs come from a JSON list of {id,time,discount,tag,end,normalMoney,discountMoney,tip}; the pay
 * button hands the listener the chosen pack's discountMoney in fen (2.4 yuan is 240), its "time" text and
 * the pay way (0 Alipay, 1 WeChat).
 */
public class PayDialog extends Dialog {

    public PayDialog(Context context, int theme) {
        super(context, theme);
    }

    public interface PayClickListener {
        void onPayClick(int money, String mealName, int payWay);
    }

    public static class PayDialogBuilder {
        private static final int[] mealTagIcons = {R.drawable.iv_vip_xianshi, R.drawable.iv_vip_tehui};
        private Context context;
        /**
         * Used for inflation and the display width; context is used only for the WeChat toast.
         */
        private Activity activity;
        private boolean hasWechat = true;
        private String title;
        private String mealJson;
        private PayClickListener payClickListener;
        private List<Map<String, Object>> meals;
        /**
         * Reset to 0 on every create, so the first pack starts chosen.
         */
        private int selectedIndex;
        /**
         * 0 for Alipay and 1 for WeChat; it is set only through the radio listeners.
         */
        private int payWay;

        public PayDialogBuilder(Context context, Activity activity) {
            this.context = context;
            this.activity = activity;
        }

        public PayDialogBuilder setHasWechat(boolean hasWechat) {
            this.hasWechat = hasWechat;
            return this;
        }

        public PayDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public PayDialogBuilder setMealJson(String mealJson) {
            this.mealJson = mealJson;
            return this;
        }

        public PayDialogBuilder setOnPayClickListener(PayClickListener listener) {
            this.payClickListener = listener;
            return this;
        }

        public PayDialog create() {
            final PayDialog dialog = new PayDialog(activity, R.style.CommonDialogStyle);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_pay, null);
            int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
            // The dialog takes 92% of the display width, truncated: a width of 1080 px gives 993.
            dialog.setContentView(layout, new ViewGroup.LayoutParams((int) (screenWidth * 0.92), ViewGroup.LayoutParams.WRAP_CONTENT));

            ((ViewStub) layout.findViewById(R.id.vs_pay_dialog_vip)).inflate();
            ((TextView) layout.findViewById(R.id.pay_tv_title)).setText(title);
            meals = parseMeals(mealJson);
            selectedIndex = 0;
            ListView mealList = layout.findViewById(R.id.pay_lv_meal);
            final MealAdapter adapter = new MealAdapter();
            mealList.setAdapter(adapter);
            // A tap moves the choice and redraws every row, so only one radio shows as checked.
            mealList.setOnItemClickListener((parent, view, position, id) -> {
                selectedIndex = position;
                adapter.notifyDataSetChanged();
            });

            // The listeners are attached before the preselection below, so the initial check
            // already sets payWay through them.
            final RadioButton aliRadio = layout.findViewById(R.id.pay_rb_way_ali);
            final RadioButton wechatRadio = layout.findViewById(R.id.pay_rb_way_wechat);
            // The two radios are kept exclusive by hand: checking one unchecks the other.
            aliRadio.setOnCheckedChangeListener((button, checked) -> {
                if (checked) {
                    wechatRadio.setChecked(false);
                    payWay = 0;
                }
            });
            wechatRadio.setOnCheckedChangeListener((button, checked) -> {
                if (!checked) {
                    return;
                }
                // Without WeChat the check is undone and Alipay is checked instead, and its
                // listener sets payWay to 0.
                if (!hasWechat) {
                    AppUtils.showMessage(context, "没有安装微信，无法使用微信支付", Toast.LENGTH_SHORT);
                    wechatRadio.setChecked(false);
                    aliRadio.setChecked(true);
                    return;
                }
                aliRadio.setChecked(false);
                payWay = 1;
            });
            // WeChat is preselected when installed, otherwise Alipay.
            (hasWechat ? wechatRadio : aliRadio).setChecked(true);

            layout.findViewById(R.id.pay_btn_pay).setOnClickListener(v -> {
                // An empty list, e.g. after a failed parse, makes the button do nothing; the
                // dialog stays open after a pay click.
                if (payClickListener != null && selectedIndex < meals.size()) {
                    Map<String, Object> meal = meals.get(selectedIndex);
                    payClickListener.onPayClick((int) meal.get("money"), (String) meal.get("time"), payWay);
                }
            });
            // Back also cancels the dialog (setCancelable is true), but a touch outside does not.
            layout.findViewById(R.id.pay_ib_close).setOnClickListener(v -> dialog.dismiss());
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            return dialog;
        }

        /**
         * Money values come as numbers or as strings ("4.5"); a malformed list keeps the packs read
         * before the error.
         */
        private List<Map<String, Object>> parseMeals(String json) {
            // Returned even on error, so callers always get a list, possibly an empty one.
            List<Map<String, Object>> list = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    Map<String, Object> meal = new HashMap<>();
                    // getString throws when a key is missing, which ends the loop and keeps the
                    // packs added so far.
                    meal.put("time", item.getString("time"));
                    // A missing tag reads as 0, which shows no badge.
                    meal.put("tag", item.optInt("tag"));
                    // Kept as text for display, so "4.5" shows as ￥4.5元.
                    meal.put("price", item.getString("discountMoney"));
                    // Rounded rather than cast because doubles are inexact: 2.3 * 100 is
                    // 229.99999999999997, which a cast would cut to 229, while round gives 230.
                    meal.put("money", (int) Math.round(item.getDouble("discountMoney") * 100));
                    list.add(meal);
                }
            } catch (JSONException e) {
                Logger.logException(e);
            }
            return list;
        }

        class MealAdapter extends BaseAdapter {
            @Override
            public int getCount() {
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
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.listitem_select_ticket_meal, parent, false);
                }
                Map<String, Object> meal = meals.get(position);
                ImageView tagIcon = convertView.findViewById(R.id.ticket_meal_tag);
                int tag = (int) meal.get("tag");
                // Tags 1 and 2 carry a badge; any other tag shows none.
                if (tag > 0 && tag < 3) {
                    tagIcon.setVisibility(View.VISIBLE);
                    // Tag 1 uses index 0 and tag 2 uses index 1.
                    tagIcon.setImageResource(mealTagIcons[tag - 1]);
                } else {
                    tagIcon.setVisibility(View.GONE);
                }
                ((TextView) convertView.findViewById(R.id.ticket_meal_item)).setText((String) meal.get("time"));
                ((TextView) convertView.findViewById(R.id.ticket_meal_money)).setText("￥" + meal.get("price") + "元");
                RadioButton radio = convertView.findViewById(R.id.ticket_meal_rb);
                // Not clickable, so a tap falls through to the list row; the checked state only
                // mirrors selectedIndex.
                radio.setClickable(false);
                radio.setChecked(selectedIndex == position);
                return convertView;
            }
        }
    }
}
