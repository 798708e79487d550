/*
 * Fetches one bottle from the server once its view is created, shows its content, nickname and
 * avatar, and lets the user close the dialog or open a chat with the sender, with or without a
 * gift. onViewCreated runs initFields, setupContent and loadBottle in that order. The success
 * callback stores the bottle, draws it and posts a "getBottleSuccess" event. The chat buttons save
 * the sender's details in the "social_sp" preferences, start the social chat through the
 * application's app manager, then dismiss this dialog and finish the host activity. Until a bottle
 * arrives, both chat buttons do nothing.
 */
package com.cyvatix.ui.dailyaction.springfestival.bottle;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyvatix.MaidrobotApplication;
import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.driftbottle.GetPaperBottleBean;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiRequests;
import unnamed.BaseDialogFragment;
import unnamed.BaseObserver;
import com.bumptech.glide.request.RequestOptions;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MessageEvent;
import unnamed.RetrofitClient;

public class PickDialog extends BaseDialogFragment {
    /**
     * Set in initFields; openChat needs it to be non-null.
     */
    private Activity activity;
    /**
     * The application context, so the avatar load follows the application's lifecycle and not this
     * dialog's.
     */
    private Context context;
    private SharedPreferences prefs;
    /**
     * Null until the request succeeds; openChat checks it before using it.
     */
    private GetPaperBottleBean.BottleBean bottle;

    @BindView(R.id.tv_content) TextView mTxtContent;
    @BindView(R.id.tv_nickname) TextView mTxtNickname;
    @BindView(R.id.civ_avatar) CircleImageView mImgAvatar;

    private void setupContent() {
        // Lets long bottle content scroll inside the text view.
        mTxtContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    private void loadBottle() {
        // The request runs on the io scheduler, and its result arrives on the main thread, where
        // showBottle changes views.
        RetrofitClient.getInstance().createApi()
                .getPaperBottle(ApiRequests.requestWithToken("springfestival.bottle_get_bottle"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<GetPaperBottleBean>() {
                    @Override
                    protected void onSuccess(GetPaperBottleBean getPaperBottleBean) {
                        // Only success is overridden here, so after a failed request the bottle
                        // stays unset and the chat buttons stay inert.
                        bottle = getPaperBottleBean.getBottle();
                        showBottle();
                        // Posted after the views are filled, so other listeners hear about the
                        // bottle once it is on screen.
                        EventBus.getDefault().post(new MessageEvent("getBottleSuccess"));
                    }
                });
    }

    private void showBottle() {
        mTxtContent.setText(bottle.getContent());
        String nickname = bottle.getNick();
        // A placeholder name is shown for a null or empty nickname.
        mTxtNickname.setText(nickname == null || nickname.isEmpty() ? "未知": nickname);

        RequestOptions imageOptions = new RequestOptions().placeholder(R.drawable.common_ic_avatar_place_holder);
        Glide.with(context).load(bottle.getHeadshow()).apply(imageOptions).into(mImgAvatar);
    }

    @OnClick({R.id.ib_close, R.id.btn_send_gift, R.id.btn_send_msg})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_close:
                dismiss();
                return;
            case R.id.btn_send_msg:
                openChat(false);
                return;
            case R.id.btn_send_gift:
                openChat(true);
                return;
            default: return;
        }
    }

    private void openChat(boolean sendGift) {
        // With no fetched bottle there is no sender to chat with, so the click is ignored.
        if (bottle == null) return;

        /* store the bottle's sender as the social chat partner */
        SharedPreferences.Editor e = prefs.edit();
        // The user id is stored as a string.
        e.putString("social_chat_opuserid", String.valueOf(bottle.getUserid()));
        e.putString("social_chat_opusernick", bottle.getNick());
        // The remark and the overhead value are overwritten with empty values, so a previous chat
        // partner's values are replaced.
        e.putString("social_chat_opuserremark", "");
        e.putInt("social_chat_opuseroverhead", 0);
        e.putString("social_chat_opuserhead", bottle.getHeadshow());
        e.putInt("social_chat_refresh", 1);
        e.putInt("last_page", 4);
        e.putInt("social_chat_opisvip", bottle.getVip());

        // The gift flag is only ever set to true here; when no gift is sent, any value stored
        // earlier is left as it is.
        if (sendGift) e.putBoolean("send_gift", true);

        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // the chat started next reads the new values.
        e.apply();

        ((MaidrobotApplication) activity.getApplication()).getAppManager().startSocialChat();

        this.dismiss();

        activity.finish();
    }

    private void initFields() {
        activity = this.getActivity();
        // With no host activity, context and prefs stay null.
        if (activity != null) {
            context = activity.getApplicationContext();
            prefs = activity.getSharedPreferences("social_sp", Context.MODE_PRIVATE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.spring_festival_bottle_pick_dialog, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: showBottle and openChat need these fields, and the views must already be
        // bound before loadBottle fills them.
        initFields();
        setupContent();
        loadBottle();
    }
}
