/*
 * Assembles a message dialog with optional confirm and cancel buttons through a fluent builder.
 * The builder only stores text and listeners. create inflates the alert layout into a title-less
 * dialog using the common dialog style and fills in the message. It then wires each button whose
 * listener was given, passing the dialog and the positive or negative button constant to the
 * caller's DialogInterface listener.
 */
package com.cyvatix.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvatix.R;

public class CommonDialog extends Dialog {

    public CommonDialog(Context context, int theme) {
        super(context, theme);
        new ContextThemeWrapper(context, theme == 0 ? R.style.CommonDialogStyle : theme);
    }

    /**
     * Each setter returns the builder so calls can chain; nothing is built until create runs.
     */
    public static class CommonDialogBuilder {
        private Context context;
        private String message;
        private String confirmText;
        private String cancelText;
        private DialogInterface.OnClickListener confirmListener;
        private DialogInterface.OnClickListener cancelListener;

        public CommonDialogBuilder(Context context) {
            this.context = context;
        }

        public CommonDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The text is only applied when the listener is non-null, so a button given text but a
         * null listener keeps the layout's own text and gets no click handler.
         */
        public CommonDialogBuilder setPositiveButton(String confirmText, DialogInterface.OnClickListener listener) {
            this.confirmText = confirmText;
            this.confirmListener = listener;
            return this;
        }

        public CommonDialogBuilder setNegativeButton(String cancelText, DialogInterface.OnClickListener listener) {
            this.cancelText = cancelText;
            this.cancelListener = listener;
            return this;
        }

        public CommonDialog create() {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CommonDialog dialog = new CommonDialog(context, R.style.CommonDialogStyle);
            // Must come before any content is added, since Android rejects window feature requests
            // once content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.soicla_alert_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

            // A null message leaves the layout's default message text in place.
            if (message != null) {
                ((TextView)layout.findViewById(R.id.social_alert_message)).setText(message);
            }

            if (confirmListener != null) {
                TextView tvConfirm = (TextView) layout.findViewById(R.id.social_alert_confirm);
                tvConfirm.setText(confirmText);
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking does not dismiss the dialog; the listener has to call dismiss
                        // on the dialog it receives if the dialog should close.
                        confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            if (cancelListener != null) {
                TextView tvCancel = (TextView) layout.findViewById(R.id.social_alert_cancel);
                tvCancel.setText(cancelText);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            dialog.setContentView(layout);
            // The dialog is returned unshown; the caller decides when to call show.
            return dialog;
        }
    }

}
