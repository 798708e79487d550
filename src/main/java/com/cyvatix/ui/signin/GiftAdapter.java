/*
 * Feeds a grid of up to five sign-in gift tiers, indexed 0 to 4, which stand for 3, 7, 12, 18 and
 * 25 signed days. Each row shows a day label with part of it in red, a tier image and a claim
 * button whose text and background come from the package status. Tapping the button when the
 * status is 1 asks the server for that tier's gift by its day count, shows a toast and posts an
 * update event. Tapping the image opens a GiftDetailPopupWindow that lists the tier's gifts, with
 * counts taken from the package bean.
 */
package com.cyvatix.ui.signin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvatix.R;
import com.cyvatix.bean.pub.SignGiftBean;
import com.cyvatix.bean.pub.SignInfoBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.BaseObserver;
import unnamed.GiftItem;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MessageEvent;
import unnamed.ApiRequests;
import unnamed.RetrofitClient;
import unnamed.TokenStore;
import unnamed.ToastUtils;

public class GiftAdapter extends BaseAdapter {

    /**
     * Filled lazily from the first parent passed to getView, because the constructor receives an
     * Activity but never stores it here. bindHolder relies on it being set before it formats
     * strings.
     */
    private Context context;
    //持有Activity引用，用于显示礼盒详情时操作Window
    private WeakReference<Activity> activityRef;

    /**
     * Row i of the grid always shows packageList.get(i), and the tier rules below are chosen by
     * that same index. The list's order therefore has to match the 3/7/12/18/25 tier order.
     */
    private List<SignInfoBean.PackageListBean> packageList;

    /**
     * The activity is held only weakly, so an open popup or a queued request does not keep a
     * finished activity alive.
     */
    public GiftAdapter(Activity activity, List<SignInfoBean.PackageListBean> packageList) {
        activityRef = new WeakReference<>(activity);
        this.packageList = packageList;
    }

    @Override
    public int getCount() {
        return packageList.size();
    }

    @Override
    public Object getItem(int position) {
        return packageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (context == null) {
            context = parent.getContext();
        }

        // Standard view recycling: a new row is inflated only when no view is offered for reuse,
        // and its holder rides in the view tag. A reused view already carries its holder, so the
        // cast on the tag is expected to succeed.
        GiftViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sign_in_gift_gv_item_layout,
                    parent, false);

