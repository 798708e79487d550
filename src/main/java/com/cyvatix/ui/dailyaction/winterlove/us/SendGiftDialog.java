/*
 * Lets the user choose how many of one market item to buy, then submits the purchase.
 * readArguments loads the item, its icon index, the purchase limit and the owning activity, and
 * starts count at 1. showGoods fills the views, and the plus and minus buttons keep count between
 * 1 and maxCount while updating the total price. On a successful send it posts an updateMarketData
 * event, opens MarketResultDialog with the same goods_id and count, and then dismisses itself.
 */
package com.cyvatix.ui.dailyaction.winterlove.us;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.cyvatix.R;
import com.cyvatix.bean.base.EmptyEntity;
import com.cyvatix.bean.dailyaction.winterlove.MarketPageBean;
import com.cyvatix.ui.dailyaction.winterlove.WinterLoveConstants;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiRequests;
import unnamed.BaseDialogFragment;
import unnamed.BaseObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MessageEvent;
import unnamed.RetrofitClient;

public class SendGiftDialog extends BaseDialogFragment {
    @BindView(R.id.iv_prop)
    ImageView mImgGoods;
    @BindView(R.id.tv_name)
    TextView mTxtName;
    @BindView(R.id.tv_count)
    TextView mTxtCount;
    @BindView(R.id.tv_total)
    TextView mTxtTotal;

    /**
     * Upper bound for count, read with getInt's default. A missing max_count gives 0, so every
     * increase is refused.
     */
    private int maxCount;
    private int count;
    private int goodsId;

    /**
     * Parcelable item taken from the arguments; it supplies the name and the unit price.
     */
    private MarketPageBean.MarketBean goods;
    /**
     * Held so the result dialog can be shown through the activity's fragment manager rather than
     * this dialog's.
     */
    private AppCompatActivity activity;
    private MarketResultDialog resultDialog;

    private void showGoods() {
        mImgGoods.setImageResource(WinterLoveConstants.usMarketGiftIcons[goodsId]);
        mTxtName.setText(goods.getName());
        mTxtCount.setText(String.valueOf(count));
        // Total is unit price times count. For example, price 50 with count 2 displays 100.
        mTxtTotal.setText(String.valueOf(count * goods.getPrice()));
    }

    private void increaseCount() {
        // At the limit a toast reports maxCount and count stays the same. With maxCount 3, a tap
        // at 3 leaves 3.
        if (count >= maxCount) {
            ToastUtils.show("当前最多可购买" + maxCount + "个");
            return;
        }
        count++;
        mTxtCount.setText(String.valueOf(count));
        mTxtTotal.setText(String.valueOf(count * goods.getPrice()));
    }

    private void decreaseCount() {
        // count never drops below 1, so the minus button does nothing at 1.
        if (count <= 1) {
            return;
        }
        count--;
        mTxtCount.setText(String.valueOf(count));
        mTxtTotal.setText(String.valueOf(count * goods.getPrice()));
    }

    /**
     * Sends goodsId plus one with the chosen count. The result is handled on the main thread so
     * the next dialog can be shown from it.
     */
    private void sendGift() {
        RetrofitClient.getInstance().createApi().getMarketItem(
                ApiRequests.buyMarketGoods(goodsId + 1, count, "winterlove.get_market_item")
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EmptyEntity>() {
                    @Override
                    protected void onSuccess(EmptyEntity data) {
                        EventBus.getDefault().post(new MessageEvent("updateMarketData"));
                        resultDialog = new MarketResultDialog();
                        Bundle bundle = new Bundle();
                        // Passes the unshifted goodsId. MarketResultDialog adds one itself for its
                        // own request and uses the raw value for its icon.
                        bundle.putInt("goods_id", goodsId);
                        bundle.putInt("count", count);
                        resultDialog.setArguments(bundle);
                        resultDialog.show(activity.getSupportFragmentManager(), "MarketResultDialog");
                        // Runs after the result dialog is shown. After a send, this success path
                        // is the only place this dialog closes itself.
                        dismiss();
                    }
                });
    }

    private void readArguments() {
        activity = (AppCompatActivity) getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            maxCount = bundle.getInt("max_count");
            goods = bundle.getParcelable("goods");
            goodsId = bundle.getInt("goods_id");
        } else {
            dismiss();
        }
        // Reset to 1 on every view creation, whether or not arguments were present.
        count = 1;
    }

    @OnClick({R.id.ib_close, R.id.btn_send, R.id.btn_count_decrease, R.id.btn_count_increase})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_close:
                dismiss();
                break;
            case R.id.btn_send:
                sendGift();
                break;
            case R.id.btn_count_decrease:
                decreaseCount();
                break;
            case R.id.btn_count_increase:
                increaseCount();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.winter_love_us_market_send_gift_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        readArguments();
        showGoods();
    }
}
