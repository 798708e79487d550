// Replacement for the pull-to-refresh list library that the app kept under a renamed package (no
// registry serves it): pulling past a threshold at the top (or at the bottom) refreshes until
// onRefreshComplete(). The indicators are built in code, without resources.
package thirdparty.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only two modes exist here; the library's Mode also has others, such as DISABLED and
     * PULL_FROM_END.
     */
    public enum Mode {
        PULL_FROM_START(true, false),
        BOTH(true, true);

        final boolean start;
        final boolean end;

        Mode(boolean start, boolean end) {
            this.start = start;
            this.end = end;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The pull distance is the finger's travel divided by this. */
    private static final float FRICTION = 2f;

    /** Shown at the top (pull from start) and at the bottom (pull from end) of the refreshable view. */
    protected final TextView headerView;
    protected final TextView footerView;
    private final T refreshableView;
    private final int touchSlop;
    private final int threshold;
    private final int refreshingHeight;

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private float downY;
    /** 1 while pulling from the start, -1 from the end, 0 otherwise. */
    private int pullDirection;
    private int pullDistance;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (64 * density);
        refreshingHeight = (int) (48 * density);
        headerView = createIndicator(context);
        footerView = createIndicator(context);
        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Builds the inner view and places headerView and footerView in it. */
    protected abstract T createRefreshableView(Context context);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Collapses both indicators at once and runs even when nothing is refreshing; the library
     * resets only a running refresh and scrolls the header back with an animation.
     */
    public void onRefreshComplete() {
        refreshing = false;
        setIndicatorHeight(headerView, 0);
        setIndicatorHeight(footerView, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return trackPull(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        trackPull(event);
        return true;
    }

    private boolean trackPull(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pullDirection = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (pullDirection == 0 && !refreshing) {
                    if (dy > touchSlop && mode.start && isReadyForPullStart()) {
                        pullDirection = 1;
                    } else if (dy < -touchSlop && mode.end && isReadyForPullEnd()) {
                        pullDirection = -1;
                    }
                }
                if (pullDirection != 0) {
                    pullDistance = (int) Math.max(0, dy * pullDirection / FRICTION);
                    TextView indicator = pullDirection > 0 ? headerView : footerView;
                    indicator.setText(pullDistance >= threshold ? "松开刷新" : pullDirection > 0 ? "下拉刷新" : "上拉加载更多");
                    setIndicatorHeight(indicator, pullDistance);
                }
                return pullDirection != 0;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean pulled = pullDirection != 0;
                if (pulled) {
                    if (pullDistance >= threshold) {
                        startRefreshing(pullDirection > 0);
                    } else {
                        onRefreshComplete();
                    }
                }
                pullDirection = 0;
                return pulled;
            default:
                return pullDirection != 0;
        }
    }

    private void startRefreshing(boolean fromStart) {
        refreshing = true;
        TextView indicator = fromStart ? headerView : footerView;
        indicator.setText("正在加载…");
        setIndicatorHeight(indicator, refreshingHeight);
        // Both listeners run when both are set; the library calls OnRefreshListener2 only when no
        // OnRefreshListener is set, since setting either one clears the other there.
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
        if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private static TextView createIndicator(Context context) {
        TextView indicator = new TextView(context);
        indicator.setGravity(Gravity.CENTER);
        return indicator;
    }

    private static void setIndicatorHeight(View indicator, int height) {
        ViewGroup.LayoutParams params = indicator.getLayoutParams();
        if (params != null) {
            params.height = height;
            indicator.setLayoutParams(params);
        }
    }
}
