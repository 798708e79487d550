/*
 * Shows a share chooser with four targets: WeChat chat, WeChat Moments, QQ and QZone. Each choice
 * is handed to the ShareSDK one-key share screen. ShareDialogBuilder collects an optional title, a
 * type that decides which pair of analytics events a tap records, and a success listener; build
 * inflates the layout and attaches one click handler to each target. Each handler logs its event,
 * gets the platform name through ShareSDK, calls shareTo and then dismisses the chooser. The share
 * result arrives later through the callbacks registered in shareTo.
 */
package com.cyvatix.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.mobstat.StatService;
import com.cyvatix.R;

import java.util.HashMap;

import thirdparty.cn.sharesdk.onekeyshare.OnekeyShare;

import unnamed.AppUtils;

/**
 * 介绍：分享弹窗
 */
public class ShareDialog extends Dialog {

    public ShareDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Called only from the share callback's onComplete, after the success toast; errors and
     * cancels never reach it.
     */
    public interface ShareSuccessListener {
        public void onSuccess();
    }

    public static class ShareDialogBuilder {
        private ShareDialog dialog;
        private Context context;
        private TextView titleView;
        private LinearLayout wechatLayout;
        private LinearLayout momentLayout;
        private LinearLayout qqLayout;
        private LinearLayout qzoneLayout;
        private ShareSuccessListener successListener;
        /**
         * type picks the analytics events. Values 0 and 1 each have their own event ids. Any other
         * value records no tap event, but sharing still runs. The field starts at 0.
         */
        private int type;
        private String text;
        private RelativeLayout layout;

        public ShareDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * The title, text, icon image and landing links are all fixed; only the target platform
         * changes between calls. A null name skips setPlatform. Every caller in this class passes
         * a non-null name.
         */
        private void shareTo(String platName) {
            OnekeyShare oks = new OnekeyShare();
            if (platName != null) {
                oks.setPlatform(platName);
            }
            oks.disableSSOWhenAuthorize();

            oks.setTitle("聊天萌仆，专治无聊空虚寂寞冷");
            oks.setTitleUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.cyvatix.activity");
            oks.setText("来自火星的女仆萌萌，能讲笑话会陪聊，图文语音等你挑！");
            oks.setImageUrl("http://files.example/mImgPhoto/icon/app.png");
            oks.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.cyvatix.activity");
            oks.setSite("聊天萌仆");
            oks.setSiteUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.cyvatix.activity");

            // These callbacks run after the chooser has already been dismissed, so they report
            // only through toasts and the success listener.
            oks.setCallback(new PlatformActionListener() {
                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    AppUtils.showMessage(context, "分享失败", Toast.LENGTH_SHORT);
                }

                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // The shareSuccess event is recorded for every completed share, whatever the
                    // type.
                    StatService.onEvent(context, "200455", "shareSuccess", 1);
                    AppUtils.showMessage(context, "分享成功", Toast.LENGTH_SHORT);
                    if (successListener != null) {
                        successListener.onSuccess();
                    }
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    AppUtils.showMessage(context, "分享取消", Toast.LENGTH_SHORT);
                }
            });
            // Opens the one-key share screen with the values set above.
            oks.show(context);
        }

        public ShareDialogBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public ShareDialogBuilder setSuccessListener(ShareSuccessListener listener) {
            this.successListener = listener;
            return this;
        }

        /**
         * Stores the heading text, which is applied only in build. Calling this after build does
         * not change a dialog that is already built.
         */
        public ShareDialogBuilder setTitle(String text) {
            this.text = text;
            return this;
        }

        public ShareDialog build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new ShareDialog(context, R.style.CommonDialogStyle);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            layout = (RelativeLayout) inflater.inflate(R.layout.dialog_share, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            titleView = (TextView) layout.findViewById(R.id.share_tv_title);
            wechatLayout = (LinearLayout) layout.findViewById(R.id.share_ll_wechat);
            momentLayout = (LinearLayout) layout.findViewById(R.id.share_ll_moment);
            qqLayout = (LinearLayout) layout.findViewById(R.id.share_ll_qq);
            qzoneLayout = (LinearLayout) layout.findViewById(R.id.share_ll_qzone);
            // Null, empty and one-character texts are ignored and the layout's default title
            // stays. For example, a single-character title is never shown.
            if (text != null && text.length() > 1) {
                titleView.setText(text);
            }
            wechatLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 0)
                        StatService.onEvent(context, "200462", "shareWechat1", 1);
                    else if (type == 1)
                        StatService.onEvent(context, "200458", "shareWechat2", 1);
                    // The Platform object is fetched only to read its name. Each target below
                    // repeats this pattern, so adding a target needs its own listener, its own
                    // event ids and its own platform constant.
                    Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                    shareTo(platform.getName());
                    // The chooser closes right after the share screen is requested. The outcome
                    // comes later through the callback set in shareTo, which does not use this
                    // dialog.
                    dialog.dismiss();
                }
            });
            momentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 0)
                        StatService.onEvent(context, "200463", "shareMoment1", 1);
                    else if (type == 1)
                        StatService.onEvent(context, "200459", "shareMoment2", 1);
                    Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
                    shareTo(platform.getName());
                    dialog.dismiss();
                }
            });
            qqLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 0)
                        StatService.onEvent(context, "200464", "shareQQ1", 1);
                    else if (type == 1)
                        StatService.onEvent(context, "200460", "shareQQ2", 1);
                    Platform platform = ShareSDK.getPlatform(QQ.NAME);
                    shareTo(platform.getName());
                    dialog.dismiss();
                }
            });
            qzoneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 0)
                        StatService.onEvent(context, "200465", "shareQQzone1", 1);
                    else if (type == 1)
                        StatService.onEvent(context, "200461", "shareQzone2", 1);
                    // Same sequence as the other targets: log the event, resolve the platform
                    // name, share, then dismiss.
                    Platform platform = ShareSDK.getPlatform(QZone.NAME);
                    shareTo(platform.getName());
                    dialog.dismiss();
                }
            });
            // Returned without being shown; the caller decides when to call show.
            return dialog;
        }
    }
    //end shareDialogBuilder
}
