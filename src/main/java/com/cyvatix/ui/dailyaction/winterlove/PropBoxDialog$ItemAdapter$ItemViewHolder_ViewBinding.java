/*
 * Binds an item row's main layout, prop image and count text into the holder's fields, each looked
 * up by id and required to have its type. unbind clears them once.
 */
package com.cyvatix.ui.dailyaction.winterlove;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class PropBoxDialog$ItemAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private PropBoxDialog.ItemAdapter.ItemViewHolder target;

    public PropBoxDialog$ItemAdapter$ItemViewHolder_ViewBinding(PropBoxDialog.ItemAdapter.ItemViewHolder target, View source) {
        this.target = target;

        target.mLayoutMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'mLayoutMain'", RelativeLayout.class);
        target.mImgProp = Utils.findRequiredViewAsType(source, R.id.iv_prop, "field 'mImgProp'", ImageView.class);
        target.mTxtCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTxtCount'", TextView.class);
    }

    /**
     * A second call finds target null and throws instead of clearing again.
     */
    public void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        PropBoxDialog.ItemAdapter.ItemViewHolder target = this.target;
        this.target = null;

        target.mLayoutMain = null;
        target.mImgProp = null;
        target.mTxtCount = null;
    }
}
