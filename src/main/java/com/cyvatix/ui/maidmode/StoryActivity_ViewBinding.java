package com.cyvatix.ui.maidmode;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import unnamed.ClickHandler;
import unnamed.ViewBinder;

/**
 * Binds the StoryActivity views; back and both header texts route clicks to the activity's
 * onClick.
 */
public class StoryActivity_ViewBinding implements Unbinder {
  private StoryActivity target;

  private View viewBack;

  private View viewUnpurchased;

  private View viewPurchased;

  public StoryActivity_ViewBinding(StoryActivity target, View source) {
    this.target = target;

    View view;
    // Back is a field and a click source, so one lookup serves the cast and the listener.
    view = ViewBinder.findRequiredView(source, R.id.ib_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = ViewBinder.castView(view, R.id.ib_back, "field 'mBtnBack'", ImageButton.class);
    viewBack = view;
    view.setOnClickListener(new ClickHandler() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mTxtTitle = ViewBinder.findRequiredViewAsType(source, R.id.tv_main_title, "field 'mTxtTitle'", TextView.class);
    // The two selected backgrounds are plain fields whose visibility switchAdapter toggles.
    target.mTxtUnpurchasedSelectedBg = ViewBinder.findRequiredViewAsType(source, R.id.tv_unpurchased_selected_bg, "field 'mTxtUnpurchasedSelectedBg'", TextView.class);
    target.mTxtPurchasedSelectedBg = ViewBinder.findRequiredViewAsType(source, R.id.tv_purchased_selected_bg, "field 'mTxtPurchasedSelectedBg'", TextView.class);
    // The header texts are clickable and also recolored, so they are bound as fields too.
    view = ViewBinder.findRequiredView(source, R.id.tv_unpurchased, "field 'mTxtUnpurchased' and method 'onClick'");
    target.mTxtUnpurchased = ViewBinder.castView(view, R.id.tv_unpurchased, "field 'mTxtUnpurchased'", TextView.class);
    viewUnpurchased = view;
    view.setOnClickListener(new ClickHandler() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = ViewBinder.findRequiredView(source, R.id.tv_purchased, "field 'mTxtPurchased' and method 'onClick'");
    target.mTxtPurchased = ViewBinder.castView(view, R.id.tv_purchased, "field 'mTxtPurchased'", TextView.class);
    viewPurchased = view;
    view.setOnClickListener(new ClickHandler() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Pager and tab layout only get fields; the activity links them in initViews.
    target.mViewPager = ViewBinder.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = ViewBinder.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
  }

  /**
   * Nothing is released on unbind, so the activity stays referenced by the listeners.
   */
  @Override
  public void unbind() {
  }
}
