/*
 * Shows the story's ending dialog, which offers a restart or a close. Restart sends a reset
 * request off the main thread. On success it shows a toast, posts the "updateWinterStory" event
 * that WinterLoveActivity answers by reloading its main page, and then dismisses the dialog.
 */
package com.cyvatix.ui.dailyaction.winterlove.story;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.cyvatix.R;
import com.cyvatix.bean.base.EmptyEntity;

import org.greenrobot.eventbus.EventBus;

import unnamed.BaseDialogFragment;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MessageEvent;
import unnamed.ApiRequests;
import unnamed.BaseObserver;
import unnamed.RetrofitClient;

public class EndingDialog extends BaseDialogFragment {

    /**
     * Null until ButterKnife.bind runs in onViewCreated.
     */
    @BindView(R.id.v_divider_line)
    View mViewLine;

    private void restartGame() {
        // The request is subscribed on the io scheduler and observed on the main thread, so
        // onSuccess can show a toast and dismiss the dialog directly.
        RetrofitClient
                .getInstance()
                .createApi()
                .resetWinterLoveUser(ApiRequests.requestWithToken("winterlove.reset_user"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EmptyEntity>() {

                    @Override
                    protected void onSuccess(EmptyEntity result) {
                        ToastUtils.show("\u6e38\u620f\u91cd\u7f6e\u5b8c\u6210");
                        EventBus.getDefault().post(new MessageEvent("updateWinterStory"));
                        dismiss();
                    }

                });
    }

    private void disableLineHardwareLayer() {
        // Switches only the divider line to a software layer; the other views keep their default
        // layer type.
        mViewLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Close dismisses at once, while restart leaves the dialog open until the reset request's
     * onSuccess dismisses it.
     */
    @OnClick({R.id.btn_restart, R.id.ib_close})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_restart:
                restartGame();
                break;
            case R.id.ib_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.winter_love_story_ending_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because disableLineHardwareLayer dereferences mViewLine.
        ButterKnife.bind(this, view);
        disableLineHardwareLayer();
    }

}
