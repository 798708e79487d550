/*
 * Looks up the back button and the list of FunAnswerHallActivity in the given root and assigns
 * them to its fields, throwing if either id is missing or mistyped; unbind nulls them and throws
 * if called twice. No listener is attached here; the activity sets its own back-button listener.
 */
package com.cyvatix.ui.dailyaction.funanswer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class FunAnswerHallActivity_ViewBinding implements Unbinder {
    private FunAnswerHallActivity target;

    public FunAnswerHallActivity_ViewBinding(FunAnswerHallActivity target, View source) {
        this.target = target;
        target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mBtnBack'", ImageButton.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FunAnswerHallActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mBtnBack = null;
            target.mRecyclerView = null;
        }
    }
}
