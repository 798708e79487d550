/*
 * Binds UseEnergyPropDialog's icon and six text views and routes taps on four controls (close,
 * use, decrease, increase) to the dialog's onClick. The constructor looks up each view by id in
 * the source view; a missing id or wrong view type makes binding throw. All four listeners call
 * the same onClick, which picks the action by view id, so the ids here must match the cases there.
 * unbind nulls the dialog's fields, removes each listener and clears the held views. A second call
 * to unbind throws IllegalStateException.
 */
package com.cyvatix.ui.dailyaction.winterlove;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UseEnergyPropDialog_ViewBinding implements Unbinder {
  private UseEnergyPropDialog target;

  /**
   * The four clickable views are held here only so unbind can detach their listeners. None of them
   * is stored on the dialog.
   */
  private View closeView;

  private View useView;

  private View decreaseView;

  private View increaseView;

  public UseEnergyPropDialog_ViewBinding(final UseEnergyPropDialog target, View source) {
    this.target = target;

    View view;
    target.mImgProp = Utils.findRequiredViewAsType(source, R.id.iv_prop, "field 'mImgProp'", ImageView.class);
    // The dialog field is named "owned" but the layout id is tv_owed_count; the two must stay
    // paired as written.
    target.mTxtOwnedCount = Utils.findRequiredViewAsType(source, R.id.tv_owed_count, "field 'mTxtOwnedCount'", TextView.class);
    target.mTxtName1 = Utils.findRequiredViewAsType(source, R.id.tv_name1, "field 'mTxtName1'", TextView.class);
    target.mTxtName2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'mTxtName2'", TextView.class);
    target.mTxtUseCount = Utils.findRequiredViewAsType(source, R.id.tv_use_count, "field 'mTxtUseCount'", TextView.class);
    target.mTxtTotalRecover = Utils.findRequiredViewAsType(source, R.id.tv_total_recover, "field 'mTxtTotalRecover'", TextView.class);
    target.mTxtEveryRecover = Utils.findRequiredViewAsType(source, R.id.tv_every_recover, "field 'mTxtEveryRecover'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_use, "method 'onClick'");
    useView = view;
    // Debounced like the others, so a quick double tap on use sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_count_decrease, "method 'onClick'");
    decreaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_count_increase, "method 'onClick'");
    increaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    UseEnergyPropDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first so that a repeat call throws instead of clearing fields twice.
    this.target = null;

    target.mImgProp = null;
    target.mTxtOwnedCount = null;
    target.mTxtName1 = null;
    target.mTxtName2 = null;
    target.mTxtUseCount = null;
    target.mTxtTotalRecover = null;
    target.mTxtEveryRecover = null;

    // Listeners are removed through the held views, since the dialog keeps no references to these
    // controls.
    closeView.setOnClickListener(null);
    closeView = null;

    useView.setOnClickListener(null);
    useView = null;

    decreaseView.setOnClickListener(null);
    decreaseView = null;

    increaseView.setOnClickListener(null);
    increaseView = null;
  }
}
