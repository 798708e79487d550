/*
 * Wraps a vertical LinearLayout inside the ScrollView and gives callers add and remove methods
 * that act on that column, with a ProgressBar header kept at index 0. Pull detection watches touch
 * events without consuming them. A gesture counts only if it starts at, or reaches, scroll offset
 * 0, and it is judged on release.
 */
package com.cyvatix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

/**
 * The chat message list: one column whose child 0 is the refresh header and whose other children
 * are the item views, so a position counts the header. Pulling down
 * from the top past a threshold shows the header and asks the listener for older messages
 * (unless noMoreData); finishRefresh hides the header again.
 */
public class ElasticScrollView extends ScrollView {

    private static final int PULL_THRESHOLD = 120;

    public boolean noMoreData;

    private LinearLayout itemsLayout;
    private ProgressBar header;
    private OnRefreshListener refreshListener;
    private boolean refreshing;
    /**
     * -1 means no pull is being tracked; any value from 0 up is the y where a pull began at the
     * top.
     */
    private float downY = -1;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public ElasticScrollView(Context context) {
        this(context, null);
    }

    public ElasticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        header = new ProgressBar(context);
        header.setVisibility(GONE);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        headerParams.gravity = Gravity.CENTER_HORIZONTAL;
        itemsLayout.addView(header, headerParams);
        addView(itemsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /** Shows the refresh header; the caller loads the messages itself. */
    public void startRefresh() {
        // Setting refreshing blocks further pulls until finishRefresh is called.
        refreshing = true;
        header.setVisibility(VISIBLE);
    }

    public void finishRefresh() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    public void addItemView(View view) {
        itemsLayout.addView(view);
    }

    public void addItemView(View view, int position) {
        // The position counts the header at 0, so 1 inserts above the first message and 0 inserts
        // above the header.
        itemsLayout.addView(view, position);
    }

    public void removeItemView(View view) {
        itemsLayout.removeView(view);
    }

    /** Removes the item views and keeps the header. */
    public void removeAllItemViews() {
        // Starts at index 1 to keep the header; with only the header present the count is 0 and
        // nothing is removed.
        itemsLayout.removeViews(1, itemsLayout.getChildCount() - 1);
    }

    public View getFirstChild() {
        return itemsLayout.getChildAt(0);
    }

    public View getSecondChild() {
        // Returns the first message view, or null when only the header is present.
        return itemsLayout.getChildAt(1);
    }

    /** Height of the message column. */
    public int getScrollHeight() {
        return itemsLayout.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press below the top leaves tracking off until a move finds the view back at
                // offset 0.
                downY = getScrollY() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0 && getScrollY() == 0) {
                    downY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example: pressed at y 200 at the top and released at y 350 gives 150, which is
                // above 120, so a refresh starts; a drag of 100 does not.
                if (downY >= 0 && getScrollY() == 0 && ev.getY() - downY > PULL_THRESHOLD
                        && !refreshing && !noMoreData && refreshListener != null) {
                    startRefresh();
                    refreshListener.onRefresh();
                }
                downY = -1;
                break;
            default:
                break;
        }
        // Always passes the event on, so normal scrolling still works during a pull.
        return super.onTouchEvent(ev);
    }
}
