/*
 * Linear layout manager whose scrolling can be switched off in both directions. While
 * scrollEnabled is false, both canScroll methods return false; otherwise the parent class decides.
 */
package com.cyvatix.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class NoScrollLinearLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public NoScrollLinearLayoutManager(Context cxt) {
        super(cxt);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override public boolean canScrollHorizontally() {
        return scrollEnabled  && super.canScrollHorizontally();
    }

    @Override public boolean canScrollVertically() {
        return scrollEnabled  && super.canScrollVertically();
    }
}
