/*
 * Connects EggParkActivity's annotated fields to views in its layout and routes their clicks to
 * its onClick method. The constructor looks up each required view by id and casts it to the
 * field's type. For the ten clickable views, it also attaches a listener that forwards to onClick,
 * and it keeps those views so unbind can detach the listeners later. unbind clears every field and
 * listener and may succeed only once.
 */
package com.cyvatix.ui.dailyaction.newyear;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;
import com.cyvatix.widget.LoadingView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EggParkActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private EggParkActivity target;

  /**
   * These view references are kept only so unbind can remove their click listeners; the matching
   * fields on the activity are cleared separately.
   */
  private View viewBack;

  private View viewEgg1;

  private View viewEgg2;

  private View viewEgg3;

  private View viewEgg4;

  private View viewEgg5;

  private View viewEgg6;

  private View viewProp;

  private View viewRecord;

  private View viewVip;

  public EggParkActivity_ViewBinding(final EggParkActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, with a message that names the
    // field and the method. The castView call then checks the view's type against the field's.
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = Utils.castView(view, R.id.ib_back, "field 'mBtnBack'", ImageButton.class);
    viewBack = view;
    // The debouncing listener ignores clicks that arrive before its posted re-enable runs on the
    // main thread. The flag is shared by all such listeners, so two near-simultaneous taps, even
    // on different eggs, reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_egg1, "field 'mBtnEgg1' and method 'onClick'");
    target.mBtnEgg1 = Utils.castView(view, R.id.ib_egg1, "field 'mBtnEgg1'", ImageButton.class);
    viewEgg1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_egg2, "field 'mBtnEgg2' and method 'onClick'");
    target.mBtnEgg2 = Utils.castView(view, R.id.ib_egg2, "field 'mBtnEgg2'", ImageButton.class);
    viewEgg2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_egg3, "field 'mBtnEgg3' and method 'onClick'");
    target.mBtnEgg3 = Utils.castView(view, R.id.ib_egg3, "field 'mBtnEgg3'", ImageButton.class);
    viewEgg3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_egg4, "field 'mBtnEgg4' and method 'onClick'");
    target.mBtnEgg4 = Utils.castView(view, R.id.ib_egg4, "field 'mBtnEgg4'", ImageButton.class);
    viewEgg4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_egg5, "field 'mBtnEgg5' and method 'onClick'");
    target.mBtnEgg5 = Utils.castView(view, R.id.ib_egg5, "field 'mBtnEgg5'", ImageButton.class);
    viewEgg5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_egg6, "field 'mBtnEgg6' and method 'onClick'");
    target.mBtnEgg6 = Utils.castView(view, R.id.ib_egg6, "field 'mBtnEgg6'", ImageButton.class);
    viewEgg6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_prop, "field 'mBtnProp' and method 'onClick'");
    target.mBtnProp = Utils.castView(view, R.id.btn_prop, "field 'mBtnProp'", Button.class);
    viewProp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_record, "field 'mTxtRecord' and method 'onClick'");
    target.mTxtRecord = Utils.castView(view, R.id.tv_record, "field 'mTxtRecord'", TextView.class);
    viewRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_vip, "field 'mBtnVIP' and method 'onClick'");
    target.mBtnVIP = Utils.castView(view, R.id.btn_vip, "field 'mBtnVIP'", Button.class);
    viewVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two views have no click handler, so they are bound by type and their views are not
    // kept.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
  }

  /**
   * Clears the activity's fields first, then removes each kept view's listener, so the views no
   * longer reach the activity's onClick. A second call throws instead of running again.
   */
  @Override
  public void unbind() {
    EggParkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mBtnEgg1 = null;
    target.mBtnEgg2 = null;
    target.mBtnEgg3 = null;
    target.mBtnEgg4 = null;
    target.mBtnEgg5 = null;
    target.mBtnEgg6 = null;
    target.mBtnProp = null;
    target.mTxtRecord = null;
    target.mBtnVIP = null;
    target.mRecyclerView = null;
    target.mLoadingView = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewEgg1.setOnClickListener(null);
    viewEgg1 = null;
    viewEgg2.setOnClickListener(null);
    viewEgg2 = null;
    viewEgg3.setOnClickListener(null);
    viewEgg3 = null;
    viewEgg4.setOnClickListener(null);
    viewEgg4 = null;
    viewEgg5.setOnClickListener(null);
    viewEgg5 = null;
    viewEgg6.setOnClickListener(null);
    viewEgg6 = null;
    viewProp.setOnClickListener(null);
    viewProp = null;
    viewRecord.setOnClickListener(null);
    viewRecord = null;
    viewVip.setOnClickListener(null);
    viewVip = null;
  }
}
