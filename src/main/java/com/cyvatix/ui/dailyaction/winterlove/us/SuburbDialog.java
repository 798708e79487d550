/*
 * Offers three suburb actions with energy costs and opens EventDialog for the chosen one.
 * onViewCreated loads the date main page, takes the user and the second place's action set, and
 * writes the three costs to the labels. A tap on an action is checked against the user's energy
 * and, if enough, opens EventDialog with place_id 2 and an action id from 1 to 3. updateUs events
 * trigger a reload that replaces only the user, so energy checks follow the latest balance while
 * the cost labels keep their first values.
 */
package com.cyvatix.ui.dailyaction.winterlove.us;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.winterlove.DatePageBean;
import com.cyvatix.bean.dailyaction.winterlove.UserBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiRequests;
import unnamed.BaseDialogFragment;
import unnamed.BaseObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MessageEvent;
import unnamed.RetrofitClient;

public class SuburbDialog extends BaseDialogFragment {
    @BindView(R.id.ib_action1)
    ImageButton mBtnAction1;
    @BindView(R.id.tv_action1_enenrgy)
    TextView mTxtAction1Enenrgy;
    @BindView(R.id.ib_action2)
    ImageButton mBtnAction2;
    @BindView(R.id.tv_action2_enenrgy)
    TextView mTxtAction2Enenrgy;
    @BindView(R.id.ib_action3)
    ImageButton mBtnAction3;
    @BindView(R.id.tv_action3_enenrgy)
    TextView mTxtAction3Enenrgy;

    /**
     * Overwritten by each successful load, both the first full load and every updateUs reload.
     */
    private UserBean user;
    /**
     * Set from get_$2 of the date data on the first full load. updateUs reloads never replace it.
     */
    private DatePageBean.DateBean._2BeanXX suburbActions;
    private AppCompatActivity activity;

    private void showEnergy() {
        mTxtAction1Enenrgy.setText(String.valueOf(suburbActions.get_$1().getEnergy()));
        mTxtAction2Enenrgy.setText(String.valueOf(suburbActions.get_$2().getEnergy()));
        mTxtAction3Enenrgy.setText(String.valueOf(suburbActions.get_$3().getEnergy()));
    }

    /**
     * For example, with 5 energy an action costing 8 shows a toast and opens nothing. Otherwise
     * EventDialog is shown on the activity's fragment manager.
     */
    private void startAction(int actionId, int energy) {
        // user and suburbActions are null until loadDatePage succeeds, so onClick ignores action
        // taps before that. Spending exactly all remaining energy is allowed.
        if (user.getEnergy() < energy) {
            ToastUtils.show("体力不足，快去补充吧");
            return;
        }

        EventDialog eventDialog = new EventDialog();
        Bundle bundle = new Bundle();
        // place_id 2 marks these as suburb actions; SpaDialog sends 1.
        bundle.putInt("place_id", 2);
        bundle.putInt("action_id", actionId);
        eventDialog.setArguments(bundle);
        eventDialog.show(activity.getSupportFragmentManager(), "EventDialog");
    }

    /**
     * Both modes fetch the same page. onlyUser true stops after storing the user, leaving
     * suburbActions and the labels as they were.
     */
    private void loadDatePage(boolean onlyUser) {
        RetrofitClient.getInstance().createApi().fetchRequest(
                ApiRequests.requestWithToken("winterlove.date_main_page")
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DatePageBean>() {
                    @Override
                    protected void onSuccess(DatePageBean datePageBean) {
                        user = datePageBean.getUser();
                        if (onlyUser) {
                            return;
                        }
                        suburbActions = datePageBean.getDate().get_$2();
                        showEnergy();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(MessageEvent message) {
        if ("updateUs".equals(message.getMessage())) {
            loadDatePage(true);
        }
    }

    private void initActivity() {
        activity = (AppCompatActivity) getActivity();
    }

    @OnClick({R.id.ib_action1, R.id.ib_action2, R.id.ib_action3, R.id.ib_close})
    public void onClick(View view) {
        int actionId;
        int energy;
        // Close is exempt from this guard, so the dialog can be dismissed while the first load is
        // still pending.
        if (view.getId() != R.id.ib_close && (suburbActions == null || user == null)) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_action1:
                actionId = 1;
                energy = suburbActions.get_$1().getEnergy();
                break;
            case R.id.ib_action2:
                actionId = 2;
                energy = suburbActions.get_$2().getEnergy();
                break;
            case R.id.ib_action3:
                actionId = 3;
                energy = suburbActions.get_$3().getEnergy();
                break;
            case R.id.ib_close:
                dismiss();
                return;
            // Every branch that reaches startAction sets both actionId and energy; all others
            // return before it.
            default:
                return;
        }
        startAction(actionId, energy);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.winter_love_us_suburb_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initActivity();
        loadDatePage(false);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }
}
