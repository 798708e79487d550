/*
 * Connects BalloonActivity's fields to the views of its layout and wires its listeners. The
 * constructor looks up each id in source, checks the view's type, stores it in the target and, for
 * interactive views, installs a listener that calls back into the target. The six listened-to
 * views are also kept in this object, so that unbind can remove their listeners after clearing the
 * target's fields. A binding serves one target once: a second unbind throws.
 */
package com.cyvatix.ui.dailyaction.balloon;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds each view of BalloonActivity by id, routes the clicks to its onClick and the mask's touches
 * to its onTouch.
 */
public class BalloonActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private BalloonActivity target;

  /**
   * Kept only so that unbind can detach the listener; the target's own field is cleared
   * separately.
   */
  private View viewBack;

  private View viewRanking;

  private View viewBuyCard;

  private View viewBuyVip;

  private View viewMask;

  private View viewStart;

  public BalloonActivity_ViewBinding(final BalloonActivity target, View source) {
    this.target = target;

    View view;
    // Throws with a message naming the field and method when ib_back is absent, so a layout
    // without it stops binding here rather than failing later.
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'mBtnBack' and method 'onClick'");
    // castView checks that the view is an ImageButton and fails with a similar message otherwise.
    target.mBtnBack = Utils.castView(view, R.id.ib_back, "field 'mBtnBack'", ImageButton.class);
    viewBack = view;
    // The debouncing listener ignores repeat clicks until it re-enables itself, so a quick double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_ranking, "field 'mBtnRanking' and method 'onClick'");
    target.mBtnRanking = Utils.castView(view, R.id.ib_ranking, "field 'mBtnRanking'", ImageButton.class);
    viewRanking = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_buy_card, "field 'mBtnBuyCard' and method 'onClick'");
    // This id is cast to Button, not ImageButton, so the layout must declare a Button here.
    target.mBtnBuyCard = Utils.castView(view, R.id.ib_buy_card, "field 'mBtnBuyCard'", Button.class);
    viewBuyCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy_vip, "field 'mBtnBuyVip' and method 'onClick'");
    target.mBtnBuyVip = Utils.castView(view, R.id.btn_buy_vip, "field 'mBtnBuyVip'", Button.class);
    viewBuyVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without listeners are found and cast in one step and are not kept in this object,
    // because unbind has nothing to detach from them.
    target.mLayoutBalloon = Utils.findRequiredViewAsType(source, R.id.layout_balloon, "field 'mLayoutBalloon'", FrameLayout.class);
    target.mLayoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'mLayoutTitle'", RelativeLayout.class);
    // mLayoutCountDown is bound to layout_passion_prop, so renaming either side must keep this
    // pairing.
    target.mLayoutCountDown = Utils.findRequiredViewAsType(source, R.id.layout_passion_prop, "field 'mLayoutCountDown'", LinearLayout.class);
    target.mLayoutPanel = Utils.findRequiredViewAsType(source, R.id.layout_panel, "field 'mLayoutPanel'", RelativeLayout.class);
    target.mTxtTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTxtTime'", TextView.class);
    target.mTxtFreeNiddle = Utils.findRequiredViewAsType(source, R.id.tv_free_niddle, "field 'mTxtFreeNiddle'", TextView.class);
    target.mTxtPaidNiddle = Utils.findRequiredViewAsType(source, R.id.tv_paid_niddle, "field 'mTxtPaidNiddle'", TextView.class);
    target.mTxtScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTxtScore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_mask, "field 'mImgMask' and method 'onTouch'");
    target.mImgMask = Utils.castView(view, R.id.iv_mask, "field 'mImgMask'", ImageView.class);
    viewMask = view;
    // A plain touch listener, not debounced: every event reaches onTouch, only the view is passed,
    // and its return value decides whether the event is consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'mBtnStart' and method 'onClick'");
    target.mBtnStart = Utils.castView(view, R.id.btn_start, "field 'mBtnStart'", Button.class);
    viewStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The last lookup; a missing id above aborts before this line and leaves the target partly
    // bound.
    target.mRecyclerGift = Utils.findRequiredViewAsType(source, R.id.recycler_gift, "field 'mRecyclerGift'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BalloonActivity target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a failure further down still marks the binding as used.
    this.target = null;

    // Every field set in the constructor is cleared, so the target holds no views after unbind.
    target.mBtnBack = null;
    target.mBtnRanking = null;
    target.mBtnBuyCard = null;
    target.mBtnBuyVip = null;
    target.mLayoutBalloon = null;
    target.mLayoutTitle = null;
    target.mLayoutCountDown = null;
    target.mLayoutPanel = null;
    target.mTxtTime = null;
    target.mTxtFreeNiddle = null;
    target.mTxtPaidNiddle = null;
    target.mTxtScore = null;
    target.mImgMask = null;
    target.mBtnStart = null;
    target.mRecyclerGift = null;

    // Listeners are removed so the views no longer reference callbacks that hold the target.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRanking.setOnClickListener(null);
    viewRanking = null;
    viewBuyCard.setOnClickListener(null);
    viewBuyCard = null;
    viewBuyVip.setOnClickListener(null);
    viewBuyVip = null;
    // The mask had a touch listener rather than a click listener, so that is the one cleared.
    viewMask.setOnTouchListener(null);
    viewMask = null;
    viewStart.setOnClickListener(null);
    viewStart = null;
  }
}
