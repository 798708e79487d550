/*
 * Builds and shows a two-button confirmation dialog whose text, colors and proportions come from a
 * nested Builder. Callers configure a Builder, call create(), then show() and later dismiss() the
 * returned object. The NormalDialog constructor inflates the layout and sizes the window from the
 * display metrics. It then copies every Builder setting onto the views once. Button clicks come
 * back through onClick, which looks up the Builder's listener at click time and forwards the
 * event.
 */
package com.cyvatix.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cyvatix.R;

public class NormalDialog implements View.OnClickListener {

    private Dialog dialog;
    /**
     * Kept after construction because onClick reads the listener from it on every click, so a
     * listener set on the Builder after create() still receives clicks.
     */
    private Builder builder;

    private TextView titleView;
    private TextView contentView;
    private Button negativeButton;
    private Button positiveButton;
    /**
     * Context of the Builder this dialog was created from.
     */
    private Context context;

    /**
     * Receives the clicked button view; nothing in this class dismisses the dialog on a click, so
     * an implementation must call dismiss() itself if the dialog should close.
     */
    public interface ButtonClickListener {
        void onNegativeClick(View v);
        void onPositiveClick(View v);
    }

    /**
     * Holds the settings as plain fields; they take effect only when create() passes the Builder
     * to the NormalDialog constructor.
     */
    public static class Builder {
        private String title;
        private String content;
        private String negativeText;
        /**
         * Color fields hold resolved color values, not resource ids; the color setters convert ids
         * through the context.
         */
        private int negativeColor;
        private String positiveText;
        private int positiveColor;
        private int titleColor;
        private int contentColor;
        /**
         * Sizes are passed to TextView.setTextSize(float), which uses scaled pixel units; no
         * Builder setter changes them, so they keep the values assigned in the constructor.
         */
        private int titleSize;
        private int contentSize;
        private int buttonSize;
        /**
         * Fractions of the full display size in pixels, applied in the NormalDialog constructor.
         */
        private float widthRatio;
        private float heightRatio;
        private boolean titleVisible;

        private ButtonClickListener listener;
        private boolean canceledOnTouchOutside;
        private Context context;

        /**
         * Stores the context in this Builder; dialogs created from it use this context.
         */
        public Builder(Context context) {
            this.context = context;
            title = "";
            titleColor = context.getResources().getColor(R.color.black_light);
            content = "";
            contentColor = context.getResources().getColor(R.color.black_light);
            negativeText = "取消";
            negativeColor = context.getResources().getColor(R.color.black_light);
            positiveText = "确定";
            positiveColor = context.getResources().getColor(R.color.black_light);
            listener = null;
            // The title starts hidden, so a title set with setTitle stays invisible until
            // setTitleVisible(true) is also called.
            titleVisible = false;
            canceledOnTouchOutside = true;
            // With a 1920-pixel-tall, 1080-pixel-wide display these give a minimum height of 441
            // pixels and a width of 864 pixels.
            heightRatio = 0.23f;
            widthRatio = 0.8f;
            titleSize = 20;
            contentSize = 16;
            buttonSize = 18;

        }

        /**
         * Not range-checked; a ratio above 1 requests more than the display height as the minimum
         * height.
         */
        public Builder setHeightRatio(float ratio) {
            heightRatio = ratio;
            return this;
        }

        /**
         * Takes a color resource id, not a color value; it is resolved immediately through the
         * Builder's context.
         */
        public Builder setTitleColor(int titleColor) {
            this.titleColor = context.getResources().getColor(titleColor);
            return this;
        }

