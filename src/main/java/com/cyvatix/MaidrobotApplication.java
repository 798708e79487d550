/*
 * On creation the app stores itself as the static instance, joins EventBus, tracks resumed
 * activities, starts a guest login if TokenStore is empty, and starts ClientService. whenSignedIn,
 * guestLogin and signedIn share waitingForToken and signingIn: work that needs a token is queued
 * and one login runs. When that login's observer ends, by error or by completion, each queued
 * runnable runs once. The socket is built lazily and is not connected here.
 */
package com.cyvatix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvatix.bean.login.LoginBean;
import com.cyvatix.connect.ClientService;
import com.cyvatix.ui.IndexActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.socket.client.IO;
import io.socket.client.Socket;
import unnamed.ApiRequests;
import unnamed.BaseObserver;
import unnamed.InvalidTokenEvent;
import unnamed.Logger;
import unnamed.RetrofitClient;
import unnamed.TokenStore;

/**
 * The app: context holder, current-activity tracker, owner of the socket.io connection and the ad
 * config. It signs in as a guest when no token is stored, and again when the server rejects it.
 */
public class MaidrobotApplication extends Application {

    private static final String SOCKET_URL = "http://www.social-service.example";

    /**
     * Set only in onCreate. getContext calls a method on it, so getContext must not run before the
     * application is created.
     */
    private static MaidrobotApplication instance;

    /**
     * Starts with a null referent, so getCurrentActivity returns null until the first resume. The
     * weak reference lets a destroyed activity be collected.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private View talkingView;
    private Socket socket;
    private final AdConfig adConfig = new AdConfig();
    private final AppManager appManager = new AppManager();
    /**
     * Runnables from whenSignedIn that arrived while no token was stored; signedIn empties the
     * list.
     */
    private final List<Runnable> waitingForToken = new ArrayList<>();
    /**
     * True from guestLogin until its observer ends. whenSignedIn reads it so queued work does not
     * start a second login.
     */
    private boolean signingIn;

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static MaidrobotApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        com.hjq.toast.ToastUtils.init(this);
        // YSTBannerAD takes the upload SDK's Global.context as its app context, also before any upload.
        com.tencent.upload.common.Global.context = this;
        EventBus.getDefault().register(this);
        // The resumed screen is the current one (AchievementService shows its popups over it).
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                setCurrentActivity(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // Because guestLogin sets signingIn here, whenSignedIn calls made during this first login
        // only queue.
        if (TokenStore.getToken().isEmpty()) {
            guestLogin();
        }
        startService(new Intent(this, ClientService.class));
    }

    /**
     * Runs then once the app holds a token: at once, or after the guest login under way, so that a
     * first start's screens send their first requests with a token.
     */
    public void whenSignedIn(Runnable then) {
        if (!TokenStore.getToken().isEmpty()) {
            then.run();
            return;
        }
        // For example, two screens call this before any token exists: the first queues and starts
        // guestLogin, the second only queues, and both run in signedIn.
        waitingForToken.add(then);
        if (!signingIn) {
            guestLogin();
        }
    }

    private void guestLogin() {
        signingIn = true;
        // The request runs on the io scheduler and the callbacks run on the main thread, so
        // signedIn and the queued runnables run there.
        RetrofitClient.getInstance().createApi().guestLogin(ApiRequests.guestLogin())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<LoginBean>() {
                    @Override
                    protected void onSuccess(LoginBean bean) {
                        TokenStore.saveToken(bean.getToken());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The queue is released on failure too, so waiting work runs even though
                        // no token was saved.
                        signedIn();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        signedIn();
                    }
                });
    }

    private void signedIn() {
        signingIn = false;
        // The list is copied and cleared before running. A runnable that calls whenSignedIn again
        // then adds to the fresh list instead of changing the one being iterated.
        List<Runnable> waiting = new ArrayList<>(waitingForToken);
        waitingForToken.clear();
        for (Runnable then : waiting) {
            then.run();
        }
    }

    @Subscribe
    public void onInvalidToken(InvalidTokenEvent event) {
        // Cleared before the login so that whenSignedIn calls made meanwhile queue instead of
        // running with the rejected token.
        TokenStore.clearToken();
        guestLogin();
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public void setTalkingView(View talkingView) {
        this.talkingView = talkingView;
    }

    public Socket getSocket() {
        // Built on first use. If IO.socket throws, the exception is logged, null is returned, and
        // the next call tries again.
        if (socket == null) {
            try {
                socket = IO.socket(SOCKET_URL);
            } catch (URISyntaxException e) {
                Logger.logException(e);
            }
        }
        return socket;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public AppManager getAppManager() {
        return appManager;
    }

    /** Which ad network the screens that show ads use. */
    public static class AdConfig {
        public int adType;
    }

    /** Switches the tab host to the chat tab once the chat partner is in the social_chat_* prefs. */
    public class AppManager {
        /**
         * Does nothing when IndexActivity has no instance.
         */
        public void startSocialChat() {
            IndexActivity index = IndexActivity.getInstance();
            if (index != null) {
                index.selectSocialChatTab();
            }
        }
    }
}
