/*
 * Fragments built on it override only the hooks they need; every hook has an empty default.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the list fragments. A subclass with @Subscribe methods returns true from useEventBus()
 * and is registered with EventBus from onCreate to onDestroy. Once the view exists the hooks run
 * in order: init, updateHeader, loadStories.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration follows the fragment, not its view, so events can still arrive while the
        // view is destroyed. useEventBus must not change between onCreate and onDestroy.
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hooks run on every view creation, so a fragment whose view is rebuilt, for example
        // when it comes back from the back stack, runs them all again.
        init();
        updateHeader();
        loadStories();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected boolean useEventBus() {
        return false;
    }

    protected Activity getHostActivity() {
        return getActivity();
    }

    /** True while this page is the one shown by its ViewPager (always true outside a pager). */
    protected boolean isPageVisible() {
        return getUserVisibleHint();
    }

    protected void cleanUp() {
    }

    protected void init() {
    }

    protected void updateHeader() {
    }

    protected void loadStories() {
    }
}
