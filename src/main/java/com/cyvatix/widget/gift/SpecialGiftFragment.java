/*
 * Loads the user's gift list from the server, keeps only a middle slice of it and shows that slice
 * in a four-column grid whose cells report taps to a listener. onViewCreated finds the grid and
 * starts the request. The reply arrives on the main thread and goes through setGifts, which
 * refills the gifts list and attaches a new adapter over it. A tap hands the tapped GiftItem to
 * the listener set with setListener, and a long press toasts the gift's name.
 */
package com.cyvatix.widget.gift;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvatix.R;
import com.cyvatix.bean.social.SocialGiftBean;
import com.cyvatix.widget.gift.adapter.BaseGiftAdapter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.ApiRequests;
import unnamed.AppHelper;
import unnamed.BaseObserver;
import unnamed.GiftItem;
import unnamed.RetrofitClient;
import unnamed.ToastUtils;

/**
 * @description: 精品礼物: the gifts between the 8 common ones and the last 9 event ones, which are
 * won in events rather than bought; only owned ones can be sent.
 */
public class SpecialGiftFragment extends Fragment {

    private RecyclerView mRecyclerView;
    /**
     * Owned by this fragment and shared by reference with each adapter, so it is cleared and
     * refilled rather than replaced.
     */
    private List<GiftItem> gifts = new ArrayList<>();
    private SpecialGiftClickListener listener;

    interface SpecialGiftClickListener {
        void onGiftClick(GiftItem gift);
    }

    public void setListener(SpecialGiftClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.custom_gift_view_fragment_gift, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        loadGifts();
    }

    private void loadGifts() {
        RetrofitClient.getInstance().createApi().queryGifts(ApiRequests.checkReceiveGift())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SocialGiftBean>() {
                    @Override
                    protected void onSuccess(SocialGiftBean giftBean) {
                        setGifts(giftBean.getGift());
                    }
                });
    }

    public void setGifts(List<SocialGiftBean.GiftBean> giftData) {
        gifts.clear();
        // The slice skips the first 8 gifts and the last 9 of the usable length, which is capped
        // by the number of gift drawables. With 30 drawables and 25 gifts, length is 25, from is 8
        // and the end is 16, giving gifts 8 to 15. At a length of 17 or less, the end equals from
        // and the list is empty.
        int length = Math.min(AppHelper.giftResIds.length, giftData.size());
        int from = Math.min(8, length);
        for (SocialGiftBean.GiftBean giftBean : giftData.subList(from, Math.max(from, length - 9))) {
            GiftItem gift = new GiftItem();
            gift.setCount(giftBean.getCount());
            // Types count from 1 and become the 0-based index into AppHelper.giftResIds and
            // giftNames that is used when a cell is bound.
            gift.setSize(giftBean.getType() - 1);
            gift.setCharm(giftBean.getCharm());
            gift.setFee(giftBean.getFee());
            gifts.add(gift);
        }
        // Needs the view to exist, since the adapter is attached to mRecyclerView.
        initGiftAdapter();
    }

    private void initGiftAdapter() {
        BaseGiftAdapter adapter = new BaseGiftAdapter(gifts) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onBindViewHolder(GiftViewHolder viewHolder, int position) {
                GiftItem gift = gifts.get(position);
                int size = gift.getSize();
                viewHolder.mImgGift.setImageResource(AppHelper.giftResIds[size]);
                viewHolder.mTxtGlamour.setText("魅力值" + gift.getCharm());
                viewHolder.mTxtCountPrice.setText("拥有" + gift.getCount());
                viewHolder.mImgGift.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onGiftClick(gift);
                    }
                });
                viewHolder.mImgGift.setOnLongClickListener(v -> {
                    ToastUtils.showToastText(AppHelper.giftNames[size]);
                    return true;
                });
            }
        };
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mRecyclerView.setAdapter(adapter);
    }
}
