/*
 * Connects PickDialog to its inflated layout. The constructor looks up each required view, casts
 * it into the dialog's field and, for the four clickable ones, keeps a reference and installs a
 * debounced listener that forwards to PickDialog.onClick. unbind undoes this in reverse: it clears
 * the target's fields, then detaches and drops each listener view, and a second call fails because
 * target is already null.
 */
package com.cyvatix.ui.dailyaction.driftbottle;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PickDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  private PickDialog target;

  /**
   * The four view fields keep each clickable view so unbind can remove its listener after the
   * dialog's own fields have been cleared.
   */
  private View viewSendGift;

  private View viewClose;

  private View viewSendMsg;

  private View viewReport;

  public PickDialog_ViewBinding(PickDialog target, View source) {
    this.target = target;

    View view;
    // A missing id fails here at bind time with an exception whose message includes the quoted
    // field and method description.
    view = Utils.findRequiredView(source, R.id.ib_close, "field 'mBtnClose' and method 'onClick'");
    target.mBtnClose = Utils.castView(view, R.id.ib_close, "field 'mBtnClose'", ImageButton.class);
    viewClose = view;
    // DebouncingOnClickListener ignores a tap that arrives while an earlier debounced tap is still
    // pending, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report, "field 'mTxtReport' and method 'onClick'");
    target.mTxtReport = Utils.castView(view, R.id.tv_report, "field 'mTxtReport'", TextView.class);
    viewReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three views only display data and have no click handling, so they are looked up and
    // cast in one step without a kept reference.
    target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTxtContent'", TextView.class);
    target.mTxtNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTxtNickname'", TextView.class);
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mImgAvatar'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_send_gift, "field 'mBtnSendGift' and method 'onClick'");
    target.mBtnSendGift = Utils.castView(view, R.id.btn_send_gift, "field 'mBtnSendGift'", Button.class);
    viewSendGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_msg, "field 'mBtnSendMsg' and method 'onClick'");
    target.mBtnSendMsg = Utils.castView(view, R.id.btn_send_msg, "field 'mBtnSendMsg'", Button.class);
    viewSendMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PickDialog target = this.target;
    // Calling unbind twice throws rather than silently clearing fields that no longer belong to
    // this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnClose = null;
    target.mTxtReport = null;
    target.mTxtContent = null;
    target.mTxtNickname = null;
    target.mImgAvatar = null;
    target.mBtnSendGift = null;
    target.mBtnSendMsg = null;

    // Listeners are removed so the views no longer hold the dialog through the anonymous classes.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewReport.setOnClickListener(null);
    viewReport = null;
    viewSendGift.setOnClickListener(null);
    viewSendGift = null;
    viewSendMsg.setOnClickListener(null);
    viewSendMsg = null;
  }
}
