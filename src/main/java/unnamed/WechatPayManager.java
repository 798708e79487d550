/*
 * Builds and sends WeChat app payment requests through one IWXAPI client. getInstance creates the
 * single shared manager from the application context, and the constructor registers the app id.
 * pay then signs a fixed set of fields for a prepay id and hands the PayReq to the SDK. The
 * request carries the same values that were signed, so the two sets must stay identical.
 */
package unnamed;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WechatPayManager {

    /**
     * Created once by getInstance and never cleared.
     */
    private static WechatPayManager instance = null;
    private IWXAPI api;

    /**
     * Creates a client only when none is passed, which is always the case from getInstance;
     * registration happens either way.
     */
    private WechatPayManager(Context context, IWXAPI wxapi) {
        if (wxapi == null) {
            this.api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        } else {
            api = wxapi;
        }
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 生成签名
     *
     * @param parameters 参与签名的参数
     * @return 大写的MD5签名，参数为空时返回null
     */
    private String buildSign(Map<String, String> parameters) {
        // Keeps only keys with non-empty values, sorts them, joins them as key=value with &, then
        // appends &key= and the API key before hashing with AppUtils.md5. Example: {b=2, a=1,
        // c=""} becomes a=1&b=2&key= followed by the API key, and c is dropped.
        if (parameters == null) {
            return null;
        }
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, String> param : parameters.entrySet()) {
            String key = param.getKey();
            String value = param.getValue();
            if (value != null && !"".equals(value)) {
                keys.add(key);
            }
        }
        // Sorting is required because HashMap iteration order is unspecified.
        Collections.sort(keys);
        StringBuilder paramString = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            if (i > 0) {
                paramString.append("&");
            }
            paramString.append(keys.get(i)).append("=").append(parameters.get(keys.get(i)));
        }
        paramString.append("&key=").append("YOUR_WECHAT_API_KEY");
        String paramStr = paramString.toString();
        paramStr = AppUtils.md5(paramStr);
        // md5 may return null, and that null is then used as the sign.
        if (paramStr != null) {
            paramStr = paramStr.toUpperCase();
        }
        return paramStr;
    }

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from each creating a manager.
     */
    public static WechatPayManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WechatPayManager.class) {
                if (instance == null) {
                    // Either branch ends up holding the application context.
                    Context appContext = context.getApplicationContext() != context ? context.getApplicationContext() : context;
                    instance = new WechatPayManager(appContext, null);
                }
            }
        }
        return instance;
    }

    /**
     * Signs appid, partnerid, prepayid, package, noncestr and timestamp under these exact
     * lowercase keys, then copies the same values into the PayReq. A new random nonce is made on
     * each call, and AppUtils.getTimestamp turns timestamp into its string form.
     */
    public void pay(String prepayId, long timestamp) {
        String nonceStr = AppUtils.randomToken();
        // The package field is always the literal Sign=WXPay, both when signed and when sent.
        String sp = "Sign=WXPay";
        String time = AppUtils.getTimestamp(timestamp);

        Map<String, String> signParams = new HashMap<>();
        signParams.put("appid", "YOUR_WECHAT_APP_ID");
        signParams.put("partnerid", "YOUR_WECHAT_PARTNER_ID");
        signParams.put("prepayid", prepayId);
        signParams.put("package", sp);
        signParams.put("noncestr", nonceStr);
        signParams.put("timestamp", time);
        String sign = buildSign(signParams);

        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = "YOUR_WECHAT_PARTNER_ID";
        request.prepayId = prepayId;
        request.packageValue = sp;
        request.nonceStr = nonceStr;
        request.timeStamp = time;
        request.sign = sign;
        api.sendReq(request);
    }

    public boolean isWeChatInstalled() {
        return api.isWXAppInstalled();
    }

    public IWXAPI getApi() {
        return api;
    }
}
