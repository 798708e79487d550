/*
 * Fills LessonDialog.mImgBg with the required iv_bg view from the layout and nulls it again in
 * unbind. A second unbind call throws IllegalStateException.
 */
package com.cyvatix.ui.dailyaction.winterlove.college;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class LessonDialog_ViewBinding implements Unbinder {
  private LessonDialog target;

  public LessonDialog_ViewBinding(LessonDialog target, View source) {
    this.target = target;

    target.mImgBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mImgBg'", ImageView.class);
  }

  @Override
  public void unbind() {
    LessonDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgBg = null;
  }
}