            holder = new GiftViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }

        bindHolder(holder, position);

        return convertView;
    }

    /**
     * Every bind rewrites the image, label, button look and both click listeners. A recycled row
     * would otherwise keep the values of the position it showed before.
     */
    private void bindHolder(GiftViewHolder holder, int position) {
        SignInfoBean.PackageListBean packageListBean = packageList.get(position);

        String text = "";
        int dayCount = 0;
        // Tier data is fixed by position, not read from the bean. Position 2, for example, gives
        // dayCount 12 and the image sign_in_gift_03. Any position above 4 matches no case and
        // leaves text empty and dayCount at 0.
        switch (position) {
            case 0:
                dayCount = 3;
                text = String.format(context.getString(R.string.sign_in_gv_item_txt_days), dayCount);
                holder.mImgGift.setImageResource(R.drawable.sign_in_gift_01);
                break;
            case 1:
                dayCount = 7;
                text = String.format(context.getString(R.string.sign_in_gv_item_txt_days), dayCount);
                holder.mImgGift.setImageResource(R.drawable.sign_in_gift_02);
                break;
            case 2:
                dayCount = 12;
                text = String.format(context.getString(R.string.sign_in_gv_item_txt_days), dayCount);
                holder.mImgGift.setImageResource(R.drawable.sign_in_gift_03);
                break;
            case 3:
                dayCount = 18;
                text = String.format(context.getString(R.string.sign_in_gv_item_txt_days), dayCount);
                holder.mImgGift.setImageResource(R.drawable.sign_in_gift_04);
                break;
            case 4:
                dayCount = 25;
                text = String.format(context.getString(R.string.sign_in_gv_item_txt_days), dayCount);
                holder.mImgGift.setImageResource(R.drawable.sign_in_gift_05);
                break;
        }

        SpannableString spannableText = new SpannableString(text);

        // The red span starts at character index 4 and stops before the last character. It
        // therefore depends on the formatted string's length and layout, not on where the number
        // actually sits.
        spannableText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 4, text.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.mTxtDays.setText(spannableText);

        //0为未达标，1可领取，其余为已领取
        final int status = packageListBean.getStatus();
        if (status == 0) {
            holder.mBtnReceive.setText("未达标");
            holder.mBtnReceive.setBackgroundResource(R.drawable.common_btn_white_border_bg_gray);
        } else if (status == 1) {
            holder.mBtnReceive.setText("领取");
            holder.mBtnReceive.setBackgroundResource(R.drawable.common_btn_white_border_bg_red);
        } else {
            holder.mBtnReceive.setText("已领取");
            holder.mBtnReceive.setBackgroundResource(R.drawable.common_btn_white_border_bg_gray);
        }

        // dayCount is reassigned inside the switch, so it is not effectively final. This final
        // copy is what lets the lambda capture it.
        final int fDayCount = dayCount;
        // status, day count and position are captured as they are at bind time. A click acts on
        // those values until the row is bound again.
        holder.mBtnReceive.setOnClickListener(v -> receiveGift(status, fDayCount, position, v));

        holder.mImgGift.setOnClickListener(v -> showGiftDetail(packageListBean, position, v));

    }

    /**
     * Only status 1, meaning claimable, sends a request; other statuses make the click do nothing.
     * The server learns which tier to grant from dayCount, not from position. The request runs on
     * the IO scheduler and its result is handled on the main thread, so the toast and event post
     * happen on the UI thread.
     */
    private void receiveGift(int status, int dayCount, int position, View view) {
        if (status == 1) {
            RetrofitClient.getInstance().createApi().
                    extractSignGift(ApiRequests.extractSignGift(TokenStore.getToken(), dayCount))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<SignGiftBean>() {
                        @Override
                        protected void onSuccess(SignGiftBean entity) {
                            SignGiftBean.GiftBean gift = entity.getGift();
                            if (gift != null) {
                                ToastUtils.showLongToast("领取成功，获得 " + buildGiftText(gift, position));
                                // The update event is posted only when the response includes a
                                // gift, so an empty result brings no toast and no refresh.
                                EventBus.getDefault().post(new MessageEvent("updateSignInfo"));
                            }
                        }
                    });
        }
    }

    /**
     * Lists the gift counts from the server's response, using the same tier-to-gift mapping as
     * buildGiftList. For example, at position 1 with giftType_2 = 2 and giftType_3 = 1 the result
     * is "红玫瑰×2，鸡腿×1". Positions outside 0 to 4 return an empty string.
     */
    private String buildGiftText(SignGiftBean.GiftBean gift, int position) {
        int giftType_1 = gift.getGiftType_1();
        int giftType_2 = gift.getGiftType_2();
        int giftType_3 = gift.getGiftType_3();
        int giftType_4 = gift.getGiftType_4();
        int giftType_5 = gift.getGiftType_5();

        String giftText = "";
        switch (position) {
            case 0:
                giftText = "棒棒糖×" + giftType_1 + "，" + "红玫瑰×" + giftType_2;
                break;
            case 1:
                giftText = "红玫瑰×" + giftType_2 + "，" + "鸡腿×" + giftType_3;
                break;
            case 2:
                giftText = "棒棒糖×" + giftType_1 + "，" + "红玫瑰×" + giftType_2 + "，" + "鸡腿×" + giftType_3;
                break;
            case 3:
                giftText = "棒棒糖×" + giftType_1 + "，" + "蓝色妖姬×" + giftType_4 + "，" + "爱心×" + giftType_5;
                break;
            case 4:
                giftText = "棒棒糖×" + giftType_1 + "，" + "红玫瑰×" + giftType_2 + "，" + "鸡腿×" + giftType_3 + "，" + "蓝色妖姬×" + giftType_4 + "，" + "爱心×" + giftType_5;
                break;
        }

        return giftText;
    }

    /**
     * A new popup is built for each tap. Type 0 places it above the image, and anchorType 2 is
     * kept by the popup for its item styling.
     */
    private void showGiftDetail(SignInfoBean.PackageListBean packageListBean, int position, View anchor) {
        List<GiftItem> gifts = buildGiftList(packageListBean, position);

        GiftDetailPopupWindow mPopupWindow = new GiftDetailPopupWindow(context, activityRef, gifts);

        mPopupWindow.showAtAnchor(anchor, 0, 2);
    }

    /**
     * Each GiftItem stores a drawable id via setSize and a count via setCount; only the
     * gifts of that tier are added, in display order.
     */
    private List<GiftItem> buildGiftList(SignInfoBean.PackageListBean packageListBean, int position) {
        // All five items are created up front with their drawable ids, but only the ones that
        // belong to the tier get a count and are added. The rest are dropped.
        List<GiftItem> gifts = new ArrayList<>();

        GiftItem lolliPop = new GiftItem();
        lolliPop.setSize(R.drawable.iv_gift_1);
        GiftItem redRose = new GiftItem();
        redRose.setSize(R.drawable.iv_gift_2);
        GiftItem drumstick = new GiftItem();
        drumstick.setSize(R.drawable.iv_gift_3);
        GiftItem blueRose = new GiftItem();
        blueRose.setSize(R.drawable.iv_gift_4);
        GiftItem heart = new GiftItem();
        heart.setSize(R.drawable.iv_gift_5);

        switch (position) {
            case 0:
                lolliPop.setCount(packageListBean.getGiftType_1());
                redRose.setCount(packageListBean.getGiftType_2());
                gifts.add(lolliPop);
                gifts.add(redRose);
                break;
            case 1:
                redRose.setCount(packageListBean.getGiftType_2());
                drumstick.setCount(packageListBean.getGiftType_3());
                gifts.add(redRose);
                gifts.add(drumstick);
                break;
            case 2:
                lolliPop.setCount(packageListBean.getGiftType_1());
                redRose.setCount(packageListBean.getGiftType_2());
                drumstick.setCount(packageListBean.getGiftType_3());
                gifts.add(lolliPop);
                gifts.add(redRose);
                gifts.add(drumstick);
                break;
            case 3:
                lolliPop.setCount(packageListBean.getGiftType_1());
                blueRose.setCount(packageListBean.getGiftType_4());
                heart.setCount(packageListBean.getGiftType_5());
                gifts.add(lolliPop);
                gifts.add(blueRose);
                gifts.add(heart);
                break;
            case 4:
                lolliPop.setCount(packageListBean.getGiftType_1());
                redRose.setCount(packageListBean.getGiftType_2());
                drumstick.setCount(packageListBean.getGiftType_3());
                blueRose.setCount(packageListBean.getGiftType_4());
                heart.setCount(packageListBean.getGiftType_5());
                gifts.add(lolliPop);
                gifts.add(redRose);
                gifts.add(drumstick);
                gifts.add(blueRose);
                gifts.add(heart);
                break;
        }

        return gifts;
    }

    /**
     * The fields are filled by the generated ViewBinding class when ButterKnife.bind runs, so they
     * stay package-visible rather than private.
     */
    static class GiftViewHolder {
        @BindView(R.id.sign_in_gv_item_tv_days)
        TextView mTxtDays;
        @BindView(R.id.sign_in_gv_item_iv_gift)
        ImageView mImgGift;
        @BindView(R.id.sign_in_gv_item_btn_receive)
        Button mBtnReceive;

        public GiftViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
