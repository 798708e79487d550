/*
 * Binds PickDialog's content, nickname and avatar fields to views in its layout, and routes its
 * close, send gift and send message buttons to onClick through debouncing listeners. The three
 * button views are kept in fields so that unbind, after nulling the view fields, can detach their
 * listeners. A missing view or a view of the wrong type makes the constructor throw.
 */
package com.cyvatix.ui.dailyaction.springfestival.bottle;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PickDialog_ViewBinding implements Unbinder {
  private PickDialog target;

  private View closeButton;
  private View sendGiftButton;
  private View sendMsgButton;

  /**
   * target is final so the anonymous listeners can capture it.
   */
  public PickDialog_ViewBinding(final PickDialog target, View source) {
    this.target = target;

    View view;
    target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTxtContent'", TextView.class);
    target.mTxtNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTxtNickname'", TextView.class);
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mImgAvatar'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.ib_close, "method 'onClick'");
    closeButton = view;
    // Debouncing drops a click that arrives while an earlier one is still pending, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_gift, "method 'onClick'");
    sendGiftButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_msg, "method 'onClick'");
    sendMsgButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PickDialog target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtContent = null;
    target.mTxtNickname = null;
    target.mImgAvatar = null;

    // Detaching the listeners stops clicks after unbind from calling into the dialog, whose view
    // fields are now null.
    closeButton.setOnClickListener(null);
    closeButton = null;
    sendGiftButton.setOnClickListener(null);
    sendGiftButton = null;
    sendMsgButton.setOnClickListener(null);
    sendMsgButton = null;
  }
}
