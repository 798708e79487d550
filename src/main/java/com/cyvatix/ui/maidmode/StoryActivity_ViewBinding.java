/*
 * Binds a StoryActivity's header, toggle labels, pager and tab strip by id. Clicks on the back
 * button and the two toggle labels go to the activity's onClick, which tells them apart by id. The
 * other views are plain lookups with no listener. A missing id or a wrongly typed view makes
 * construction throw, so the activity's layout must contain all eight ids.
 */
package com.cyvatix.ui.maidmode;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StoryActivity_ViewBinding implements Unbinder {
  private StoryActivity target;

  private View viewBack;

  private View viewUnpurchased;

  private View viewPurchased;

  public StoryActivity_ViewBinding(StoryActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = Utils.castView(view, R.id.ib_back, "field 'mBtnBack'", ImageButton.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_title, "field 'mTxtTitle'", TextView.class);
    // The two selected-background views are only bound, not clickable; switchAdapter shows one and
    // hides the other to mark the active set.
    target.mTxtUnpurchasedSelectedBg = Utils.findRequiredViewAsType(source, R.id.tv_unpurchased_selected_bg, "field 'mTxtUnpurchasedSelectedBg'", TextView.class);
    target.mTxtPurchasedSelectedBg = Utils.findRequiredViewAsType(source, R.id.tv_purchased_selected_bg, "field 'mTxtPurchasedSelectedBg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_unpurchased, "field 'mTxtUnpurchased' and method 'onClick'");
    target.mTxtUnpurchased = Utils.castView(view, R.id.tv_unpurchased, "field 'mTxtUnpurchased'", TextView.class);
    viewUnpurchased = view;
    // Each listener forwards to the same handler; the view passed in carries the id that the
    // handler switches on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_purchased, "field 'mTxtPurchased' and method 'onClick'");
    target.mTxtPurchased = Utils.castView(view, R.id.tv_purchased, "field 'mTxtPurchased'", TextView.class);
    viewPurchased = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The pager and tab strip are bound here, inside ButterKnife.bind in onCreate, so they exist
    // before initViews links them.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
  }
}
