/*
 * Builds a cancelable one-button message dialog whose layout depends on the success flag: the
 * failure layout shows the given message, the success layout shows its own fixed content. Pressing
 * the button dismisses the dialog, as do back and outside taps.
 */
package com.cyvatix.ui.dailyaction.europe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvatix.R;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class TipDialog extends Dialog {
    public TipDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class TipDialogBuilder {
        private Context context;
        private Activity activity;
        private TipDialog dialog;

        private String message;
        /**
         * Defaults to false, so a builder without setSuccess gets the failure layout.
         */
        private boolean success;

        private TextView contentText;
        private Button sureButton;

        public TipDialogBuilder(Context context, Activity activity) {
            this.context = context;
            this.activity = activity;
        }

        public TipDialogBuilder setMessage(String m) {
            message = m;
            return this;
        }

        public TipDialogBuilder setSuccess(boolean s) {
            success = s;
            return this;
        }

        public TipDialog build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            dialog = new TipDialog(context, R.style.CommonDialogStyle);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // The two layouts use different ids, so the button id is chosen below to match the
            // inflated one.
            RelativeLayout layout;
            if (!success) {
                layout = (RelativeLayout) inflater.inflate(R.layout.dialog_europe_common, null);
            } else {
                layout = (RelativeLayout) inflater.inflate(R.layout.dialog_europe_post_success, null);
            }
            int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
            // Same 280dp centering as RemindDialog: the padding is half the gap between the screen
            // width and the column.
            int padding = (screenWidth - AutoSizeUtils.dp2px(context, 280)) / 2;
            layout.setPadding(padding, 0, padding, 0);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            int id;
            if (!success) {
                contentText = layout.findViewById(R.id.dg_com_tv_content);
                // In the failure case setMessage must have been called with a non-null string; an
                // empty one keeps the layout text.
                if (message.length() > 0) contentText.setText(message);
                id = R.id.dg_com_btn_sure;
            } else {
                // The success layout never shows the message, so any value set is ignored.
                id = R.id.dg_succ_btn_sure;
            }

            sureButton = layout.findViewById(id);
            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            return dialog;
        }
    }
}
