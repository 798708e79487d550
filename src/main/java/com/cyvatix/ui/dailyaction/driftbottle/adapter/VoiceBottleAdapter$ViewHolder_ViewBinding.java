/*
 * Generated binding for one voice-bottle list row: it finds the avatar, message background, audio
 * icon and duration text views, casts each one, and stores them on the holder. unbind nulls those
 * four fields and may run only once.
 */
package com.cyvatix.ui.dailyaction.driftbottle.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;

public class VoiceBottleAdapter$ViewHolder_ViewBinding implements Unbinder {
    private VoiceBottleAdapter.ViewHolder target;

    public VoiceBottleAdapter$ViewHolder_ViewBinding(VoiceBottleAdapter.ViewHolder target, View source) {
        this.target = target;

        // Throws at bind time with this description if the id is absent or has another type.
        target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mImgAvatar'", CircleImageView.class);
        target.mImgMsgBg = Utils.findRequiredViewAsType(source, R.id.iv_msg_bg, "field 'mImgMsgBg'", ImageView.class);
        target.mImgVoiceAudio = Utils.findRequiredViewAsType(source, R.id.iv_voice_audio, "field 'mImgVoiceAudio'", ImageView.class);
        target.mTxtDuration = Utils.findRequiredViewAsType(source, R.id.tv_voice_duration, "field 'mTxtDuration'", TextView.class);
    }

    @Override
    public void unbind() {
        VoiceBottleAdapter.ViewHolder target = this.target;
        // Clearing target first means any later call sees null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgAvatar = null;
        target.mImgMsgBg = null;
        target.mImgVoiceAudio = null;
        target.mTxtDuration = null;
    }
}
