/*
 * Binds the date, content, status and detail-link text views of one exchange record row into
 * RecordViewHolder, and clears them once on unbind.
 */
package com.cyvatix.ui.social.exchangegift;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class ExchangeRecordActivity$RecordAdapter$RecordViewHolder_ViewBinding implements Unbinder {
  private ExchangeRecordActivity.RecordAdapter.RecordViewHolder target;

  public ExchangeRecordActivity$RecordAdapter$RecordViewHolder_ViewBinding(
      ExchangeRecordActivity.RecordAdapter.RecordViewHolder target, View view) {
    this.target = target;
    // Each lookup throws, naming the field, if its id is missing or the view is not a TextView.
    target.mTxtDate = Utils.findRequiredViewAsType(view, R.id.tv_date, "field 'mTxtDate'", TextView.class);
    target.mTxtContent = Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'mTxtContent'", TextView.class);
    target.mTxtStatus = Utils.findRequiredViewAsType(view, R.id.tv_status, "field 'mTxtStatus'", TextView.class);
    target.mTxtLook = Utils.findRequiredViewAsType(view, R.id.tv_look, "field 'mTxtLook'", TextView.class);
  }

  @Override
  public void unbind() {
    ExchangeRecordActivity.RecordAdapter.RecordViewHolder target = this.target;
    // A second unbind fails here, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtDate = null;
    target.mTxtContent = null;
    target.mTxtStatus = null;
    target.mTxtLook = null;
  }
}
