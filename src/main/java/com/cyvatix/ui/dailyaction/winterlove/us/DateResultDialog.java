/*
 * Shows the reply and reward for an answer the player has already picked, after sending that
 * answer to the server. onViewCreated binds the views, reads the "choice" argument and installs a
 * key listener that swallows Back. It then starts the request; the response arrives on the main
 * thread, is kept in dateResult and is drawn by showDateResult.
 */
package com.cyvatix.ui.dailyaction.winterlove.us;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.winterlove.DateResultBean;
import com.cyvatix.ui.dailyaction.winterlove.WinterLoveConstants;

import unnamed.ApiRequests;
import unnamed.BaseDialogFragment;
import unnamed.BaseObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.RetrofitClient;
import unnamed.ViewVisibilityUtils;

public class DateResultDialog extends BaseDialogFragment {
    @BindView(R.id.tv_content)
    TextView mTxtContent;
    @BindView(R.id.ll_exp)
    LinearLayout mLayoutExp;
    @BindView(R.id.ll_prop)
    LinearLayout mLayoutProp;
    @BindView(R.id.tv_exp)
    TextView mTxtExp;
    @BindView(R.id.tv_prop)
    TextView mTxtProp;

    /**
     * Answer letter from the "choice" argument; EventDialog passes "A" or "B". It stays null when
     * no arguments were set.
     */
    private String choice;
    private DateResultBean dateResult;

    private void setupKeyListener(){
        // The listener returns true for every Back key event, both down and up, so Back is
        // consumed and does not close the dialog.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> isBackKey(dialog, keyCode, event));
    }

    private void loadDateResult() {
        // Sends the choice under the "winterlove.answer_date" action. The call runs on the io
        // scheduler and its result is observed on the main thread, so onSuccess may touch views.
        // Only onSuccess is overridden, so failures are left to BaseObserver.
        RetrofitClient.getInstance().createApi().requestAnswerDate(ApiRequests.sendChoice(choice, "winterlove.answer_date"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DateResultBean>() {
                    @Override
                    protected void onSuccess(DateResultBean bean) {
                        dateResult = bean;
                        showDateResult();
                    }
                });
    }

    /**
     * Only one reward row is made visible. With no item it shows experience, so 20 becomes "+20".
     * With an item it uses itemNames indexed by the item id, so id 2 with num 3 shows itemNames[2]
     * followed by "×3".
     */
    private void showDateResult() {
        mTxtContent.setText(dateResult.getReply());
        DateResultBean.RewardBean reward = dateResult.getReward();
        DateResultBean.RewardBean.ItemBean item = reward.getItem();
        if(item == null) {
            ViewVisibilityUtils.show(mLayoutExp);
            mTxtExp.setText("+" + reward.getExperience());
        } else {
            ViewVisibilityUtils.show(mLayoutProp);
            mTxtProp.setText(WinterLoveConstants.itemNames[item.getItemid()] + "×" + item.getNum());
        }
    }

    private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event){
        // The dialog and event parameters are unused; only the key code decides.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    private void readArguments(){
        Bundle args = getArguments();
        // With no arguments the dialog asks to be dismissed and choice stays null.
        if(args != null)
            choice = args.getString("choice");
        else
            dismiss();
    }

    @OnClick
    public void onClick(View view){
        // btn_confirm is the only view the binding routes here.
        switch (view.getId()) {
            case R.id.btn_confirm:
                dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.winter_love_us_date_result_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views must be bound before anything touches them. The dialog already exists at this
        // point, so setupKeyListener can call getDialog.
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        readArguments();
        setupKeyListener();
        loadDateResult();
    }
}
