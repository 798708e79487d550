/*
 * Collects a written remark, shows its live length and submits it with a numeric type taken from
 * the arguments. onViewCreated reads the arguments and the host activity, then attaches the length
 * watcher and focuses the text field. The keyboard is shown on each resume and hidden on pause
 * using that activity. Submit sends the text through the API and closes the dialog only when the
 * request succeeds.
 */
package com.cyvatix.ui.maidmode;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvatix.R;
import com.cyvatix.bean.base.EmptyEntity;

import unnamed.ApiRequests;
import unnamed.BaseDialogFragment;
import unnamed.BaseObserver;
import io.reactivex.schedulers.Schedulers;
import unnamed.KeyboardUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.RetrofitClient;
import unnamed.ToastUtils;

public class RemarkDialog extends BaseDialogFragment {

    @BindView(R.id.edt_content)
    EditText mEdtContent;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.tv_count)
    TextView mTxtCount;
    @BindView(R.id.ib_close)
    ImageButton mBtnClose;

    /**
     * Remark type sent with the comment; 0 when the arguments or the key are missing.
     */
    private int type;
    /**
     * Set in onViewCreated, which runs before onResume, so the keyboard calls have it.
     */
    private Activity activity;

    // Shows the current length of the entered text
    private TextWatcher textWatcher = new TextWatcher() {
        // Length recorded in onTextChanged and displayed in afterTextChanged, which runs after it
        // for the same edit.
        private int count;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            this.count = s.length();
        }

        @Override
        public void afterTextChanged(Editable s) {
            mTxtCount.setText(String.valueOf(count));
        }
    };

    /**
     * Focus is requested here, and onResume then opens the keyboard on the same field.
     */
    private void bindEditText() {
        mEdtContent.addTextChangedListener(textWatcher);
        mEdtContent.setFocusable(true);
        mEdtContent.setFocusableInTouchMode(true);
        mEdtContent.requestFocus();
    }

    private void submitRemark() {
        String content = mEdtContent.getText().toString();
        // Whitespace-only text, e.g. three spaces, is refused with a toast; the untrimmed text is
        // what gets sent.
        if (content.trim().isEmpty()) {
            ToastUtils.showToastText("内容不能为空");
            return;
        }
        RetrofitClient.getInstance()
                .createApi()
                .request(ApiRequests.writeComment(type, content))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EmptyEntity>() {
                    // Only onSuccess dismisses, so the dialog stays open with its text for any
                    // other outcome.
                    @Override
                    protected void onSuccess(EmptyEntity baseEntity) {
                        ToastUtils.showToastText("谢谢评价");
                        RemarkDialog.this.dismiss();
                    }
                });
    }

    private void initArguments() {
        activity = getActivity();
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt("type");
        }
    }

    @OnClick({R.id.btn_submit, R.id.ib_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                submitRemark();
                break;
            case R.id.ib_close:
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.enter_mm_remark_dialog, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Hiding on pause keeps the keyboard from staying open after the dialog leaves the screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyboard(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        KeyboardUtils.showKeyboard(activity, mEdtContent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initArguments();
        bindEditText();
    }
}
