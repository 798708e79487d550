/*
 * Binds RewardDialog's ten view fields from the inflated dialog view. It wires the close button
 * and the real-reward button to RewardDialog.onClick through ButterKnife's debouncing listener.
 * unbind clears the fields, detaches both listeners and throws if called a second time.
 */
package com.cyvatix.ui.dailyaction.newyear;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RewardDialog_ViewBinding implements Unbinder {
  private RewardDialog target;

  /**
   * The close button and the real-reward button, kept so unbind can remove their listeners.
   */
  private View viewSource, viewSource_;

  public RewardDialog_ViewBinding(final RewardDialog target, View source) {
    this.target = target;

    View view;
    // Looked up first as a plain view to attach the listener, then checked by type for the field.
    // The text names both the field and the method in the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.ib_close, "field 'mBtnClose' and method 'onClick'");
    target.mBtnClose = Utils.findRequiredViewAsType(view, R.id.ib_close, "field 'mBtnClose'", ImageButton.class);
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The divider is kept as a plain View, so no type check is made.
    target.mViewLine = Utils.findRequiredView(source, R.id.v_divider_line, "field 'mViewLine'");
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTxtEmpty'", TextView.class);
    target.mLayoutVirtualReward = Utils.findRequiredViewAsType(source, R.id.ll_virtual_reward, "field 'mLayoutVirtualReward'", LinearLayout.class);
    target.mTxtVirtualTitle = Utils.findRequiredViewAsType(source, R.id.tv_virtual_title, "field 'mTxtVirtualTitle'", TextView.class);
    target.mTxtVirtualReward = Utils.findRequiredViewAsType(source, R.id.tv_virtual_reward, "field 'mTxtVirtualReward'", TextView.class);
    target.mLayoutRealReward = Utils.findRequiredViewAsType(source, R.id.ll_real_reward, "field 'mLayoutRealReward'", LinearLayout.class);
    target.mTxtRealTitle = Utils.findRequiredViewAsType(source, R.id.tv_real_title, "field 'mTxtRealTitle'", TextView.class);
    target.mImgRealReward = Utils.findRequiredViewAsType(source, R.id.iv_real_reward, "field 'mImgRealReward'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_real, "field 'mBtnReal' and method 'onClick'");
    target.mBtnReal = Utils.findRequiredViewAsType(view, R.id.btn_real, "field 'mBtnReal'", Button.class);
    viewSource_ = view;
    // Both listeners call the same onClick, which tells the two buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    RewardDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting target to null first makes any later unbind call throw.
    this.target = null;

    target.mBtnClose = null;
    target.mViewLine = null;
    target.mTxtEmpty = null;
    target.mLayoutVirtualReward = null;
    target.mTxtVirtualTitle = null;
    target.mTxtVirtualReward = null;
    target.mLayoutRealReward = null;
    target.mTxtRealTitle = null;
    target.mImgRealReward = null;
    target.mBtnReal = null;

    // Removing the listeners keeps a late tap from reaching onClick after the view fields are
    // null.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource_.setOnClickListener(null);
    viewSource_ = null;
  }
}
