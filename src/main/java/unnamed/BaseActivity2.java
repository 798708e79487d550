/*
 * Fixes the order of setup steps for the screens built on it and sends all of their clicks to one
 * method.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

/**
 * Template screen: onCreate sets the layout, then reads its data, then looks up its views.
 * Views registered with setOnClickListener(this) reach onViewClick.
 */
public abstract class BaseActivity2 extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, so EventBus registration is done before any hook. The layout
        // is set before initViews so that its views can be found.
        super.onCreate(savedInstanceState);
        initContentView();
        initData();
        initViews();
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    /** Calls setContentView. */
    protected abstract void initContentView();

    protected abstract void initData();

    protected abstract void initViews();

    protected abstract void onViewClick(View v);
}
