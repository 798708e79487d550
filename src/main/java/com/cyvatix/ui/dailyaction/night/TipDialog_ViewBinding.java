/*
 * Binds the tip dialog's seven views by id, and each lookup throws if the view is missing or of
 * another type. No click listeners are attached here, because TipDialog wires its close button
 * itself. unbind nulls the fields once.
 */
package com.cyvatix.ui.dailyaction.night;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class TipDialog_ViewBinding implements Unbinder {
  private TipDialog target;

  public TipDialog_ViewBinding(TipDialog target, View source) {
    this.target = target;

    // Each assignment writes straight into the dialog's package-private field, in the order the
    // fields are declared.
    target.mLayoutBody = Utils.findRequiredViewAsType(source, R.id.rl_body, "field 'mLayoutBody'", RelativeLayout.class);
    target.mBtnClose = Utils.findRequiredViewAsType(source, R.id.ib_close, "field 'mBtnClose'", ImageButton.class);
    target.mLayoutTxt = Utils.findRequiredViewAsType(source, R.id.rl_txt, "field 'mLayoutTxt'", RelativeLayout.class);
    target.mTxtContent1 = Utils.findRequiredViewAsType(source, R.id.tv_content1, "field 'mTxtContent1'", TextView.class);
    target.mTxtContent2 = Utils.findRequiredViewAsType(source, R.id.tv_content2, "field 'mTxtContent2'", TextView.class);
    target.mLayoutUnlock = Utils.findRequiredViewAsType(source, R.id.rl_unlock, "field 'mLayoutUnlock'", RelativeLayout.class);
    target.mTxtSpendCount = Utils.findRequiredViewAsType(source, R.id.tv_spend_count, "field 'mTxtSpendCount'", TextView.class);
  }

  @Override
  public void unbind() {
    TipDialog target = this.target;
    // A second unbind throws rather than repeating the release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutBody = null;
    target.mBtnClose = null;
    target.mLayoutTxt = null;
    target.mTxtContent1 = null;
    target.mTxtContent2 = null;
    target.mLayoutUnlock = null;
    target.mTxtSpendCount = null;
  }
}
