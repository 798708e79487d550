/*
 * Wires each story row's views into its view holder and clears them again. The constructor looks
 * up six views in the inflated row by id and assigns them to the holder's fields, and unbind sets
 * those fields back to null. Each lookup uses findRequiredViewAsType, so a missing id or a view of
 * the wrong type fails at bind time, and the error message names the field.
 */
package com.cyvatix.ui.maidmode;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class StoryFragment$StrangeNewsAdapter$StrangeNewsViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder whose fields get filled. Unbind sets it to null, which marks the binding as
   * cleared.
   */
  private StoryFragment.StrangeNewsAdapter.StrangeNewsViewHolder target;

  public StoryFragment$StrangeNewsAdapter$StrangeNewsViewHolder_ViewBinding(StoryFragment.StrangeNewsAdapter.StrangeNewsViewHolder target,
      View source) {
    this.target = target;

    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mLayoutRoot'", RelativeLayout.class);
    target.mBtnAction = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'mBtnAction'", Button.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTxtTitle'", TextView.class);
    target.mTxtIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'mTxtIntro'", TextView.class);
    target.mLayoutPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'mLayoutPrice'", LinearLayout.class);
    target.mTxtPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTxtPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    StoryFragment.StrangeNewsAdapter.StrangeNewsViewHolder target = this.target;
    // A second unbind call finds target null and throws, so unbind may run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutRoot = null;
    target.mBtnAction = null;
    target.mTxtTitle = null;
    target.mTxtIntro = null;
    target.mLayoutPrice = null;
    target.mTxtPrice = null;
  }
}
