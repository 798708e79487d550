/*
 * Shows one picked paper drift bottle in a dialog. Once the view exists, it resolves the host
 * activity and fetches a bottle with Retrofit on the IO scheduler, then fills the text, nickname
 * and avatar on the main thread. The fetched bottle is held in a field that the report link and
 * the gift and message buttons read later, and those actions do nothing until the fetch succeeds.
 * Opening a chat passes the bottle owner's details to the chat screen through a shared preferences
 * file, then closes both the dialog and its activity. Every dismissal reapplies the status bar
 * style to the host window.
 */
package com.cyvatix.ui.dailyaction.driftbottle;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyvatix.MaidrobotApplication;
import com.cyvatix.R;
import com.cyvatix.bean.base.EmptyEntity;
import com.cyvatix.bean.dailyaction.driftbottle.GetPaperBottleBean;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

import unnamed.BaseDialogFragment;
import unnamed.ApiRequests;
import unnamed.BaseObserver;
import com.bumptech.glide.request.RequestOptions;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MessageEvent;
import unnamed.RetrofitClient;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

public class PickDialog extends BaseDialogFragment {

    @BindView(R.id.ib_close)
    ImageButton mBtnClose;
    @BindView(R.id.tv_report)
    TextView mTxtReport;
    @BindView(R.id.tv_content)
    TextView mTxtContent;
    @BindView(R.id.tv_nickname)
    TextView mTxtNickname;
    @BindView(R.id.civ_avatar)
    CircleImageView mImgAvatar;
    @BindView(R.id.btn_send_gift)
    Button mBtnSendGift;
    @BindView(R.id.btn_send_msg)
    Button mBtnSendMsg;

    /**
     * Application context of the host, set in initContext; Glide in showBottle and the status bar
     * call in dismiss both use it.
     */
    private Context context;

    private Activity activity;

    /**
     * The private "social_sp" preferences file, where openChat writes the chat partner's details
     * before starting the chat screen.
     */
    private SharedPreferences preferences;

    /**
     * Stays null until the fetch succeeds; openChat and reportBottle both check it.
     */
    private GetPaperBottleBean.BottleBean bottle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.drift_bottle_paper_pick_dialog, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initContext must come before loadBottle: showBottle needs context for Glide and openChat
        // needs preferences, and both stay null if the fragment has no activity.
        initContext();
        setupContentScroll();
        loadBottle();
    }

    /**
     * ScrollingMovementMethod lets bottle text that is longer than the view be scrolled by
     * dragging inside it.
     */
    private void setupContentScroll() {
        mTxtContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Requests one bottle, passing 1 both here and in reportBottle, where VoiceLuckyDialog passes
     * 2. Work runs on the IO scheduler and callbacks run on the main thread, so the views can be
     * touched directly.
     */
    private void loadBottle() {
        RetrofitClient.getInstance().createApi()
                .getPaperBottle(ApiRequests.bottlePage("bottle.get_bottle", 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<GetPaperBottleBean>() {
                    @Override
                    protected void onSuccess(GetPaperBottleBean entity) {
                        // The field must be set before showBottle, which reads it rather than
                        // taking a parameter.
                        bottle = entity.getBottle();
                        showBottle();

                        // The event goes out only after a successful fetch and after the views are
                        // filled.
                        EventBus.getDefault().post(new MessageEvent("getPaperBottleSuccess"));
                    }

                    @Override
                    protected void showMessage(GetPaperBottleBean entity, String message) {
                        super.showMessage(entity, message);
                        // When the response takes the message path, the base handling shows the
                        // message and the dialog then closes, so it never stays open with empty
                        // fields.
                        dismiss();
                    }
                });
    }

    /**
     * Reports the loaded bottle by its id. The null guard makes taps before the fetch succeeds do
     * nothing.
     */
    private void reportBottle() {
        if (bottle == null) {
            return;
        }
        RetrofitClient.getInstance().createApi()
                .reportBottle(ApiRequests.reportBottle(bottle.getId(), 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EmptyEntity>() {
                    @Override
                    protected void onSuccess(EmptyEntity entity) {
                        ToastUtils.showToastText("举报成功！");
                        // After a success the label turns grey and is disabled, so later taps on
                        // it send no further report.
                        mTxtReport.setTextColor(Color.parseColor("#666666"));
                        mTxtReport.setText("已举报");
                        mTxtReport.setEnabled(false);
                    }
                });
    }

    /**
     * Precondition: bottle is non-null. It is called only from the fetch's onSuccess, after the
     * field has been assigned.
     */
    private void showBottle() {
        mTxtContent.setText(bottle.getContent());
        String nick = bottle.getNick();
        // A null or empty nick shows as "未知" in the dialog, but openChat still stores the raw
        // value.
        if (nick == null || nick.isEmpty()) {
            nick = "未知";
        }
        mTxtNickname.setText(nick);

        // The placeholder stays in the avatar until Glide has loaded the image from the bottle's
        // headshow value.
        RequestOptions avatarOptions = new RequestOptions().placeholder(R.drawable.common_ic_avatar_place_holder);
        Glide.with(context)
                .load(bottle.getHeadshow())
                .apply(avatarOptions)
                .into(mImgAvatar);
    }

    /**
     * One handler serves all four clickable views and dispatches on the view id.
     */
    @OnClick({R.id.ib_close, R.id.tv_report, R.id.btn_send_gift, R.id.btn_send_msg})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_close:
                dismiss();
                break;
            case R.id.tv_report:
                reportBottle();
                break;
            case R.id.btn_send_gift:
            case R.id.btn_send_msg:
                // The gift and message buttons do the same work; the only difference is the flag,
                // which is true only for btn_send_gift.
                boolean isGift = v.getId() == R.id.btn_send_gift;
                openChat(isGift);
                break;
        }
    }

    /**
     * Writes the bottle owner as the chat target, starts the chat screen through the application's
     * manager, then dismisses and finishes the activity. It returns without doing anything until a
     * bottle has loaded.
     */
    private void openChat(boolean isSendGift) {
        if (bottle == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        // The numeric user id is stored as text, for example 42 becomes "42".
        editor.putString("social_chat_opuserid", String.valueOf(bottle.getUserid()));
        editor.putString("social_chat_opusernick", bottle.getNick());
        editor.putString("social_chat_opuserremark", "");
        editor.putInt("social_chat_opuseroverhead", 0);
        editor.putString("social_chat_opuserhead", bottle.getHeadshow());
        editor.putInt("social_chat_refresh", 1);
        editor.putInt("last_page", 4);
        editor.putInt("social_chat_opisvip", bottle.getVip());
        // send_gift is written only when true; for a plain message the key is left untouched, so
        // any earlier value remains.
        if (isSendGift) {
            editor.putBoolean("send_gift", true);
        }
        // apply() updates the in-memory preferences at once, so the chat screen started on the
        // next line already sees these values while the disk write finishes later.
        editor.apply();
        ((MaidrobotApplication) activity.getApplication()).getAppManager().startSocialChat();
        dismiss();
        activity.finish();
    }

    /**
     * Reads the host activity and derives the context and the preferences file from it. If the
     * fragment is detached, all three stay null.
     */
    private void initContext() {
        activity = getActivity();
        if (activity != null) {
            context = activity.getApplicationContext();
            preferences = activity.getSharedPreferences("social_sp", Context.MODE_PRIVATE);
        }
    }

    /**
     * Relies on activity set by initContext, because the status bar style is reapplied to the host
     * window after the dialog closes.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        StatusBarUtils.apply(context, activity.getWindow());
    }
}
