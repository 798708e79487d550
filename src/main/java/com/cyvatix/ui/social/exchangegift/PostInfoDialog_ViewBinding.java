package com.cyvatix.ui.social.exchangegift;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import unnamed.ViewBinder;

/**
 * Looks up every view of the dialog by id; a missing or wrongly typed view fails here, at bind
 * time.
 */
public class PostInfoDialog_ViewBinding implements Unbinder {
    private PostInfoDialog target;

    public PostInfoDialog_ViewBinding(PostInfoDialog target, View source) {
        this.target = target;

        // Field order does not matter; each lookup is independent and only assigns the matching
        // field.
        target.mImgClose = ViewBinder.findRequiredViewAsType(source, R.id.iv_close, "field 'mImgClose'", ImageView.class);
        target.mTxtName = ViewBinder.findRequiredViewAsType(source, R.id.tv_name, "field 'mTxtName'", TextView.class);
        target.mTxtPhone = ViewBinder.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTxtPhone'", TextView.class);
        target.mTxtAddress = ViewBinder.findRequiredViewAsType(source, R.id.tv_address, "field 'mTxtAddress'", TextView.class);
        target.mTxtQQ = ViewBinder.findRequiredViewAsType(source, R.id.tv_qq, "field 'mTxtQQ'", TextView.class);
        target.mTxtStatus = ViewBinder.findRequiredViewAsType(source, R.id.tv_status, "field 'mTxtStatus'", TextView.class);
        target.mTxtLogistics = ViewBinder.findRequiredViewAsType(source, R.id.tv_logistics, "field 'mTxtLogistics'", TextView.class);
        target.mTxtOrder = ViewBinder.findRequiredViewAsType(source, R.id.tv_order, "field 'mTxtOrder'", TextView.class);
    }

    @Override
    public void unbind() {
        PostInfoDialog target = this.target;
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
