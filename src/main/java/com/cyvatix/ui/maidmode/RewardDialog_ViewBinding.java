/*
 * Binds a RewardDialog's views by id. Clicks on the close button, the set-count label and the
 * reward button go to the dialog's onClick, which switches on the view id. Fields are assigned
 * directly, so the dialog's bound fields must not be private. A missing id or a view of the wrong
 * type makes the lookup throw while the binding is built.
 */
package com.cyvatix.ui.maidmode;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RewardDialog_ViewBinding implements Unbinder {
  private RewardDialog target;

  private View viewClose;

  private View viewSetCount;

  private View viewReward;

  public RewardDialog_ViewBinding(RewardDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_close, "field 'mBtnClose' and method 'onClick'");
    target.mBtnClose = Utils.castView(view, R.id.ib_close, "field 'mBtnClose'", ImageButton.class);
    viewClose = view;
    // The debouncing listener drops further taps until the first has been handled, so a quick
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mTxtRandomCoin = Utils.findRequiredViewAsType(source, R.id.tv_random_coin, "field 'mTxtRandomCoin'", TextView.class);
    target.mLayoutRandomCoin = Utils.findRequiredViewAsType(source, R.id.layout_random_coin, "field 'mLayoutRandomCoin'", RelativeLayout.class);
    target.mEdtCustomCoin = Utils.findRequiredViewAsType(source, R.id.et_custom_coin, "field 'mEdtCustomCoin'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_set_count, "field 'mTxtSetCount' and method 'onClick'");
    target.mTxtSetCount = Utils.castView(view, R.id.tv_set_count, "field 'mTxtSetCount'", TextView.class);
    viewSetCount = view;
    // The set-count label is itself clickable: it is the mode toggle, not a plain text view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reward, "field 'mBtnReward' and method 'onClick'");
    target.mBtnReward = Utils.castView(view, R.id.btn_reward, "field 'mBtnReward'", Button.class);
    viewReward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
