/*
 * Shows the dialog at the end of the jokes with close, reread and reward buttons. Close only
 * dismisses; reread posts an "enter_mm_reread_jokes" MessageEvent on the default EventBus and then
 * dismisses; reward opens a RewardDialog and leaves this dialog open. The host activity is
 * captured in onViewCreated because showRewardDialog needs its support fragment manager, and
 * onDestroy dismisses any RewardDialog that was opened.
 */
package com.cyvatix.ui.maidmode;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvatix.R;

import org.greenrobot.eventbus.EventBus;

import unnamed.BaseDialogFragment;
import unnamed.MessageEvent;

public class JokesEndingDialog extends BaseDialogFragment {
    @BindView(R.id.ib_close)
    ImageButton mBtnClose;
    @BindView(R.id.btn_reread)
    Button mBtnReread;
    @BindView(R.id.btn_reward)
    Button mBtnReward;

    /**
     * Set in onViewCreated; it must be an AppCompatActivity, or the cast throws.
     */
    private AppCompatActivity activity;
    private RewardDialog rewardDialog;

    private void showRewardDialog() {
        rewardDialog = new RewardDialog();
        rewardDialog.show(activity.getSupportFragmentManager(), "RewardDialog");
    }

    private void initActivity() {
        activity = (AppCompatActivity) getActivity();
    }

    @OnClick({R.id.ib_close, R.id.btn_reread, R.id.btn_reward})
    public void onClick(View v) {
        switch (v.getId()) {
            // Close has no action of its own; breaking out of the switch reaches the dismiss call
            // below.
            case R.id.ib_close:
                break;
            case R.id.btn_reread:
                EventBus.getDefault().post(new MessageEvent("enter_mm_reread_jokes"));
                break;
            case R.id.btn_reward:
                showRewardDialog();
                // Returns instead of breaking, so this dialog stays open under the reward dialog.
                return;
            default:
                return;
        }
        this.dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.enter_mm_joke_ending_dialog, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        if (rewardDialog != null) {
            // dismissAllowingStateLoss does not throw if the host state has already been saved.
            rewardDialog.dismissAllowingStateLoss();
        }
        super.onDestroy();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initActivity();
    }
}