        public Builder setListener(ButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleVisible(boolean titleVisible) {
            this.titleVisible = titleVisible;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public int getTitleColor() {
            return titleColor;
        }

        public Builder setWidthRatio(float ratio) {
            widthRatio = ratio;
            return this;
        }

        /**
         * Like setTitleColor, takes a color resource id and resolves it immediately.
         */
        public Builder setContentColor(int contentColor) {
            this.contentColor = context.getResources().getColor(contentColor);
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return this;
        }

        /**
         * Takes a color resource id, resolved through the Builder's context.
         */
        public Builder setNegativeColor(int negativeColor) {
            this.negativeColor = context.getResources().getColor(negativeColor);
            return this;
        }

        public Builder setNegativeText(String text) {
            negativeText = text;
            return this;
        }

        public String getContent() {
            return content;
        }

        public int getContentColor() {
            return contentColor;
        }

        /**
         * Takes a color resource id, resolved through the Builder's context.
         */
        public Builder setPositiveColor(int positiveColor) {
            this.positiveColor = context.getResources().getColor(positiveColor);
            return this;
        }

        public Builder setPositiveText(String text) {
            positiveText = text;
            return this;
        }

        public String getNegativeText() {
            return negativeText;
        }

        public int getNegativeColor() {
            return negativeColor;
        }

        public String getPositiveText() {
            return positiveText;
        }

        public int getPositiveColor() {
            return positiveColor;
        }

        public ButtonClickListener getListener() {
            return listener;
        }

        public boolean isTitleVisible() {
            return titleVisible;
        }

        public boolean isCanceledOnTouchOutside() {
            return canceledOnTouchOutside;
        }

        public int getContentSize() {
            return contentSize;
        }

        public int getTitleSize() {
            return titleSize;
        }

        public int getButtonSize() {
            return buttonSize;
        }

        public float getHeightRatio() {
            return heightRatio;
        }

        public float getWidthRatio() {
            return widthRatio;
        }

        /**
         * Each call builds a new, independent dialog and view tree from the current settings.
         */
        public NormalDialog create() {
            return new NormalDialog(this);
        }

    }

    /**
     * Reads the settings once, so later Builder changes other than the listener do not affect this
     * dialog.
     */
    public NormalDialog(Builder builder) {
        this.builder = builder;
        this.context = builder.context;
        dialog = new Dialog(context, R.style.CommonDialogStyle);
        // The four views must be found before applyBuilder runs, because it writes to them
        // directly.
        View dialogView = View.inflate(context, R.layout.dialog_normal, null);

        titleView = (TextView)dialogView.findViewById(R.id.dialog_normal_title);
        contentView = (TextView)dialogView.findViewById(R.id.dialog_normal_content);
        negativeButton = (Button)dialogView.findViewById(R.id.dialog_normal_negativebtn);
        positiveButton = (Button)dialogView.findViewById(R.id.dialog_normal_positivebtn);

        // The cast truncates, so a display height of 1000 pixels with ratio 0.23 yields a minimum
        // height of 230 pixels.
        dialogView.setMinimumHeight((int) (getScreenHeight() * builder.getHeightRatio()));
        dialog.setContentView(dialogView);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Only the width is fixed, at the truncated product of display width and ratio; the height
        // follows the content, which is at least the minimum height set on the view.
        lp.width = (int) (getScreenWidth() * builder.getWidthRatio());
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        applyBuilder(builder);
    }

    /**
     * Also registers this object as the click listener for both buttons, which is how clicks reach
     * onClick.
     */
    private void applyBuilder(Builder builder) {
        dialog.setCanceledOnTouchOutside(builder.isCanceledOnTouchOutside());

        // GONE rather than INVISIBLE, so a hidden title takes no layout space.
        titleView.setVisibility(builder.isTitleVisible() ? View.VISIBLE : View.GONE);
        titleView.setText(builder.getTitle());
        titleView.setTextColor(builder.getTitleColor());
        titleView.setTextSize(builder.getTitleSize());

        contentView.setText(builder.getContent());
        contentView.setTextColor(builder.getContentColor());
        contentView.setTextSize(builder.getContentSize());

        negativeButton.setText(builder.getNegativeText());
        negativeButton.setTextColor(builder.getNegativeColor());
        negativeButton.setTextSize(builder.getButtonSize());

        positiveButton.setText(builder.getPositiveText());
        positiveButton.setTextColor(builder.getPositiveColor());
        positiveButton.setTextSize(builder.getButtonSize());

        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Full display metrics in pixels from the dialog's context, not the size of the hosting
     * activity's window.
     */
    public int getScreenWidth() {
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Same lookup as getScreenWidth; the height may include or exclude system bars depending on
     * the platform version.
     */
    public int getScreenHeight() {
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; a click on either button is silently ignored when no listener is
        // set.
        if (view.getId() == R.id.dialog_normal_negativebtn && builder.getListener() != null) {
            builder.getListener().onNegativeClick(negativeButton);
        } else if (view.getId() == R.id.dialog_normal_positivebtn && builder.getListener() != null) {
            builder.getListener().onPositiveClick(positiveButton);
        }
    }
}
