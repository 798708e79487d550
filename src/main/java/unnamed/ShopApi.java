/*
 * Sends requests outside Retrofit through HttpRequester. Pay orders go as form posts to one of two
 * order URLs, and four RPC calls go as raw JSON bodies to RetrofitClient's base URL. Each RPC
 * wrapper passes postRpc a bean class, a function that picks the wanted part and a flag that says
 * whether a missing result counts as failure. postRpc then routes the parsed value to the caller's
 * success or failure.
 */
package unnamed;

import android.content.Context;

import com.cyvatix.MaidrobotApplication;
import com.cyvatix.bean.pub.OwnedChatMode;
import com.cyvatix.bean.social.ExchangeGiftBean;
import com.cyvatix.bean.social.GiftExchangeInfoBean;
import com.cyvatix.bean.social.GiftExchangeRecordBean;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Pay orders, and the four JSON-RPC calls whose replies carry their fields straight in "result"
 * (read into JsonRpcBean subclasses rather than through BaseObserver).
 */
public class ShopApi {
    private static final String WECHAT_ORDER_URL = "https://www.shop.example/index.php?mod=maidpaymentoppo&act=WxOrder";
    private static final String ALIPAY_ORDER_URL = "https://www.shop.example/index.php?mod=maidpayment&act=AliOrder";

    public interface PayOrderCallback {
        void onSuccess(String response);

        void onFailure();
    }

    public interface OwnedChatModeCallback {
        void onFailure();

        void onSuccess(OwnedChatMode.ResultBean result);
    }

    public interface ExchangeGiftCallback {
        void onFailure();

        void onSuccess(ExchangeGiftBean.ResultBean result);
    }

    public interface GiftExchangeRecordCallback {
        void onFailure();

        void onSuccess(GiftExchangeRecordBean bean);
    }

    public interface GiftExchangeInfoCallback {
        void onFailure();

        void onSuccess(GiftExchangeInfoBean.ResultBean result);
    }

    /**
     * Creates a pay order. amount is sent as total_fee (a package id, months or cents, as the
     * caller's price list has it), payfor names the product, payWay 0 asks Alipay for orderInfo,
     * 1 asks WeChat for prepay_id/orderid/createtime. The raw reply goes to the callback.
     */
    public static void getPayOrder(String detail, int amount, String body, String payfor, int payWay,
                                   PayOrderCallback callback) {
        Context context = MaidrobotApplication.getContext();
        Map<String, String> params = new HashMap<>();
        // openid carries AppHelper's device id for the application context.
        params.put("openid", AppHelper.getDeviceId(context));
        params.put("channelid", "2001");
        // platformid is always sent, as an empty value.
        params.put("platformid", "");
        params.put("total_fee", String.valueOf(amount));
        params.put("trade_body", body);
        params.put("trade_type", "APP");
        params.put("payfor", payfor);
        params.put("detail", detail);
        // The token is read when the order is built, so the order carries whatever TokenStore
        // holds at that moment.
        params.put("token", TokenStore.getToken());
        final PayOrderCallback cb = callback;
        // Any payWay other than 1, not only 0, selects the Alipay order URL.
        HttpRequester.postForm(context, payWay == 1 ? WECHAT_ORDER_URL : ALIPAY_ORDER_URL, params,
                new HttpRequester.StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        cb.onSuccess(response);
                    }

                    @Override
                    public void onFailure() {
                        cb.onFailure();
                    }
                });
    }

    public static void getOwnedChatMode(Context context, String jsonRpc, final OwnedChatModeCallback callback) {
        // needsResult is false: a reply that parses but has no result still reaches onSuccess,
        // with null.
        postRpc(context, jsonRpc, OwnedChatMode.class, OwnedChatMode::getResult, false, callback::onSuccess, callback::onFailure);
    }

    public static void exchangeGift(Context context, String jsonRpc, final ExchangeGiftCallback callback) {
        // needsResult is true: a reply without result calls onFailure, so onSuccess only ever gets
        // a non-null result.
        postRpc(context, jsonRpc, ExchangeGiftBean.class, ExchangeGiftBean::getResult, true, callback::onSuccess, callback::onFailure);
    }

    public static void getGiftExchangeRecord(Context context, String jsonRpc, final GiftExchangeRecordCallback callback) {
        // Function.identity passes the whole parsed bean, so only a transport or parse failure
        // calls onFailure.
        postRpc(context, jsonRpc, GiftExchangeRecordBean.class, Function.identity(), false, callback::onSuccess, callback::onFailure);
    }

    public static void getGiftExchangeInfo(Context context, String jsonRpc, final GiftExchangeInfoCallback callback) {
        postRpc(context, jsonRpc, GiftExchangeInfoBean.class, GiftExchangeInfoBean::getResult, true, callback::onSuccess, callback::onFailure);
    }

    /**
     * Posts a JSON-RPC body and hands what pick takes from the parsed reply to success; a failed
     * call, a reply that does not parse, or (with needsResult) one without "result" goes to failure.
     */
    private static <T, R> void postRpc(Context context, String jsonRpc, final Class<T> type, final Function<T, R> pick,
                                       final boolean needsResult, final Consumer<R> success, final Runnable failure) {
        HttpRequester.postJson(context, RetrofitClient.BASE_URL, jsonRpc, new HttpRequester.StringCallback() {
            @Override
            public void onSuccess(String response) {
                // Gson returns null for an empty body, so an empty reply takes the failure path
                // just like malformed JSON.
                T bean = parse(response, type);
                // pick is never applied to a null bean, so the getters passed in never see null.
                R result = bean == null ? null : pick.apply(bean);
                // && binds tighter than ||: with a parsed bean, a null result and needsResult
                // false, the test is false and success receives null.
                if (bean == null || needsResult && result == null) {
                    failure.run();
                } else {
                    success.accept(result);
                }
            }

            @Override
            public void onFailure() {
                failure.run();
            }
        });
    }

    private static <T> T parse(String json, Class<T> type) {
        try {
            // fromJson throws JsonSyntaxException, a JsonParseException subclass, on malformed
            // JSON; the exception is logged and turned into null.
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            Logger.logException(e);
            return null;
        }
    }
}
