/*
 * Binds DriftBottleActivity's three button fields and sends clicks on each of them to its single
 * onClick method, which branches on the view id. Each required view is looked up in source and
 * cast to its field's type; the lookup fails if the layout lacks that id. The views are also kept
 * in fields so unbind can remove their listeners. unbind nulls the activity's fields and these
 * references, and it throws IllegalStateException if called a second time.
 */
package com.cyvatix.ui.dailyaction.driftbottle;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DriftBottleActivity_ViewBinding implements Unbinder {
  private DriftBottleActivity target;

  private View backView;

  private View listenView;

  private View writeView;

  public DriftBottleActivity_ViewBinding(DriftBottleActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = Utils.castView(view, R.id.ib_back, "field 'mBtnBack'", ImageButton.class);
    backView = view;
    // The debouncing listener drops a click that arrives while another debounced click is still
    // pending, so a fast double tap cannot start two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_listen, "field 'mBtnToListen' and method 'onClick'");
    target.mBtnToListen = Utils.castView(view, R.id.btn_listen, "field 'mBtnToListen'", Button.class);
    listenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_write, "field 'mBtnToWrite' and method 'onClick'");
    target.mBtnToWrite = Utils.castView(view, R.id.btn_write, "field 'mBtnToWrite'", Button.class);
    writeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DriftBottleActivity target = this.target;
    // target is cleared first, so any later unbind call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mBtnToListen = null;
    target.mBtnToWrite = null;

    // Removing the listeners stops the anonymous classes, which capture target, from keeping the
    // activity reachable through its views.
    backView.setOnClickListener(null);
    backView = null;
    listenView.setOnClickListener(null);
    listenView = null;
    writeView.setOnClickListener(null);
    writeView = null;
  }
}
