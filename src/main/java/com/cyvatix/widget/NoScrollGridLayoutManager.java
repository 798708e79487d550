/*
 * Grid layout manager whose vertical scrolling can be switched off: after setScrollEnabled(false),
 * canScrollVertically returns false; otherwise the parent class decides.
 */
package com.cyvatix.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class NoScrollGridLayoutManager extends GridLayoutManager {

    private boolean scrollEnabled = true;

    public NoScrollGridLayoutManager(Context cxt, int spanCount) {
        super(cxt, spanCount);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override public boolean canScrollVertically() {
        return scrollEnabled  && super.canScrollVertically();
    }
}
