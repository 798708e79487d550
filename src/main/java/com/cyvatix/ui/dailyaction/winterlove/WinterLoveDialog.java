/*
 * Fetches user data with the main-page request on an io thread, then on the main thread shows the
 * energy value and bar. When recovery time remains, it also counts that time down. During the
 * countdown the shown energy rises by one every 60 ticks and stops at 100. Start opens
 * WinterLoveActivity and dismisses; close and add-energy only dismiss. The timer is cancelled in
 * onDestroy.
 */
package com.cyvatix.ui.dailyaction.winterlove;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.winterlove.UserBean;
import com.cyvatix.ui.dailyaction.winterlove.story.WinterLoveActivity;

import unnamed.ApiRequests;
import unnamed.BaseDialogFragment;
import unnamed.BaseObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.RetrofitClient;
import unnamed.TimeUtils;
import unnamed.ToastUtils;
import unnamed.ViewVisibilityUtils;

public class WinterLoveDialog extends BaseDialogFragment {
    private Activity activity;
    private CountDownTimer recoverTimer;
    private UserBean user;
    /**
     * Working copy of the energy, seeded from the user data and raised by the countdown; it can
     * pass 100 while the display stops there.
     */
    private int energy;

    @BindView(R.id.pb_energy)
    ProgressBar mPbEnergy;
    @BindView(R.id.tv_energy_value)
    TextView mTxtEnergyValue;
    @BindView(R.id.tv_recover_time)
    TextView mTxtRecoverTime;
    @BindView(R.id.ll_recover_time)
    LinearLayout mLayoutRecoverTime;
    @BindView(R.id.btn_start)
    Button mBtnStart;
    @BindView(R.id.ib_close)
    ImageButton mBtnClose;

    @OnClick({R.id.btn_start, R.id.ib_close, R.id.ib_add_energy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_start:
                startActivity(new Intent(activity, WinterLoveActivity.class));
                // dismissAllowingStateLoss closes the dialog without throwing even if the
                // fragment's state was already saved.
                dismissAllowingStateLoss();
                break;
            case R.id.ib_close:
                dismissAllowingStateLoss();
                break;
            case R.id.ib_add_energy:
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.winter_love_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        initActivity();
        loadMainPage();
    }

    @Override
    public void onDestroy() {
        if (recoverTimer != null) {
            recoverTimer.cancel();
            recoverTimer = null;
        }
        super.onDestroy();
    }

    private void loadMainPage() {
        RetrofitClient.getInstance().createApi().getWinterLoveMainPage(ApiRequests.requestWithToken("winterlove.main_page"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserBean>() {
                    @Override
                    protected void onSuccess(UserBean userBean) {
                        // A response that arrives after the view is gone is dropped, so no bound
                        // view is touched.
                        if (getView() == null) {
                            return;
                        }
                        user = userBean;
                        updateEnergyView();
                    }
                });
    }

    private void initActivity() {
        activity = getActivity();
    }

    private void updateEnergyView() {
        energy = user.getEnergy();
        mTxtEnergyValue.setText(String.valueOf(energy));
        mPbEnergy.setProgress(energy);
        int recoverTime = user.getReceverTime();
        // A recovery time of zero or less means nothing to recover: the time row is hidden and no
        // timer starts.
        if (recoverTime <= 0) {
            ViewVisibilityUtils.makeInvisible(mLayoutRecoverTime);
        } else {
            ViewVisibilityUtils.show(mLayoutRecoverTime);
            startRecoverCountdown(recoverTime);
        }
    }

    private void startRecoverCountdown(long seconds) {
        recoverTimer = new CountDownTimer(seconds * 1000, 1000) {
            // Seconds already used toward the current minute. For seconds = 125, 125 % 60 = 5
            // gives 55, so the fifth onTick reaches 60, adds one energy and resets the count.
            // After that, energy rises every 60 ticks; a multiple of 60 starts the count at 0.
            int secondsInMinute = (int) ((60 - seconds % 60) % 60);

            @Override
            public void onTick(long l) {
                secondsInMinute++;

                // l is the milliseconds left, formatted for the countdown text.
                String time = TimeUtils.formatDuration(l);
                mTxtRecoverTime.setText(time);

                if (secondsInMinute == 60) {
                    energy++;
                    if (energy <= 100) {
                        mPbEnergy.setProgress(energy);
                        mTxtEnergyValue.setText(String.valueOf(energy));
                    }
                    secondsInMinute = 0;
                }
            }

            @Override
            public void onFinish() {
                // Finishing only hides the row; the shown energy keeps whatever value the ticks
                // reached.
                ToastUtils.showToastText("体力恢复完成");
                ViewVisibilityUtils.makeInvisible(mLayoutRecoverTime);
            }
        }.start();
    }
}
