/*
 * Shows the user's prop box. One request loads the item list, the first item's name, text and icon
 * fill the detail area, and a four-column grid lists every item with its count. Tapping a grid
 * cell replaces the detail area with that item's data. An empty list hides the main layout and
 * shows the empty text instead.
 */
package com.cyvatix.ui.dailyaction.winterlove;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.winterlove.UserPropsBean;

import java.util.List;

import unnamed.ApiRequests;
import unnamed.BaseDialogFragment;
import unnamed.BaseObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.RetrofitClient;
import unnamed.ViewVisibilityUtils;

public class PropBoxDialog extends BaseDialogFragment {
    @BindView(R.id.rl_main)
    RelativeLayout mLayoutMain;
    @BindView(R.id.rv_items)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_prop)
    ImageView mImgProp;
    @BindView(R.id.tv_empty)
    TextView mTxtEmpty;
    @BindView(R.id.tv_name)
    TextView mTxtName;
    @BindView(R.id.tv_intro)
    TextView mTxtIntro;
    @BindView(R.id.v_divider_line)
    View mViewLine;

    /**
     * Set by the request's callback and read directly by the adapter, so the adapter's rows and
     * count follow this list.
     */
    private List<UserPropsBean.ItemsBean> items;

    private void loadItems() {
        RetrofitClient.getInstance().createApi()
                .getUserItems(ApiRequests.requestWithToken(
                        "winterlove.user_items"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserPropsBean>() {
                    @Override
                    protected void onSuccess(UserPropsBean data) {
                        items = data.getItems();
                        showFirstItem();
                    }
                });
    }

    private void showFirstItem() {
        // The grid is set up only when there is at least one item; with none it is left without an
        // adapter.
        if (items.size() <= 0) {
            ViewVisibilityUtils.hide(mLayoutMain);
            ViewVisibilityUtils.show(mTxtEmpty);
            return;
        }

        ViewVisibilityUtils.show(mLayoutMain);
        ViewVisibilityUtils.hide(mTxtEmpty);
        UserPropsBean.ItemsBean first = items.get(0);
        mTxtName.setText(first.getName());
        mTxtIntro.setText(first.getContent());
        // The item id is used as an index into the icon array, so each id must lie within its
        // bounds, e.g. id 2 picks the third icon.
        mImgProp.setImageResource(WinterLoveConstants.imgPropIcons[first.getId()]);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        ItemAdapter adapter = new ItemAdapter();
        // Four columns laid out vertically, so eight items fill two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    private void setupLineLayer() {
        // 关闭硬件加速
        mViewLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_close:
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.winter_love_prop_box_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before setupLineLayer runs and before the callback of loadItems
        // writes to them.
        ButterKnife.bind(this, view);

        setupLineLayer();
        loadItems();
    }

    /**
     * An inner class, so rows can write into the dialog's detail views and read its items list.
     */
    class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {
        private void showItemDetail(UserPropsBean.ItemsBean item, View view) {
            mTxtName.setText(item.getName());
            mTxtIntro.setText(item.getContent());
            mImgProp.setImageResource(WinterLoveConstants.imgPropIcons[item.getId()]);
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.winter_love_prop_box_item_layout, parent, false);
            return new ItemViewHolder(root);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            UserPropsBean.ItemsBean item = items.get(position);
            holder.mImgProp.setImageResource(WinterLoveConstants.imgPropIcons[item.getId()]);
            holder.mTxtCount.setText(String.valueOf(item.getNum()));
            // Each bind sets a new listener capturing this position's item, so a recycled row
            // shows the item it currently displays.
            holder.mLayoutMain.setOnClickListener(v -> showItemDetail(item, v));
        }

        @Override
        public int getItemCount() {
            // Reads the field on every call, so items must be set before the adapter is attached,
            // which showFirstItem ensures.
            return items.size();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.rl_main)
            RelativeLayout mLayoutMain;
            @BindView(R.id.tv_count)
            TextView mTxtCount;
            @BindView(R.id.iv_prop)
            ImageView mImgProp;

            ItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
