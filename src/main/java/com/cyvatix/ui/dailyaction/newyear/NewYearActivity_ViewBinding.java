/*
 * Binds NewYearActivity's nine view fields to the activity layout and adds click handling to five
 * buttons: back, gift, play, egg park and others-egg. Each of those buttons gets its own
 * debouncing listener that forwards to NewYearActivity.onClick, where the view id picks the
 * action. Each button view is kept in a field so unbind can detach its listener later. The other
 * four views are only looked up and cast. A missing id or wrong view type makes the constructor
 * fail. unbind nulls all fields and throws if it is called twice.
 */
package com.cyvatix.ui.dailyaction.newyear;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NewYearActivity_ViewBinding implements Unbinder {
  private NewYearActivity target;

  /**
   * The five fields below hold the button views that own listeners, one per clickable id, so
   * unbind clears exactly those.
   */
  private View viewBack;

  private View viewGift;

  private View viewPlay;

  private View viewEggPark;

  private View viewOthersEgg;

  public NewYearActivity_ViewBinding(NewYearActivity target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is fetched untyped with findRequiredView so
    // the listener can be set on it, then cast with castView to fill the typed field.
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = Utils.castView(view, R.id.ib_back, "field 'mBtnBack'", ImageButton.class);
    viewBack = view;
    // Debouncing drops a tap that arrives right after another, so a quick double tap on a button
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mImgEgg = Utils.findRequiredViewAsType(source, R.id.iv_egg, "field 'mImgEgg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ib_gift, "field 'mBtnGift' and method 'onClick'");
    target.mBtnGift = Utils.castView(view, R.id.ib_gift, "field 'mBtnGift'", ImageButton.class);
    viewGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mTxtEggStatus = Utils.findRequiredViewAsType(source, R.id.tv_egg_status, "field 'mTxtEggStatus'", TextView.class);
    target.mTxtCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'mTxtCountDown'", TextView.class);
    target.mTxtGoodValue = Utils.findRequiredViewAsType(source, R.id.tv_good_value, "field 'mTxtGoodValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_play, "field 'mBtnPlay' and method 'onClick'");
    target.mBtnPlay = Utils.castView(view, R.id.btn_play, "field 'mBtnPlay'", Button.class);
    viewPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_egg_park, "field 'mBtnEggPark' and method 'onClick'");
    target.mBtnEggPark = Utils.castView(view, R.id.ib_egg_park, "field 'mBtnEggPark'", ImageButton.class);
    viewEggPark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_others_egg, "field 'mBtnOthersEgg' and method 'onClick'");
    target.mBtnOthersEgg = Utils.castView(view, R.id.ib_others_egg, "field 'mBtnOthersEgg'", ImageButton.class);
    viewOthersEgg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    NewYearActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mImgEgg = null;
    target.mBtnGift = null;
    target.mTxtEggStatus = null;
    target.mTxtCountDown = null;
    target.mTxtGoodValue = null;
    target.mBtnPlay = null;
    target.mBtnEggPark = null;
    target.mBtnOthersEgg = null;

    // Removing each listener breaks the link from these views back to the activity once the fields
    // are nulled.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewGift.setOnClickListener(null);
    viewGift = null;
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewEggPark.setOnClickListener(null);
    viewEggPark = null;
    viewOthersEgg.setOnClickListener(null);
    viewOthersEgg = null;
  }
}
