/*
 * Lists the user's gift exchange history in a vertical list. onCreate binds views, wires the back
 * icon, and requests the records through ShopApi. On success the result is stored and a new
 * adapter is attached, and an empty-state label appears when there are no entries. Each row shows
 * a date, a gift name and a shipping status. Its detail link opens one shared PostInfoDialog,
 * which onDestroy dismisses.
 */
package com.cyvatix.ui.social.exchangegift;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvatix.R;
import com.cyvatix.bean.base.BaseRequestParam;
import com.cyvatix.bean.common.CommonTokenParams;
import com.cyvatix.bean.social.GiftExchangeRecordBean;

import java.util.List;

import unnamed.ApiClient;
import unnamed.BaseActivity;
import unnamed.ShopApi;
import unnamed.TimeUtils;
import unnamed.ToastUtils;

/**
 * 我的兑换记录界面。
 */
public class ExchangeRecordActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate before loadRecords uses it.
     */
    private Context context;

    /**
     * Null until a successful load. The adapter reads it for its size and items, so the adapter is
     * attached only once this is non-null.
     */
    private List<GiftExchangeRecordBean.ResultBean> records;

    private RecordAdapter adapter;

    /**
     * Created lazily on the first detail tap and reused for every row after that.
     */
    private PostInfoDialog postInfoDialog;

    @BindView(R.id.rv_records)
    RecyclerView mRecyclerView;

    @BindView(R.id.iv_back)
    ImageView mImgBack;

    @BindView(R.id.tv_empty)
    TextView mTxtEmpty;

    private void onBackClicked(View view) {
        finish();
    }

    private void initContext() {
        context = this;
    }

    private void initListeners() {
        mImgBack.setOnClickListener((View view) -> {
            onBackClicked(view);
        });
    }

    private void loadRecords() {
        final String recordRequest = buildRecordRequest();
        ShopApi.getGiftExchangeRecord(context, recordRequest, new ShopApi.GiftExchangeRecordCallback() {
            @Override
            public void onFailure() {
                ToastUtils.showToastText("服务器连接超时，请稍后再试~");
            }

            @Override
            public void onSuccess(GiftExchangeRecordBean giftExchangeRecordBean) {
                records = giftExchangeRecordBean.getResult();
                // A null result leaves the screen with neither a list nor the empty label.
                if (records == null) {
                    return;
                }
                showRecords();
            }
        });
    }

    private void showRecords() {
        setupRecyclerView();
        // An empty list still gets an adapter with zero items. The empty label is only ever made
        // visible here, never hidden.
        if (records.isEmpty()) {
            mTxtEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the method "social.user_exchange_record" with a newly constructed CommonTokenParams as
     * params, serialized to JSON by ApiClient.
     */
    private String buildRecordRequest() {
        final BaseRequestParam<CommonTokenParams> baseRequestParam = new BaseRequestParam<>();
        final CommonTokenParams commonTokenParams = new CommonTokenParams();
        baseRequestParam.setMethod("social.user_exchange_record");
        baseRequestParam.setParams(commonTokenParams);

        return new ApiClient().toJson(baseRequestParam);
    }

    private void setupRecyclerView() {
        adapter = new RecordAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exchange_gift_record_activity);
        ButterKnife.bind(this);
        initContext();
        initListeners();
        loadRecords();
    }

    @Override
    protected void onDestroy() {
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the
        // activity's state has been saved, which may already have happened by onDestroy.
        if (postInfoDialog != null) {
            postInfoDialog.dismissAllowingStateLoss();
        }
        super.onDestroy();
    }

    /**
     * An inner class, not static, so it reads the activity's records, context and postInfoDialog
     * directly.
     */
    class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordViewHolder> {

        @Override
        public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecordViewHolder viewHolder, int position) {
            bindItem(viewHolder, position);
        }

        @Override
        public int getItemCount() {
            return records.size();
        }

        public RecordViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(context)
                    .inflate(R.layout.exchange_gift_record_item_layout, parent, false);
            return new RecordViewHolder(view);
        }

        public void bindItem(RecordViewHolder viewHolder, int position) {
            viewHolder.bindRecord(position);
        }

        class RecordViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_date)
            TextView mTxtDate;

            @BindView(R.id.tv_content)
            TextView mTxtContent;

            @BindView(R.id.tv_status)
            TextView mTxtStatus;

            @BindView(R.id.tv_look)
            TextView mTxtLook;

            public RecordViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            /**
             * One dialog is reused for all rows. The visibility check skips the show while the
             * dialog is on screen, so taps during that time are ignored.
             */
            private void showPostInfo(GiftExchangeRecordBean.ResultBean record, View view) {
                if (postInfoDialog == null) {
                    postInfoDialog = new PostInfoDialog();
                }
                if (!postInfoDialog.isVisible()) {
                    postInfoDialog.setResult(record);
                    postInfoDialog.show(getSupportFragmentManager(), "postInfoDialog");
                }
            }

            public void bindRecord(int position) {
                final GiftExchangeRecordBean.ResultBean record = records.get(position);

                // createtime is formatted as a date only, with no time of day.
                final String formattedDate =
                        TimeUtils.formatTimestamp(record.getCreatetime(), "yyyy-MM-dd");
                mTxtDate.setText(formattedDate);
                mTxtContent.setText(record.getName());

                final String expressNum = record.getExpress_num();
                // Only the exact string "0" shows as not shipped. Any other value, including null
                // or empty, shows as shipped.
                final String status = "0".equals(expressNum) ? "未发货" : "已发货";
                mTxtStatus.setText(status);

                // The listener is reset on each bind, so a recycled row opens the record it now
                // shows.
                mTxtLook.setOnClickListener((View view) -> {
                    showPostInfo(record, view);
                });
            }
        }
    }
}
