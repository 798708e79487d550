/*
 * Wires the other user's profile screen layout to the fields and click handler of
 * SocialOpProfileActivity. The constructor looks up each view by id under the given root, casts
 * it, stores it on the activity, and for clickable views attaches a listener that forwards to the
 * activity's single onClick method. Clickable views are also kept in this object's own fields so
 * unbind can detach their listeners later. The object has two states: bound after construction,
 * cleared after unbind. unbind may be called only once, and the activity's view fields are null
 * afterwards.
 */
package com.cyvatix.ui.social;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;
import com.cyvatix.widget.LoadingView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binding object for one activity instance; it owns the listeners it creates and is the only place
 * that removes them.
 */
public class SocialOpProfileActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here as its "already cleared"
     * marker, so a second unbind throws instead of failing on null fields.
     */
    private SocialOpProfileActivity target;

    /**
     * Each of these holds a view that received a click listener, so unbind can clear it; views
     * that are only assigned to activity fields are not tracked here because they have no listener
     * to remove.
     */
    private View backView;
    private View reportView;
    private View voiceView;
    private View voicePlayView;
    private View pullDownView;
    private View truthView;
    private View giftView;
    private View chatView;
    private View followView;
    private View loveProgressIntroduceView;
    private View intimacyArrowView;

    /**
     * The source view is searched for every id; findRequiredView throws IllegalStateException if
     * an id is absent, and castView throws if the view has the wrong class, so the layout must
     * contain every id below with a matching type. The quoted description strings appear only in
     * those error messages.
     */
    public SocialOpProfileActivity_ViewBinding(final SocialOpProfileActivity target, View source) {
        this.target = target;

        View view;
        // The same View object is used three ways (activity field, tracked field, listener host),
        // so one lookup serves the field and the click binding.
        view = Utils.findRequiredView(source, R.id.ib_back, "field 'mBtnBack' and method 'onClick'");
        target.mBtnBack = Utils.castView(view, R.id.ib_back, "field 'mBtnBack'", ImageButton.class);
        backView = view;
        // ButterKnife's debouncing listener ignores a click that arrives while an earlier one is
        // still pending, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view routes to the same onClick, so the activity must branch on
                // v.getId(); a new clickable id needs a matching case there.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_report, "field 'mBtnReport' and method 'onClick'");
        target.mBtnReport = Utils.castView(view, R.id.ib_report, "field 'mBtnReport'", ImageButton.class);
        reportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // findRequiredViewAsType does the lookup and cast in one call for views that need a field
        // but no listener.
        target.mTxtNoPhoto = Utils.findRequiredViewAsType(source, R.id.tv_no_photo, "field 'mTxtNoPhoto'", TextView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
        target.mSvbody = Utils.findRequiredViewAsType(source, R.id.sv_body, "field 'mSvbody'", ScrollView.class);
        target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mImgAvatar'", ImageView.class);
        target.mTxtNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTxtNickname'", TextView.class);
        target.mImgGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'mImgGender'", ImageView.class);
        target.mTxtLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTxtLocation'", TextView.class);
        target.mTxtAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mTxtAge'", TextView.class);
        target.mTxtBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mTxtBirthday'", TextView.class);
        target.mTxtXz = Utils.findRequiredViewAsType(source, R.id.tv_xz, "field 'mTxtXz'", TextView.class);
        target.mImgVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mImgVip'", ImageView.class);
        target.mTxtStatement = Utils.findRequiredViewAsType(source, R.id.tv_statement, "field 'mTxtStatement'", TextView.class);
        // The voice container and the play container below are separate targets, each with its own
        // listener, so onClick sees different ids for them.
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
        target.mLayoutTag = Utils.findRequiredViewAsType(source, R.id.rl_tag, "field 'mLayoutTag'", RelativeLayout.class);
        target.mTxtNoTag = Utils.findRequiredViewAsType(source, R.id.tv_no_tag, "field 'mTxtNoTag'", TextView.class);
        target.mTxtTagOne = Utils.findRequiredViewAsType(source, R.id.tv_tag_one, "field 'mTxtTagOne'", TextView.class);
        target.mTxtTagTwo = Utils.findRequiredViewAsType(source, R.id.tv_tag_two, "field 'mTxtTagTwo'", TextView.class);
        target.mTxtTagThree = Utils.findRequiredViewAsType(source, R.id.tv_tag_three, "field 'mTxtTagThree'", TextView.class);
        target.mLayoutHobby = Utils.findRequiredViewAsType(source, R.id.rl_hobby, "field 'mLayoutHobby'", RelativeLayout.class);
        target.mTxtNoHobby = Utils.findRequiredViewAsType(source, R.id.tv_no_hobby, "field 'mTxtNoHobby'", TextView.class);
        target.mTxtHobbyOne = Utils.findRequiredViewAsType(source, R.id.tv_hobby_one, "field 'mTxtHobbyOne'", TextView.class);
        target.mTxtHobbyTwo = Utils.findRequiredViewAsType(source, R.id.tv_hobby_two, "field 'mTxtHobbyTwo'", TextView.class);
        target.mTxtHobbyThree = Utils.findRequiredViewAsType(source, R.id.tv_hobby_three, "field 'mTxtHobbyThree'", TextView.class);
        target.mTxtGlamour = Utils.findRequiredViewAsType(source, R.id.tv_glamour, "field 'mTxtGlamour'", TextView.class);
        target.mTxtGiftCount = Utils.findRequiredViewAsType(source, R.id.tv_gift_count, "field 'mTxtGiftCount'", TextView.class);
        // The album grid is only assigned; filling it with an adapter is left to the activity.
        target.mGvAlbum = Utils.findRequiredViewAsType(source, R.id.gv_album, "field 'mGvAlbum'", GridView.class);
        // The id here is iv_pull_down; the own-profile binding uses iv_pulldown, so the two
        // layouts are not interchangeable for this view.
        view = Utils.findRequiredView(source, R.id.iv_pull_down, "field 'mImgPullDown' and method 'onClick'");
        target.mImgPullDown = Utils.castView(view, R.id.iv_pull_down, "field 'mImgPullDown'", ImageView.class);
        pullDownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The four socialop_ action buttons (truth, gift, chat, follow) all forward to onClick
        // like the header buttons; mLayoutTab between them is a plain field.
        view = Utils.findRequiredView(source, R.id.socialop_ib_truth, "field 'mBtnPlayTruth' and method 'onClick'");
        target.mBtnPlayTruth = Utils.castView(view, R.id.socialop_ib_truth, "field 'mBtnPlayTruth'", ImageButton.class);
        truthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.socialop_ib_gift, "field 'mBtnSendGift' and method 'onClick'");
        target.mBtnSendGift = Utils.castView(view, R.id.socialop_ib_gift, "field 'mBtnSendGift'", ImageButton.class);
        giftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.socialop_ib_chat, "field 'mBtnToChat' and method 'onClick'");
        target.mBtnToChat = Utils.castView(view, R.id.socialop_ib_chat, "field 'mBtnToChat'", ImageButton.class);
        chatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mLayoutTab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'mLayoutTab'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.socialop_ib_follow, "field 'mIbFollow' and method 'onClick'");
        target.mIbFollow = Utils.castView(view, R.id.socialop_ib_follow, "field 'mIbFollow'", ImageButton.class);
        followView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRvLoveProgress = Utils.findRequiredViewAsType(source, R.id.rv_love_progress, "field 'mRvLoveProgress'", RecyclerView.class);
        target.mTxtIntimacy = Utils.findRequiredViewAsType(source, R.id.tv_intimacy, "field 'mTxtIntimacy'", TextView.class);
        target.mTxtBadgeCount = Utils.findRequiredViewAsType(source, R.id.tv_badge_count, "field 'mTxtBadgeCount'", TextView.class);
        // This view is bound for clicks only and gets no activity field, so
        // loveProgressIntroduceView is the sole reference that lets unbind remove its listener.
        view = Utils.findRequiredView(source, R.id.iv_love_progress_introduce, "method 'onClick'");
        loveProgressIntroduceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Also click-only, same as the view above; the own-profile binding binds this id the same
        // way.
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
     * Releases everything the constructor set up; after this the activity must not touch any of
     * the nulled fields, and a repeated call throws.
     */
    @Override
    public void unbind() {
        // A local copy is taken so the activity's fields can still be cleared after this.target is
        // reset.
        SocialOpProfileActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Reset before the clearing below, so the binding counts as cleared from here on.
        this.target = null;

        // Nulling the activity's fields drops its references to the view hierarchy, so the views
        // can be collected even while the activity object is still referenced.
        target.mBtnBack = null;
        target.mBtnReport = null;
        target.mTxtNoPhoto = null;
        target.mLoadingView = null;
        target.mSvbody = null;
        target.mImgAvatar = null;
        target.mTxtNickname = null;
        target.mImgGender = null;
        target.mTxtLocation = null;
        target.mTxtAge = null;
        target.mTxtBirthday = null;
        target.mTxtXz = null;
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
        target.mBtnPlayTruth = null;
        target.mBtnSendGift = null;
        target.mBtnToChat = null;
        target.mLayoutTab = null;
        target.mIbFollow = null;
        target.mRvLoveProgress = null;
        target.mTxtIntimacy = null;
        target.mTxtBadgeCount = null;

        // Each anonymous listener captures the activity, so clearing it removes the view's path
        // back to the activity; the tracked field is then dropped too.
        backView.setOnClickListener(null);
        backView = null;
        reportView.setOnClickListener(null);
        reportView = null;
        voiceView.setOnClickListener(null);
        voiceView = null;
        voicePlayView.setOnClickListener(null);
        voicePlayView = null;
        pullDownView.setOnClickListener(null);
        pullDownView = null;
        truthView.setOnClickListener(null);
        truthView = null;
        giftView.setOnClickListener(null);
        giftView = null;
        chatView.setOnClickListener(null);
        chatView = null;
        followView.setOnClickListener(null);
        followView = null;
        loveProgressIntroduceView.setOnClickListener(null);
        loveProgressIntroduceView = null;
        intimacyArrowView.setOnClickListener(null);
        intimacyArrowView = null;
    }
}
