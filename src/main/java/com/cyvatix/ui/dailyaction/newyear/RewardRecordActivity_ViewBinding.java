/*
 * Binds the record screen's back button, empty text and RecyclerView from the content view. unbind
 * clears them again and throws on a second call.
 */
package com.cyvatix.ui.dailyaction.newyear;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class RewardRecordActivity_ViewBinding implements Unbinder {
  private RewardRecordActivity target;

  public RewardRecordActivity_ViewBinding(RewardRecordActivity target, View source) {
    this.target = target;

    // No listener is attached here; the back click is set in RewardRecordActivity.bindListeners.
    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.mg_ib_back, "field 'mImgBack'", ImageView.class);
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTxtEmpty'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RewardRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Set to null first so a repeated unbind is detected.
    this.target = null;

    target.mImgBack = null;
    target.mTxtEmpty = null;
    target.mRecyclerView = null;
  }
}
