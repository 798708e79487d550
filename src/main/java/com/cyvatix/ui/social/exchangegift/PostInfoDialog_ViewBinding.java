/*
 * Binds PostInfoDialog's eight view fields to the views with matching ids in the inflated layout,
 * and later releases them. The constructor fills every field at once; unbind may run only once,
 * after which the dialog holds no view references.
 */
package com.cyvatix.ui.social.exchangegift;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class PostInfoDialog_ViewBinding implements Unbinder {
    private PostInfoDialog target;

    public PostInfoDialog_ViewBinding(PostInfoDialog target, View source) {
        this.target = target;

        // Each lookup throws with the field name in its message if the id is missing or the view
        // has another type, so the layout must contain all eight ids.
        target.mImgClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mImgClose'", ImageView.class);
        target.mTxtName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTxtName'", TextView.class);
        target.mTxtPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTxtPhone'", TextView.class);
        target.mTxtAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTxtAddress'", TextView.class);
        target.mTxtQQ = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'mTxtQQ'", TextView.class);
        target.mTxtStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTxtStatus'", TextView.class);
        target.mTxtLogistics = Utils.findRequiredViewAsType(source, R.id.tv_logistics, "field 'mTxtLogistics'", TextView.class);
        target.mTxtOrder = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'mTxtOrder'", TextView.class);
    }

    @Override
    public void unbind() {
        PostInfoDialog target = this.target;
        // Clearing target first makes a second unbind throw instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgClose = null;
        target.mTxtName = null;
        target.mTxtPhone = null;
        target.mTxtAddress = null;
        target.mTxtQQ = null;
        target.mTxtStatus = null;
        target.mTxtLogistics = null;
        target.mTxtOrder = null;
    }
}
