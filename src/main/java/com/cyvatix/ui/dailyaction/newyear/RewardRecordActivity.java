/*
 * Lists the user's reward exchange records fetched from the server, and lets the user open
 * PostInfoDialog for records that have no phone number. loadRecords runs at creation and again
 * whenever an updateRewardRecord message arrives. Its main-thread callback stores the list in
 * records, which the inner adapter reads directly. Tapping a row's status opens PostInfoDialog for
 * that record, with at most one visible at a time, and any open dialog is dismissed when the
 * activity is destroyed.
 */
package com.cyvatix.ui.dailyaction.newyear;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.cyvatix.bean.dailyaction.newyear.RewardRecordBean;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseActivity;
import unnamed.BaseObserver;
import unnamed.ApiRequests;
import unnamed.RetrofitClient;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MessageEvent;
import unnamed.StatusBarUtils;
import unnamed.TimeUtils;
import unnamed.ViewVisibilityUtils;

public class RewardRecordActivity extends BaseActivity {
  @BindView (R.id.mg_ib_back) ImageView mImgBack;
  @BindView (R.id.tv_empty) TextView mTxtEmpty;
  @BindView (R.id.recycler_list) RecyclerView mRecyclerView;
  private List<RewardRecordBean.ListBean> records;
  /**
   * The last post-info dialog opened from a row. It is kept so a second dialog is not stacked on a
   * visible one and so it can be closed in onDestroy.
   */
  private PostInfoDialog postInfoDialog;

  @Override protected boolean useEventBus() { return true; }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.egg_park_reward_record_activity);
    ButterKnife.bind(this);

    bindListeners();
    loadRecords();
  }

  @Override
  protected void onDestroy() {
    if (postInfoDialog != null) {
      // Allows state loss because by now the activity's state may already be saved, and a plain
      // dismiss would then throw.
      postInfoDialog.dismissAllowingStateLoss();
    }
    super.onDestroy();
  }

  @Subscribe (threadMode = ThreadMode.MAIN)
  public void onUpdateEvent(MessageEvent event) {
    if ("updateRewardRecord".equals(event.getMessage())) {
      loadRecords();
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Runs again on every focus change, whether focus is gained or lost.
    StatusBarUtils.apply(getApplicationContext(), getWindow());
  }

  private void bindListeners() {
    mImgBack.setOnClickListener(this::onBackClick);
  }

  private void loadRecords() {
    RetrofitClient.getInstance().createApi()
       .getRequest(ApiRequests.requestWithToken("break_eggs.user_exchange_record"))
       .subscribeOn(Schedulers.io())
       .observeOn(AndroidSchedulers.mainThread())
       .subscribe(new BaseObserver<RewardRecordBean>() {
         @Override protected void onSuccess(RewardRecordBean rewardRecordBean) {
           records = rewardRecordBean.getList();
           showRecords();
         }
       });
  }

  private void showRecords() {
    // An empty list shows the empty text and leaves the list as it is; otherwise a new adapter is
    // attached on each load.
    if (records.isEmpty()) {
      ViewVisibilityUtils.show(mTxtEmpty);
    } else {
      RecordAdapter adapter = new RecordAdapter();
      mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
      mRecyclerView.setAdapter(adapter);
    }
  }

  class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordViewHolder> {

    @NonNull @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
      View view = layoutInflater.inflate(R.layout.egg_park_reward_record_item_layout, parent, false);
      return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
      RewardRecordBean.ListBean record = records.get(position);
      // Formats the record's creation timestamp with the pattern yyyy-MM-dd.
      String formatDate = TimeUtils.formatTimestamp(record.getCreatetime(), "yyyy-MM-dd");
      holder.mTxtDate.setText(formatDate);
      holder.mTxtContent.setText(record.getName());

      String phone = record.getPhone();
      // A null phone turns the status into a tappable prompt in #FC7459 that opens PostInfoDialog
      // for this record.
      if (phone == null) {
        holder.mTxtStatus.setText("填写资料");
        holder.mTxtStatus.setTextColor(Color.parseColor("#FC7459"));
        holder.mTxtStatus.setOnClickListener(v -> onStatusClick(record, v));
      } else {
        String expressNum = record.getExpress_num();
        // With a phone set, an express number of exactly "0" shows the first text; any other
        // value, including null, shows the second.
        holder.mTxtStatus.setText("0".equals(expressNum) ? "未发货" : "已发货");
      }
    }

    private void onStatusClick(RewardRecordBean.ListBean record, View view) {
      showPostInfo(record.getId());
    }

    private void showPostInfo(int rewardId) {
      // Skips opening another dialog while the previous one is visible.
      if (postInfoDialog != null && postInfoDialog.isVisible()) {
        return;
      }

      postInfoDialog = new PostInfoDialog();
      Bundle args = new Bundle();
      args.putInt("reward_id", rewardId);
      postInfoDialog.setArguments(args);
      postInfoDialog.show(getSupportFragmentManager(), "PostInfoDialog");
    }

    @Override
    public int getItemCount() {
      // The adapter is only created for a non-empty list, so records is already set whenever this
      // runs.
      return records.size();
    }

    class RecordViewHolder extends RecyclerView.ViewHolder {
      @BindView (R.id.tv_date) TextView mTxtDate;
      @BindView (R.id.tv_content) TextView mTxtContent;
      @BindView (R.id.tv_status) TextView mTxtStatus;

      public RecordViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
      }
    }
  }

  private void onBackClick(View view) {
    finish();
  }
}
