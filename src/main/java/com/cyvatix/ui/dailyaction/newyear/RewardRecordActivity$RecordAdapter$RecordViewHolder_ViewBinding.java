/*
 * Fills a reward-record row holder's date, content and status TextViews from its item view. unbind
 * clears them again and throws if it runs twice.
 */
package com.cyvatix.ui.dailyaction.newyear;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class RewardRecordActivity$RecordAdapter$RecordViewHolder_ViewBinding implements Unbinder {
  private RewardRecordActivity.RecordAdapter.RecordViewHolder target;

  public RewardRecordActivity$RecordAdapter$RecordViewHolder_ViewBinding(
     RewardRecordActivity.RecordAdapter.RecordViewHolder target, View source) {
    this.target = target;

    // No listener is attached to the status view here; onBindViewHolder sets one per row.
    target.mTxtDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTxtDate'", TextView.class);
    target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTxtContent'", TextView.class);
    target.mTxtStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTxtStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    RewardRecordActivity.RecordAdapter.RecordViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Set to null first so a second unbind is detected.
    this.target = null;

    target.mTxtDate = null;
    target.mTxtContent = null;
    target.mTxtStatus = null;
  }
}
