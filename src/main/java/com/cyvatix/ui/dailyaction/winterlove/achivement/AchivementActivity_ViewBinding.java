/*
 * Wires AchivementActivity to its layout: the constructor looks up the three tab buttons and the
 * back button in source, stores the tabs in the activity's fields and sends all four clicks to
 * onClick, and unbind undoes this. Each lookup through Utils.findRequiredView throws when its ID
 * is missing, so the layout must contain all four views.
 */
package com.cyvatix.ui.dailyaction.winterlove.achivement;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AchivementActivity_ViewBinding implements Unbinder {
  private AchivementActivity target;

  /**
   * These view references exist only so unbind can detach the listeners; the back button has no
   * field on the activity and is reached through backButtonView alone.
   */
  private View powerButtonView;

  private View historyButtonView;

  private View badgeButtonView;

  private View backButtonView;

  public AchivementActivity_ViewBinding(final AchivementActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_power, "field 'mBtnPower' and method 'onClick'");
    target.mBtnPower = Utils.castView(view, R.id.btn_power, "field 'mBtnPower'", Button.class);
    powerButtonView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not run
    // onClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_history, "field 'mBtnHistory' and method 'onClick'");
    target.mBtnHistory = Utils.castView(view, R.id.btn_history, "field 'mBtnHistory'", Button.class);
    historyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_badge, "field 'mBtnBadge' and method 'onClick'");
    target.mBtnBadge = Utils.castView(view, R.id.btn_badge, "field 'mBtnBadge'", Button.class);
    badgeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AchivementActivity target = this.target;
    // A second unbind throws instead of passing silently, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnPower = null;
    target.mBtnHistory = null;
    target.mBtnBadge = null;

    // Clearing the listeners drops the anonymous listeners that hold the activity, so the views no
    // longer reference it.
    powerButtonView.setOnClickListener(null);
    powerButtonView = null;
    historyButtonView.setOnClickListener(null);
    historyButtonView = null;
    badgeButtonView.setOnClickListener(null);
    badgeButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
