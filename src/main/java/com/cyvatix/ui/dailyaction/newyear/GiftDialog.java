/*
 * Shows a dialog of exchangeable gift packages for the new-year egg event. On view creation it
 * binds the views, reads the caller's good_value argument, displays it and requests the package
 * list. Only when that request succeeds does the horizontal RecyclerView get its adapter, so the
 * adapter never reads a list that has not loaded. Each row compares its package requirement with
 * goodValue to enable or disable its exchange button, and tapping the icon opens a popup of fixed
 * gift contents. A successful exchange marks the package as exchanged and redraws that row.
 */
package com.cyvatix.ui.dailyaction.newyear;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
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
import com.cyvatix.bean.base.EmptyEntity;
import com.cyvatix.bean.dailyaction.newyear.GiftPackageBean;
import com.cyvatix.ui.signin.GiftDetailPopupWindow;
import com.cyvatix.widget.NoScrollLinearLayoutManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiRequests;
import unnamed.BaseDialogFragment;
import unnamed.BaseObserver;
import unnamed.GiftItem;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.RetrofitClient;
import unnamed.ToastUtils;

public class GiftDialog extends BaseDialogFragment {

    /**
     * Indexed by adapter position, so rows 0 to 3 each get their own drawable.
     */
    private static final int[] giftIcons = {
            R.drawable.new_year_ic_gift_01,
            R.drawable.new_year_ic_gift_02,
            R.drawable.new_year_ic_gift_03,
            R.drawable.new_year_ic_gift_04};

    @BindView(R.id.ib_close)
    ImageButton mBtnClose;
    @BindView(R.id.v_divider_line)
    View mViewLine;
    @BindView(R.id.tv_goot_value)
    TextView mTxtGoodValue;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private GiftAdapter adapter;
    private List<GiftPackageBean.PackageBean> packages;

    /**
     * Both come from getActivity() in initFromArguments and stay null if there is no activity at
     * that moment. They feed the layout manager and the detail popup.
     */
    private Context appContext;
    private Activity activity;

