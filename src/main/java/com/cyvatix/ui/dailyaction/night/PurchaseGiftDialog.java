/*
 * Dialog for buying a night gift in a chosen quantity. The caller passes the coin balance and the
 * gift through setGiftData before the view exists. onViewCreated resets the count to 1 and shows
 * the gift's picture, name, unit price and the balance. The plus and minus buttons change the
 * count and recompute the total, switching the buy button by whether the balance covers it. Buying
 * sends the gift id and count to the server; on success it posts buyNightGift on EventBus and
 * closes, while the buy-coin link closes and posts payCoin instead.
 */
package com.cyvatix.ui.dailyaction.night;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.night.NightInfoBean;
import com.cyvatix.bean.dailyaction.night.NightPurchaseGiftBean;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiRequests;
import unnamed.BaseDialogFragment;
import unnamed.BaseObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MessageEvent;
import unnamed.ResourceIds;
import unnamed.RetrofitClient;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

public class PurchaseGiftDialog extends BaseDialogFragment {

    private NightInfoBean.GiftsBean gift;
    private int purchaseCount;
    private int coinBalance;
    private Context appContext;
    @BindView(R.id.ib_close)
    ImageButton mBtnClose;
    @BindView(R.id.iv_gift)
    ImageView mImgGift;
    @BindView(R.id.tv_name)
    TextView mTxtName;
    @BindView(R.id.btn_count_increase)
    ImageButton mBtnIncrease;
    @BindView(R.id.btn_count_decrease)
    ImageButton mBtnDecrease;
    @BindView(R.id.tv_purchase_count)
    TextView mTxtPurchaceCount;
    @BindView(R.id.tv_total)
    TextView mTxtTotal;
    @BindView(R.id.btn_buy_gift)
    Button mBtnBuyGift;
    @BindView(R.id.tv_coin)
    TextView mTxtCoinCount;
    @BindView(R.id.tv_buy_coin)
    TextView mTxtBuyCoin;
    private Activity activity;

    /**
     * All five clickable views share this handler, which dispatches on the view id.
     */
    @OnClick({R.id.ib_close,
            R.id.btn_count_increase,
            R.id.btn_count_decrease,
            R.id.btn_buy_gift,
            R.id.tv_buy_coin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_close:
                dismiss();
                break;
            case R.id.btn_count_increase:
                increaseCount();
                break;
            case R.id.btn_count_decrease:
                decreaseCount();
                break;
            case R.id.btn_buy_gift:
                buyGift();
                break;
            case R.id.tv_buy_coin:
                dismiss();
                EventBus.getDefault().post(new MessageEvent("payCoin"));
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.night_purchase_gift_dialog, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initState();
        showGiftInfo();
    }

    private void showGiftInfo() {
        if (gift == null) {
            return;
        }
        // Gift ids index groupOneIds from 1: id 1 uses index 0, so an id of 0 or one past the
        // array length throws.
        mImgGift.setImageResource(ResourceIds.groupOneIds[gift.getGiftid() - 1]);
        mTxtName.setText(gift.getName());
        mTxtTotal.setText(String.valueOf(gift.getCoins()));
        mTxtCoinCount.setText(String.valueOf(coinBalance));
        // This only disables the button. With a balance of 20 and a 30-coin gift it starts off,
        // and since the count cannot drop below 1 it stays off.
        if (coinBalance < gift.getCoins()) {
            mBtnBuyGift.setEnabled(false);
        }
    }

    private void initState() {
        activity = getActivity();
        if (activity != null) {
            appContext = activity.getApplicationContext();
        }
        // Reset on every view creation, so a recreated dialog starts again from one.
        purchaseCount = 1;
    }


    /**
     * Must be called before the view is created, since onViewCreated reads both values; with a
     * null gift the views keep their layout defaults.
     */
    public void setGiftData(int coinBalance, NightInfoBean.GiftsBean gift) {
        this.coinBalance = coinBalance;
        this.gift = gift;
    }

    private void buyGift() {
        // The request runs on the io scheduler and its result is observed on the main thread, so
        // onSuccess can show a toast and dismiss the dialog. The toast quotes the coins reported
        // in the response, not the locally computed total.
        RetrofitClient.getInstance().createApi()
                .purchaseNightGift(ApiRequests.exchangeNightGift(gift.getGiftid(), purchaseCount))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<NightPurchaseGiftBean>() {
                    @Override
                    protected void onSuccess(NightPurchaseGiftBean data) {
                        EventBus.getDefault().post(new MessageEvent("buyNightGift"));
                        ToastUtils.showToastText("购买成功，消耗" + data.getCoins() + "个乐币");
                        dismiss();
                    }
                });
    }

    private void decreaseCount() {
        // Keeps the count at least 1. For example, with a balance of 100 and a price of 30, going
        // from 4 (total 120, button off) to 3 gives 90 and turns the button back on.
        if (purchaseCount < 2) {
            return;
        }
        purchaseCount--;
        mTxtPurchaceCount.setText(String.valueOf(purchaseCount));
        int total = purchaseCount * gift.getCoins();
        mTxtTotal.setText(String.valueOf(total));
        if (coinBalance >= total) {
            mBtnBuyGift.setEnabled(true);
        }
    }

    private void increaseCount() {
        purchaseCount++;
        mTxtPurchaceCount.setText(String.valueOf(purchaseCount));
        int total = purchaseCount * gift.getCoins();
        mTxtTotal.setText(String.valueOf(total));
        // This only disables the button: going from 3 to 4 at a price of 30 with a balance of 100
        // makes the total 120 and turns buying off.
        if (coinBalance < total) {
            mBtnBuyGift.setEnabled(false);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Reapplies the status bar style to the host window after closing. It uses the activity
        // set in initState, so dismiss expects the view to have been created.
        StatusBarUtils.apply(activity.getApplicationContext(), activity.getWindow());
    }
}
