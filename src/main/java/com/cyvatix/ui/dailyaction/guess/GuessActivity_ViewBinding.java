/*
 * Connects GuessActivity's layout views to its @BindView fields and routes six clickable views to
 * its onClick method. The constructor looks up each view by id and casts it to the field's type.
 * ButterKnife's required lookup fails with an exception if a view is missing or has the wrong
 * type. unbind reverses all of this once: it clears the fields and detaches the listeners, so the
 * views no longer reference the activity.
 */
package com.cyvatix.ui.dailyaction.guess;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GuessActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A second call then finds it null and throws.
   */
  private GuessActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners even after the activity's
   * fields have been cleared.
   */
  private View viewBack;

  private View viewBuyVip;

  private View viewSelectFirst;

  private View viewSelectSecond;

  private View viewContinue;

  /**
   * ib_buy_card has no field in the activity, so this is the binding's only reference to it.
   */
  private View viewBuyCard;

  public GuessActivity_ViewBinding(final GuessActivity target, View source) {
    this.target = target;

    // A temporary reused for each clickable view, so every lookup both fills a field and gets a
    // listener attached.
    View view;
    target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPbLoading'", ProgressBar.class);
    target.mSvMain = Utils.findRequiredViewAsType(source, R.id.sv_main, "field 'mSvMain'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = Utils.castView(view, R.id.ib_back, "field 'mBtnBack'", ImageButton.class);
    viewBack = view;
    // ButterKnife's debouncing listener ignores rapid repeated taps before handing the click to
    // onClick, which then dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTxtFreeCard = Utils.findRequiredViewAsType(source, R.id.tv_free_card, "field 'mTxtFreeCard'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_buy_vip, "field 'mBtnBuyVip' and method 'onClick'");
    target.mBtnBuyVip = Utils.castView(view, R.id.btn_buy_vip, "field 'mBtnBuyVip'", Button.class);
    viewBuyVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTxtCard = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'mTxtCard'", TextView.class);
    target.mTxtQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'mTxtQuestion'", TextView.class);
    target.mImgPic1 = Utils.findRequiredViewAsType(source, R.id.iv_pic_1, "field 'mImgPic1'", ImageView.class);
    target.mImgPic2 = Utils.findRequiredViewAsType(source, R.id.iv_pic_2, "field 'mImgPic2'", ImageView.class);
    target.mImgBlurPic1 = Utils.findRequiredViewAsType(source, R.id.iv_blur_pic_1, "field 'mImgBlurPic1'", ImageView.class);
    target.mImgBlurPic2 = Utils.findRequiredViewAsType(source, R.id.iv_blur_pic_2, "field 'mImgBlurPic2'", ImageView.class);
    target.mImgFirstResult = Utils.findRequiredViewAsType(source, R.id.iv_first_result, "field 'mImgFirstResult'", ImageView.class);
    target.mImgSecondResult = Utils.findRequiredViewAsType(source, R.id.iv_second_result, "field 'mImgSecondResult'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_select_first, "field 'mBtnFirst' and method 'onClick'");
    target.mBtnFirst = Utils.castView(view, R.id.btn_select_first, "field 'mBtnFirst'", Button.class);
    viewSelectFirst = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select_second, "field 'mBtnSecond' and method 'onClick'");
    target.mBtnSecond = Utils.castView(view, R.id.btn_select_second, "field 'mBtnSecond'", Button.class);
    viewSelectSecond = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'mBtnContinue' and method 'onClick'");
    target.mBtnContinue = Utils.castView(view, R.id.btn_continue, "field 'mBtnContinue'", Button.class);
    viewContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTxtScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTxtScore'", TextView.class);
    // This view is looked up only to attach a click listener, and no field is set for it.
    view = Utils.findRequiredView(source, R.id.ib_buy_card, "method 'onClick'");
    viewBuyCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    GuessActivity target = this.target;
    // Guards against a second unbind, which would otherwise clear fields of an already released
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later call fails at the check above.
    this.target = null;

    target.mPbLoading = null;
    target.mSvMain = null;
    target.mBtnBack = null;
    target.mTxtFreeCard = null;
    target.mBtnBuyVip = null;
    target.mTxtCard = null;
    target.mTxtQuestion = null;
    target.mImgPic1 = null;
    target.mImgPic2 = null;
    target.mImgBlurPic1 = null;
    target.mImgBlurPic2 = null;
    target.mImgFirstResult = null;
    target.mImgSecondResult = null;
    target.mBtnFirst = null;
    target.mBtnSecond = null;
    target.mBtnContinue = null;
    target.mTxtScore = null;

    // Removing the listeners drops the anonymous classes, which hold the activity as target, from
    // views that may outlive it.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewBuyVip.setOnClickListener(null);
    viewBuyVip = null;
    viewSelectFirst.setOnClickListener(null);
    viewSelectFirst = null;
    viewSelectSecond.setOnClickListener(null);
    viewSelectSecond = null;
    viewContinue.setOnClickListener(null);
    viewContinue = null;
    viewBuyCard.setOnClickListener(null);
    viewBuyCard = null;
  }
}
