/*
 * Shows a postcard dialog where the user writes a message and an address and submits them as a
 * form post to a remote endpoint. Callers set values on PostcardDialogBuilder and then call build,
 * which inflates the layout, fills in the intro text and image, and wires the close and send
 * buttons to one shared click listener. Sending reads both text fields and posts them together
 * with device, city, card and token values. Success reaches the caller only through
 * PostcardSuccessListener, and only when the reply's ret field is 0; every other outcome shows a
 * short toast.
 */
package com.cyvatix.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.cyvatix.R;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppHelper;
import unnamed.AppUtils;
import unnamed.HttpRequester;
import unnamed.Logger;
import unnamed.TokenStore;

/**
 * 介绍：明信片弹窗
 */
public class PostcardDialog extends Dialog {

    public PostcardDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Fired only when the server reply parses and its ret is 0. It is not called on network
     * failure, on a nonzero ret or on an unparsable reply.
     */
    public interface PostcardSuccessListener {
        public void onSuccess();
    }

    public static class PostcardDialogBuilder {
        /**
         * Created in build, and the click listener dismisses it; the buttons get that listener
         * only inside build, so no click can come before the dialog exists.
         */
        private PostcardDialog dialog;
        private Context context;
        private Activity activity;
        private TextView introView;
        private EditText contentEdit;
        private TextView countView;
        private EditText mailEdit;
        private Button sendButton;
        private ImageView closeButton;
        private ImageView postcardImage;
        /**
         * build calls length() on intro and imageUrl, so setIntro and setImageUrl must be given
         * non-null values before build. An empty string keeps the layout's default text or image.
         */
        private String intro;
        private String imageUrl;
        private String cityId;
        private String cardId;
        /**
         * A single instance serves both the close and send buttons and tells them apart by view
         * id.
         */
        private PostcardClickListener clickListener;
        private PostcardSuccessListener successListener;

        public PostcardDialogBuilder(Context context, Activity activity) {
            this.context = context;
            this.activity = activity;
            clickListener = new PostcardClickListener();
        }

        class PostcardClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.pop_post_iv_close:
                    dialog.dismiss();
                    break;
                case R.id.pop_post_btn_post:
                    // The event is logged on every tap, before the content check, so it counts
                    // empty attempts too.
                    StatService.onEvent(context, "527008", "post", 1);
                    sendPostcard();
                    break;
                }
            }
        }

        // 发送明信片
        private void sendPostcard() {
            String content = contentEdit.getText().toString();
            // Empty content stops here with a toast and sends no request. The address field is not
            // checked, so an empty address is sent as it is.
            if (content.length() <= 0) {
                AppUtils.showMessage(context, context.getString(R.string.post_empty_content_remind), Toast.LENGTH_SHORT);
                return;
            }

            String address = mailEdit.getText().toString();
            Map<String, String> params = new HashMap<>();
            params.put("openid", AppHelper.getDeviceId(context));
            // channelid is fixed. cityid and cardid are put into the map as null when setCityId or
            // setCardId was never called.
            params.put("channelid", "2001");
            params.put("cityid", cityId);
            params.put("cardid", cardId);
            params.put("content", content);
            params.put("address", address);
            params.put("token", TokenStore.getToken());

            // Neither outcome dismisses the dialog here, and the callback may run after the user
            // has already closed it.
            HttpRequester.postForm(context, "https://online.api.example/index.php?mod=maideurope&act=postPostcard", params, new HttpRequester.StringCallback() {

                @Override
                public void onFailure() {
                    AppUtils.showMessage(context, "服务器连接超时，请稍后重试", Toast.LENGTH_SHORT);
                }

                @Override
                public void onSuccess(String json) {
                    AppUtils.logDebug("sendGift：" + json + "，" + cityId + "，" + cardId);
                    try {
                        JSONObject jo = new JSONObject(json);
                        // getInt throws JSONException when ret is missing or not numeric, so a
                        // malformed reply ends in the same failure toast as a nonzero ret.
                        int ret = jo.getInt("ret");
                        if (ret == 0) {
                            if (successListener != null) {
                                successListener.onSuccess();
                            }
                        } else {
                            AppUtils.showMessage(context, "发送失败，请稍后重试", Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e) {
                        AppUtils.showMessage(context, "发送失败，请稍后重试", Toast.LENGTH_SHORT);
                        Logger.logException(e);
                    }
                }
            });
        }

        public PostcardDialogBuilder setSuccessListener(PostcardSuccessListener listener) {
            this.successListener = listener;
            return this;
        }

        public PostcardDialogBuilder setCardId(String cardId) {
            this.cardId = cardId;
            return this;
        }

        public PostcardDialog build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new PostcardDialog(context, R.style.CommonDialogStyle);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.dialog_postcard, null);
            int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
            // Centres a fixed-width card inside a window as wide as the screen. Example: on a 1080
            // px screen where 340 dp renders as 1020 px, the padding is (1080 - 1020) / 2 = 30 px
            // on each side.
            int padding = (screenWidth - AutoSizeUtils.dp2px(context, 340)) / 2;
            layout.setPadding(padding, 0, padding, 0);
            // The content width is the full screen width; the padding set above is what narrows
            // the visible card.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            introView = (TextView) layout.findViewById(R.id.pop_post_tv_intro);
            contentEdit = (EditText) layout.findViewById(R.id.pop_post_edit_content);
            countView = (TextView) layout.findViewById(R.id.pop_post_tv_count);
            mailEdit = (EditText) layout.findViewById(R.id.pop_post_edit_mail);
            sendButton = (Button) layout.findViewById(R.id.pop_post_btn_post);
            closeButton = (ImageView) layout.findViewById(R.id.pop_post_iv_close);
            postcardImage = (ImageView) layout.findViewById(R.id.pop_post_iv_postcard);
            if (intro.length() > 0)
                introView.setText(intro);
            if (imageUrl.length() > 0)
                Glide.with(context).load(imageUrl).into(postcardImage);
            closeButton.setOnClickListener(clickListener);
            sendButton.setOnClickListener(clickListener);
            contentEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // After every edit the counter shows the current length over 140, and at 140
                    // or more it turns red. Example: typing the 140th character shows 140/140 in
                    // red, and deleting one shows 139/140 in grey. This watcher only recolours the
                    // counter and never trims the text.
                    countView.setText(s.length() + "/140");
                    if (s.length() >= 140) {
                        countView.setTextColor(Color.parseColor("#FF0000"));
                    } else {
                        countView.setTextColor(Color.parseColor("#999999"));
                    }
                }
            });
            // Besides the close button, the back key and a tap outside also dismiss the dialog.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        public PostcardDialogBuilder setIntro(String intro) {
            this.intro = intro;
            return this;
        }

        public PostcardDialogBuilder setCityId(String cityId) {
            this.cityId = cityId;
            return this;
        }

        public PostcardDialogBuilder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }
    }
    //end PostcardDialogBuilder class
}
