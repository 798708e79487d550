/*
 * Vertical LinearLayoutManager whose smooth scroll moves at a fixed, adjustable speed and ends
 * with the target item centered in the RecyclerView. Each smoothScrollToPosition call builds a new
 * inner scroller, which reads smoothScrollFactor when it runs.
 */
package com.cyvatix.ui.dailyaction.driftbottle;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class CustomLinearLayoutManger extends LinearLayoutManager {
    /**
     * Returned as milliseconds per pixel, so 0.2 makes a 1000 px scroll take about 200 ms whatever
     * the screen density, since the display metrics are ignored.
     */
    private float smoothScrollFactor = 0.2f;
    public CustomLinearLayoutManger(Context context) {
        super(context, VERTICAL, false);
    }

    /**
     * Affects scrolls started after this call; a smaller factor scrolls faster.
     */
    public void setSmoothScrollFactor(float factor) {
        smoothScrollFactor = factor;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        CustomSmoothScroller customSmoothScroller = new CustomSmoothScroller(recyclerView.getContext());
        customSmoothScroller.setTargetPosition(position);
        startSmoothScroll(customSmoothScroller);
    }

    private class CustomSmoothScroller extends LinearSmoothScroller {
        CustomSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected float calculateSpeedPerPixel(final DisplayMetrics displayMetrics) {
            return smoothScrollFactor;
        }

        /**
         * Example: box 0 to 1000 has center 500 and view 1200 to 1400 has center 1300, giving 500
         * - 1300 = -800, which moves the view 800 px toward the start. snapPreference is ignored.
         */
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                    int snapPreference) {
            // scrolls the view's center onto the box's center
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Supplies the direction to travel while the target item is not yet laid out.
            return CustomLinearLayoutManger.this
                    .computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // This value is passed to calculateDtToFit, which ignores it above.
            return SNAP_TO_START;
        }
    }
}
