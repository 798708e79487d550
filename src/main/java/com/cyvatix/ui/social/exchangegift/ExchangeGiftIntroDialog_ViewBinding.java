/*
 * Fills ExchangeGiftIntroDialog's close icon field from its layout and nulls it once on unbind. No
 * listener is attached here, because the dialog sets its own.
 */
package com.cyvatix.ui.social.exchangegift;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class ExchangeGiftIntroDialog_ViewBinding implements Unbinder {
  private ExchangeGiftIntroDialog target;

  public ExchangeGiftIntroDialog_ViewBinding(ExchangeGiftIntroDialog target, View view) {
    this.target = target;
    target.mImgClose = Utils.findRequiredViewAsType(view, R.id.iv_close, "field 'mImgClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    ExchangeGiftIntroDialog target = this.target;
    // Throws if the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgClose = null;
  }
}
