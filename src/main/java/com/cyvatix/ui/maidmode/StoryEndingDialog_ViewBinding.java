/*
 * Binds a StoryEndingDialog's close button and two recommendation labels by id. Each gets a
 * debouncing click listener that forwards to the dialog's onClick. All three bound views are
 * clickable, so the dialog's handler covers every id bound here. A missing id or a view of the
 * wrong type throws during binding.
 */
package com.cyvatix.ui.maidmode;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StoryEndingDialog_ViewBinding implements Unbinder {
  private StoryEndingDialog target;

  private View viewClose;

  private View viewRecommendFirst;

  private View viewRecommendSecond;

  public StoryEndingDialog_ViewBinding(StoryEndingDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_close, "field 'mBtnClose' and method 'onClick'");
    target.mBtnClose = Utils.castView(view, R.id.ib_close, "field 'mBtnClose'", ImageButton.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The labels are TextViews yet take clicks; castView checks that the found view really is a
    // TextView before assigning it.
    view = Utils.findRequiredView(source, R.id.tv_recommend_first, "field 'mTxtRecommendFirst' and method 'onClick'");
    target.mTxtRecommendFirst = Utils.castView(view, R.id.tv_recommend_first, "field 'mTxtRecommendFirst'", TextView.class);
    viewRecommendFirst = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recommend_second, "field 'mTxtRecommendSecond' and method 'onClick'");
    target.mTxtRecommendSecond = Utils.castView(view, R.id.tv_recommend_second, "field 'mTxtRecommendSecond'", TextView.class);
    viewRecommendSecond = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
