/*
 * Connects GiftDialog's four view fields to the dialog layout and routes taps on the close button
 * to GiftDialog.onClick. The listener is a debouncing one, so rapid repeat taps are dropped. The
 * constructor fails if an id is missing or has the wrong type. unbind nulls the fields, removes
 * the close listener so the button no longer refers to the dialog, and throws if it is called a
 * second time.
 */
package com.cyvatix.ui.dailyaction.newyear;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GiftDialog_ViewBinding implements Unbinder {
  private GiftDialog target;

  /**
   * Kept so unbind can detach the listener it set on the close button.
   */
  private View viewClose;

  public GiftDialog_ViewBinding(final GiftDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_close, "field 'mBtnClose' and method 'onClick'");
    target.mBtnClose = Utils.castView(view, R.id.ib_close, "field 'mBtnClose'", ImageButton.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mViewLine = Utils.findRequiredView(source, R.id.v_divider_line, "field 'mViewLine'");
    target.mTxtGoodValue = Utils.findRequiredViewAsType(source, R.id.tv_goot_value, "field 'mTxtGoodValue'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GiftDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnClose = null;
    target.mViewLine = null;
    target.mTxtGoodValue = null;
    target.mRecyclerView = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
