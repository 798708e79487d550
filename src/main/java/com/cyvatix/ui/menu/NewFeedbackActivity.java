/*
 * Collects feedback text and an optional contact, then sends both with the device id in one
 * request. The screen closes only after the server reports success. onViewClick routes the back
 * button to finish and the submit button to submit, which checks the text before any network call
 * is made.
 */
package com.cyvatix.ui.menu;

import android.view.View;
import android.widget.EditText;

import com.cyvatix.R;
import com.cyvatix.bean.base.EmptyEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import unnamed.ApiRequests;
import unnamed.AppHelper;
import unnamed.BaseActivity2;
import unnamed.BaseObserver;
import unnamed.KeyboardUtils;
import unnamed.RetrofitClient;
import unnamed.ToastUtils;

/**
 * 帮助与反馈：填写反馈内容和联系方式（QQ或手机），提交 public.help_feedback。
 */
public class NewFeedbackActivity extends BaseActivity2 {
    private EditText contentEdit;
    private EditText contactEdit;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_new_feedback);
    }

    /**
     * Left empty because the screen needs nothing loaded before initViews.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        findViewById(R.id.feedback_ib_back).setOnClickListener(this);
        findViewById(R.id.feedback_btn_submit).setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.feedback_et_content);
        contactEdit = (EditText) findViewById(R.id.feedback_et_contact);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_ib_back:
                finish();
                break;
            case R.id.feedback_btn_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // The text is trimmed, so input made only of spaces counts as empty. It is stopped here
        // with a toast and never sent.
        String content = contentEdit.getText().toString().trim();
        if (content.isEmpty()) {
            ToastUtils.showToastText("请填写反馈内容");
            return;
        }
        // Hides the keyboard only once the content has passed the check, just before the request
        // goes out.
        KeyboardUtils.hideKeyboard(this);
        // The contact is not validated, so an empty contact is sent as an empty string.
        String contact = contactEdit.getText().toString().trim();
        RetrofitClient.getInstance().createApi()
                .request(ApiRequests.sendHelpFeedback(1, content, contact, AppHelper.getDeviceId(this), 2001))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EmptyEntity>() {
                    @Override
                    protected void onSuccess(EmptyEntity data) {
                        ToastUtils.showToastText("感谢您的反馈");
                        finish();
                    }
                });
    }
}
