/*
 * Binds QuestionDialog's question layout, question text and four answer TextViews from the
 * inflated view. It routes taps on each answer to QuestionDialog.onClick through ButterKnife's
 * debouncing listener. unbind reverses this by clearing the target's view fields and detaching the
 * four listeners, and it may be called only once.
 */
package com.cyvatix.ui.dailyaction.newyear;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class QuestionDialog_ViewBinding implements Unbinder {
  private QuestionDialog target;

  /**
   * Kept so unbind can remove the click listeners from answer views A, B, C and D, held in that
   * order.
   */
  private View viewSource, viewSource_, viewSource__, viewSource___;

  public QuestionDialog_ViewBinding(final QuestionDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the layout or the view has another type; the text names the
    // field in that error.
    target.mLayoutQuestion = Utils.findRequiredViewAsType(source, R.id.rl_question, "field 'mLayoutQuestion'", RelativeLayout.class);
    target.mTxtQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'mTxtQuestion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_answerA, "field 'mTxtAnswerA' and method 'onClick'");
    target.mTxtAnswerA = Utils.findRequiredViewAsType(view, R.id.tv_answerA, "field 'mTxtAnswerA'", TextView.class);
    viewSource = view;
    // The debouncing listener ignores repeated taps that come in before the current one has been
    // handled, so a quick double tap submits one answer.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_answerB, "field 'mTxtAnswerB' and method 'onClick'");
    target.mTxtAnswerB = Utils.findRequiredViewAsType(view, R.id.tv_answerB, "field 'mTxtAnswerB'", TextView.class);
    viewSource_ = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_answerC, "field 'mTxtAnswerC' and method 'onClick'");
    target.mTxtAnswerC = Utils.findRequiredViewAsType(view, R.id.tv_answerC, "field 'mTxtAnswerC'", TextView.class);
    viewSource__ = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_answerD, "field 'mTxtAnswerD' and method 'onClick'");
    target.mTxtAnswerD = Utils.findRequiredViewAsType(view, R.id.tv_answerD, "field 'mTxtAnswerD'", TextView.class);
    viewSource___ = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    QuestionDialog target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mLayoutQuestion = null;
    target.mTxtQuestion = null;
    target.mTxtAnswerA = null;
    target.mTxtAnswerB = null;
    target.mTxtAnswerC = null;
    target.mTxtAnswerD = null;

    // Detaching the listeners stops a late tap from calling onClick on a dialog whose view fields
    // are now null.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource_.setOnClickListener(null);
    viewSource_ = null;
    viewSource__.setOnClickListener(null);
    viewSource__ = null;
    viewSource___.setOnClickListener(null);
    viewSource___ = null;
  }
}
