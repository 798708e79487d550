/*
 * Shows the banned notice. Its one button dismisses the dialog and then has the running
 * IndexActivity handle a back key.
 */
package com.cyvatix.ui.homepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvatix.R;
import com.cyvatix.ui.IndexActivity;

import unnamed.BaseDialogFragment;

/**
 * 封号提示：聊天对象已被封号（argument "isBanned"），聊天不能继续。不能取消，"知道了"关闭提示并返回上一页。
 */
public class BannedDialog extends BaseDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_banned, container, false);
        view.findViewById(R.id.btn_banned_ok).setOnClickListener(v -> {
            dismiss();
            // When no IndexActivity instance exists, the dialog only closes.
            IndexActivity index = IndexActivity.getInstance();
            if (index != null) {
                index.handleBackKey();
            }
        });
        return view;
    }
}
