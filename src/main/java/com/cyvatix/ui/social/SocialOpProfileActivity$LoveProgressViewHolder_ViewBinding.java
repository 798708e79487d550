/*
 * Binds and releases the three views of a LoveProgressViewHolder. The constructor looks up the
 * image and the two text views by id in the inflated item and stores them in the holder's fields,
 * failing if a required view is missing or has the wrong type; unbind() clears those fields and
 * drops the holder.
 */
package com.cyvatix.ui.social;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class SocialOpProfileActivity$LoveProgressViewHolder_ViewBinding implements Unbinder {
    private SocialOpProfileActivity.LoveProgressViewHolder target;

    public SocialOpProfileActivity$LoveProgressViewHolder_ViewBinding(SocialOpProfileActivity.LoveProgressViewHolder target, View source) {
        this.target = target;
        target.mImgPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mImgPic'", ImageView.class);
        target.mTxtIntimacy = Utils.findRequiredViewAsType(source, R.id.tv_intimacy, "field 'mTxtIntimacy'", TextView.class);
        target.mTxtIntimacyTitle = Utils.findRequiredViewAsType(source, R.id.tv_imtimacy_title, "field 'mTxtIntimacyTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        SocialOpProfileActivity.LoveProgressViewHolder target = this.target;
        // A second unbind() finds target already null and returns, so the fields are cleared at
        // most once.
        if (target == null) {
            return;
        }
        this.target = null;
        target.mImgPic = null;
        target.mTxtIntimacy = null;
        target.mTxtIntimacyTitle = null;
    }
}
