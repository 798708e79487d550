/*
 * Asks the server for a question tied to a place and an action, then shows the question with two
 * answer buttons. When a button is picked it opens DateResultDialog with "A" or "B" and closes
 * itself. readArguments stores place_id, action_id and the host activity before loadQuestion runs.
 * A successful load first posts an "updateUs" event, then shows the question. The stored activity
 * supplies the fragment manager that shows the follow-up dialog.
 */
package com.cyvatix.ui.dailyaction.winterlove.us;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.winterlove.EnterDateBean;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiRequests;
import unnamed.BaseDialogFragment;
import unnamed.BaseObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MessageEvent;
import unnamed.RetrofitClient;

public class EventDialog extends BaseDialogFragment {
    @BindView(R.id.tv_content)
    TextView mTxtContent;
    @BindView(R.id.btn_option1)
    Button mBtnOption1;
    @BindView(R.id.btn_option2)
    Button mBtnOption2;

    /**
     * Set from "place_id"; Bundle.getInt gives 0 if the key is absent.
     */
    private int placeId;
    /**
     * Set from "action_id"; it is 0 if the key is absent.
     */
    private int actionId;
    private EnterDateBean.QuestionBean question;
    /**
     * Host activity, captured in readArguments and used only by showDateResultDialog.
     */
    private AppCompatActivity activity;

    private void setupKeyListener(){
        getDialog().setOnKeyListener((dialog, keyCode, event) -> isBackKey(dialog, keyCode, event));
    }

    private void loadQuestion() {
        // On success the default EventBus gets an "updateUs" message, so its subscribers are told
        // before the question is drawn. Failures are left to BaseObserver.
        RetrofitClient.getInstance().createApi().requestEnterDate(ApiRequests.enterDate(placeId, actionId))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EnterDateBean>() {
                    @Override
                    protected void onSuccess(EnterDateBean bean) {
                        EventBus.getDefault().post(new MessageEvent("updateUs"));
                        question = bean.getQuestion();
                        showQuestion();
                    }
                });
    }

    private void showQuestion() {
        // Choice A fills the first button and choice B the second. onClick maps them back to the
        // same letters.
        mTxtContent.setText(question.getQuestion());
        EnterDateBean.QuestionBean.ChoicesBean choices = question.getChoices();
        mBtnOption1.setText(choices.getA());
        mBtnOption2.setText(choices.getB());
    }

    private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event){
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    private void showDateResultDialog(String choice) {
        DateResultDialog dialog = new DateResultDialog();
        Bundle args = new Bundle();
        // The key "choice" matches what DateResultDialog.readArguments reads.
        args.putString("choice", choice);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "DateResultDialog");
    }

    private void readArguments(){
        Bundle args = getArguments();
        if(args != null){
            // The cast requires an AppCompatActivity host; any other host throws
            // ClassCastException.
            activity = (AppCompatActivity) getActivity();
            placeId = args.getInt("place_id");
            actionId = args.getInt("action_id");
        } else {
            dismiss();
        }
    }

    @OnClick
    public void onClick(View view) {
        // The letter sent onward is fixed by which button was tapped, not by the button text.
        String choice;
        switch (view.getId()) {
            case R.id.btn_option1:
                choice = "A";
                showDateResultDialog(choice);
                break;
            case R.id.btn_option2:
                choice = "B";
                showDateResultDialog(choice);
                break;
            default:
                break;
        }
        // This runs for every click, including the default branch, so the dialog closes right
        // after the result dialog is shown.
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.winter_love_us_event_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Arguments are read before loadQuestion, so placeId and actionId are set before the
        // request is built.
        readArguments();
        setupKeyListener();
        loadQuestion();
    }
}
