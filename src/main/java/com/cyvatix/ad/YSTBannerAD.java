/*
 * Displays a single banner ad inside a FrameLayout. init fills a request object from the screen
 * width and from device values stored in shared preferences. loadAD posts that object as JSON,
 * parseData turns the first returned creative into a Creative, and showAD draws its image and
 * headline. After drawing, a delayed poll reports an exposure once the view has a size. A click
 * sends a third-party ping and then either starts a download service or opens the click URL. init
 * has to run before loadAD, because the kind and slot tag it sets are read by the request and by
 * the counter calls, and outcomes go both to the optional listener and to YSTCount keyed by kind.
 */
package com.cyvatix.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tencent.upload.common.Global;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.HttpRequester;
import unnamed.Logger;

/**
 * Acts as its own click listener; the creative read in onClick is set by parseData and showAD
 * before the listener is attached.
 */
public class YSTBannerAD extends FrameLayout implements View.OnClickListener {

    /**
     * Optional; every call site checks for null, and setBannerADListener never sets it back to
     * null.
     */
    private BannerADListener bannerADListener;
    private Activity activity;
    /**
     * Request model built once per view; init fills its slot and device parts, and loadAD
     * serializes it.
     */
    private YSTReqObj obj;
    private Creative creative;
    /**
     * Set in init from the snapped banner width (480 gives 1, 720 gives 2, anything else 3), then
     * passed as the first argument of every YSTCount call and to the download service.
     */
    private int kind;//1-小图，2-中图，3-大图

    public YSTBannerAD(Activity activity) {
        super(activity);
        this.activity = activity;
        obj = new YSTReqObj();
    }

    /**
     * Fire-and-forget GET to a feedback URL; both outcomes are only logged and there is no retry,
     * so a failed report is not resent.
     */
    private void feedback204(String url) {
        HttpRequester.get(Global.context, url, new HttpRequester.Callback() {
            @Override
            public void onSuccess() {
                AppUtils.logDebug("YST->feedback204->success");
            }

            @Override
            public void onFailure() {
                AppUtils.logDebug("YST->feedback204->fail");
            }
        });
    }

    /**
     * Same as feedback204 but through getWithCode, so the HTTP status of the third-party ping is
     * logged on success.
     */
    private void feedbackThird(String url) {
        HttpRequester.getWithCode(Global.context, url, new HttpRequester.CodeCallback() {
            @Override
            public void onSuccess(int code) {
                AppUtils.logDebug("YST->feedbackThird->Success" + code);
            }

            @Override
            public void onFailure() {
                AppUtils.logDebug("YST->feedbackThird->fail");
            }
        });
    }

    /**
     * Returns the smallest value, not which argument it came from, so init compares the result
     * against each distance in turn and the first match wins a tie.
     */
    private int findSmall(int x, int y, int z) {
        int small = x;
        if (y < small) small = y;
        if (z < small) small = z;
        return small;
    }

