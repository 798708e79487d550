/*
 * Lets the user choose how many energy bottles of one size to use, shows the total energy they
 * would recover, and sends the request. readArguments sets the bottle type and owned count and
 * starts the count at 1. refreshDisplay maps the type to its name, icon and recovery per bottle.
 * The increase and decrease buttons change the count within bounds and update the total. When the
 * request succeeds, the dialog shows a toast, posts "updateEnergyProp" on EventBus and closes.
 */
package com.cyvatix.ui.dailyaction.winterlove;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvatix.R;
import com.cyvatix.bean.base.EmptyEntity;

import org.greenrobot.eventbus.EventBus;

import unnamed.MessageEvent;
import unnamed.RetrofitClient;
import unnamed.ApiRequests;
import unnamed.BaseObserver;
import unnamed.BaseDialogFragment;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ToastUtils;

public class UseEnergyPropDialog extends BaseDialogFragment {
  private String propType;
  /**
   * Upper bound for useCount. It comes from the "owned_count" argument and defaults to 0.
   */
  private int ownedCount = 0;
  private int useCount = 0;
  /**
   * Energy recovered per bottle. refreshDisplay sets it from propType, and the total is always
   * useCount times this value.
   */
  private int everyRecover = 0;
  @BindView(R.id.tv_name1)
  TextView mTxtName1;

  @BindView(R.id.tv_name2)
  TextView mTxtName2;

  @BindView(R.id.iv_prop)
  ImageView mImgProp;

  @BindView(R.id.tv_owed_count)
  TextView mTxtOwnedCount;

  @BindView(R.id.tv_use_count)
  TextView mTxtUseCount;

  @BindView(R.id.tv_every_recover)
  TextView mTxtEveryRecover;

  @BindView(R.id.tv_total_recover)
  TextView mTxtTotalRecover;

  private void refreshDisplay() {
    mTxtOwnedCount.setText(String.valueOf(ownedCount));
    mTxtUseCount.setText(String.valueOf(useCount));
    String name = null;
    // An unknown prop type leaves the name null and everyRecover at its previous value, which
    // starts at 0. A dialog without propType is dismissed before this runs.
    switch (propType) {
      case "small": {
        name = "体力瓶(小)";
        everyRecover = 30;
        mImgProp.setImageResource(WinterLoveConstants.energyPropIcons[0]);
        break;
      }
      case "medium": {
        name = "体力瓶(中)";
        everyRecover = 50;
        mImgProp.setImageResource(WinterLoveConstants.energyPropIcons[1]);
        break;
      }
      case "big": {
        name = "体力瓶(大)";
        everyRecover = 80;
        mImgProp.setImageResource(WinterLoveConstants.energyPropIcons[2]);
        break;
      }
    }
    mTxtName1.setText(name);
    mTxtName2.setText(name);
    mTxtEveryRecover.setText(String.valueOf(everyRecover));
    // For example, with "medium" and useCount 3, the total shown is 3 × 50 = 150.
    mTxtTotalRecover.setText(String.valueOf(useCount * everyRecover));
  }

  private void increaseCount() {
    // Caps the count at the owned amount. With ownedCount 0, useCount stays at the 1 set by
    // readArguments.
    if (useCount >= ownedCount) {
      return;
    }
    useCount++;
    mTxtUseCount.setText(String.valueOf(useCount));
    mTxtTotalRecover.setText(String.valueOf(useCount * everyRecover));
  }

  private void decreaseCount() {
    // Keeps at least one bottle selected. With ownedCount 2, taps go 1 → 2, further increases are
    // ignored, and decreases stop at 1.
    if (useCount <= 1) {
      return;
    }
    useCount--;
    mTxtUseCount.setText(String.valueOf(useCount));
    mTxtTotalRecover.setText(String.valueOf(useCount * everyRecover));
  }

  private void useProp() {
    // The request runs on an io thread and its result is handled on the main thread. Only
    // onSuccess is overridden here.
    RetrofitClient.getInstance().createApi()
            .request(ApiRequests.useEnergyItem(propType, useCount))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseObserver<EmptyEntity>() {
              @Override
              protected void onSuccess(EmptyEntity result) {
                ToastUtils.showToastText("使用成功");
                // Lets other screens refresh their energy-prop counts.
                EventBus.getDefault().post(new MessageEvent("updateEnergyProp"));
                UseEnergyPropDialog.this.dismiss();
              }
            });
  }

  private void readArguments() {
    Bundle arguments = getArguments();
    if (arguments != null) {
      propType = arguments.getString("prop_type");
      ownedCount = arguments.getInt("owned_count", 0);
    }
    else {
      dismiss();
    }
    // Set even when there are no arguments, so the count always starts at 1.
    useCount = 1;
  }

  @OnClick
  public void onClick(View v) {
    // Ids not listed here are ignored.
    switch (v.getId()) {
      case R.id.ib_close: {
        dismiss();
        break;
      }
      case R.id.btn_use: {
        useProp();
        break;
      }
      case R.id.btn_count_decrease: {
        decreaseCount();
        break;
      }
      case R.id.btn_count_increase: {
        increaseCount();
        break;
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.winter_love_use_energy_prop_dialog_layout, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    readArguments();
    // This check must come before refreshDisplay, because switching on a null String throws
    // NullPointerException.
    if (propType == null) {
      dismiss();
      return;
    }
    refreshDisplay();
  }
}
