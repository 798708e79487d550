/*
 * Generated view binding for the voice drift-bottle dialog: the constructor finds each required
 * view in the inflated layout, casts it, and stores it on the dialog's fields. Five of those views
 * (the voice area, report text, send-gift, send-message and close buttons) also get a debouncing
 * click listener that forwards to the dialog's single onClick. unbind reverses all of this once:
 * it nulls the dialog's fields, then detaches and drops the five listener-bearing views.
 */
package com.cyvatix.ui.dailyaction.driftbottle;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VoiceLuckyDialog_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private VoiceLuckyDialog target;

    public VoiceLuckyDialog_ViewBinding(VoiceLuckyDialog target, View source) {
        this.target = target;

        View view;
        // The quoted description names the field and method that need this id, so a layout lacking
        // it fails at bind time with that text in the error.
        view = Utils.findRequiredView(source, R.id.rl_voice, "field 'mLayoutVoice' and method 'onClick'");
        target.mLayoutVoice = Utils.castView(view, R.id.rl_voice, "field 'mLayoutVoice'", RelativeLayout.class);
        // Kept only so unbind can remove this listener later.
        voiceLayout = view;
        // The debouncing wrapper filters rapid repeat taps before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view calls the same handler, which must tell them apart by
                // v.getId().
                target.onClick(v);
            }
        });
        // Views with no click handler are only looked up and cast, so no raw view field is kept
        // for them.
        target.mImgVoiceBg = Utils.findRequiredViewAsType(source, R.id.iv_voice_bg, "field 'mImgVoiceBg'", ImageView.class);
        target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mImgAvatar'", CircleImageView.class);
        target.mTxtDuration = Utils.findRequiredViewAsType(source, R.id.tv_voice_duration, "field 'mTxtDuration'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_report, "field 'mTxtReport' and method 'onClick'");
        target.mTxtReport = Utils.castView(view, R.id.tv_report, "field 'mTxtReport'", TextView.class);
        reportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mImgVoiceAudio = Utils.findRequiredViewAsType(source, R.id.iv_voice_audio, "field 'mImgVoiceAudio'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_send_gift, "field 'mBtnSendGift' and method 'onClick'");
        target.mBtnSendGift = Utils.castView(view, R.id.btn_send_gift, "field 'mBtnSendGift'", Button.class);
        sendGiftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_send_msg, "field 'mBtnSendMsg' and method 'onClick'");
        target.mBtnSendMsg = Utils.castView(view, R.id.btn_send_msg, "field 'mBtnSendMsg'", Button.class);
        sendMsgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_close, "field 'mBtnClose' and method 'onClick'");
        target.mBtnClose = Utils.castView(view, R.id.ib_close, "field 'mBtnClose'", ImageButton.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Declared after the constructor, but Java field order has no effect here; each of these five
     * is set before unbind can read it.
     */
    private View voiceLayout;

    private View reportView;

    private View sendGiftView;

    private View sendMsgView;

    private View closeView;

    @Override
    public void unbind() {
        VoiceLuckyDialog target = this.target;
        // A second unbind throws instead of failing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutVoice = null;
        target.mImgVoiceBg = null;
        target.mImgAvatar = null;
        target.mTxtDuration = null;
        target.mTxtReport = null;
        target.mImgVoiceAudio = null;
        target.mBtnSendGift = null;
        target.mBtnSendMsg = null;
        target.mBtnClose = null;

        // The anonymous listeners hold the dialog passed to the constructor, so clearing them
        // stops the views from keeping the dialog reachable.
        voiceLayout.setOnClickListener(null);
        voiceLayout = null;
        reportView.setOnClickListener(null);
        reportView = null;
        sendGiftView.setOnClickListener(null);
        sendGiftView = null;
        sendMsgView.setOnClickListener(null);
        sendMsgView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
