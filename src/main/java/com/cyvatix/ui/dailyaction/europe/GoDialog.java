/*
 * Builds a cancelable popup with intro text and three controls (a one button, a five button and a
 * close icon) whose clicks go to an optional GoDialogListener. One shared click handler dispatches
 * by view id and reads the listener at click time, so setListener works before or after build().
 * None of the controls dismisses the dialog; the listener decides what happens.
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
import android.widget.TextView;

import com.cyvatix.R;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class GoDialog extends Dialog {
    public GoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class GoDialogBuilder {
        private Context context;
        private Activity activity;
        private GoDialog dialog;
        private GoDialogListener listener;

        private String intro;

        private TextView introText;
        private Button oneButton, fiveButton;
        private ImageView closeButton;

        /**
         * Created once per builder and attached to all three controls, so every click goes through
         * its id switch.
         */
        private GoDialogClickHandler clickHandler;

        public GoDialogBuilder(Context context, Activity activity) {
            this.context = context;
            this.activity = activity;
            clickHandler = new GoDialogClickHandler();
        }

        public GoDialogBuilder setListener(GoDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public GoDialogBuilder setIntro(String i) {
            intro = i;
            return this;
        }

        public GoDialog build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            dialog = new GoDialog(context, R.style.CommonDialogStyle);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.dialog_europe_go, null);
            int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
            // Same centering as the other builders: the full-screen-wide content gets equal side
            // padding, leaving a 328dp column.
            int padding = (screenWidth - AutoSizeUtils.dp2px(context, 328)) / 2;
            layout.setPadding(padding, 0, padding, 0);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            introText = layout.findViewById(R.id.dg_go_tv_intro);

            oneButton = layout.findViewById(R.id.dg_go_btn_one);
            fiveButton = layout.findViewById(R.id.dg_go_btn_five);

            closeButton = layout.findViewById(R.id.dg_go_iv_close);

            // A null or empty intro keeps the layout's default text.
            if (intro != null && !intro.isEmpty()) introText.setText(intro);

            oneButton.setOnClickListener(clickHandler);
            fiveButton.setOnClickListener(clickHandler);
            closeButton.setOnClickListener(clickHandler);

            // Back and outside taps cancel without calling onCloseClick, since only the close icon
            // routes to the listener.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            return dialog;
        }

        /**
         * Maps each control's id to one listener callback; with no listener set a click does
         * nothing, and ids outside the three cases are ignored.
         */
        class GoDialogClickHandler implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.dg_go_btn_five:
                        if (listener != null) listener.onFiveClick();
                        break;
                    case R.id.dg_go_btn_one:
                        if (listener != null) listener.onOneClick();
                        break;
                    case R.id.dg_go_iv_close:
                        if (listener != null) listener.onCloseClick();
                        break;
                }
            }
        }
    }

    /**
     * Callbacks for the three controls, run on the main thread where the click is delivered.
     */
    public interface GoDialogListener {
        void onOneClick();
        void onFiveClick();
        void onCloseClick();
    }
}
