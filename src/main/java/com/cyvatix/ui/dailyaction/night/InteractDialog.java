/*
 * Shows a bottom sheet with two horizontal rows, one of interactive actions and one of tricks,
 * each priced in coins. The caller hands in the coin balance and both lists through setData.
 * onViewCreated then caches the activity and builds both rows, and both adapters read the shared
 * lists and balance. A tap either sends a use request or, when the balance is short, shows a toast
 * and posts a payCoin message. A successful request posts a GiftRecord, toasts the coins spent and
 * fragments gained, and dismisses; every dismissal reapplies the activity's status bar styling.
 */
package com.cyvatix.ui.dailyaction.night;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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
import com.cyvatix.widget.NoScrollLinearLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.BaseDialogFragment;
import unnamed.BaseObserver;
import unnamed.ApiRequests;
import unnamed.DialogUtils;
import unnamed.GiftRecord;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MessageEvent;
import unnamed.ResourceIds;
import unnamed.RetrofitClient;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

/**
 * 互动对话框
 */
public class InteractDialog extends BaseDialogFragment {

    /**
     * Both lists are set through setData before the view is created; a dialog recreated without
     * them is dismissed.
     */
    private List<NightInfoBean.ActionsBean> actions;
    private List<NightInfoBean.FoolsBean> tricks;
    /**
     * Balance snapshot from setData. It is compared against item prices and never updated here, so
     * it stays fixed while the dialog is open.
     */
    private int coins;
    private Context context;
    private Activity activity;
    @BindView(R.id.ib_close) ImageButton mBtnClose;
    @BindView(R.id.recycler_interact_list) RecyclerView mRecyclerInteractView;
    @BindView(R.id.recycler_trick_list) RecyclerView mRecyclerTrickView;

    /**
     * Stores the references as given; the adapters read these same lists on every bind.
     */
    public void setData(int coins, List<NightInfoBean.ActionsBean> actions, List<NightInfoBean.FoolsBean> tricks) {
        this.coins = coins;
        this.actions = actions;
        this.tricks = tricks;
    }

    @Override public void dismiss() {
        super.dismiss();
        // Runs after the dialog closes and uses the activity cached by initContext, which
        // onViewCreated calls before setupViews can dismiss.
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

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.night_interact_dialog, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            // Bottom gravity is applied in onStart, when getDialog returns the live dialog.
            DialogUtils.setGravity(dialog, Gravity.BOTTOM);
        }
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initContext runs first because both layout managers are built with the cached context.
        initContext();
        setupViews();
    }

    private void initContext() {
        activity = getActivity();
        if (null != activity) {
            context = activity.getApplicationContext();
        }
    }

    private void setupViews() {
        if (actions == null || tricks == null) {
            dismiss();
            return;
        }
        // The close listener is set only when both lists are present; otherwise the dialog is
        // already dismissing.
        mBtnClose.setOnClickListener(this::onCloseClick);

        //互动
        NoScrollLinearLayoutManager manager = new NoScrollLinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager.setScrollEnabled(false);
        ActionAdapter actionAdapter = new ActionAdapter();
        mRecyclerInteractView.setLayoutManager(manager);
        mRecyclerInteractView.setAdapter(actionAdapter);

        //整活
        NoScrollLinearLayoutManager layoutManager = new NoScrollLinearLayoutManager(context);
        // The trick row gets its own manager instance, since a RecyclerView layout manager can be
        // attached to only one list.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setScrollEnabled(false);
        TrickAdapter trickAdapter = new TrickAdapter();
        mRecyclerTrickView.setLayoutManager(layoutManager);
        mRecyclerTrickView.setAdapter(trickAdapter);
    }

    private void useItem(final int giftId, final int type) {
        RetrofitClient.getInstance()
                .createApi()
                .useNightGift(ApiRequests.sendCommonGift(giftId, "night_fragments.use_gift"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<NightInteractBean>() {
                    @Override protected void onSuccess(NightInteractBean bean) {
                        NightInteractBean.GiftBean gift = bean.getGift();
                        // giftId is shifted to 0-based, so gift id 5 is posted as 4. type is 1 for
                        // an action and 2 for a trick, as passed by the adapters.
                        EventBus.getDefault().post(new GiftRecord(giftId - 1, gift, type));
                        // The toast reports the cost and fragments from the response, not the
                        // prices shown in the row.
                        ToastUtils.showToastText("本次消耗" + gift.getCoins() + "个乐币，获得" + gift.getFragments() + "个影集碎片");
                        InteractDialog.this.dismiss();
                    }
                });
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    class ActionAdapter extends RecyclerView.Adapter {
        @NonNull @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.night_action_item_layout, parent, false);
            return new ViewHolder(view);
        }

        @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder actionViewHolder = (ViewHolder) holder;
            NightInfoBean.ActionsBean bean = actions.get(position);

            actionViewHolder.mTxtName.setText(bean.getName());
            actionViewHolder.mTxtCount.setText(String.valueOf(bean.getCoins()));
            //图片资源
            actionViewHolder.mImgAction.setImageResource(ResourceIds.GIFT_IMAGES[bean.getGiftid() - 1]);
            // The price check happens on tap against the coins snapshot, not here at bind time.
            actionViewHolder.mImgAction.setOnClickListener(view -> onActionClick(bean, view));
        }

        private void onActionClick(NightInfoBean.ActionsBean bean, View view) {
            // Only a strictly lower balance blocks the use: with 5 coins an 8-coin action shows
            // the toast and posts payCoin, while with 8 coins it goes ahead.
            if (coins < bean.getCoins()) {
                ToastUtils.showToastText("乐币数量不足，可点击购买~");
                // The dialog stays open after posting payCoin; only a successful use dismisses it.
                EventBus.getDefault().post(new MessageEvent("payCoin"));
            } else {
                // Type 1 marks an interactive action in the posted GiftRecord.
                useItem(bean.getGiftid(), 1);
            }
        }

        @Override public int getItemCount() {
            return actions.size();
        }
    }

    class TrickAdapter extends RecyclerView.Adapter {
        @NonNull @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.night_action_item_layout, parent, false);
            return new ViewHolder(view);
        }

        @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder actionViewHolder = (ViewHolder) holder;
            NightInfoBean.FoolsBean bean = tricks.get(position);

            actionViewHolder.mTxtName.setText(bean.getName());
            actionViewHolder.mTxtCount.setText(String.valueOf(bean.getCoins()));
            //图片资源
            actionViewHolder.mImgAction.setImageResource(ResourceIds.GIFT_IMAGES[bean.getGiftid() - 1]);
            // Tricks share the action cell layout and ViewHolder; only the list read and the type
            // passed to useItem differ.
            actionViewHolder.mImgAction.setOnClickListener(view -> onTrickClick(bean, view));
        }

        private void onTrickClick(NightInfoBean.FoolsBean bean, View view) {
            if (coins < bean.getCoins()) {
                ToastUtils.showToastText("乐币数量不足，可点击购买~");
                EventBus.getDefault().post(new MessageEvent("payCoin"));
            } else {
                // Type 2 marks a trick in the posted GiftRecord.
                useItem(bean.getGiftid(), 2);
            }
        }

        @Override public int getItemCount() {
            // Reached only after setupViews has found both lists non-null.
            return tricks.size();
        }
    }

    /**
     * Holds the image, name and price views of one cell, for both adapters.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_action) ImageView mImgAction;
        @BindView(R.id.tv_name) TextView mTxtName;
        @BindView(R.id.tv_count) TextView mTxtCount;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
