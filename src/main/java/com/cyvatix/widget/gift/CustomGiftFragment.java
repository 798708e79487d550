/*
 * Loads the gift catalogue from the server when its view is created and shows up to eight gifts in
 * a four-column grid. loadGifts issues the request on the io scheduler and delivers the result on
 * the main thread to showGifts. showGifts converts each server entry into a GiftItem and rebuilds
 * the adapter. Tapping a gift passes it to the selection listener and a long press toasts its
 * name; both rely on the size index that showGifts derives from the server type.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvatix.R;
import com.cyvatix.bean.social.SocialGiftBean;
import com.cyvatix.widget.gift.adapter.BaseGiftAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppHelper;
import unnamed.BaseObserver;
import unnamed.GiftItem;
import unnamed.ApiRequests;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.RetrofitClient;
import unnamed.ToastUtils;

public class CustomGiftFragment extends Fragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Shared between showGifts, which clears and refills it on each load, and the adapter, which
     * reads it by position.
     */
    private List<GiftItem> gifts = new ArrayList<>();

    private GiftSelectListener listener;

    private void loadGifts() {
        RetrofitClient.getInstance()
                .createApi()
                .getSocialGift(ApiRequests.checkReceiveGift())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SocialGiftBean>() {
                    @Override
                    protected void onSuccess(SocialGiftBean socialGiftBean) {
                        // Runs on the main thread because of observeOn, so showGifts can safely
                        // touch views here.
                        showGifts(socialGiftBean.getGift());
                    }
                });
    }

    private void setupGridAdapter() {
        BaseGiftAdapter adapter = new BaseGiftAdapter(gifts) {
            // Without a listener, taps are ignored.
            private void onGiftClick(GiftItem gift, View view) {
                if (listener != null) {
                    listener.onGiftSelected(gift);
                }
            }

            private boolean onGiftLongClick(int size, View view) {
                // size indexes AppHelper.giftNames, so a gift whose server type was 3 shows the
                // name at index 2.
                ToastUtils.showToastText(AppHelper.giftNames[size]);
                // Returning true consumes the long press so it is not also handled as a click.
                return true;
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onBindViewHolder(GiftViewHolder holder, int position) {
                GiftItem gift = gifts.get(position);
                int size = gift.getSize();
                float fee = gift.getFee();
                int charm = gift.getCharm();
                int count = gift.getCount();
                holder.mImgGift.setImageResource(AppHelper.giftResIds[size]);
                holder.mTxtGlamour.setText("魅力值" + charm);
                // Gifts with a count of zero or less show their fee; owned ones show the count
                // instead, so a count of 2 shows the owned label followed by 2.
                if (count <= 0) {
                    holder.mTxtCountPrice.setText("￥ " + fee);
                } else {
                    holder.mTxtCountPrice.setText("拥有" + count);
                }
                // Listeners are reset on each bind, so a recycled holder always refers to the gift
                // now at its position.
                holder.mImgGift.setOnClickListener(view -> onGiftClick(gift, view));
                holder.mImgGift.setOnLongClickListener(view -> onGiftLongClick(size, view));
            }
        };

        // With four columns, the eight-gift cap fills two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    public void setGiftSelectListener(GiftSelectListener listener) {
        this.listener = listener;
    }

    public void showGifts(List<SocialGiftBean.GiftBean> gift) {
        if (!gifts.isEmpty()) {
            gifts.clear();
        }
        // Only the first 8 gifts are kept.
        gift = gift.subList(0, Math.min(gift.size(), 8));
        for (int i = 0; i < gift.size(); i++) {
            SocialGiftBean.GiftBean g = gift.get(i);
            GiftItem item = new GiftItem();
            item.setCount(g.getCount());
            // Server types start at 1 while the resource and name arrays start at 0, so type 1
            // maps to index 0.
            item.setSize(g.getType() - 1);//索引
            item.setCharm(g.getCharm());//魅力值
            item.setFee(g.getFee());//钱
            gifts.add(item);
        }
        // A new adapter is built after each refill rather than notifying the existing one.
        setupGridAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.custom_gift_view_fragment_gift, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Must follow bind, because showGifts uses mRecyclerView, which stays null until
        // ButterKnife assigns it.
        loadGifts();
    }

    interface GiftSelectListener {
        void onGiftSelected(GiftItem gift);
    }

}
