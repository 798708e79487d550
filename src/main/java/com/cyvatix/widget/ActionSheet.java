/*
 * Builds a bottom-anchored dialog from one of two known action sheet layouts and reports button
 * taps to a listener by position. The constructor captures the default display. setLayout inflates
 * the layout, stretches it to the display width, wires its buttons and creates the dialog. The
 * remaining setters and show act on that dialog, which only exists after setLayout, so setLayout
 * must be called before setCancelable, setCanceledOnTouchOutside or show.
 */
package com.cyvatix.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cyvatix.R;

public class ActionSheet {

    private Context context;
    private Display display;
    private Dialog dialog;

    private ActionSheetClickListener listener;

    public ActionSheet(Context context) {
        this.context = context;
        WindowManager windowManager = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE));
        // Kept so setLayout can give the sheet a minimum width equal to the full display width.
        display = windowManager.getDefaultDisplay();
    }

    public ActionSheet setLayout(int layout) {
        View contentView = LayoutInflater.from(context).inflate(layout, null);
        // A minimum width equal to the display width makes the sheet span the screen; a display
        // 1080 pixels wide gives a content view at least 1080 pixels wide.
        contentView.setMinimumWidth(display.getWidth());

        // Only the two listed layouts get click handlers; any other layout is shown with no
        // buttons wired.
        switch (layout) {
            case R.layout.actionsheet_simple_2:
                contentView.findViewById(R.id.as_simple_tv_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The confirm button reports position 0, and the dialog is dismissed
                            // whether or not a listener is set.
                            listener.onClick(0);
                        }
                        dialog.dismiss();
                    }
                });
                contentView.findViewById(R.id.as_simple_tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.layout.actionsheet_simple_3:
                contentView.findViewById(R.id.as_simple_tv_action_1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // In the three-button layout the action button reports position 1, so
                            // a listener shared between both layouts can tell the two buttons
                            // apart.
                            listener.onClick(1);
                        }
                        dialog.dismiss();
                    }
                });
                // Cancel only dismisses and never notifies the listener.
                contentView.findViewById(R.id.as_simple_tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
        }

        /**
         * 定义Dialog布局和参数
         */
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        // Start and bottom gravity with zero x and y offsets pin the sheet to the bottom-left
        // corner, and with the full-width content it covers the screen's bottom edge.
        dialogWindow.setGravity(Gravity.START | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    /**
     * May be called before or after setLayout, because the click handlers read the field only at
     * tap time.
     */
    public ActionSheet setActionListener(ActionSheetClickListener actionListen) {
        this.listener = actionListen;
        return this;
    }

    public ActionSheet setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public ActionSheet setCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        return this;
    }

    public interface ActionSheetClickListener {
        void onClick(int position);
    }
}
