/*
 * Wires the current user's own profile screen layout to SocialProfileActivity's view fields and
 * its onClick handler. Construction walks the ids under the root view, assigns typed views to the
 * activity, and gives clickable ones a debounced listener that calls onClick. Here the avatar,
 * edit button, VIP badge, tag and hobby areas are clickable too, and back, setting, gift, feedback
 * and intimacy-arrow views are bound only for clicks. The refresh layout, tab radio group and
 * intimacy list are plain fields. unbind then clears fields and listeners once, in that order.
 */
package com.cyvatix.ui.social;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;
import com.cyvatix.widget.LoadingView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Tied to a single SocialProfileActivity; a new activity instance needs a new binding.
 */
public class SocialProfileActivity_ViewBinding implements Unbinder {
    /**
     * Acts as the bound flag: set in the constructor, cleared at the start of unbind.
     */
    private SocialProfileActivity target;

    /**
     * Tracks every view given a listener, including the five click-only views below that have no
     * activity field; without these, unbind could not reach their listeners.
     */
    private View avatarView;
    private View editView;
    private View vipView;
    private View voiceView;
    private View voicePlayView;
    private View tagView;
    private View hobbyView;
    private View pullDownView;
    private View backView;
    private View settingView;
    private View giftView;
    private View feedbackView;
    private View intimacyArrowView;

