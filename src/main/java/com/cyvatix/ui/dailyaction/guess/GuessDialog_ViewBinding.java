/*
 * Wires a GuessDialog to its inflated layout: the constructor fills the dialog's five view fields
 * by id and routes clicks on the start and close buttons to the dialog's onClick, and unbind
 * reverses this once, nulling the fields and removing both listeners.
 */
package com.cyvatix.ui.dailyaction.guess;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GuessDialog_ViewBinding implements Unbinder {
  private GuessDialog target;

  /**
   * The clickable views are kept here because unbind needs them to remove their listeners after
   * the dialog's own fields are cleared.
   */
  private View startButtonView;
  private View closeButtonView;

  public GuessDialog_ViewBinding(final GuessDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'mBtnStart' and method 'onClick'");
    target.mBtnStart = Utils.castView(view, R.id.btn_start, "field 'mBtnStart'", Button.class);
    startButtonView = view;
    // The debouncing listener drops a click that follows right after another, so a quick double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mTxtMyCount = Utils.findRequiredViewAsType(source, R.id.tv_my_score, "field 'mTxtMyCount'", TextView.class);
    target.mTxtMyRankings = Utils.findRequiredViewAsType(source, R.id.tv_my_rankings, "field 'mTxtMyRankings'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_rankings, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_close, "field 'mBtnClose' and method 'onClick'");
    target.mBtnClose = Utils.castView(view, R.id.ib_close, "field 'mBtnClose'", ImageButton.class);
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    GuessDialog target = this.target;
    // A second unbind throws, because target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnStart = null;
    target.mTxtMyCount = null;
    target.mTxtMyRankings = null;
    target.mRecyclerView = null;
    target.mBtnClose = null;

    startButtonView.setOnClickListener(null);
    startButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
