/*
 * Tests the app's HTTP stack end to end under Robolectric against StubServer. Each test builds a
 * request with ApiRequests, subscribes a BaseObserver (or a ShopApi callback) and waits until one
 * of its hooks writes into an AtomicReference. The assertions check which hook a reply reached
 * (onSuccess, showMessage, an InvalidTokenEvent on the EventBus, or onError with a toast) and what
 * the server's store recorded. Replies are delivered on the main looper, so every wait idles that
 * looper from the test thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvatix.MaidrobotApplication;
import com.cyvatix.R;
import com.cyvatix.bean.base.BaseEntity;
import com.cyvatix.bean.base.EmptyEntity;
import com.cyvatix.bean.login.LoginBean;
import com.cyvatix.bean.pub.VipInfoBean;
import com.cyvatix.testing.StubBackend;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import stubserver.StubServer;

/** Requests built by ApiRequests go through RetrofitClient (and HttpRequester) to the replacement server and back. */
@RunWith(RobolectricTestRunner.class)
public class ApiStackTest {
    /**
     * The server the requests reach: tests read its store to see what it recorded and set offline
     * to make requests fail.
     */
    private final StubServer server = StubBackend.server();

    public static class TokenEvents {
        int count;

        @Subscribe
        public void onInvalidToken(InvalidTokenEvent event) {
            count++;
        }
    }

    /**
     * Runs the request on the io scheduler and hands results to the observer on the main thread;
     * the test thread runs those deliveries by idling the main looper in await.
     */
    private static <T> void call(Observable<BaseEntity<T>> request, BaseObserver<T> observer) {
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 s): the sleep gives the io thread time to
     * finish, and the idle runs observer callbacks posted to the main looper. A callback that
     * stores null looks the same as no answer and fails with "no answer".
     */
    private static void await(AtomicReference<?> result) throws InterruptedException {
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer", result.get());
    }

    /**
     * Signs in as a guest and blocks until the LoginBean arrives, so tests that need a user can
     * use the returned token in their next request.
     */
    private static String login() throws InterruptedException {
        final AtomicReference<String> token = new AtomicReference<>();
        call(RetrofitClient.getInstance().createApi().guestLogin(ApiRequests.guestLogin()), new BaseObserver<LoginBean>() {
            @Override
            protected void onSuccess(LoginBean bean) {
                token.set(bean.getToken());
            }
        });
        await(token);
        return token.get();
    }

    @Test
    public void successComesBackAsTheBean() throws Exception {
        String token = login();
        final AtomicReference<VipInfoBean> vip = new AtomicReference<>();
        call(RetrofitClient.getInstance().createApi().getVipInfo(ApiRequests.getVipInfo(token, "")), new BaseObserver<VipInfoBean>() {
            @Override
            protected void onSuccess(VipInfoBean bean) {
                vip.set(bean);
            }
        });
        await(vip);
        // Guest tokens from the stub server begin with "guest"; the vip reply must carry the id
        // the store maps this token to and report 0 for isvip.
        assertTrue(token.startsWith("guest"));
        assertEquals(server.store.byToken(token).id, vip.get().getUserid());
        assertEquals(0, vip.get().getIsvip());
    }

    @Test
    public void code1GoesToShowMessage() throws Exception {
        String token = login();
        final AtomicReference<String> message = new AtomicReference<>();
        // The lover mode (2901) is not bought, so switching to it is refused.
        call(RetrofitClient.getInstance().createApi().changeChatMode(ApiRequests.updateChatChannel(token, 2901)), new BaseObserver<EmptyEntity>() {
            @Override
            protected void onSuccess(EmptyEntity entity) {
                message.set("success");
            }

            // Capturing showMessage gives the refused reply's text, while onSuccess writes
            // "success", so the assertions can tell that onSuccess never ran and that the stored
            // chat mode is 2001, not 2901.
            @Override
            protected void showMessage(EmptyEntity data, String msg) {
                message.set(msg);
            }
        });
        await(message);
        assertFalse("success".equals(message.get()));
        assertEquals(2001, server.store.byToken(token).chatMode);
    }

    @Test
    public void code2PostsInvalidTokenEvent() throws Exception {
        TokenEvents events = new TokenEvents();
        EventBus.getDefault().register(events);
        final AtomicReference<String> success = new AtomicReference<>();
        try {
            call(RetrofitClient.getInstance().createApi().getVipInfo(ApiRequests.getVipInfo("not-a-token", "")), new BaseObserver<VipInfoBean>() {
                @Override
                protected void onSuccess(VipInfoBean bean) {
                    success.set("success");
                }
            });
            // Waits on the event count rather than on success, since on this path onSuccess must
            // not run; this mirrors await but leaves failing to the assertions below.
            for (int i = 0; i < 500 && events.count == 0; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // Unregistering in finally keeps this subscriber off the default EventBus for later
            // tests, even when the wait throws.
            EventBus.getDefault().unregister(events);
        }
        // Exactly one event: a duplicate post would make count 2. success staying null shows
        // onSuccess had not run by the time the event came.
        assertEquals(1, events.count);
        assertNull(success.get());
    }

    @Test
    public void networkFailureGoesToOnError() throws Exception {
        final AtomicReference<Throwable> error = new AtomicReference<>();
        // Set before subscribing, so the request fails at the transport and reaches onError; the
        // finally below turns it back off even if the wait fails.
        server.offline = true;
        try {
            call(RetrofitClient.getInstance().createApi().getVipInfo(ApiRequests.getVipInfo("any", "")), new BaseObserver<VipInfoBean>() {
                @Override
                protected void onSuccess(VipInfoBean bean) {
                }

                @Override
                public void onError(Throwable e) {
                    // Calling super keeps BaseObserver's own error handling, whose toast the last
                    // assertion checks against the connect_server_error string.
                    super.onError(e);
                    error.set(e);
                }
            });
            await(error);
        } finally {
            server.offline = false;
        }
        assertTrue(error.get() instanceof IOException);
        assertEquals(MaidrobotApplication.getContext().getString(R.string.connect_server_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formCallCreatesAnUnpaidOrder() throws Exception {
        String token = login();
        // getPayOrder takes no token argument, so the login token is put into TokenStore before
        // the call.
        TokenStore.saveToken(token);
        final AtomicReference<String> reply = new AtomicReference<>();
        ShopApi.getPayOrder("", 1, "VIP", "1", 1, new ShopApi.PayOrderCallback() {
            @Override
            public void onSuccess(String response) {
                reply.set(response);
            }

            @Override
            public void onFailure() {
                reply.set("failure");
            }
        });
        // onFailure stores "failure", which is not JSON, so parsing it below throws JSONException
        // and fails the test instead of passing quietly.
        await(reply);
        JSONObject order = new JSONObject(reply.get());
        // The raw reply must have ret 0 and an orderid; the store's order under that id must be
        // unpaid and belong to the guest that logged in.
        assertEquals(0, order.getInt("ret"));
        assertFalse(server.store.orders.get(order.getString("orderid")).paid);
        assertEquals(server.store.byToken(token).id, server.store.orders.get(order.getString("orderid")).userId);
    }
}
