/*
 * Shows a bottom sheet with a three-column grid of gifts, where the user can use an owned gift or
 * open a purchase dialog for one not owned. The caller passes the list through setData before the
 * dialog is shown. onViewCreated then caches the activity, wires the close button and builds the
 * grid, whose GiftAdapter reads the shared gifts list. Tapping an owned gift sends a use request
 * on an IO thread; on success it posts a GiftRecord on the EventBus and dismisses. Every dismissal
 * reapplies the activity's status bar styling.
 */
package com.cyvatix.ui.dailyaction.night;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.night.NightInfoBean;
import com.cyvatix.bean.dailyaction.night.NightInteractBean;
import com.cyvatix.widget.NoScrollGridLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.BaseDialogFragment;
import unnamed.BaseObserver;
import unnamed.ApiRequests;
import unnamed.DialogUtils;
import unnamed.GiftRecord;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ResourceIds;
import unnamed.RetrofitClient;
import unnamed.StatusBarUtils;

/**
 * 选择礼物对话框
 */
public class GiftDialog extends BaseDialogFragment {

    private Activity activity;
    private Context context;
    private List<NightInfoBean.GiftsBean> gifts;
    /**
     * Passed on to PurchaseGiftDialog unchanged; nothing else in this class reads it.
     */
    private int position;
    @BindView(R.id.ib_close) ImageButton mBtnClose;
    @BindView(R.id.recycler_list) RecyclerView mRecyclerView;

    /**
     * Must run before the view is created, because setupRecyclerView reads gifts only once; a
     * later call does not rebuild the grid.
     */
    public void setData(int position, List<NightInfoBean.GiftsBean> gifts) {
        this.position = position;
        this.gifts = gifts;
    }

    @Override public void dismiss() {
        super.dismiss();
        // Runs after the dialog is gone and relies on the activity cached by initContext.
        StatusBarUtils.apply(activity.getApplicationContext(), activity.getWindow());
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (null != window) {
            window.setWindowAnimations(R.style.DialogBottomAnimation);
        }

        return dialog;
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.night_gift_dialog, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            // Gravity is set in onStart, when getDialog returns the live dialog, so the sheet sits
            // at the bottom of the screen.
            DialogUtils.setGravity(dialog, Gravity.BOTTOM);
        }
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initContext must come first, because the grid's layout manager is built with the cached
        // context.
        initContext();
        setupClickListeners();
        setupRecyclerView();
    }

    private void initContext() {
        activity = getActivity();
        if (null != activity) {
            context = activity.getApplicationContext();
        }
    }

    private void setupRecyclerView() {
        // With no list, the recycler view gets no adapter and the grid stays empty.
        if (null == gifts) {
            return;
        }
        GiftAdapter adapter = new GiftAdapter();
        NoScrollGridLayoutManager manager = new NoScrollGridLayoutManager(context, 3);
        manager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
    }

    private void setupClickListeners() {
        mBtnClose.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void useGift(final int giftId) {
        RetrofitClient.getInstance()
                .createApi()
                .useNightGift(ApiRequests.sendCommonGift(giftId, "night_fragments.use_gift"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<NightInteractBean>() {
                    @Override protected void onSuccess(NightInteractBean bean) {
                        // giftId is 1-based and GiftRecord receives it 0-based, the same shift
                        // used for GIFT_IMAGES, so gift id 4 is posted as 3. The trailing 0 is the
                        // type this dialog sends, where InteractDialog sends 1 or 2.
                        EventBus.getDefault().post(new GiftRecord(giftId - 1, bean.getGift(), 0));
                        GiftDialog.this.dismiss();
                    }
                });
    }

    class GiftAdapter extends RecyclerView.Adapter {

        @NonNull @Override
        public GiftViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.night_gift_item_layout, parent, false);
            return new GiftViewHolder(view);
        }

        @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            GiftViewHolder giftViewHolder = (GiftViewHolder) holder;
            NightInfoBean.GiftsBean bean = gifts.get(position);

            // Gift ids start at 1 while the image table starts at 0, so gift id 1 shows
            // GIFT_IMAGES[0].
            giftViewHolder.mImgGift.setImageResource(ResourceIds.GIFT_IMAGES[bean.getGiftid() - 1]);

            int available = bean.getAvailable();
            // An item with none left shows its unit price, so 20 coins gives "20乐币/个"; an item
            // with 3 left shows "拥有：3".
            if (available <= 0) {
                giftViewHolder.mTxtCountPrice.setText(bean.getCoins() + "乐币/个");
            } else {
                giftViewHolder.mTxtCountPrice.setText("拥有：" + available);
            }
            giftViewHolder.mTxtChip.setText(String.valueOf(bean.getFragments()));
            // available is captured at bind time, so the click acts on the count shown when the
            // cell was last bound.
            giftViewHolder.mImgGift.setOnClickListener(view -> onGiftClick(available, bean, view));
        }

        private void onGiftClick(int available, NightInfoBean.GiftsBean bean, View view) {
            if (available <= 0) {
                PurchaseGiftDialog dialog = new PurchaseGiftDialog();
                // position here is the dialog's field from setData, not the grid row.
                dialog.setGiftData(position, bean);
                dialog.show(getFragmentManager(), "purchaseGiftDialog");
            } else {
                useGift(bean.getGiftid());
            }
        }

        @Override public int getItemCount() {
            // Reached only after setupRecyclerView has checked gifts for null.
            return gifts.size();
        }

        class GiftViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.iv_gift) ImageView mImgGift;
            @BindView(R.id.tv_gift_count_price) TextView mTxtCountPrice;
            @BindView(R.id.tv_chip) TextView mTxtChip;

            public GiftViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
