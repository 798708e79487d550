/*
 * Attaches the image, name and cost views of one action or trick cell to its holder, and clears
 * them again on unbind. The same holder type and binding serve both lists in InteractDialog.
 */
package com.cyvatix.ui.dailyaction.night;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class InteractDialog$ViewHolder_ViewBinding implements Unbinder {
  private InteractDialog.ViewHolder target;

  @UiThread
  public InteractDialog$ViewHolder_ViewBinding(InteractDialog.ViewHolder target, View source) {
    this.target = target;

    // Each lookup passes the field name, so a failure reports which view is missing.
    target.mImgAction = Utils.findRequiredViewAsType(source, R.id.iv_action, "field 'mImgAction'", ImageView.class);
    target.mTxtName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTxtName'", TextView.class);
    target.mTxtCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTxtCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InteractDialog.ViewHolder target = this.target;
    // Releasing twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgAction = null;
    target.mTxtName = null;
    target.mTxtCount = null;
  }
}
