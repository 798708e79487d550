/*
 * Shows the login tip dialog from the login_tip_dialog layout and records that it was closed.
 * onCreateView inflates the layout and binds it through ButterKnife, which routes taps on the
 * close button to onClick. onClick writes login_tip_shown = true into the private robot_talk
 * preferences and then dismisses the dialog.
 */
package com.cyvatix.ui.login;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvatix.R;

import unnamed.BaseDialogFragment;

/**
 * 登录提示，关闭后记录为已显示
 */

public class TipDialog extends BaseDialogFragment {
    @BindView(R.id.ib_close)
    ImageButton mBtnClose;

    @OnClick(R.id.ib_close)
    public void onClick(View v) {
        if (v.getId() == R.id.ib_close) {
            // getActivity returns null when the fragment is detached; the flag is then not
            // written, but the dialog is still dismissed.
            Activity activity = getActivity();
            if (activity != null) {
                SharedPreferences.Editor editor =
                        activity.getSharedPreferences("robot_talk", Activity.MODE_PRIVATE).edit();
                editor.putBoolean("login_tip_shown", true);
                editor.apply();
            }
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_tip_dialog, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
}