    /**
     * Parses the server reply and reports every failure itself, returning null so loadAD only has
     * to test for null. A nonzero code goes to onADFailed with that code and counter 8. An empty
     * creatives array goes to onNoAD and counter 9. A JSON error, including a missing data or
     * creatives key, goes to counter 9 and onADFailed(-88888).
     */
    private Creative parseData(String json) {
        AppUtils.logDebug("YST->parseData->" + json);
        try {
            JSONObject root = new JSONObject(json);
            int code = root.getInt("code");
            //处理错误的情况，code非0.
            if (code != 0) {
                if (bannerADListener != null) {
                    bannerADListener.onADFailed(code);
                }
                //计数，返回的错误码
                YSTCount.getInstance().count(kind, 8, code);
                return null;
            }

            JSONArray creatives = root.getJSONObject("data").getJSONArray("creatives");
            //计数，没有广告的情况
            if (creatives.length() < 1) {
                if (bannerADListener != null) {
                    bannerADListener.onNoAD();
                }
                //计数，没有返回广告的情况
                YSTCount.getInstance().count(kind, 9, 0);
                return null;
            }
            // Only index 0 is read, even when the server returns several creatives.
            JSONObject temp = creatives.getJSONObject(0);
            Creative creative = new Creative();
            /**
             *   impid          :这广告属于哪个广告位impression
             *   crid           :给这个广告一个唯一id
             *
             *   asset_url      :广告图片url
             *   headline       :广告标题
             *   description    :广告描述
             *   description_extention :扩展描述
             *   h,w            :图片的高宽

             *   imp_feedback_url :广告曝光的时候上报
             *   thirdparty_imp_feedback_url :第三方统计曝光上报
             *   click_feedback_url  :点击上报
             *   thirdparty_click_through_url :第三方点击统计
             *
             *   bundle         :app包名
             *   download_complete_url   :下载完毕上报
             *   install_complete_url :安装完毕上报
             */
            if (temp.has("impid")) creative.impid = temp.getInt("impid");
            // Each field is copied only when its key is present, so absent strings stay null and
            // absent impid, w and h stay 0; later code tests URLs for null or empty before using
            // them.
            if (temp.has("crid")) {
                creative.crid = temp.getString("crid");
                AppUtils.logDebug("YST->crid->" + creative.crid);
            }
            if (temp.has("asset_url")) creative.asset_url = temp.getString("asset_url");
            if (temp.has("headline")) creative.headline = temp.getString("headline");
            if (temp.has("description")) creative.description = temp.getString("description");
            if (temp.has("description_extention"))
                creative.description_extention = temp.getString("description_extention");
            if (temp.has("w")) creative.w = temp.getInt("w");
            if (temp.has("h")) creative.h = temp.getInt("h");

            if (temp.has("imp_feedback_url"))
                creative.imp_feedback_url = temp.getString("imp_feedback_url");
            if (temp.has("thirdparty_imp_feedback_url"))
                creative.thirdparty_imp_feedback_url = temp.getString("thirdparty_imp_feedback_url");

            if (temp.has("click_feedback_url"))
                creative.click_feedback_url = temp.getString("click_feedback_url");
            if (temp.has("thirdparty_click_through_url"))
                creative.thirdparty_click_through_url = temp.getString("thirdparty_click_through_url");

            if (temp.has("bundle")) creative.bundle = temp.getString("bundle");
            if (temp.has("download_complete_url"))
                creative.download_complete_url = temp.getString("download_complete_url");
            if (temp.has("install_complete_url"))
                creative.install_complete_url = temp.getString("install_complete_url");

            // Kept on the view as well as returned; showAD assigns it again.
            this.creative = creative;
            return creative;
        } catch (JSONException e) {
            //计数-解析异常
            Logger.logException(e);
            YSTCount.getInstance().count(kind, 9, 0);
            if (bannerADListener != null) {
                bannerADListener.onADFailed(-88888);
            }
            return null;
        }
    }

