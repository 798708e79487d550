/*
 * Copies the popup's count field and confirm button from the inflated view into the popup's
 * fields, and clears them again on unbind, which may happen at most once.
 */
package com.cyvatix.widget.gift;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

/**
 * Binds the count field and the confirm button of the popup's layout.
 */
public class InputCountPopupWindow_ViewBinding implements Unbinder {
    private InputCountPopupWindow target;

    /**
     * Both lookups throw when the layout lacks the id or the view has another type, so a broken
     * layout fails at bind time rather than at first use.
     */
    public InputCountPopupWindow_ViewBinding(InputCountPopupWindow target, View source) {
        this.target = target;

        target.mEdtCount = Utils.findRequiredViewAsType(source, R.id.edt_count, "field 'mEdtCount'", EditText.class);
        target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", TextView.class);
    }

    @Override
    public void unbind() {
        InputCountPopupWindow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEdtCount = null;
        target.mBtnConfirm = null;
    }
}
