/*
 * Tab of event gifts. When its view is created, it binds its views, requests the gift list from
 * the server, keeps at most nine of the returned gifts and shows them in a four-column grid. A tap
 * forwards the gift to the listener set by the host, a long press shows the gift's name, and the
 * Go button opens SpringMonsterActivity. setGifts is also called from outside, and each call
 * rebuilds the adapter over the shared gifts list.
 */
package com.cyvatix.widget.gift;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvatix.R;
import com.cyvatix.bean.social.SocialGiftBean;
import com.cyvatix.ui.dailyaction.springfestival.monster.SpringMonsterActivity;
import com.cyvatix.widget.gift.adapter.BaseGiftAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppHelper;
import unnamed.ApiRequests;
import unnamed.BaseObserver;
import unnamed.GiftItem;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.RetrofitClient;
import unnamed.ToastUtils;
import unnamed.ViewVisibilityUtils;

/**
 * @description: 活动礼物.
 */

public class FestivalGiftFragment extends Fragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_go)
    Button mBtnGo;
    /**
     * Backing list for the adapter, cleared and refilled on every setGifts call.
     */
    private List<GiftItem> gifts = new ArrayList<>();

    /**
     * Builds a new adapter on each call, so mRecyclerView must already be bound, which happens in
     * onViewCreated.
     */
    private void initGiftAdapter() {
        BaseGiftAdapter adapter = new BaseGiftAdapter(gifts) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onBindViewHolder(GiftViewHolder viewHolder, int position) {
                ViewVisibilityUtils.show(viewHolder.mImgTitle);
                GiftItem gift = gifts.get(position);
                int size = gift.getSize();
                float fee = gift.getFee();
                int charm = gift.getCharm();
                int count = gift.getCount();
                // size is the zero-based gift index, used for the image here and for the name on
                // long press.
                viewHolder.mImgGift.setImageResource(AppHelper.giftResIds[size]);
                viewHolder.mTxtGlamour.setText("魅力值" + charm);
                viewHolder.mTxtCountPrice.setText("拥有" + count);
                viewHolder.mImgGift.setOnClickListener(v -> onItemClick(gift, v));
                viewHolder.mImgGift.setOnLongClickListener(v -> onItemLongClick(size, v));
            }

            private void onItemClick(GiftItem gift, View view) {
                // Taps are ignored until setListener has been called.
                if (listener != null) {
                    listener.onGiftClick(gift);
                }
            }

            private boolean onItemLongClick(int size, View view) {
                ToastUtils.showToastText(AppHelper.giftNames[size]);
                return true;
            }
        };
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
    }

    interface FestivalGiftClickListener {
        void onGiftClick(GiftItem gift);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.festival_gift_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before loadGifts, because its result reaches mRecyclerView.
        ButterKnife.bind(this, view);
        initListeners();
        //初始化数据.
        loadGifts();
    }

    private void initListeners() {
        mBtnGo.setOnClickListener(v -> onGoClick(v));
    }

    private void onGoClick(View view) {
        startActivity(new Intent(getContext(), SpringMonsterActivity.class));
    }

    private void loadGifts() {
        RetrofitClient.getInstance().createApi().queryGifts(ApiRequests.checkReceiveGift())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SocialGiftBean>() {
                    @Override
                    protected void onSuccess(SocialGiftBean giftBean) {
                        // Only success is handled here; the server list goes straight into
                        // setGifts.
                        FestivalGiftFragment.this.setGifts(giftBean.getGift());
                    }
                });
    }

    private FestivalGiftClickListener listener;

    public void setListener(FestivalGiftClickListener listener) {
        this.listener = listener;
    }

    /**
     * Converts server beans into GiftItems. Under the window rule below, 12 gifts with 20 image
     * entries give subList(3, 12), and 5 gifts give subList(0, 5).
     */
    public void setGifts(List<SocialGiftBean.GiftBean> giftData) {
        if (!gifts.isEmpty()) {
            gifts.clear();
        }
        //只取最后9个礼物.
        int length = Math.min(AppHelper.giftResIds.length, giftData.size());
        // Takes the last 9 of the gifts that giftResIds has images for, or all of them when there
        // are fewer.
        List<SocialGiftBean.GiftBean> giftBeans = giftData.subList(Math.max(0, length - 9), length);
        for (int i = 0; i < giftBeans.size(); i++) {
            SocialGiftBean.GiftBean giftBean = giftBeans.get(i);
            GiftItem gift = new GiftItem();
            gift.setCount(giftBean.getCount());
            // Server types are one-based, so type 1 becomes index 0 into giftResIds and giftNames.
            gift.setSize(giftBean.getType() - 1);
            gift.setCharm(giftBean.getCharm());
            gift.setFee(giftBean.getFee());
            gifts.add(gift);
        }
        initGiftAdapter();
    }
}
