/*
 * Shows an egg-break reward, taking it either from values in the arguments or, when break_user_egg
 * is true, from a server request started in readArguments. Rewards with ids 100 to 104 get the
 * real-reward layout, with an image and a button that opens PostInfoDialog for that id. Any other
 * id gets the virtual layout and posts an EventBus event. Any click closes the dialog.
 */
package com.cyvatix.ui.dailyaction.newyear;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.newyear.BreakEggBean;

import org.greenrobot.eventbus.EventBus;

import unnamed.BaseDialogFragment;
import unnamed.BaseObserver;
import unnamed.ApiRequests;
import unnamed.RetrofitClient;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MessageEvent;
import unnamed.IntHolder;
import unnamed.ViewVisibilityUtils;

public class RewardDialog extends BaseDialogFragment {
  /**
   * Indexed by reward id modulo 10, so ids 100 to 104 map to entries 0 to 4.
   */
  private static final int[] rewardImages = new int[] {
     R.drawable.egg_park_reward_01,
     R.drawable.egg_park_reward_02,
     R.drawable.egg_park_reward_03,
     R.drawable.egg_park_reward_04,
     R.drawable.egg_park_reward_05
  };
  private AppCompatActivity activity;
  @BindView (R.id.ib_close) ImageButton mBtnClose;
  @BindView (R.id.v_divider_line) View mViewLine;
  @BindView (R.id.tv_empty) TextView mTxtEmpty;
  @BindView (R.id.ll_virtual_reward) LinearLayout mLayoutVirtualReward;
  @BindView (R.id.tv_virtual_title) TextView mTxtVirtualTitle;
  @BindView (R.id.tv_virtual_reward) TextView mTxtVirtualReward;
  @BindView (R.id.ll_real_reward) LinearLayout mLayoutRealReward;
  @BindView (R.id.btn_real) Button mBtnReal;
  @BindView (R.id.tv_real_title) TextView mTxtRealTitle;
  @BindView (R.id.iv_real_reward) ImageView mImgRealReward;

  /**
   * True when the reward comes from the server fetch rather than from the arguments; it also keeps
   * the wrong-answer title from being applied.
   */
  private boolean userEgg;
  private BreakEggBean reward;

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.new_year_reward_dialog, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    readArguments();
    initViews();
  }

  @OnClick ({ R.id.ib_close, R.id.btn_real })
  public void onClick(View view) {
    if (view.getId() == R.id.btn_real) {
      PostInfoDialog dialog = new PostInfoDialog();
      Bundle args = new Bundle();
      args.putInt("reward_id", reward.getId());
      dialog.setArguments(args);
      dialog.show(activity.getSupportFragmentManager(), "PostInfoDialog");
    }
    // Both the close button and the real-reward button end here, so the dialog closes after the
    // post-info dialog is shown.
    dismiss();
  }

  private void initViews() {
    mViewLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    // For a fetched reward the request is already running, and its callback calls showReward once
    // the bean arrives.
    if (!userEgg) {
      showReward();
    }
  }

  private void fetchUserEgg() {
    RetrofitClient.getInstance().createApi()
        .breakEggs(ApiRequests.requestWithToken("break_eggs.get_break_egg"))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver<BreakEggBean>() {
          @Override protected void onSuccess(BreakEggBean bean) {
            // This callback runs on the main thread, so it cannot run until onViewCreated has
            // returned and the views are bound.
            reward = bean;
            showReward();
          }
        });
  }

  private void showReward() {
    ViewVisibilityUtils.hide(mTxtEmpty);
    int rewardId = reward.getId();
    // ids 100..104 are real rewards, shown with reward images 01..05
    if (rewardId >= 100 && rewardId <= 104) {
      ViewVisibilityUtils.show(mLayoutRealReward);
      ViewVisibilityUtils.hide(mBtnClose);
      // For example, id 103 gives index 3, the fourth image.
      mImgRealReward.setImageResource(rewardImages[rewardId % 10]);
      mTxtRealTitle.setText(reward.getName());
    } else {
      ViewVisibilityUtils.show(mLayoutVirtualReward);
      // Ids 13 to 16 get a different title from the other virtual rewards.
      if (rewardId >= 13 && rewardId <= 16) {
        mTxtVirtualTitle.setText("获得新年限定礼物(虚拟)");
      } else {
        mTxtVirtualTitle.setText("恭喜，获得了");
      }

      // A name of X with a value of 5 shows as X ×5.
      mTxtVirtualReward.setText(reward.getName() + " ×" + reward.getValue());
      // Overrides the title chosen above, so a wrong answer passed in from the question dialog
      // gets this title whatever the id.
      if (!userEgg && reward.getIs_right() == 0) {
        mTxtVirtualTitle.setText("获得阳光普照奖");
      }

      // Id 6 posts the updateGoodValue message and every other virtual reward posts IntHolder(2);
      // real rewards post neither.
      if (rewardId == 6) {
        EventBus.getDefault().post(new MessageEvent("updateGoodValue"));
      } else {
        EventBus.getDefault().post(new IntHolder(2));
      }
    }
  }

  private void readArguments() {
    activity = (AppCompatActivity) getActivity();
    // A fresh bean keeps reward non-null before the fetch returns.
    reward = new BreakEggBean();
    Bundle arguments = getArguments();
    if (arguments == null) {
      return;
    }

    // A missing key reads as false, so the reward is then taken from the other arguments.
    userEgg = arguments.getBoolean("break_user_egg");
    if (userEgg) {
      fetchUserEgg();
    } else {
      reward.setId(arguments.getInt("id"));
      reward.setName(arguments.getString("name"));
      reward.setIs_right(arguments.getInt("is_right"));
      reward.setValue(arguments.getInt("NORMAL_VALUE"));
    }
  }
}
