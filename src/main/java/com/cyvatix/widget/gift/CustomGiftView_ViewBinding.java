/*
 * Binds CustomGiftView's views: the constructor looks up each bound view by ID in the source
 * hierarchy and assigns it to the matching field, and unbind clears those fields.
 */
package com.cyvatix.widget.gift;

import android.support.annotation.CallSuper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class CustomGiftView_ViewBinding implements Unbinder {
  private CustomGiftView target;

  public CustomGiftView_ViewBinding(CustomGiftView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when a view is missing or of the
    // wrong type, so the layout IDs and these fields must stay in step.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mLayoutGiftList = Utils.findRequiredViewAsType(source, R.id.ll_gift_list, "field 'mLayoutGiftList'", LinearLayout.class);
    target.mVsGiftSelect = Utils.findRequiredViewAsType(source, R.id.vs_gift_select, "field 'mVsGiftSelect'", ViewStub.class);
    target.mVsGiftViewHeader = Utils.findRequiredViewAsType(source, R.id.custom_gift_view_vs_header, "field 'mVsGiftViewHeader'", ViewStub.class);
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.custom_gift_view_ll_root, "field 'mLayoutRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomGiftView target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
    target.mLayoutGiftList = null;
    target.mVsGiftSelect = null;
    target.mVsGiftViewHeader = null;
    target.mLayoutRoot = null;
  }
}
