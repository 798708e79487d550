/*
 * Wires the three buttons of SpringFestivalDialog to its onClick method and removes those
 * listeners on unbind. Each listener is a debouncing one, which drops a click that arrives while
 * an earlier click is still pending, so a fast double tap reaches onClick once. Each button view
 * is kept in a field so that unbind can later detach its listener.
 */
package com.cyvatix.ui.dailyaction.springfestival;

import android.view.View;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SpringFestivalDialog_ViewBinding implements Unbinder {
    private SpringFestivalDialog target;

    /**
     * Kept only so unbind can clear their listeners.
     */
    private View closeButton;
    private View firstButton;
    private View secondButton;

    public SpringFestivalDialog_ViewBinding(final SpringFestivalDialog target, View source) {
        this.target = target;

        View view;
        // The description string is only used in the exception thrown when no view has this id.
        view = Utils.findRequiredView(source, R.id.ib_close, "method 'onClick'");
        closeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_first, "method 'onClick'");
        firstButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_second, "method 'onClick'");
        secondButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SpringFestivalDialog target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Detaching the listeners stops later clicks from calling into a dialog whose bindings are
        // cleared.
        closeButton.setOnClickListener(null);
        closeButton = null;
        firstButton.setOnClickListener(null);
        firstButton = null;
        secondButton.setOnClickListener(null);
        secondButton = null;
    }
}
