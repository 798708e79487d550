/*
 * Shows the content, credit and power of one finished lesson, taken from the fragment arguments.
 * The back key is swallowed, so the close button is the only way out. Closing posts
 * "closeLessonDialog", which makes the LessonDialog that opened this dialog close as well.
 */
package com.cyvatix.ui.dailyaction.winterlove.college;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvatix.R;

import org.greenrobot.eventbus.EventBus;

import unnamed.BaseDialogFragment;
import unnamed.MessageEvent;

public class LessonResultDialog extends BaseDialogFragment {
    @BindView(R.id.tv_content)
    TextView mTxtContent;
    @BindView(R.id.tv_credit)
    TextView mTxtCredit;
    @BindView(R.id.tv_power)
    TextView mTxtPower;

    /**
     * Copied from the "content", "credit" and "power" arguments. A missing int reads as 0.
     */
    private String content;
    private int credit;
    private int power;

    public LessonResultDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.winter_love_college_lesson_result_dialog_layout,
                container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        readArguments();
        showData();
    }

    /**
     * ib_close is the only view bound to this method, so the switch has one case.
     */
    @OnClick({R.id.ib_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_close: {
                dismiss();
                break;
            }
        }
    }

    @Override
    public void dismiss() {
        // Posted before super.dismiss, so LessonDialog.onCloseEvent closes the parent dialog along
        // with this one.
        EventBus.getDefault().post(new MessageEvent("closeLessonDialog"));
        super.dismiss();
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            dismiss();
            return;
        }
        credit = arguments.getInt("credit");
        content = arguments.getString("content");
        power = arguments.getInt("power");
    }

    private void showData() {
        mTxtContent.setText(content);
        // The ints are turned into strings because setText(int) would treat them as resource ids.
        mTxtCredit.setText(String.valueOf(credit));
        mTxtPower.setText(String.valueOf(power));

        getDialog().setOnKeyListener((dialog, keyCode, event) -> isBackKey(dialog, keyCode, event));
    }

    // Consumes the back key so it does not close the dialog
    private static boolean isBackKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