    /**
     * Lookups run in the listed order, and the first missing id or type mismatch throws
     * IllegalStateException, leaving the activity only partly bound; the layout therefore has to
     * supply every id used here.
     */
    public SocialProfileActivity_ViewBinding(final SocialProfileActivity target, View source) {
        this.target = target;

        View view;
        // The refresh layout gets no listener here; any refresh callback has to be set by the
        // activity after binding.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        // mTxtNicknameMask, mImgSettingNew and mLoadingView are assigned before any clickable
        // view, as plain typed lookups.
        target.mTxtNicknameMask = Utils.findRequiredViewAsType(source, R.id.tv_nickname_mask, "field 'mTxtNicknameMask'", TextView.class);
        target.mImgSettingNew = Utils.findRequiredViewAsType(source, R.id.iv_setting_new, "field 'mImgSettingNew'", ImageView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
        // On this screen the avatar is both a field and a click target, unlike the other user's
        // profile binding where it is only a field.
        view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mImgAvatar' and method 'onClick'");
        target.mImgAvatar = Utils.castView(view, R.id.iv_avatar, "field 'mImgAvatar'", ImageView.class);
        avatarView = view;
        // Debounced so that repeated taps queued before the first is handled do not call onClick
        // again; all listeners here share that behaviour.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Dispatches to the activity's single onClick, which has to tell avatar, edit, VIP
                // and the other sources apart by view id.
                target.onClick(v);
            }
        });
        target.mTxtAvatarStatus = Utils.findRequiredViewAsType(source, R.id.tv_avatar_status, "field 'mTxtAvatarStatus'", TextView.class);
        target.mTxtNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTxtNickname'", TextView.class);
        target.mImgGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'mImgGender'", ImageView.class);
        target.mTxtLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTxtLocation'", TextView.class);
        target.mTxtAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mTxtAge'", TextView.class);
        target.mTxtBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mTxtBirthday'", TextView.class);
        target.mTxtXz = Utils.findRequiredViewAsType(source, R.id.tv_xz, "field 'mTxtXz'", TextView.class);
        // The edit button and the VIP badge that follows each use the find, cast, store, listen
        // sequence, so the field and listener sit on the same view.
        view = Utils.findRequiredView(source, R.id.ib_edit, "field 'mBtnEdit' and method 'onClick'");
        target.mBtnEdit = Utils.castView(view, R.id.ib_edit, "field 'mBtnEdit'", ImageButton.class);
        editView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_vip, "field 'mImgVip' and method 'onClick'");
        target.mImgVip = Utils.castView(view, R.id.iv_vip, "field 'mImgVip'", ImageView.class);
        vipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTxtStatement = Utils.findRequiredViewAsType(source, R.id.tv_statement, "field 'mTxtStatement'", TextView.class);
        // Voice container and voice play container are distinct click sources, matching the other
        // profile screen.
        view = Utils.findRequiredView(source, R.id.rl_voice, "field 'mLayoutVoice' and method 'onClick'");
        target.mLayoutVoice = Utils.castView(view, R.id.rl_voice, "field 'mLayoutVoice'", RelativeLayout.class);
        voiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTxtNoVoice = Utils.findRequiredViewAsType(source, R.id.tv_no_voice, "field 'mTxtNoVoice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_voice_play, "field 'mLayoutPlayVoice' and method 'onClick'");
        target.mLayoutPlayVoice = Utils.castView(view, R.id.rl_voice_play, "field 'mLayoutPlayVoice'", RelativeLayout.class);
        voicePlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mImgVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'mImgVoice'", ImageView.class);
        target.mTxtDuration = Utils.findRequiredViewAsType(source, R.id.tv_voice_duration, "field 'mTxtDuration'", TextView.class);
        // The tag and hobby containers are clickable here, while their child text views
        // (tv_no_tag, tv_tag_one and so on) are only fields.
        view = Utils.findRequiredView(source, R.id.rl_tag, "field 'mLayoutTag' and method 'onClick'");
        target.mLayoutTag = Utils.castView(view, R.id.rl_tag, "field 'mLayoutTag'", RelativeLayout.class);
        tagView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTxtNoTag = Utils.findRequiredViewAsType(source, R.id.tv_no_tag, "field 'mTxtNoTag'", TextView.class);
        target.mTxtTagOne = Utils.findRequiredViewAsType(source, R.id.tv_tag_one, "field 'mTxtTagOne'", TextView.class);
        target.mTxtTagTwo = Utils.findRequiredViewAsType(source, R.id.tv_tag_two, "field 'mTxtTagTwo'", TextView.class);
        target.mTxtTagThree = Utils.findRequiredViewAsType(source, R.id.tv_tag_three, "field 'mTxtTagThree'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_hobby, "field 'mLayoutHobby' and method 'onClick'");
        target.mLayoutHobby = Utils.castView(view, R.id.rl_hobby, "field 'mLayoutHobby'", RelativeLayout.class);
        hobbyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTxtNoHobby = Utils.findRequiredViewAsType(source, R.id.tv_no_hobby, "field 'mTxtNoHobby'", TextView.class);
        target.mTxtHobbyOne = Utils.findRequiredViewAsType(source, R.id.tv_hobby_one, "field 'mTxtHobbyOne'", TextView.class);
        target.mTxtHobbyTwo = Utils.findRequiredViewAsType(source, R.id.tv_hobby_two, "field 'mTxtHobbyTwo'", TextView.class);
        target.mTxtHobbyThree = Utils.findRequiredViewAsType(source, R.id.tv_hobby_three, "field 'mTxtHobbyThree'", TextView.class);
        target.mTxtGlamour = Utils.findRequiredViewAsType(source, R.id.tv_glamour, "field 'mTxtGlamour'", TextView.class);
        target.mTxtGiftCount = Utils.findRequiredViewAsType(source, R.id.tv_gift_count, "field 'mTxtGiftCount'", TextView.class);
        target.mGvAlbum = Utils.findRequiredViewAsType(source, R.id.gv_album, "field 'mGvAlbum'", GridView.class);
        // Uses iv_pulldown, without the underscore used on the other user's profile screen, so
        // layouts for the two screens must keep their own id names.
        view = Utils.findRequiredView(source, R.id.iv_pulldown, "field 'mImgPullDown' and method 'onClick'");
        target.mImgPullDown = Utils.castView(view, R.id.iv_pulldown, "field 'mImgPullDown'", ImageView.class);
        pullDownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The radio group and its two buttons are fields with no listener from this binding; any
        // tab-change handling must be attached by the activity.
        target.mRgTab = Utils.findRequiredViewAsType(source, R.id.socialp_rg_tab, "field 'mRgTab'", RadioGroup.class);
        target.mRbProfile = Utils.findRequiredViewAsType(source, R.id.socialp_rb_profile, "field 'mRbProfile'", RadioButton.class);
        target.mRbMsg = Utils.findRequiredViewAsType(source, R.id.socialp_rb_msg, "field 'mRbMsg'", RadioButton.class);
        target.mTxtEditableTip = Utils.findRequiredViewAsType(source, R.id.tv_editable_tip, "field 'mTxtEditableTip'", TextView.class);
        // mRvUsersIntimacy and mTxtIntimacyEmpty are only assigned; adapter and empty state are
        // the activity's concern.
        target.mRvUsersIntimacy = Utils.findRequiredViewAsType(source, R.id.rv_intimacy, "field 'mRvUsersIntimacy'", RecyclerView.class);
        target.mTxtIntimacyEmpty = Utils.findRequiredViewAsType(source, R.id.tv_intimacy_empty, "field 'mTxtIntimacyEmpty'", TextView.class);
        // The back button is bound for clicks only, with no field on the activity; backView holds
        // the only reference the binding keeps.
        view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Setting, gift and feedback views follow the same click-only pattern; their listeners
        // likewise end in onClick.
        view = Utils.findRequiredView(source, R.id.ib_setting, "method 'onClick'");
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_gift, "method 'onClick'");
        giftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_feedback, "method 'onClick'");
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Click-only like the others in this group; its listener is cleared last in unbind.
        view = Utils.findRequiredView(source, R.id.iv_intimacy_arrow, "method 'onClick'");
        intimacyArrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Undoes construction: fields first, listeners second; call it once, since the null check on
     * target throws on a repeat.
     */
    @Override
    public void unbind() {
        // Reading into a local lets the method clear this.target first and still reach the
        // activity's fields.
        SocialProfileActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this block every view field on the activity is null, so code running later on the
        // activity must not dereference them.
        target.mSwipeRefreshLayout = null;
        target.mTxtNicknameMask = null;
        target.mImgSettingNew = null;
        target.mLoadingView = null;
        target.mImgAvatar = null;
        target.mTxtAvatarStatus = null;
        target.mTxtNickname = null;
        target.mImgGender = null;
        target.mTxtLocation = null;
        target.mTxtAge = null;
        target.mTxtBirthday = null;
        target.mTxtXz = null;
        target.mBtnEdit = null;
        target.mImgVip = null;
        target.mTxtStatement = null;
        target.mLayoutVoice = null;
        target.mTxtNoVoice = null;
        target.mLayoutPlayVoice = null;
        target.mImgVoice = null;
        target.mTxtDuration = null;
        target.mLayoutTag = null;
        target.mTxtNoTag = null;
        target.mTxtTagOne = null;
        target.mTxtTagTwo = null;
        target.mTxtTagThree = null;
        target.mLayoutHobby = null;
        target.mTxtNoHobby = null;
        target.mTxtHobbyOne = null;
        target.mTxtHobbyTwo = null;
        target.mTxtHobbyThree = null;
        target.mTxtGlamour = null;
        target.mTxtGiftCount = null;
        target.mGvAlbum = null;
        target.mImgPullDown = null;
        target.mRgTab = null;
        target.mRbProfile = null;
        target.mRbMsg = null;
        target.mTxtEditableTip = null;
        target.mRvUsersIntimacy = null;
        target.mTxtIntimacyEmpty = null;

        // Removing listeners matters because each one captured the activity; a view that outlived
        // this call would otherwise still reach the activity through its listener.
        avatarView.setOnClickListener(null);
        avatarView = null;
        editView.setOnClickListener(null);
        editView = null;
        vipView.setOnClickListener(null);
        vipView = null;
        voiceView.setOnClickListener(null);
        voiceView = null;
        voicePlayView.setOnClickListener(null);
        voicePlayView = null;
        tagView.setOnClickListener(null);
        tagView = null;
        hobbyView.setOnClickListener(null);
        hobbyView = null;
        pullDownView.setOnClickListener(null);
        pullDownView = null;
        backView.setOnClickListener(null);
        backView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        giftView.setOnClickListener(null);
        giftView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        intimacyArrowView.setOnClickListener(null);
        intimacyArrowView = null;
    }
}
