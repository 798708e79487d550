/*
 * Connects JokesListDialog's root layout, main panel, view pager and tab layout to the views found
 * under the given root. Only cl_root gets a click listener, and its clicks go to the dialog's
 * onClick, which dismisses the dialog. unbind clears the four fields and removes the root's
 * listener, and a second unbind throws.
 */
package com.cyvatix.ui.maidmode;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class JokesListDialog_ViewBinding implements Unbinder {
  private JokesListDialog target;

  private View viewRoot;

  public JokesListDialog_ViewBinding(final JokesListDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cl_root, "field 'mLayoutRoot' and method 'onClick'");
    target.mLayoutRoot = Utils.castView(view, R.id.cl_root, "field 'mLayoutRoot'", ConstraintLayout.class);
    viewRoot = view;
    // Debounced, so rapid taps outside the panel call dismiss only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The main panel, pager and tabs are only looked up and cast; none of them gets a listener
    // here.
    target.mLayoutMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'mLayoutMain'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    JokesListDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutRoot = null;
    target.mLayoutMain = null;
    target.mViewPager = null;
    target.mTabLayout = null;

    viewRoot.setOnClickListener(null);
    viewRoot = null;
  }
}
