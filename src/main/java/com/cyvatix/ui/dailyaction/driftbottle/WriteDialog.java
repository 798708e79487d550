/*
 * Dialog fragment where the user writes a paper drift-bottle message and posts it. onCreateView
 * inflates the layout and binds the views; onViewCreated captures the host activity and its
 * application context, then wires a live character counter and focuses the text field. onResume
 * raises the keyboard, and dismiss restores status-bar styling on the activity window. A send tap
 * rejects blank text, otherwise posts the content off the main thread and, on success, toasts,
 * broadcasts an event, and closes.
 */
package com.cyvatix.ui.dailyaction.driftbottle;

import android.app.Activity;
import android.content.Context;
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

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiRequests;
import unnamed.BaseDialogFragment;
import unnamed.BaseObserver;
import io.reactivex.schedulers.Schedulers;
import unnamed.KeyboardUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MessageEvent;
import unnamed.RetrofitClient;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

public class WriteDialog extends BaseDialogFragment {
    @BindView(R.id.ib_close)
    ImageButton mBtnClose;
    @BindView(R.id.et_content)
    EditText mEdtContent;
    @BindView(R.id.tv_count)
    TextView mTxtCount;
    @BindView(R.id.btn_send)
    Button mBtnSend;
    private Activity mActivity;
    private Context mAppContext;
    /**
     * Shows the full text length after every edit: typing "hi" leaves the counter at 2, and
     * deleting everything sets it to 0.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        // A field separate from the count parameters; only onTextChanged writes it, through
        // this.count.
        private int count;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Takes the whole text length rather than the number of changed characters that the
            // count parameter holds.
            this.count = s.length();
        }

        @Override
        public void afterTextChanged(Editable s) {
            mTxtCount.setText(String.valueOf(count));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the dialog framework.
        View view = inflater.inflate(R.layout.drift_bottle_paper_write_dialog,
                container,
                false);
        // Binding here fills the view fields before onViewCreated uses them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs first because onResume and dismiss both use mActivity.
        initContext();
        initEditText();
    }

    @Override
    public void onResume() {
        // Runs before super.onResume and needs mActivity from onViewCreated.
        KeyboardUtils.showKeyboard(mActivity, mEdtContent);
        super.onResume();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Reapplies status-bar styling to the host window once the dialog is gone, using the
        // contexts captured in initContext.
        StatusBarUtils.apply(mAppContext, mActivity.getWindow());
    }

    /**
     * With no ids listed, the generated binding decides which views reach this method: the close
     * and send buttons.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_close:
                dismiss();
                break;
            case R.id.btn_send:
                sendContent();
                break;
            default:
                break;
        }
    }

    private void initContext() {
        mActivity = getActivity();
        if (mActivity != null) {
            mAppContext = mActivity.getApplicationContext();
        }
    }

    private void initEditText() {
        mEdtContent.addTextChangedListener(mTextWatcher);
        mEdtContent.setFocusable(true);
        mEdtContent.setFocusableInTouchMode(true);
        mEdtContent.requestFocus();
    }

    private void sendContent() {
        String content = mEdtContent.getText().toString();
        // Whitespace-only input such as "   " trims to empty and gets only a toast; no request is
        // sent.
        if (content.trim().isEmpty()) {
            ToastUtils.showToastText("不能发布空白纸条哦~");
        } else {
            // The request runs on the io scheduler and results come back on the main thread, so
            // the toast and dismiss below touch the UI on the right thread.
            RetrofitClient.getInstance()
                    .createApi()
                    .postDriftBottle(ApiRequests.sendDriftBottle(content, 1, 0))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<EmptyEntity>() {
                        @Override
                        protected void onSuccess(EmptyEntity emptyEntity) {
                            ToastUtils.showToastText("发布成功，请静候有缘人吧~");
                            // Subscribers match on this exact string, so renaming it breaks
                            // whoever refreshes after a post.
                            EventBus.getDefault().post(new MessageEvent("postPaperBottleSuccess"));
                            // Closes through this class's dismiss, which also restores the status
                            // bar.
                            WriteDialog.this.dismiss();
                        }
                    });
        }
    }
}
