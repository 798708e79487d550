/*
 * Connects TipDialog's annotated fields and its click handler to the views of the inflated layout,
 * and undoes that in unbind. The constructor looks up each required id in source, casts it to the
 * field's type, and sends clicks on both buttons through DebouncingOnClickListener to
 * target.onClick. The two clickable views are kept in fields so unbind can detach their listeners.
 * unbind works once only: it clears target first, so a second call throws IllegalStateException.
 */
package com.cyvatix.ui.dailyaction.balloon;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TipDialog_ViewBinding implements Unbinder {
  private TipDialog target;

  /**
   * Held only so unbind can remove this view's click listener.
   */
  private View closeView;

  private View againView;

  public TipDialog_ViewBinding(TipDialog target, View source) {
    this.target = target;

    View view;
    // Fails when the id is absent from source; the description string names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.ib_close, "field 'mBtnClose' and method 'onClick'");
    target.mBtnClose = Utils.castView(view, R.id.ib_close, "field 'mBtnClose'", ImageButton.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTxtContent'", TextView.class);
    target.mTxtCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTxtCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_reread, "field 'mBtnAgain' and method 'onClick'");
    target.mBtnAgain = Utils.castView(view, R.id.btn_reread, "field 'mBtnAgain'", Button.class);
    againView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TipDialog target = this.target;
    // Clearing target before the fields makes any repeated unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnClose = null;
    target.mTxtContent = null;
    target.mTxtCount = null;
    target.mBtnAgain = null;

    closeView.setOnClickListener(null);
    closeView = null;
    againView.setOnClickListener(null);
    againView = null;
  }
}
