/*
 * Wires a RemarkDialog to its inflated layout. The constructor looks up the close button, content
 * field, count label and submit button by id and stores them in the dialog's fields. Clicks on
 * close and submit both go to the dialog's single onClick, which tells them apart by view id. A
 * missing or wrongly typed view makes the lookup throw, so the layout must contain all four ids.
 */
package com.cyvatix.ui.maidmode;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RemarkDialog_ViewBinding implements Unbinder {
  private RemarkDialog target;

  private View viewClose;

  private View viewSubmit;

  public RemarkDialog_ViewBinding(RemarkDialog target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message when the id is absent.
    view = Utils.findRequiredView(source, R.id.ib_close, "field 'mBtnClose' and method 'onClick'");
    target.mBtnClose = Utils.castView(view, R.id.ib_close, "field 'mBtnClose'", ImageButton.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mEdtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEdtContent'", EditText.class);
    target.mTxtCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTxtCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClick'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    viewSubmit = view;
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
