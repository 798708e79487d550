/*
 * Binds GalleryActivity's pager field to the view_pager view in the given root and clears that
 * field again on unbind.
 */
package com.cyvatix.ui.dailyaction.night.imageViewer;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class GalleryActivity_ViewBinding implements Unbinder {
    private GalleryActivity target;

    public GalleryActivity_ViewBinding(GalleryActivity target, View source) {
        this.target = target;

        // Throws if the root has no view with this id or if that view is not a ViewPager.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        GalleryActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
    }
}
