/*
 * Shows the outcome of a market purchase in a dialog. After the views are bound, onViewCreated
 * reads goods_id and count from the arguments, switches the divider line to a software layer, and
 * sends a request. The MarketSendBean that comes back is stored and shown as reply text, a gift
 * icon and an experience gain. Nothing from the response appears until the request succeeds, and
 * the confirm button only dismisses.
 */
package com.cyvatix.ui.dailyaction.winterlove.us;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.winterlove.MarketSendBean;
import com.cyvatix.ui.dailyaction.winterlove.WinterLoveConstants;

import unnamed.ApiRequests;
import unnamed.BaseDialogFragment;
import unnamed.BaseObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.RetrofitClient;

public class MarketResultDialog extends BaseDialogFragment {
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    @BindView(R.id.v_divider_line)
    View mViewLine;
    @BindView(R.id.tv_content)
    TextView mTxtContent;
    @BindView(R.id.iv_gift)
    ImageView mImgGift;
    @BindView(R.id.tv_exp)
    TextView mTxtExp;

    /**
     * Index into WinterLoveConstants.usMarketGiftIcons. The request sends this value plus one, so
     * goods_id 0 sends 1 to the server and shows icon 0.
     */
    private int goodsId;
    private int count;

    /**
     * Set only in onSuccess. showResult reads it, so showResult must not run before a response has
     * arrived.
     */
    private MarketSendBean marketBean;

    private void useSoftwareLayer() {
        mViewLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * The request runs on the IO scheduler and its result is delivered on the main thread, where
     * showResult may touch views. Only success is handled here.
     */
    private void loadResult() {
        RetrofitClient.getInstance().createApi().sendRequest(
                ApiRequests.buyMarketGoods(goodsId + 1, count, "winterlove.use_market_item")
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MarketSendBean>() {
                    @Override
                    protected void onSuccess(MarketSendBean marketSendBean) {
                        marketBean = marketSendBean;
                        showResult();
                    }
                });
    }

    private void showResult() {
        mTxtContent.setText(marketBean.getReply());
        mImgGift.setImageResource(WinterLoveConstants.usMarketGiftIcons[goodsId]);
        // Prefixes a plus sign, so an experience of 20 shows as +20.
        mTxtExp.setText("+" + marketBean.getExperience());
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            goodsId = bundle.getInt("goods_id", 0);
            // Falls back to the field's current value, which is 0 on a newly created dialog.
            count = bundle.getInt("count", count);
        } else {
            dismiss();
        }
    }

    @OnClick({R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.winter_love_us_market_result_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        readArguments();
        useSoftwareLayer();
        loadResult();
    }
}
