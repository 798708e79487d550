/*
 * Builds a cancelable, title-less popup that shows a title and either a single image or a row of
 * five, all loaded by URL through Glide, and closes when its one button is pressed. Callers set
 * the title and image URLs on the builder, then call build(). build() inflates the layout, centers
 * it in a 328dp column and picks which image area to show from the array length.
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

import com.bumptech.glide.Glide;
import com.cyvatix.R;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class GetDialog extends Dialog {
    public GetDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class GetDialogBuilder {
        private Context context;
        private Activity activity;
        private GetDialog dialog;
        private TextView titleView;
        private ImageView imageView;
        private RelativeLayout fiveLayout;
        private Button getButton;

        private String title;
        private String[] images;

        /**
         * Slot views for the five-image case, filled in the same order as the images array.
         */
        private final int[] imageIds = new int[]{
                R.id.dg_get_iv_five_1,
                R.id.dg_get_iv_five_2,
                R.id.dg_get_iv_five_3,
                R.id.dg_get_iv_five_4,
                R.id.dg_get_iv_five_5
        };

        public GetDialogBuilder(Context context, Activity activity) {
            this.context = context;
            this.activity = activity;
        }

        public GetDialogBuilder setTitle(String t) {
            title = t;
            return this;
        }

        public GetDialogBuilder setImages(String[] i) {
            images = i;
            return this;
        }

        /**
         * setTitle must have been called with a non-null string before this, since its length is
         * read; images may stay null.
         */
        public GetDialog build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            dialog = new GetDialog(context, R.style.CommonDialogStyle);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.dialog_europe_get, null);
            int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
            // Side padding that centers a 328dp column in a full-width window; e.g. a 1080px
            // screen at density 3 gives (1080 - 984) / 2 = 48px each side.
            int padding = (screenWidth - AutoSizeUtils.dp2px(context, 328)) / 2;
            layout.setPadding(padding, 0, padding, 0);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            titleView = layout.findViewById(R.id.dg_get_tv_title);
            // An empty title keeps whatever text the layout defines.
            if (title.length() > 0) titleView.setText(title);


            getButton = layout.findViewById(R.id.dg_get_btn_get);
            getButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            imageView = layout.findViewById(R.id.dg_get_iv_one);
            fiveLayout = layout.findViewById(R.id.dg_get_rl_five);

            // A null array, or any length other than 1 or 5, leaves both image areas at their
            // layout visibility and loads nothing.
            if (images != null) {
                if (images.length == 1) {
                    imageView.setVisibility(View.VISIBLE);
                    fiveLayout.setVisibility(View.GONE);
                    Glide.with(context).load(images[0]).into(imageView);
                } else if (images.length == 5) {
                    imageView.setVisibility(View.GONE);
                    fiveLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < imageIds.length; i++) {
                        ImageView view = layout.findViewById(imageIds[i]);
                        Glide.with(context).load(images[i]).into(view);
                    }
                }
            }

            // Back presses and taps outside also close the dialog, as the button does.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            return dialog;
        }
    }
}