    /**
     * Builds the banner views and then starts exposure polling; each call adds a new image and
     * caption, so calling it twice stacks a second pair on top.
     */
    private void showAD(Creative creative) {
        this.creative = creative;
        // The banner takes full width and a fixed 55 dp height, and the image below uses the same
        // height, so it fills the banner.
        this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AutoSizeUtils.dp2px(Global.context, 55f)));

        this.setBackgroundColor(Color.parseColor("#FFFFFF"));
        ImageView imageView = new ImageView(activity);
        // FIT_XY stretches the picture to the strip regardless of the creative's own w and h.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams ivlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AutoSizeUtils.dp2px(Global.context, 55f));
        this.addView(imageView, ivlp);

        // An asset URL of zero or one character is skipped, leaving the white background showing.
        if (creative.asset_url != null && creative.asset_url.length() > 1)
            Glide.with(activity).load(creative.asset_url).into(imageView);

        TextView tv = new TextView(activity);
        // Alpha 0x66 gives a translucent black strip so the caption stays readable over the image.
        tv.setBackgroundColor(Color.parseColor("#66000000"));
        int padding = AutoSizeUtils.dp2px(Global.context, 2f);
        tv.setTextSize(12f);
        tv.setPadding(padding, padding, padding, padding);
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.END);
        // Headlines of one character or less fall back to a fixed label.
        tv.setText(creative.headline != null && creative.headline.length() > 1 ? creative.headline : "赢时通推广");

        LayoutParams tvlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Pins the caption to the bottom-start corner, over the image.
        tvlp.gravity = Gravity.START | Gravity.BOTTOM;
        this.addView(tv, tvlp);

        this.setOnClickListener(this);
        // A Handler created this way binds to the calling thread's looper, so every poll runs on
        // that thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            // time tracks the elapsed delay. Checks run at 1.5 s, 3 s and so on up to 13.5 s;
            // after the ninth failure time reaches 15000 and the next run does nothing, so at most
            // nine checks are made.
            int time = 1500;
            @Override
            public void run() {
                // flag is local and starts false on every run; polling stops because a successful
                // check does not repost the runnable, not because of flag.
                boolean flag = false;
                if (!flag && time < 15000) {
                    AppUtils.logDebug("YST->check exposure");
                    //这里需要判断广告是否曝光了：view的宽高都大于1
                    int width = YSTBannerAD.this.getWidth();
                    int height = YSTBannerAD.this.getHeight();
                    AppUtils.logDebug("YST->width:" + width + ", height:" + height);
                    // A size above 1×1 px counts as exposed, and this is reported at most once.
                    if (width > 1 && height > 1) {
                        flag = true;
                        if (bannerADListener != null) {
                            bannerADListener.onADExposure();
                        }
                        //计数
                        YSTCount.getInstance().count(kind, 3, 0);

                        //转发曝光
                        if (creative.imp_feedback_url != null && !creative.imp_feedback_url.equals("")) {
                            AppUtils.logDebug("YST->feedback204->expourse");
                            feedback204(creative.imp_feedback_url);
                        }
                        if (creative.thirdparty_imp_feedback_url != null && !creative.thirdparty_imp_feedback_url.equals("")) {
                            AppUtils.logDebug("YST->feedbackThird->expourse");
                            feedbackThird(creative.thirdparty_imp_feedback_url);
                        }
                    } else {
                        time += 1500;
                        handler.postDelayed(this, 1500);
                    }
                }
            }
        }, 1500);
    }

    /**
     * Chooses the ad slot and banner size from the screen width and copies device details from the
     * robot_talk preferences into obj.
     */
    public void init() {
        SharedPreferences sp = activity.getSharedPreferences("robot_talk", Context.MODE_PRIVATE);

        obj.imp.id = 1;
        // Example: if 360 dp converts to 1000 px, no case matches, and the distances 520, 280 and
        // 80 select the 1080×165 banner.
        int size = 360;//360dp换算成px
        size = AutoSizeUtils.dp2px(Global.context, size);
        int bannerwidth, bannerheight;
        // Exact widths of 480, 720 and 1080 map directly; any other width snaps to the nearest of
        // the three.
        switch (size) {
            case 480:
                bannerwidth = 480;
                bannerheight = 82;
                break;
            case 720:
                bannerwidth = 720;
                bannerheight = 110;
                break;
            case 1080:
                bannerwidth = 1080;
                bannerheight = 165;
                break;
            default:

                int size_diff = 480;
                int p1 = Math.abs(size - size_diff);
                int p2 = Math.abs(size - 720);
                int p3 = Math.abs(size - 1080);
                int diff = findSmall(p1, p2, p3);
                // The checks run in order, so a tie goes to the smaller width: 600 px is 120 from
                // both 480 and 720 and becomes 480.
                if (diff == p1) {
                    size = 480;
                    bannerwidth = 480;
                    bannerheight = 82;
                } else if (diff == p2) {
                    size = 720;
                    bannerwidth = 720;
                    bannerheight = 110;
                } else {
                    // size is left unchanged here, but the tag selection below sends every size
                    // other than 480 and 720 to the large slot anyway.
                    bannerwidth = 1080;
                    bannerheight = 165;
                }
                break;
        }

        // The slot tag and kind follow the snapped size, and the banner w and h sent in the
        // request follow it too.
        if (size == 480) {
            this.obj.imp.tagid = "a967caa58ce80c378e8bd735ac16de47";
            this.kind = 1;
        } else if (size == 720) {
            this.obj.imp.tagid = "00bcd14999976d27e6324b44e71bb24e";
            this.kind = 2;
        } else {
            this.obj.imp.tagid = "b3079f6f270c15b07eb2a3f55be4ed10";
            this.kind = 3;
        }

        this.obj.imp.banner.w = bannerwidth;
        this.obj.imp.banner.h = bannerheight;

        // Stored values are cut to 10, 30, 30 and 180 characters for osv, make, model and ua, and
        // fixed defaults apply when a key is absent.
        String osv = sp.getString("yst_osv", "4.0.1");
        if (osv.length() > 10) osv = osv.substring(0, 10);
        obj.device.osv = osv;

        String make = sp.getString("yst_make", "unknown");
        if (make.length() > 30) make = make.substring(0, 30);
        obj.device.make = make;

        String model = sp.getString("yst_model", "unknown");
        if (model.length() > 30) model = model.substring(0, 30);
        obj.device.model = model;

        String ua = sp.getString("yst_ua", "Mozilla/5.0 (Linux; Android 4.0.1; Nexus Build/FRG83) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
        if (ua.length() > 180) ua = ua.substring(0, 180);
        obj.device.ua = ua;

        // ip, connectiontype, imei and mac are passed on as stored, with no length limit.
        String ip = sp.getString("yst_ip", "1.2.3.4");
        obj.device.ip = ip;

        // Defaults to 0; onClick starts an app download only when this equals 2.
        int connectiontype = sp.getInt("yst_connectiontype", 0);
        obj.device.connectiontype = connectiontype;

        String imei = sp.getString("yst_imei", "123456789012345");
        obj.device.extension.imei = imei;

        String mac = sp.getString("yst_mac", "00:AA:11:BB:22:CC");
        obj.device.extension.mac = mac;
    }

    /**
     * Posts the request and routes the reply, recording a counter on each path. Counter 1 is
     * recorded on every call. Counter 10 goes with onADFailed(-77777) when the body cannot be
     * built, and counter 7 with -99999 on a network failure. Counter 2 goes with onADReceive,
     * before showAD, when parsing yields a creative.
     */
    public void loadAD() {
        //计数-加载广告的次数
        YSTCount.getInstance().count(kind, 1, 0);
        String data = obj.toRequireJSONString();
        AppUtils.logDebug("YST->loadAD->" + data);
        // toRequireJSONString returns null when serialization throws.
        if (data == null || data.length() < 1) {
            if (bannerADListener != null) {
                bannerADListener.onADFailed(-77777);
            }
            //计数-请求数据构建失败
            YSTCount.getInstance().count(kind, 10, 0);
            return;
        }
        HttpRequester.postJson(Global.context, "https://y.yesdat.com/v2/api/req", data, new HttpRequester.StringCallback() {
            @Override
            public void onSuccess(String str) {
                // Parse failures are already reported inside parseData, so a null result needs no
                // further handling here.
                Creative creative = parseData(str);
                if (creative != null) {
                    if (bannerADListener != null) {
                        bannerADListener.onADReceive();
                    }
                    //计数-成功接收到广告
                    YSTCount.getInstance().count(kind, 2, 0);
                    showAD(creative);
                }
            }

            @Override
            public void onFailure() {
                //计数-获取广告失败，网络问题
                YSTCount.getInstance().count(kind, 7, 0);
                if (bannerADListener != null) {
                    bannerADListener.onADFailed(-99999);
                }
            }
        });
    }

    /**
     * Unless the creative has a click URL, only the listener callback runs. With one, counter 4 is
     * recorded and the third-party click ping is sent if present. Then either YSTService is
     * started with the bundle and tracking URLs, or the click URL is opened through ACTION_VIEW.
     */
    @Override
    public void onClick(View v) {
        if (creative.click_feedback_url != null && !creative.click_feedback_url.equals("")) {

            //计数-广告点击
            YSTCount.getInstance().count(kind, 4, 0);

            if (creative.thirdparty_click_through_url != null && !creative.thirdparty_click_through_url.equals("")) {
                AppUtils.logDebug("YST->feedbackThird->click");
                feedbackThird(creative.thirdparty_click_through_url);
            }
            // The download path needs both a bundle name and connectiontype 2; otherwise the click
            // URL is opened in a viewer.
            if (creative.bundle != null && !creative.bundle.equals("") && obj.device.connectiontype == 2) {
                //这里要开始下载APP
                AppUtils.showMessage(activity, "开始下载", Toast.LENGTH_LONG);
                Intent ii = new Intent(activity, YSTService.class);
                ii.putExtra("bundle", creative.bundle);
                ii.putExtra("click_feedback_url", creative.click_feedback_url);
                // Optional URLs are added as extras only when non-empty, so the service may
                // receive them absent.
                if (creative.download_complete_url != null && !creative.download_complete_url.equals("")) {
                    ii.putExtra("download_complete_url", creative.download_complete_url);
                }
                if (creative.install_complete_url != null && !creative.install_complete_url.equals("")) {
                    ii.putExtra("install_complete_url", creative.install_complete_url);
                }

                ii.putExtra("kind", kind);

                activity.startService(ii);
            } else {
                Intent it = new Intent();
                it.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(creative.click_feedback_url);
                it.setData(content_url);
                activity.startActivity(it);
            }
        }
        // Fires on every click, whether or not a click URL was present.
        if (bannerADListener != null) {
            bannerADListener.onADClicked();
        }
    }

    /**
     * A null argument is ignored, so an existing listener cannot be cleared through this method.
     */
    public void setBannerADListener(BannerADListener listener) {
        if (listener != null)
            this.bannerADListener = listener;
    }

    /**
     * onADFailed receives either the server's nonzero code or one of the local negative codes
     * -77777, -88888 and -99999.
     */
    public interface BannerADListener {
        void onADFailed(int errorCode);

        void onADReceive();

        void onADExposure();

        void onNoAD();

        void onADClicked();
    }

    /**
     * The constructor creates every nested part, so init can assign fields without null checks.
     */
    public class YSTReqObj {

        public Imp imp;
        public App app;
        public Device device;

        public YSTReqObj() {
            imp = new Imp();
            app = new App();
            device = new Device();
        }

        /**
         * Writes an object holding a one-element imp array, app and device; geo is not written,
         * and any JSONException makes the method return null.
         */
        public String toRequireJSONString() {
            try {
                JSONObject jobj = new JSONObject();
                JSONArray ja1 = new JSONArray();
                JSONObject impobj = new JSONObject();
                impobj.put("id", imp.id);
                impobj.put("tagid", imp.tagid);

                JSONObject bannerobj = new JSONObject();
                bannerobj.put("w", imp.banner.w);
                bannerobj.put("h", imp.banner.h);
                impobj.put("banner", bannerobj);

                JSONObject exjob = new JSONObject();
                exjob.put("display_type", imp.extension.display_type);
                exjob.put("ad_count", imp.extension.ad_count);
                impobj.put("extension", exjob);

                ja1.put(0, impobj);
                jobj.put("imp", ja1);

                JSONObject appobj = new JSONObject();
                appobj.put("name", app.name);
                appobj.put("bundle", app.bundle);
                jobj.put("app", appobj);

                JSONObject deviceobj = new JSONObject();
                deviceobj.put("os", device.os);
                deviceobj.put("osv", device.osv);
                deviceobj.put("make", device.make);
                deviceobj.put("model", device.model);
                deviceobj.put("ua", device.ua);
                deviceobj.put("ip", device.ip);
                deviceobj.put("connectiontype", device.connectiontype);

                JSONObject devexobj = new JSONObject();
                devexobj.put("imei", device.extension.imei);
                devexobj.put("mac", device.extension.mac);
                deviceobj.put("extension", devexobj);

                jobj.put("device", deviceobj);
                return jobj.toString();
            } catch (JSONException e) {
                Logger.logException(e);
            }
            return null;
        }

        public class Imp {
            public int id;
            public String tagid;
            public Banner banner;
            public Extension extension;

            Imp() {
                banner = new Banner();
                extension = new Extension();
            }

            public class Banner {
                public int w;
                public int h;
            }

            /**
             * The defaults ask for one ad of display type 1.
             */
            public class Extension {
                public int display_type;//输出类型
                public int ad_count;//广告数目
                Extension() {
                    display_type = 1;
                    ad_count = 1;
                }
            }
        }

        /**
         * A fixed app name and package are sent with every request.
         */
        public class App {
            public String name;
            public String bundle;
            App() {
                name = "聊天萌仆";
                bundle = "com.cyvatix.activity";
            }
        }

        public class Device {
            public String os, osv;
            public String make, model;
            public Geo geo;
            public String ua, ip;
            public int connectiontype;
            public Extension extension;

            /**
             * os is fixed to android; the other fields are filled by init.
             */
            Device() {
                os = "android";
                geo = new Geo();
                extension = new Extension();
            }

            /**
             * Has no fields and is never serialized.
             */
            public class Geo {

            }

            public class Extension {
                public String imei;
                public String mac;
            }
        }
    }

    /**
     * Holds one creative; parseData sets a field only when the matching key is present.
     */
    public class Creative {
        public int impid;
        public String crid;

        public String asset_url;
        public String headline;
        public String description;
        public String description_extention;
        public int w, h;

        public String imp_feedback_url;
        public String thirdparty_imp_feedback_url;
        public String click_feedback_url;
        public String thirdparty_click_through_url;

        public String bundle;
        public String download_complete_url;
        public String install_complete_url;
    }
}