    /**
     * Points the user holds, read from the good_value argument. It stays 0 when no arguments were
     * set, which disables every unexchanged package whose requirement is positive.
     */
    private int goodValue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_year_gift_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: binding must come first so the fields used by setupViews exist, and
        // goodValue must be read before setupViews prints it.
        ButterKnife.bind(this, view);
        initFromArguments();
        setupViews();
        loadPackages();
    }

    private void initFromArguments() {
        activity = getActivity();
        if (activity != null) {
            appContext = activity.getApplicationContext();
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            // NewYearActivity.showGiftDialog stores the egg's bless value under this key.
            goodValue = arguments.getInt("good_value");
        }
    }

    private void setupViews() {
        mViewLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mTxtGoodValue.setText(String.valueOf(goodValue));
    }

    private void loadPackages() {
        // The list is fetched on an IO thread and delivered on the main thread, so onSuccess may
        // touch views directly. Only onSuccess is overridden here, so the RecyclerView has no
        // adapter until a request succeeds.
        RetrofitClient.getInstance().createApi()
                .getGiftPackageList(ApiRequests.requestWithoutToken("break_eggs.package_list"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<GiftPackageBean>() {
                    @Override
                    protected void onSuccess(GiftPackageBean giftPackageBean) {
                        packages = giftPackageBean.getPackageX();
                        setupRecyclerView();
                    }
                });
    }

    private void setupRecyclerView() {
        // The adapter is created only after packages is set, because getItemCount and bindHolder
        // read the list without a null check.
        adapter = new GiftAdapter();
        NoScrollLinearLayoutManager layoutManager = new NoScrollLinearLayoutManager(appContext);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * The listener is attached to ib_close by GiftDialog_ViewBinding, and the id check routes that
     * button to dismiss.
     */
    @OnClick
    public void onClick(View view) {
        if (view.getId() == R.id.ib_close) {
            dismiss();
        }
    }


    /**
     * Adapter over the enclosing dialog's packages list. It also reads goodValue, giftIcons,
     * appContext and activity from the dialog.
     */
    class GiftAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return packages.size();
        }

        public ViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.new_year_gift_item, parent, false);
            return new ViewHolder(view);
        }

        public void bindHolder(ViewHolder holder, int position) {

            final GiftPackageBean.PackageBean giftBean = packages.get(position);
            // The icon is chosen by position, not by package, so the order of packages from the
            // server decides which picture a row gets.
            holder.mImgGift.setImageResource(giftIcons[position]);
            int requirement = giftBean.getRequirement();
            holder.mTxtGoodValue.setText(String.valueOf(requirement));
            // The icon opens this row's detail popup whatever the package status is.
            holder.mImgGift.setOnClickListener(view -> {
                //show gift detail
                showGiftDetail(position, view);
            });
            // Status 1 marks an exchanged package. The button is disabled and relabelled, and the
            // early return skips the requirement check, so this branch sets no exchange listener.
            if (giftBean.getStatus() == 1) {
                holder.mBtnExChange.setEnabled(false);
                holder.mBtnExChange.setText("已兑换");
                return;
            }

            // Example: with goodValue 50, a requirement of 80 disables the button, while 50 or 30
            // enables it and attaches the exchange listener.
            if (requirement > goodValue) {
                holder.mBtnExChange.setEnabled(false);
            } else {
                holder.mBtnExChange.setEnabled(true);
                //handle click
                holder.mBtnExChange.setOnClickListener(view -> {
                    //exchange gift
                    onExchangeClicked(giftBean,view);

                });
            }
        }

        /**
         * Builds the fixed contents for this row and shows them next to the tapped icon. The
         * activity is passed only through a WeakReference.
         */
        private void showGiftDetail(int position, View anchor) {
            GiftDetailPopupWindow popupWindow = new GiftDetailPopupWindow(appContext, new
                    WeakReference<>(activity),
                    buildGifts(position));
            popupWindow.showAtAnchor(anchor, 2, 2);
        }


        /**
         * Fixed contents for each position: setSize takes a drawable id and setCount a number.
         * Any position outside 0 to 3 yields an empty list. New GiftItem objects are created on
         * every call, so cases never share state.
         */
        private List<GiftItem> buildGifts(int position) {
            List<GiftItem> gifts = new ArrayList<>();
            GiftItem gift1 = new GiftItem();
            GiftItem gift2 = new GiftItem();
            GiftItem gift3 = new GiftItem();
            GiftItem gift4 = new GiftItem();
            GiftItem gift5 = new GiftItem();
            GiftItem gift6 = new GiftItem();
            GiftItem gift7 = new GiftItem();
            GiftItem gift8 = new GiftItem();
            GiftItem gift9 = new GiftItem();

            switch (position) {
                case 0:
                    gift1.setSize(R.drawable.iv_gift_1);
                    gift2.setSize(R.drawable.iv_gift_2);
                    gift1.setCount(6);
                    gift2.setCount(8);
                    gifts.add(gift1);
                    gifts.add(gift2);
                    break;
                case 1:
                    gift3.setSize(R.drawable.iv_gift_3);
                    gift4.setSize(R.drawable.iv_gift_4);
                    gift5.setSize(R.drawable.iv_gift_5);
                    gift3.setCount(10);
                    gift4.setCount(6);
                    gift5.setCount(4);
                    gifts.add(gift3);
                    gifts.add(gift4);
                    gifts.add(gift5);
                    break;
                case 2:
                    gift5.setSize(R.drawable.iv_gift_5);
                    gift6.setSize(R.drawable.iv_gift_7);
                    gift7.setSize(R.drawable.new_year_gift_01);
                    gift5.setCount(8);
                    gift6.setCount(6);
                    gift7.setCount(4);
                    gifts.add(gift5);
                    gifts.add(gift6);
                    gifts.add(gift7);
                    break;
                case 3:
                    gift7.setSize(R.drawable.new_year_gift_01);
                    gift8.setSize(R.drawable.new_year_gift_02);
                    gift9.setSize(R.drawable.new_year_gift_03);
                    gift7.setCount(6);
                    gift8.setCount(4);
                    gift9.setCount(2);
                    gifts.add(gift7);
                    gifts.add(gift8);
                    gifts.add(gift9);
                    break;
            }
            return gifts;
        }

        /**
         * Forwards the bound package to exchangeGift.
         */
        private void onExchangeClicked(GiftPackageBean.PackageBean item, View view) {
            exchangeGift(item);
        }

        /**
         * Sends the package's gift id with the break_eggs.get_package action. On success it
         * updates local state on the main thread instead of reloading the list.
         */
        private void exchangeGift(final GiftPackageBean.PackageBean item) {
            RetrofitClient.getInstance().createApi()
                    .submitRequest(ApiRequests.sendCommonGift(item.getGiftid(), "break_eggs.get_package"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<EmptyEntity>() {
                        @Override
                        protected void onSuccess(EmptyEntity emptyEntity) {
                            ToastUtils.showToastText("兑换成功~");
                            // The same object is held in packages, so the next bind takes the
                            // status 1 branch. notifyItemChanged at that object's index triggers
                            // that rebind, which disables the button.
                            item.setStatus(1);
                            adapter.notifyItemChanged(packages.indexOf(item));
                        }
                    });
        }

        /**
         * Holds one row's icon, requirement text and exchange button. The constructor binds them
         * through GiftDialog$GiftAdapter$ViewHolder_ViewBinding.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.iv_gift)
            ImageView mImgGift;
            @BindView(R.id.tv_good_value)
            TextView mTxtGoodValue;
            @BindView(R.id.btn_exchange)
            Button mBtnExChange;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
