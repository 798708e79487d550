/*
 * Shows a dialog that lists the gifts received from an exchange: up to three gift icons, each with
 * a "×amount" label, and a confirm button that closes it. The caller passes the list through
 * setGifts before the view is created. onCreateView inflates and binds the layout, then
 * onViewCreated copies the list into the bound views. Gift ids index AppHelper.giftResIds starting
 * from one.
 */
package com.cyvatix.ui.social.exchangegift;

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
import com.cyvatix.bean.social.ExchangeGiftBean;

import java.util.List;

import unnamed.AppHelper;
import unnamed.BaseDialogFragment;

public class ExchangeSuccessDialog extends BaseDialogFragment {
    /**
     * Supplied by setGifts and read only when the view is created, so a list set later does not
     * repaint a dialog that is already open.
     */
    private List<ExchangeGiftBean.ResultBean.GiftBean> gifts;

    @BindView(R.id.iv_gift1)
    ImageView mImgGift1;
    @BindView(R.id.iv_gift2)
    ImageView mImgGift2;
    @BindView(R.id.iv_gift3)
    ImageView mImgGift3;
    @BindView(R.id.tv_gift1_count)
    TextView mTxtCount1;
    @BindView(R.id.tv_gift2_count)
    TextView mTxtCount2;
    @BindView(R.id.tv_gift3_count)
    TextView mTxtCount3;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;

    /**
     * Fills the first two slots every time and the third only when a third gift exists. Ids are
     * one-based, so giftid 3 shows giftResIds[2]. A null or empty list leaves the layout as
     * inflated.
     */
    private void updateGiftViews() {
        if (gifts == null || gifts.isEmpty()) return;

        ExchangeGiftBean.ResultBean.GiftBean gift1Bean = gifts.get(0);
        ExchangeGiftBean.ResultBean.GiftBean gift2Bean = gifts.get(1);

        mImgGift1.setImageResource(AppHelper.giftResIds[gift1Bean.getGiftid() - 1]);
        mTxtCount1.setText("\u00D7" + gift1Bean.getAmount());

        mImgGift2.setImageResource(AppHelper.giftResIds[gift2Bean.getGiftid() - 1]);
        mTxtCount2.setText("\u00D7" + gift2Bean.getAmount());

        if (gifts.size() > 2) {
            mImgGift3.setVisibility(View.VISIBLE);
            mTxtCount3.setVisibility(View.VISIBLE);

            ExchangeGiftBean.ResultBean.GiftBean gift3Bean = gifts.get(2);
            mImgGift3.setImageResource(AppHelper.giftResIds[gift3Bean.getGiftid() - 1]);
            mTxtCount3.setText("\u00D7" + gift3Bean.getAmount());
        }
    }

    /**
     * Must be called before the dialog is shown, because the list is only read in onViewCreated.
     */
    public void setGifts(List<ExchangeGiftBean.ResultBean.GiftBean> gifts) {
        this.gifts = gifts;
    }

    @OnClick
    public void onClick(View view) {
        if (view.getId() == R.id.btn_confirm) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.exchange_gift_success_dialog, container, false);
        // Binding here, before onViewCreated runs, makes sure the gift views are set when
        // updateGiftViews uses them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateGiftViews();
    }
}
