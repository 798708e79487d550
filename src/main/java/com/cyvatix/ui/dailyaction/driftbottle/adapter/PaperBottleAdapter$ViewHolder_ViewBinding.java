/*
 * Generated binding for one paper-bottle list row: it finds the avatar, message background and
 * content text views in the row layout, casts them, and stores them on the holder. There are no
 * click handlers, so unbind only nulls the three fields and marks the binding cleared.
 */
package com.cyvatix.ui.dailyaction.driftbottle.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;

public class PaperBottleAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PaperBottleAdapter.ViewHolder target;

    public PaperBottleAdapter$ViewHolder_ViewBinding(PaperBottleAdapter.ViewHolder target, View source) {
        this.target = target;

        // Throws at bind time, quoting the description, if the row layout lacks this id or the
        // view has a different type.
        target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mImgAvatar'", CircleImageView.class);
        target.mImgMsgBg = Utils.findRequiredViewAsType(source, R.id.iv_msg_bg, "field 'mImgMsgBg'", ImageView.class);
        target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTxtContent'", TextView.class);
    }

    @Override
    public void unbind() {
        PaperBottleAdapter.ViewHolder target = this.target;
        // The null target records a completed unbind; repeating it throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgAvatar = null;
        target.mImgMsgBg = null;
        target.mTxtContent = null;
    }
}
