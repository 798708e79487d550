/*
 * Builds a cancelable popup with a buy button and a close icon, centered in a 280dp column, that
 * reports presses to a RemindDialogListener. The listener must be set before build(), because
 * click handlers are attached only when one exists at that point. Neither control dismisses the
 * dialog itself.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvatix.R;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class RemindDialog extends Dialog {
    public RemindDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class RemindDialogBuilder {
        private Context context;
        private Activity activity;
        private RemindDialog dialog;
        private RemindDialogListener listener;

        private Button buyButton;
        private ImageView closeButton;

        public RemindDialogBuilder(Context context, Activity activity) {
            this.context = context;
            this.activity = activity;
        }

        public RemindDialogBuilder setListener(RemindDialogListener l) {
            listener = l;
            return this;
        }

        /**
         * Each call builds a new dialog and replaces the dialog field.
         */
        public RemindDialog build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            dialog = new RemindDialog(context, R.style.CommonDialogStyle);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.dialog_europe_remind, null);
            int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
            // E.g. a 1080px screen at density 3 gives 280dp = 840px and padding (1080 - 840) / 2 =
            // 120px per side.
            int padding = (screenWidth - AutoSizeUtils.dp2px(context, 280)) / 2;
            layout.setPadding(padding, 0, padding, 0);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            buyButton = layout.findViewById(R.id.dg_remind_btn_buy);

            closeButton = layout.findViewById(R.id.dg_remind_iv_close);

            // Without a listener both controls are left with no click handler and do nothing.
            if (listener != null) {
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onCloseClick();
                    }
                });

                buyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onBuyClick();
                    }
                });
            }

            // Back or outside taps cancel the dialog without calling onCloseClick.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            return dialog;
        }
    }

    /**
     * Callbacks for the two controls; closing the dialog on them is up to the implementer.
     */
    public interface RemindDialogListener {
        void onCloseClick();
        void onBuyClick();
    }
}
