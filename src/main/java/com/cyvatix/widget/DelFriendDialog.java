/*
 * Builds a title-less dialog holding one text line whose click runs the caller's listener. The
 * builder only collects the text and the listener, and create inflates the layout and wires them
 * in. Both setters must therefore be called before create.
 */
package com.cyvatix.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cyvatix.R;

/**
 * 长按会话弹出的删除框：一行文字，点击执行删除，由DelFriendDialogBuilder组装。
 */
public class DelFriendDialog extends Dialog {

    public DelFriendDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class DelFriendDialogBuilder {
        private Context context;
        private String text;
        /**
         * Attached to the text line; nothing here dismisses the dialog, so the listener must do
         * that itself.
         */
        private View.OnClickListener clickListener;

        public DelFriendDialogBuilder(Context context) {
            this.context = context;
        }

        public DelFriendDialogBuilder setText(String text) {
            this.text = text;
            return this;
        }

        public DelFriendDialogBuilder setClickListener(View.OnClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        public DelFriendDialog create() {
            DelFriendDialog dialog = new DelFriendDialog(context, R.style.CommonDialogStyle);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A touch outside closes the dialog without calling the listener.
            dialog.setCanceledOnTouchOutside(true);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_del_friend, null);
            TextView textView = (TextView) layout.findViewById(R.id.delfriend_tv_del);
            textView.setText(text);
            textView.setOnClickListener(clickListener);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
