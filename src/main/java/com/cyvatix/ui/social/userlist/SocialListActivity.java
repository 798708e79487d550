/*
 * Runs the social user-list screen: a header of tabs over one fragment container, a gift panel
 * with a paid purchase flow, a scrolling banner of gift records, and a socket.io connection that
 * lights a system-message dot. The online, boy and girl tabs reuse one OnlineUsersFragment with
 * different filters, while the ranking and follow fragments are created on first click. A purchase
 * goes from onSendPriced to buyGift (Alipay) or startWechatPay; refreshGiftList then runs, from
 * handleAlipayResult or from onResume when "wechat_pay_result" is 0, and sends the paid gift if
 * the dialog asked for it. Most state is shared through the "social_sp" preferences, which
 * initData must open before loadSexVoicePrefs and onResume read them.
 */
package com.cyvatix.ui.social.userlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.baidu.mobstat.StatService;
import com.cyvatix.MaidrobotApplication;
import com.cyvatix.R;
import com.cyvatix.bean.base.EmptyEntity;
import com.cyvatix.bean.social.PurchaseGiftInfoReq;
import com.cyvatix.bean.social.SocialGiftBean;
import com.cyvatix.bean.social.UserRankingBean;
import com.cyvatix.connect.MessageHolder;
import com.cyvatix.ui.IndexActivity;
import com.cyvatix.ui.social.SocialSysMsgActivity;
import com.cyvatix.widget.AlwaysMarqueeTextView;
import com.cyvatix.widget.gift.CustomGiftView;
import com.cyvatix.widget.PayDialog2;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.ApiClient;
import unnamed.BaseActivity2;
import unnamed.AppHelper;
import unnamed.IntHolder;
import unnamed.SocialChatMessage;
import unnamed.BaseObserver;
import unnamed.ShopApi;
import unnamed.ApiRequests;
import unnamed.RetrofitClient;
import unnamed.Logger;
import unnamed.AppUtils;
import unnamed.HttpRequester;
import unnamed.TokenStore;
import unnamed.ChatMessageDao;
import unnamed.ToastUtils;
import unnamed.ViewVisibilityUtils;
import unnamed.WechatPayManager;

/**
 * Acts as the RadioGroup listener for the bottom tabs, as the GiftListener passed to the list
 * fragments, and as the click listener of the lazily inflated CustomGiftView.
 */
public class SocialListActivity extends BaseActivity2 implements RadioGroup.OnCheckedChangeListener,GiftListener, CustomGiftView.OnGiftClickListener{

    private TextView onlineTitle;
    private TextView boyTitle;
    private TextView girlTitle;
    private TextView rankingTitle;
    private TextView followTitle;
    private ImageView newMsgIcon;
    private RelativeLayout giftLayout;
    private ViewStub giftViewStub;
    private CustomGiftView giftView;

    /**
     * Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as long
     * as the activity.
     */
    private BroadcastReceiver recordReceiver;
    /**
     * Controls the background record thread. onResume sets it true, onPause sets it false, and the
     * thread clears it itself after finishing one pass over its records.
     */
    private boolean recordLoopRunning=false;

    private OnlineUsersFragment onlineFragment;
    private TodayRankingFragment rankingFragment;
    private FollowUsersFragment followFragment;
    /**
     * Every fragment that showFragment has added to the container, so it can hide all of them
     * except the one being shown.
     */
    private List<Fragment> fragments;

    /**
     * 0 girls, 1 boys, 2 any, matching the radio ids checked in showFilterPopup and the labels in
     * updateFilterText.
     */
    private int sexFilter;
    /**
     * 0 without a voice intro, 1 with one, 2 any; loadSexVoicePrefs always resets it to 2.
     */
    private int voiceFilter;

    /**
     * Number of gifts to send once payment completes, written by setGiftState and read by
     * refreshGiftList.
     */
    private int giftQuantity;
    /**
     * Number of gifts to buy; buildGiftOrderRequest puts it in the order body, so it must be set
     * before buyGift or startWechatPay runs.
     */
    private int purchaseCount;
    /**
     * Zero-based gift index. Requests to the server use giftType + 1.
     */
    private int giftType;
    /**
     * The dialog's reminder choice. When true, refreshGiftList sends the gift right after payment
     * instead of only reloading the list.
     */
    private boolean giftPending=false;

    private RelativeLayout recordLayout;
    private AlwaysMarqueeTextView recordText;

    /**
     * Time of the last tap on each of the three filter tabs, kept by checkClickInterval to drop
     * rapid repeat taps.
     */
    private long lastOnlineClickTime;
    private long lastBoyClickTime;
    private long lastGirlClickTime;

    /**
     * In-memory copy of the "show_social_pro_0217" preference. While false, the profile tab shows
     * its highlighted icon.
     */
    private boolean profileHintShown;

    private PayDialog2 giftDialog;

    /**
     * Recipient chosen in onGiftClick. onSend and fetchUserRanking both read it, so it must be set
     * before a gift is sent.
     */
    private String currentTargetId;

    private Socket socket;
    /**
     * Stops connectListener from emitting "login" again on every connect event; disconnectListener
     * clears it so the next connect logs in again.
     */
    private boolean socketLoggedIn;

    Context context;
    SharedPreferences socialPrefs;
    RadioGroup tabGroup;
    RadioButton msgTabButton;
    RadioButton profileTabButton;
    RadioButton listTabButton;
    IndexActivity indexActivity;
    String channelId;

    /**
     * Carries Alipay results from the payment thread back to the main thread, and schedules the
     * delayed refreshGiftList.
     */
    private ActivityHandler messageHandler;

    Vibrator vibrator;
    ChatMessageDao messageStore;
    RelativeLayout popupAnchor;
    ImageButton backButton;

    /**
     * Opens the same "social_sp" file as socialPrefs. onGiftClick uses it to compare the target
     * with the user's own id.
     */
    private SharedPreferences socialSpPrefs;

    /**
     * Whether the filter popup is considered open. onViewClick recomputes it from selectPopup
     * before toggling.
     */
    boolean popupOpen;
    PopupWindow selectPopup;

    ImageView popupArrow;
    TextView titleText;

    TextView filterText;

    /**
     * Reset to false in onPause. While it is false, onSend schedules the gift banner to hide 20
     * seconds after it appears.
     */
    private boolean reminderPending=false;

    /**
     * The view argument is ignored; the signature only matches the click-listener lambda in
     * showIntroDialog.
     */
    private static void dismissDialog(AlertDialog alertDialog, View view) {
        alertDialog.dismiss();
    }

    /**
     * Holds the activity through a WeakReference so that queued messages and delayed posts do not
     * keep a destroyed activity alive; once it has been collected, messages are dropped.
     */
    static class ActivityHandler extends Handler {
        WeakReference<Activity> activityRef;

        public ActivityHandler(Activity baseActiviy) {
            activityRef = new WeakReference<Activity>(baseActiviy);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler must be built with a SocialListActivity, or this cast throws.
            SocialListActivity activity = (SocialListActivity) activityRef.get();
            if(activity==null){
                return;
            }
            // Only what == 0 is handled; startAlipayPay sends that code with the raw result string
            // in obj.
            if (msg.what == 0) {
                activity.handleAlipayResult(msg.obj.toString());
            }
        }
    }

    /**
     * Requests an Alipay order for the current giftType and purchaseCount and, on success, hands
     * the returned orderInfo to startAlipayPay. Amounts are in cents, so a 12.5 price from the
     * dialog arrives as 1250.
     */
    private void buyGift(int moneyPenny,String giftName){
        String orderinfo=buildGiftOrderRequest(giftType);
        // A zero amount is raised to one cent before the order request.
        if(moneyPenny==0){
            moneyPenny=1;
        }
        ShopApi.getPayOrder(orderinfo, moneyPenny, "聊天萌仆" + giftName + "增值服务","6",0,new ShopApi.PayOrderCallback() {
            @Override
            public void onFailure() {
                AppUtils.showConnectError(context);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    AppUtils.logDebug("purchaseGift->" + result);
                    JSONObject jsonObject=new JSONObject(result);
                    int resultCode=jsonObject.getInt("ret");

                    // Only ret 0 carries an orderInfo; any other code shows the cannot-pay toast
                    // and does not start payment.
                    if(resultCode==0){
                        String orderInfo=jsonObject.getString("orderInfo");
                        AppUtils.showMessage(context, "下单成功，开始支付",Toast.LENGTH_SHORT);
                        startAlipayPay(orderInfo);
                    } else {
                        AppUtils.showMessage(context, "连接失败，暂时无法支付",Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    Logger.logException(e);
                    AppUtils.showConnectError(context);
                }
            }
        });
    }

    /**
     * Caches both ranks from the server: the user's own under "my_ranking" and the target's under
     * a key built from its id, so target "42" is stored as "42_opRanking".
     */
    private void fetchUserRanking() {
        String token = TokenStore.getToken();

        RetrofitClient.getInstance().createApi().getUserRanking(ApiRequests.getUserRank(token, currentTargetId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserRankingBean>() {
                    @Override
                    protected void onSuccess(UserRankingBean _resp) {
                        SharedPreferences.Editor editor = socialPrefs.edit();
                        editor.putInt("my_ranking", _resp.getMy_rank());
                        editor.putInt(currentTargetId + "_opRanking", _resp.getOp_rank());
                        editor.apply();
                    }
                });
    }

    /**
     * Sends the gift to currentTargetId and, on success, refreshes the gift panel, the cached
     * ranks and the record banner. The server expects a one-based gift type, so index 0 goes out
     * as 1.
     */
    @Override
    public void onSend(final int giftType, final int giftQuantity) {
        String token = TokenStore.getToken();

        RetrofitClient.getInstance().createApi().sendGift(ApiRequests.sendSocialGift(token, currentTargetId, giftType + 1, giftQuantity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SocialGiftBean>() {
                    @Override
                    protected void onSuccess(SocialGiftBean _resp) {
                        ToastUtils.showToastText("赠送成功");
                        // Handled by onOperateGiftEvent in this same activity (useEventBus returns
                        // true), which reloads the gift list and keeps the panel on its current
                        // tab.
                        EventBus.getDefault().post(new IntHolder(giftView.getCurrentItem()));

                        fetchUserRanking();

                        String giftNamePart = AppHelper.giftNames[giftType];
                        String selfNick = socialPrefs.getString("social_nick", "你");
                        String targetNick = socialPrefs.getString("social_chat_opusernick", "");
                        // With nicknames A and B, giftNames[2] equal to X and quantity 3, this
                        // yields "「A」赠送「B」X×3~ 还等什么，快慷慨送礼吧！". The sender falls back to "你" and the
                        // target to an empty string.
                        String message = "「" + selfNick + "」赠送「" + targetNick + "」" + giftNamePart + "×" + giftQuantity + "~ 还等什么，快慷慨送礼吧！";
                        recordText.setText(message);
                        recordLayout.setVisibility(View.VISIBLE);
                        if (!reminderPending) {
                            // Created on the main thread, because observeOn delivers onSuccess
                            // there, so the hide runs on the UI thread too.
                            new Handler().postDelayed(() -> hideRecord(), 20000);
                        }
                    }

                    private void hideRecord() {
                        recordLayout.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * Shows the cached gift records one at a time, or fetches new ones when the cache is missing,
     * empty or unreadable. "" and single characters go straight to fetchReceiveRecords; "[]"
     * parses to an empty array and also fetches. The fetch calls back into this method, and its
     * 100-second throttle ends that cycle once an empty list has been stored.
     */
    private void showRecordLoop(){
        String recordsJSONString=this.socialPrefs.getString("social_record_list","");
        List<Map<String, Object>> records;
        if(recordsJSONString.length()>1){
            try {
                JSONArray jsonArray=new JSONArray(recordsJSONString);
                if(jsonArray.length()<1){
                    fetchReceiveRecords();
                } else {
                    records=new ArrayList<Map<String, Object>>();
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject element=jsonArray.getJSONObject(i);
                        Map<String, Object> map=new HashMap<String, Object>();
                        map.put("id", element.getInt("id"));
                        map.put("content", element.getString("content"));
                        records.add(map);
                    }

                    // Each record is shown, removed from the preferences by id, left visible for
                    // 20 seconds, then hidden. The running flag is only checked before a pass, so
                    // a pass that has started goes on through all of its records.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (recordLoopRunning){
                                for(int n=0;n<records.size();n++){
                                    final Map<String, Object> element=records.get(n);
                                    final int elementId=(int)element.get("id");
                                    final String elementContent=(String) element.get("content");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            recordText.setText(elementContent);
                                            recordLayout.setVisibility(View.VISIBLE);
                                        }
                                    });
                                    //remove current element
                                    String recordsString=SocialListActivity.this.socialPrefs.getString("social_record_list","");
                                    try {
                                        JSONArray tempArray=new JSONArray(recordsString);
                                        JSONArray newArray=new JSONArray();
                                        for(int m=0;m<tempArray.length();m++){
                                            if(elementId!=tempArray.getJSONObject(m).getInt("id")){
                                                newArray.put(tempArray.getJSONObject(m));
                                            }
                                        }
                                        SharedPreferences.Editor editor=SocialListActivity.this.socialPrefs.edit();
                                        editor.putString("social_record_list", newArray.toString());
                                        editor.apply();
                                    } catch (JSONException e) {
                                        Logger.logException(e);
                                    }
                                    try {
                                        // If the sleep is interrupted, the hide is skipped and the
                                        // loop goes on to the next record at once.
                                        Thread.sleep(20000);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                recordLayout.setVisibility(View.GONE);
                                            }
                                        });
                                    } catch (InterruptedException e) {
                                        Logger.logException(e);
                                    }
                                }
                                // One pass per start; onResume must set the flag again and call
                                // showRecordLoop for the banner to run again.
                                recordLoopRunning=false;
                            }
                        }
                    }).start();
                }
            } catch (JSONException e) {
                Logger.logException(e);
                fetchReceiveRecords();
            }
        } else {
            fetchReceiveRecords();
        }
    }

    /**
     * Fetches gift records at most once per 100 seconds, based on a stored timestamp in seconds.
     * If the last fetch was at 1000, a call at 1100 returns early and a call at 1101 proceeds.
     */
    private void fetchReceiveRecords() {
        long lastGetTime = this.socialPrefs.getLong("socail_last_get_record", 0);
        long now=System.currentTimeMillis()/1000;
        if(now-100<=lastGetTime){
            return;
        }
        // The user id and last record id are read here and used only for local filtering; the
        // request below sends neither.
        final String userID=socialPrefs.getString("social_userid","");
        final int lastRecordID=socialPrefs.getInt("social_last_record_id",0);
        AppUtils.logDebug("userid->"+userID+", lastID->"+lastRecordID);
        String url="http://www.appserver.example/data/receive_record.json";
        HttpRequester.getString(context, url, new HttpRequester.StringCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(String result) {
                if(result==null){
                    return;
                }
                AppUtils.logDebug("getReceiveRecord->"+result);
                // Gift configuration maps a gift number string to an object with a "name" field;
                // without it every record uses the default name.
                String giftsJsonString=socialPrefs.getString("social_gift_config","");
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    JSONObject giftsObj=null;
                    if(!TextUtils.isEmpty(giftsJsonString)){
                        giftsObj=new JSONObject(giftsJsonString);
                    }
                    if(jsonObject.getInt("ret")==0){
                        JSONArray dataList=new JSONArray();
                        JSONArray jsonArray=jsonObject.getJSONArray("list");
                        int maxID=0;
                        // Keeps only records newer than the last stored id and tracks the highest.
                        // With a stored id of 10 and ids 9, 11 and 15, records 11 and 15 are kept
                        // and 15 becomes the new last id.
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject element=jsonArray.getJSONObject(i);
                            // The id arrives as a string; a non-numeric id throws
                            // NumberFormatException, which the JSONException handler does not
                            // catch.
                            int eleID=Integer.parseInt(element.getString("id"));
                            if(lastRecordID<eleID){
                                if(eleID>maxID){
                                    maxID=eleID;
                                }
                                String receiverID=element.getString("userid");
                                String giverID=element.getString("userid");

                                // Records whose userid equals the current user's id are left out
                                // of the banner, though they still raise maxID.
                                if(!receiverID.equals(userID)&&!giverID.equals(userID)){
                                    //now we get useful record
                                    String giftNumber=element.getString("gift");
                                    String giverNick=element.getString("usernick");
                                    String receiverNick=element.getString("opusernick");

                                    // Default name used when the config is empty or has no entry
                                    // for this gift number.
                                    String giftName="礼物";

                                    if(giftsObj!=null){
                                        if(giftsObj.has(giftNumber)){
                                            JSONObject giftObject=giftsObj.getJSONObject(giftNumber);
                                            giftName=giftObject.getString("name");
                                        }
                                    }

                                    String giftNumberText="";
                                    Random giftRandom=new Random();
                                    // The quantity shown is a random number from 1 to 100; the
                                    // record's own count is not read.
                                    giftNumberText=(giftRandom.nextInt(100)+1)+"";

                                    String recordString = "「" + giverNick + "」赠送「" + receiverNick + "」" + giftName + "×" + giftNumberText + "~ 还等什么，快慷慨送礼吧！                           ";

                                    JSONObject recordObject=new JSONObject();
                                    recordObject.put("id",eleID);
                                    recordObject.put("content",recordString);
                                    dataList.put(recordObject);
                                }
                            }
                        }

                        //Edit SharedPreferences
                        Long nowTime = System.currentTimeMillis() / 1000;
                        // Replaces the stored list with just this response's new records, so
                        // unshown older entries are dropped. The fetch time is saved even when
                        // nothing new arrived, which is what stops showRecordLoop from fetching
                        // again at once.
                        SharedPreferences.Editor editor=socialPrefs.edit();
                        editor.putString("social_record_list", dataList.toString());
                        // A response with no new ids leaves the last record id unchanged.
                        if(maxID>0){
                            editor.putInt("social_last_record_id", maxID);
                        }
                        editor.putLong("socail_last_get_record", nowTime);
                        editor.apply();

                        Log.d("TEST", "maxID->"+maxID);

                        //show loop
                        showRecordLoop();
                    }

                } catch (JSONException e) {
                    Logger.logException(e);
                }
            }
        });
    }

    /**
     * PayTask.pay blocks until the Alipay flow returns, so it runs on its own thread and posts the
     * raw result to messageHandler as what 0, where handleAlipayResult picks it up on the main
     * thread.
     */
    private void startAlipayPay(final String orderInfo){
        Runnable payRunnable=new Runnable() {
            @Override
            public void run() {
                PayTask alipay=new PayTask(SocialListActivity.this);

                String result=alipay.pay(orderInfo,true);
                Message msg=new Message();
                msg.what=0;
                msg.obj=result;
                SocialListActivity.this.messageHandler.sendMessage(msg);
            }
        };

        Thread payThread=new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Status "9000" shows the success toast and waits 3 seconds, "8000" shows the pending toast
     * and waits 5 seconds; any other status, including null from an empty result, shows the
     * failure toast and stops. After the wait, refreshGiftList sends or reloads the gifts.
     */
    private void handleAlipayResult(String rawResult){
        PayResult payResult=new PayResult(rawResult);
        String resultStatus=payResult.getResultStatus();
        long waitMilliSec=0;
        if("9000".equals(resultStatus)){
            AppUtils.showMessage(context, "支付成功，请耐心等待处理结果",Toast.LENGTH_LONG);
            waitMilliSec=3000;
        } else if("8000".equals(resultStatus)){
            AppUtils.showMessage(context, "支付结果确认中，请耐心等待处理结果",Toast.LENGTH_LONG);
            waitMilliSec=5000;
        } else {
            AppUtils.showMessage(context, "支付失败",Toast.LENGTH_LONG);
            return;
        }

        //go next step
        messageHandler.postDelayed(this::refreshGiftList, waitMilliSec);
    }

    /**
     * Parses a result string of ";"-separated segments in the form key={value} into its status,
     * result and memo fields; fields missing from the string stay null.
     */
    class PayResult {

        private String resultStatus;
        private String result;
        private String memo;

        public PayResult(String rawResult) {

            // An empty or null result leaves every field null, which handleAlipayResult treats as
            // failure.
            if (TextUtils.isEmpty(rawResult))
                return;

            // Values are cut at every ";", so each segment has to hold one whole key={value} pair.
            String[] resultParams = rawResult.split(";");
            for (String resultParam : resultParams) {
                if (resultParam.startsWith("resultStatus")) {
                    resultStatus = gatValue(resultParam, "resultStatus");
                }
                if (resultParam.startsWith("result")) {
                    result = gatValue(resultParam, "result");
                }
                if (resultParam.startsWith("memo")) {
                    memo = gatValue(resultParam, "memo");
                }
            }
        }

        /**
         * Returns the text between the first "key={" and the last "}". For "memo={ok}" the prefix
         * ends at index 6 and "}" is at 8, giving "ok". A segment without "}" makes substring
         * throw.
         */
        private String gatValue(String content, String key) {
            String prefix = key + "={";
            return content.substring(content.indexOf(prefix) + prefix.length(),
                    content.lastIndexOf("}"));
        }

        /**
         * @return the resultStatus
         */
        public String getResultStatus() {
            return resultStatus;
        }

        /**
         * Rebuilds the same key={value} format that the constructor parses, with null for missing
         * fields.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("resultStatus={");
            sb.append(resultStatus);
            sb.append("};memo={");
            sb.append(memo);
            sb.append("};result={");
            sb.append(result);
            sb.append("}");
            return sb.toString();
        }
    }

    /**
     * Stores what refreshGiftList needs after payment: whether to send at once, which gift and how
     * many.
     */
    private void setGiftState(boolean reminder,int giftIndex,int giftNum){
        giftPending=reminder;
        this.giftType=giftIndex;
        this.giftQuantity =giftNum;
    }

    /**
     * Opens the payment dialog for a priced gift. giftType and purchaseCount are set first because
     * buildGiftOrderRequest reads them when the user confirms. The chosen pay type, 0 for Alipay
     * and anything else for WeChat, picks buyGift or startWechatPay, and the amount is converted
     * to cents.
     */
    @Override
    public void onSendPriced(final int giftIndex, final int purchaseCount, final int sendCount, float price) {
        this.giftType=giftIndex;
        this.purchaseCount=purchaseCount;
        boolean installed=WechatPayManager.getInstance(SocialListActivity.this).isWeChatInstalled();
        PayDialog2.Builder builder=new PayDialog2.Builder(this);
        builder.setWechatInstalled(installed);
        builder.setGoodsType(giftIndex);
        builder.setGoods(giftIndex,purchaseCount,price);
        builder.setActionListener(new PayDialog2.PayActionListener() {
            @Override
            public void onAction(View view, float money, String firstName, int payType, int quantity, boolean reminder) {
                // For gift indexes 8 and above, the quantity chosen in the dialog replaces the
                // purchase count before the order is built.
                if(giftIndex>=8){
                    SocialListActivity.this.purchaseCount=quantity;
                }
                if(payType==0){
                    buyGift((int)(money*100),firstName);
                } else {
                    startWechatPay((int)(money*100),firstName);
                }
                // Runs after the order request has started but before any payment result can
                // arrive, because both order callbacks are asynchronous.
                setGiftState(reminder,giftIndex,sendCount);
                giftDialog.dismiss();
            }
        });

        giftDialog=builder.build(1);
        giftDialog.show();
    }

    /**
     * Called once payment is reported. With the reminder set, the paid gift goes straight to the
     * current target through onSend; otherwise the gift list is reloaded into the panel.
     */
    private void refreshGiftList(){
        if(this.giftPending){
            this.onSend(this.giftType,this.giftQuantity);
        } else {
            RetrofitClient.getInstance().createApi().getGiftList(ApiRequests.checkReceiveGift())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<SocialGiftBean>() {
                        @Override
                        protected void onSuccess(SocialGiftBean _resp) {
                            giftView.setGiftList(_resp.getGift());
                        }
                    });
        }
    }

    /**
     * Serializes a one-item order with purchaseCount and the one-based gift type (index 3 becomes
     * 4) and an empty package type.
     */
    private String buildGiftOrderRequest(int giftIndex){
        PurchaseGiftInfoReq gift=new PurchaseGiftInfoReq();
        gift.setPackageType("");
        List<PurchaseGiftInfoReq.GiftListBean> gitList=new ArrayList<>();
        PurchaseGiftInfoReq.GiftListBean item=new PurchaseGiftInfoReq.GiftListBean();
        item.setCount(this.purchaseCount);
        item.setGiftType(giftIndex+1);
        gitList.add(item);
        gift.setGift_list(gitList);

        ApiClient apiClient=new ApiClient();
        String giftBodyString=apiClient.toJson(gift);
        return giftBodyString;
    }

    /**
     * Without WeChat installed, a stat event is logged once, guarded by "vip_no_wechat_record",
     * and the user is told payment is impossible. Otherwise an order is requested with pay type 1,
     * and the prepay and order ids are saved before the WeChat client starts. onResume later reads
     * "wechat_pay_result" and refreshes when it is 0.
     */
    private void startWechatPay(final int moneyFee,String giftName){
        final String orderInfo=buildGiftOrderRequest(this.giftType);
        if(!WechatPayManager.getInstance(this).isWeChatInstalled()){
            if(!this.socialPrefs.getBoolean("vip_no_wechat_record",false)){
                StatService.onEvent(context,"200370","noWecahtNoPay",1);
                SharedPreferences.Editor editor=this.socialPrefs.edit();
                editor.putBoolean("vip_no_wechat_record",true);
                editor.apply();
            }
            AppUtils.showMessage(context, "没有安装微信，无法完成支付",Toast.LENGTH_LONG);
            return;
        }
        ShopApi.getPayOrder(orderInfo, moneyFee, "聊天萌仆" + giftName + "增值服务","6",1,new ShopApi.PayOrderCallback() {
            @Override
            public void onFailure() {
                AppUtils.showConnectError(context);
                StatService.onEvent(context,"200382","failToprePay",1);
            }

            @Override
            public void onSuccess(String result) {
                AppUtils.logDebug("wechat->"+result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    int resultCode=jsonObject.getInt("ret");

                    if(resultCode==0){
                        //save prepayID and orderID
                        String prepayIDString=jsonObject.getString("prepay_id");
                        String orderIDString=jsonObject.getString("orderid");
                        long createTime=jsonObject.getLong("createtime");

                        SharedPreferences.Editor editor=socialPrefs.edit();
                        editor.putString("wechat_prepay_id",prepayIDString);
                        editor.putString("wechat_order_id",orderIDString);
                        editor.apply();

                        AppUtils.showMessage(context, "下单成功，开始支付",Toast.LENGTH_SHORT);

                        WechatPayManager.getInstance(context).pay(prepayIDString,createTime);
                    } else {
                        AppUtils.showMessage(context, "连接失败，暂时无法支付",Toast.LENGTH_SHORT);
                        StatService.onEvent(context,"200382","failToprePay",1);
                    }
                } catch (JSONException e) {
                    Logger.logException(e);
                    AppUtils.showConnectError(context);
                    StatService.onEvent(context,"200382","failToprePay",1);
                }
            }
        });
    }

    /**
     * Both the selection panel and its container are hidden; the clicked view is not used.
     */
    private void closeGiftView(View view){
        giftView.hideGiftSelect();
        ViewVisibilityUtils.hide(giftLayout);
    }

    /**
     * The ViewStub inflates only on the first call, since inflating removes it from its parent;
     * later calls just show the layout. giftView and giftLayout stay null until then.
     */
    private void showGiftView() {
        if(giftViewStub.getParent()!=null){
            giftViewStub.inflate();
            giftLayout= (RelativeLayout) findViewById(R.id.rl_gift);
            giftView= (CustomGiftView) findViewById(R.id.custom_gift_view);
            giftView.setOnClickListener(this);
            giftView.setOnGiftClickListener(this);
            giftLayout.setOnClickListener(clicked -> closeGiftView(clicked));
        }
        ViewVisibilityUtils.show(giftLayout);
    }

    /**
     * Opening the system messages clears the new-message dot at once.
     */
    private void openSysMsgs(){
        Intent intent=new Intent(this, SocialSysMsgActivity.class);
        startActivity(intent);
        ViewVisibilityUtils.hide(newMsgIcon);
    }

    /**
     * The custom layout is set after show(), replacing the dialog's own content. The no-title
     * feature is requested before show(), and touching outside does not close it, so only the
     * close button dismisses it.
     */
    private void showIntroDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.CommonDialogStyle);
        View view = View.inflate(this, R.layout.dialog_users_intro, null);
        ImageButton closeButton = (ImageButton) view.findViewById(R.id.users_intro_ib_close);
        final AlertDialog alertDialog = builder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCanceledOnTouchOutside(false);
        closeButton.setOnClickListener(clicked -> dismissDialog(alertDialog, clicked));
        alertDialog.show();
        alertDialog.setContentView(view);
    }

    /**
     * Shows a full-screen filter popup below the header, pre-checked from the current filters. The
     * background drawable lets the popup respond to touches outside it and to back. Confirming
     * saves the choice to "select_sex" and "select_voice", updates the label and arrow, and
     * reloads the online list.
     */
    private void showFilterPopup(){
        View contentView=View.inflate(context, R.layout.popup_select,null);
        selectPopup=new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        selectPopup.setTouchable(true);
        selectPopup.setBackgroundDrawable(new ColorDrawable());
        selectPopup.showAsDropDown(popupAnchor, 0, 0);
        final RadioGroup sexGroup = (RadioGroup) contentView.findViewById(R.id.select_rg_sex);
        final RadioGroup voiceGroup = (RadioGroup) contentView.findViewById(R.id.select_rg_voice);
        // A filter value outside 0 to 2 leaves that group unchecked.
        switch (sexFilter) {
            case 0:
                sexGroup.check(R.id.select_rb_girlsex);
                break;
            case 1:
                sexGroup.check(R.id.select_rb_boysex);
                break;
            case 2:
                sexGroup.check(R.id.select_rb_allsex);
                break;
        }
        switch (voiceFilter) {
            case 0:
                voiceGroup.check(R.id.select_rb_novice);
                break;
            case 1:
                voiceGroup.check(R.id.select_rb_withvoice);
                break;
            case 2:
                voiceGroup.check(R.id.select_rb_allvoice);
                break;
        }
        LinearLayout sureButton = (LinearLayout) contentView.findViewById(R.id.select_ll_sure);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(context,"4001007","SelectSureButtonClick");
                selectPopup.dismiss();
                switch (sexGroup.getCheckedRadioButtonId()) {
                    case R.id.select_rb_allsex:
                        StatService.onEvent(context,"4001008","SelectAllSex");
                        sexFilter = 2;
                        break;
                    case R.id.select_rb_boysex:
                        StatService.onEvent(context,"4001010","SelectBoySex");
                        sexFilter = 1;
                        break;
                    case R.id.select_rb_girlsex:
                        StatService.onEvent(context,"4001009","SelectGirlSex");
                        sexFilter = 0;
                        break;
                }
                switch (voiceGroup.getCheckedRadioButtonId()) {
                    case R.id.select_rb_novice:
                        StatService.onEvent(context,"200497","SelectNoVoice");
                        voiceFilter = 0;
                        break;
                    case R.id.select_rb_withvoice:
                        StatService.onEvent(context,"200496","SelectWithVoice");
                        voiceFilter = 1;
                        break;
                    case R.id.select_rb_allvoice:
                        StatService.onEvent(context,"200498","SelectAllVoice");
                        voiceFilter = 2;
                        break;
                }
                updateFilterText(sexFilter,voiceFilter);
                SharedPreferences.Editor editor=socialPrefs.edit();
                editor.putInt("select_sex", sexFilter);
                editor.putInt("select_voice", voiceFilter);
                editor.apply();
                // Cleared so the next title click sees no popup and opens a new one.
                selectPopup=null;
                popupArrow.setImageResource(R.drawable.iv_pop_down);
                onlineFragment.setFilter(sexFilter,voiceFilter);
                onlineFragment.reload();
            }
        });
    }

    /**
     * Picks the starting sex filter from the user's own "social_sex". Unknown (-1 or any value
     * other than 0 and 1) means any; with no saved "select_sex", 0 maps to 1 and 1 maps to 0;
     * otherwise the saved choice wins. The voice filter always starts at 2.
     */
    private void loadSexVoicePrefs(){
        int voiceDesc=socialPrefs.getInt("social_sex",-1);
        int sexPref=socialPrefs.getInt("select_sex",-1);
        if(voiceDesc!=0 && voiceDesc!=1){
            this.sexFilter=2;
        } else {
            if(sexPref==-1){
                if(voiceDesc==0){
                    this.sexFilter=1;
                } else {
                    this.sexFilter=0;
                }
            } else {
                this.sexFilter=sexPref;
            }
        }
        this.voiceFilter=2;
    }

    /**
     * Builds the filter label as sex then voice joined by "、"; sex 1 with voice 2 gives "帅哥、不限".
     * Values other than 0 and 1 fall to "不限".
     */
    private void updateFilterText(int sex,int voice){
        String newText="";
        switch (sex){
            case 0:
                newText+="美女";
                break;
            case 1:
                newText+="帅哥";
                break;
            default:
                newText+="不限";
                break;
        }
        switch (voice){
            case 0:
                newText+="、没有语音简介";
                break;
            case 1:
                newText+="、有语音简介";
                break;
            default:
                newText+="、不限";
                break;
        }
        this.filterText.setText(newText);
    }

    /**
     * Handles "social_list_msg" broadcasts whose "holder" bundle carries a MessageHolder under
     * "message". "AdminBottleForward" only flags the bottle list as changed. "AdminSocialForward"
     * vibrates, marks the message tab, stores the chat message unless it is a duplicate, records
     * gift details and posts a notification.
     */
    public class SocialListReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("social_list_msg")) {
                Bundle bundle = intent.getBundleExtra("holder");
                MessageHolder holder = (MessageHolder) bundle.getSerializable("message");
                if (holder == null) {
                    return;
                }

                String jsonString = holder.getJson();
                String command = holder.getCmd();
                // A holder whose command is null throws here; other commands are ignored.
                if (command.equals("AdminBottleForward")) {
                    SharedPreferences sharedPreferences = getSharedPreferences("robot_talk", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("bottlelist_is_changed", true);
                    editor.commit();
                } else if (command.equals("AdminSocialForward")) {
                    vibrator = (Vibrator) SocialListActivity.this
                            .getSystemService(Context.VIBRATOR_SERVICE);
                    int messageType = 4;
                    // Waits 100 ms, vibrates 400 ms, pauses 100 ms, vibrates 400 ms; -1 plays the
                    // pattern once. The "vibrator" preference defaults to on.
                    long[] pattern = {100, 400, 100, 400};
                    final SharedPreferences sharedPreferences = getSharedPreferences("robot_talk", Context.MODE_PRIVATE);
                    if (sharedPreferences.getBoolean("vibrator", true)) {
                        vibrator.vibrate(pattern, -1);
                    }
                    final Drawable drawable = getResources().getDrawable(R.drawable.rb_msg_true);
                    msgTabButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                    SharedPreferences.Editor editor=socialPrefs.edit();
                    editor.putBoolean("social_chat_new_msg",true);
                    editor.apply();

                    try {
                        JSONObject messageJSONObject=new JSONObject(jsonString);

                        String content=messageJSONObject.getString("content");
                        String createTime=messageJSONObject.getString("createtime");
                        String opIcon=messageJSONObject.getString("opicon");
                        String opName=messageJSONObject.getString("opname");
                        int userID=messageJSONObject.getInt("userid");
                        int socialType=messageJSONObject.getInt("type");
                        String mediaUrl=messageJSONObject.getString("refer");

                        // Maps the server type to a local message type: 2 to 5, 3 to 6, 10 to 11,
                        // and everything else, gifts included, to 4.
                        if (socialType == 2) {
                            messageType = 5;
                        } else if (socialType == 3) {
                            messageType = 6;
                        } else if (socialType == 10){
                            messageType=11;
                        }

                        ChatMessageDao chatMessageDao = messageStore;
                        // A message with the same sender, time, type, content and refer is treated
                        // as already stored, so it is neither inserted again nor notified again. A
                        // non-numeric createtime throws NumberFormatException here.
                        boolean exist = chatMessageDao.hasDuplicateMessage(String.valueOf(userID), Long.valueOf(createTime), Integer.valueOf(messageType), content, mediaUrl);
                        if (!exist) {
                            String username = socialPrefs.getString("social_nick", "");
                            String userId = socialPrefs.getString("social_userid", "");
                            SocialChatMessage bean = new SocialChatMessage();
                            bean.setUserId(String.valueOf(userID));
                            bean.setContent(content);//接收信息
                            bean.setTime(createTime);//时间
                            bean.setOpHeadShow(opIcon);//发送者头像
                            // The stored message takes the sender id in userId and the local
                            // user's own nick and id in the op fields.
                            bean.setOpNick(username);
                            bean.setOpUserId(userId);
                            bean.setType(Integer.valueOf(messageType));//信息类型
                            bean.setRef(mediaUrl);//url
                            bean.setRank(Integer.valueOf(1));
                            chatMessageDao.insertMessage(bean);

                            // For a gift with a refer string, the second-to-last ";" part is read
                            // as "type:<id>". For "a;type:7;b" that part is "type:7", so gift 7
                            // and the message time are saved under the sender id in
                            // "social_gift_sp".
                            if (socialType == 1 && !mediaUrl.equals("")) {
                                String[] tempArray = mediaUrl.split(";");
                                if (tempArray.length >= 3) {
                                    String[] eArray = tempArray[tempArray.length - 2].split(":");
                                    if (eArray.length == 2) {
                                        String numberString = eArray[0];
                                        if (numberString.equals("type")) {
                                            String valueString = eArray[1];
                                            int giftID = 0;
                                            try {
                                                giftID = Integer.parseInt(valueString);
                                                SharedPreferences sharedPreferences1 = getSharedPreferences("social_gift_sp", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor1 = sharedPreferences1.edit();
                                                editor1.putInt(userID + "_gift_show_id", giftID);
                                                editor1.putLong(userID + "_gift_show_time", Long.valueOf(createTime));
                                                editor1.commit();
                                            } catch (NumberFormatException ex) {
                                                Logger.logException(ex);
                                            }
                                        }
                                    }
                                }

                                // Set for every gift with a non-empty refer, even when no gift id
                                // could be parsed.
                                SharedPreferences.Editor editor1 = socialPrefs.edit();
                                editor1.putBoolean("social_is_alter", true);
                                editor1.putBoolean("social_is_alter_forlist", true);
                                editor1.commit();
                            }

                            // Gifts, voice and pictures get a fixed notification text; other types
                            // keep the received content.
                            switch (socialType) {
                                case 1://礼物
                                    if (!mediaUrl.equals(""))
                                        content = "给您赠送了一个礼物，赶紧点击查看吧！";
                                    break;
                                case 2://语音
                                    content = "给你发来语音消息，赶紧去爱聊听听吧！";
                                    break;
                                case 3://图片
                                    content = "在爱聊给你发了图片，赶紧点击查看吧！";
                                    break;
                                default:
                                    break;
                            }
                            // The raw JSON is passed along with the text, presumably for use when
                            // the notification is opened.
                            AppHelper.showNotification(SocialListActivity.this, content, opName, content, jsonString);
                        }
                    } catch (JSONException e) {
                        Logger.logException(e);
                    }
                }
            }
        }

    }

    /**
     * Logs in once per connection with the current token, then asks the server to check for new
     * system messages. With an empty token nothing is emitted and the flag stays false, so the
     * next connect event tries again.
     */
    private Emitter.Listener connectListener=new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if(!SocialListActivity.this.socketLoggedIn){
                String tokenString= TokenStore.getToken();
                if(!TextUtils.isEmpty(tokenString)){
                    SocialListActivity.this.socket.emit("login",TokenStore.getToken());
                    SocialListActivity.this.socketLoggedIn=true;
                    checkNewSysMsg();
                }
            }
        }
    };
    /**
     * Lets the next connect event send "login" again.
     */
    private Emitter.Listener disconnectListener=new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            SocialListActivity.this.socketLoggedIn=false;
        }
    };
    // 最新一条系统消息更新显示红点
    private Emitter.Listener newMsgListener = new Emitter.Listener() {
        // The payload is a JSON string whose "&quot;" entities are turned back into quotes before
        // parsing. Only sys_msg == 1 shows the dot; other values leave it as it is.
        private void parseNewMsg(Object[] args) {
            try {
                String sysJsonString=(String)args[0];
                sysJsonString=sysJsonString.replace("&quot;","\"");
                JSONObject jsonObject=new JSONObject(sysJsonString);
                int sys_msg=jsonObject.getInt("sys_msg");
                if(sys_msg==1){
                    ViewVisibilityUtils.show(newMsgIcon);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void call(final Object... args) {
            // Socket.io calls listeners off the main thread, so the view change is posted to the
            // UI thread.
            runOnUiThread(() -> parseNewMsg(args));
        }
    };

    /**
     * After a restore the fragment manager still holds the old fragments. The first is taken as
     * the online fragment and the rest are removed synchronously, so only it is tracked; the
     * ranking and follow fragments are recreated on their next tab click. The filters become the
     * fragment's "sex" and "voicedesc" arguments, so loadSexVoicePrefs must run first.
     */
    private void initFragments(Bundle savedInstanceState) {
        if (savedInstanceState!=null) {
            fragments = getSupportFragmentManager().getFragments();
            // With no saved fragments, onlineFragment stays null and the calls below throw.
            if (fragments.size() > 0) {
                onlineFragment = (OnlineUsersFragment) fragments.get(0);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                for (int i = 1; i < fragments.size(); i++) {
                    fragmentTransaction.remove(fragments.get(i));
                }
                fragmentTransaction.commitNow();
                fragments.clear();
                fragments.add(onlineFragment);
            }
        } else {
            onlineFragment = new OnlineUsersFragment();
        }
        onlineFragment.setGiftListener(this);
        Bundle args = new Bundle();
        args.putInt("sex", sexFilter);
        args.putInt("voicedesc", voiceFilter);

        onlineFragment.setArguments(args);
        showFragment(onlineFragment);
    }

    /**
     * Adds the fragment to the container the first time and tracks it, hides every other tracked
     * fragment, and commits synchronously, so isAdded is already true on the next call. Committing
     * with state loss allowed avoids a crash when this runs after state has been saved.
     */
    private void showFragment(Fragment showOne) {
        if (showOne==null) {
            return;
        }

        FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();

        if (!showOne.isAdded()) {
            fragments.add(showOne);
            fragmentTransaction.add(R.id.sociallist_fl_userlist_content, showOne);
        }

        for (Fragment fragment : fragments) {
            if (fragment!=showOne) {
                fragmentTransaction.hide(fragment);
            }
        }
        fragmentTransaction.show(showOne);

        fragmentTransaction.commitNowAllowingStateLoss();
    }

    /**
     * The selected tab gets white text on the pink background and the others get #b39381 with no
     * background. For the online fragment, changeTitle 1 picks the boy tab, 0 the girl tab, and
     * any other value the online tab, which is why callers pass 100. setBackground needs API 16;
     * older versions use setBackgroundDrawable.
     */
    private void updateTabStyles(Fragment show,int changeTitle) {
        TextView whiteTabTitle=null;

        if (show==onlineFragment) {
            if (changeTitle==1) {
                this.onlineTitle.setTextColor(Color.parseColor("#b39381"));
                this.boyTitle.setTextColor(Color.WHITE);
                this.girlTitle.setTextColor(Color.parseColor("#b39381"));
                this.rankingTitle.setTextColor(Color.parseColor("#b39381"));
                this.followTitle.setTextColor(Color.parseColor("#b39381"));
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
                    this.onlineTitle.setBackground(null);
                    this.girlTitle.setBackground(null);
                    this.rankingTitle.setBackground(null);
                    this.followTitle.setBackground(null);
                } else {
                    this.onlineTitle.setBackgroundDrawable(null);
                    this.girlTitle.setBackgroundDrawable(null);
                    this.rankingTitle.setBackgroundDrawable(null);
                    this.followTitle.setBackgroundDrawable(null);
                }
                whiteTabTitle=boyTitle;
            } else if(changeTitle==0){
                this.onlineTitle.setTextColor(Color.parseColor("#b39381"));
                this.boyTitle.setTextColor(Color.parseColor("#b39381"));
                this.girlTitle.setTextColor(Color.WHITE);
                this.rankingTitle.setTextColor(Color.parseColor("#b39381"));
                this.followTitle.setTextColor(Color.parseColor("#b39381"));
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
                    this.onlineTitle.setBackground(null);
                    this.boyTitle.setBackground(null);
                    this.rankingTitle.setBackground(null);
                    this.followTitle.setBackground(null);
                } else {
                    this.onlineTitle.setBackgroundDrawable(null);
                    this.boyTitle.setBackgroundDrawable(null);
                    this.rankingTitle.setBackgroundDrawable(null);
                    this.followTitle.setBackgroundDrawable(null);
                }
                whiteTabTitle=girlTitle;
            } else {
                this.onlineTitle.setTextColor(Color.WHITE);
                this.boyTitle.setTextColor(Color.parseColor("#b39381"));
                this.girlTitle.setTextColor(Color.parseColor("#b39381"));
                this.rankingTitle.setTextColor(Color.parseColor("#b39381"));
                this.followTitle.setTextColor(Color.parseColor("#b39381"));
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
                    this.boyTitle.setBackground(null);
                    this.girlTitle.setBackground(null);
                    this.rankingTitle.setBackground(null);
                    this.followTitle.setBackground(null);
                } else {
                    this.boyTitle.setBackgroundDrawable(null);
                    this.girlTitle.setBackgroundDrawable(null);
                    this.rankingTitle.setBackgroundDrawable(null);
                    this.followTitle.setBackgroundDrawable(null);
                }
                whiteTabTitle=onlineTitle;
            }
        } else if (show==rankingFragment) {
            this.onlineTitle.setTextColor(Color.parseColor("#b39381"));
            this.boyTitle.setTextColor(Color.parseColor("#b39381"));
            this.girlTitle.setTextColor(Color.parseColor("#b39381"));
            this.rankingTitle.setTextColor(Color.WHITE);
            this.followTitle.setTextColor(Color.parseColor("#b39381"));
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
                this.onlineTitle.setBackground(null);
                this.boyTitle.setBackground(null);
                this.girlTitle.setBackground(null);
                this.followTitle.setBackground(null);
            } else {
                this.onlineTitle.setBackgroundDrawable(null);
                this.boyTitle.setBackgroundDrawable(null);
                this.girlTitle.setBackgroundDrawable(null);
                this.followTitle.setBackgroundDrawable(null);
            }
            whiteTabTitle=rankingTitle;
        } else {
            this.onlineTitle.setTextColor(Color.parseColor("#b39381"));
            this.boyTitle.setTextColor(Color.parseColor("#b39381"));
            this.girlTitle.setTextColor(Color.parseColor("#b39381"));
            this.rankingTitle.setTextColor(Color.parseColor("#b39381"));
            this.followTitle.setTextColor(Color.WHITE);
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
                this.onlineTitle.setBackground(null);
                this.boyTitle.setBackground(null);
                this.girlTitle.setBackground(null);
                this.rankingTitle.setBackground(null);
            } else {
                this.onlineTitle.setBackgroundDrawable(null);
                this.boyTitle.setBackgroundDrawable(null);
                this.girlTitle.setBackgroundDrawable(null);
                this.rankingTitle.setBackgroundDrawable(null);
            }
            whiteTabTitle=followTitle;
        }
        // whiteTabTitle is set in every branch above, so this is never null.
        whiteTabTitle.setBackgroundResource(R.drawable.common_btn_pressed_bg_pink_shape);
    }

    /**
     * The response body is not used; this only triggers the server-side check.
     */
    private void checkNewSysMsg(){
        RetrofitClient.getInstance().createApi().checkNewSysMsg(ApiRequests.requestWithToken("censor.check_new_sys_msg"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EmptyEntity>() {
                    @Override
                    protected void onSuccess(EmptyEntity _resp) {

                    }
                });
    }

    /**
     * Runs on the main thread after onSend posts an IntHolder: reloads the gifts and keeps the
     * panel on the tab it carries. The null check covers the case where the gift view has not been
     * inflated yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOperateGiftEvent(IntHolder holder){
        RetrofitClient.getInstance().createApi().getGiftList(ApiRequests.checkReceiveGift())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SocialGiftBean>() {
                    @Override
                    protected void onSuccess(SocialGiftBean _resp) {
                        if(giftView!=null){
                            giftView.setCurrentTab(holder.getValue());
                            giftView.setGiftList(_resp.getGift());
                        }
                    }
                });
    }

    /**
     * The title first reads the popup's real visibility into popupOpen and then toggles it: a
     * showing popup is dismissed, otherwise a new one opens, with the arrow following the state.
     * The filter tabs reuse the online fragment with fixed filters (online 2/2, boy 1/2, girl
     * 0/2), overriding the saved choice until the popup is confirmed again.
     */
    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.sociallist_ib_back:
                this.indexActivity.selectIndicatorTab();
                break;
            case R.id.sociallist_ib_introduce:
                showIntroDialog();
                break;
            case R.id.ib_msg:
                openSysMsgs();
                break;
            case R.id.sociallist_tv_title:
                StatService.onEvent(context,"4001006","SelectButtonClick");
                if(selectPopup!=null && selectPopup.isShowing()){
                    popupOpen=true;
                    popupArrow.setImageResource(R.drawable.iv_pop_up);
                } else {
                    popupOpen=false;
                    popupArrow.setImageResource(R.drawable.iv_pop_down);
                }
                if(popupOpen){
                    if(this.selectPopup!=null && selectPopup.isShowing()){
                        selectPopup.dismiss();
                    }
                    popupArrow.setImageResource(R.drawable.iv_pop_down);
                    popupOpen=false;
                } else {
                    showFilterPopup();
                    popupArrow.setImageResource(R.drawable.iv_pop_up);
                    popupOpen=true;
                }
                break;
            case R.id.tv_title_online:
                // The online tab uses a 1500 ms repeat window; the boy and girl tabs use 1000 ms.
                if(!checkClickInterval(1500, 0)){
                    break;
                }
                if (onlineFragment == null) {
                    onlineFragment = new OnlineUsersFragment();
                    onlineFragment.setGiftListener(this);
                }

                showFragment(onlineFragment);
                this.onlineFragment.setFilter(2, 2);
                this.onlineFragment.reload();
                updateTabStyles(onlineFragment, 100);
                break;
            case R.id.tv_title_boy:
                if(!checkClickInterval(1000, 1)){
                    break;
                }
                if (onlineFragment == null) {
                    onlineFragment = new OnlineUsersFragment();
                    onlineFragment.setGiftListener(this);
                }

                showFragment(onlineFragment);
                this.onlineFragment.setFilter(1, 2);
                this.onlineFragment.reload();
                updateTabStyles(onlineFragment, 1);
                break;
            case R.id.tv_title_girl:
                if(!checkClickInterval(1000, 2)){
                    break;
                }
                if (onlineFragment == null) {
                    onlineFragment = new OnlineUsersFragment();
                    onlineFragment.setGiftListener(this);
                }

                showFragment(onlineFragment);
                this.onlineFragment.setFilter(0, 2);
                this.onlineFragment.reload();
                updateTabStyles(onlineFragment, 0);
                break;
            case R.id.tv_title_rankings:
                if (rankingFragment == null) {
                    rankingFragment = new TodayRankingFragment();
                    rankingFragment.setGiftListener(SocialListActivity.this);
                }

                showFragment(rankingFragment);
                updateTabStyles(rankingFragment, 100);
                break;
            case R.id.tv_title_follow:
                if (followFragment == null) {
                    followFragment = new FollowUsersFragment();
                    followFragment.setCallback(SocialListActivity.this);
                }

                showFragment(followFragment);
                updateTabStyles(followFragment, 100);
                break;
        }
    }

    /**
     * showGiftView runs first so giftView exists. When the target is the user's own id, the panel
     * lists the gifts they have received, labelled "我"; otherwise it shows the target's header for
     * sending.
     */
    @Override
    public void onGiftClick(String nickname, String userId) {
        showGiftView();
        this.currentTargetId =userId;
        if(socialSpPrefs.getString("social_userid","").equals(userId)){
            giftView.loadReceivedGifts(userId,"我");
        } else {
            giftView.showHeader(nickname,userId);
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Rejects a tap that falls within interval ms of the previous tap on the same tab; tab 0 is
     * online, 1 is boy, any other value is girl. The time is stored even for rejected taps, so
     * with a 1000 ms window, taps every 800 ms keep being rejected.
     */
    public boolean checkClickInterval(int interval, int tabId) {
        boolean canClick = true;
        long currentTime = System.currentTimeMillis();

        if (tabId == 0) {
            if (currentTime - this.lastOnlineClickTime <= interval)
                canClick = false;
            this.lastOnlineClickTime = currentTime;
        } else if(tabId==1){
            if (currentTime - this.lastBoyClickTime <= interval)
                canClick = false;
            this.lastBoyClickTime = currentTime;
        } else {
            if (currentTime - this.lastGirlClickTime <= interval)
                canClick = false;
            this.lastGirlClickTime = currentTime;
        }

        return canClick;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_sociallist);
    }

    /**
     * The parent IndexActivity must be set here because the tab buttons and back button call it.
     * The socket listeners are registered before connect() so the first connect event is not
     * missed.
     */
    @Override
    protected void initData() {
        context = this;
        indexActivity =  (IndexActivity) getParent();
        this.socialPrefs =getSharedPreferences("social_sp", Context.MODE_PRIVATE);
        socialSpPrefs=this.context.getSharedPreferences("social_sp",Context.MODE_PRIVATE);
        channelId = AppHelper.getDeviceId(context);
        popupOpen=false;
        messageStore = new ChatMessageDao(context);
        messageHandler=new ActivityHandler(this);
        fragments=new ArrayList<Fragment>();
        socket=((MaidrobotApplication)getApplication()).getSocket();
        socket.on("connect", this.connectListener);
        socket.on("disconnect", this.disconnectListener);
        socket.on("new_msg", this.newMsgListener);
        socket.connect();
    }

    /**
     * Binds the header, tabs, banner and filter label, and routes their clicks to onViewClick and
     * onCheckedChanged. The profile tab starts highlighted until "show_social_pro_0217" has been
     * set.
     */
    @Override
    protected void initViews() {
        popupAnchor=(RelativeLayout)findViewById(R.id.sociallist_rl_header);
        this.backButton = (ImageButton) findViewById(R.id.sociallist_ib_back);
        ImageButton introduceButton = (ImageButton) findViewById(R.id.sociallist_ib_introduce);
        ImageButton sysMsgButton= (ImageButton) findViewById(R.id.ib_msg);
        newMsgIcon= (ImageView) findViewById(R.id.iv_new_msg);
        giftViewStub= (ViewStub) findViewById(R.id.vs_gift_view);

        this.onlineTitle = (TextView) findViewById(R.id.tv_title_online);
        this.boyTitle = (TextView) findViewById(R.id.tv_title_boy);
        this.girlTitle = (TextView) findViewById(R.id.tv_title_girl);
        this.rankingTitle = (TextView) findViewById(R.id.tv_title_rankings);
        this.followTitle = (TextView) findViewById(R.id.tv_title_follow);
        this.tabGroup=(RadioGroup)findViewById(R.id.sociallist_rg_tab);
        this.listTabButton= (RadioButton) findViewById(R.id.sociallist_rb_list);
        titleText=(TextView)findViewById(R.id.sociallist_tv_title);
        popupArrow=(ImageView)findViewById(R.id.sociallist_iv_pop);
        msgTabButton= (RadioButton) findViewById(R.id.sociallist_rb_msg);
        profileTabButton= (RadioButton) findViewById(R.id.sociallist_rb_profile);
        this.recordLayout=(RelativeLayout) findViewById(R.id.sociallist_rl_record);
        this.recordText=(AlwaysMarqueeTextView) findViewById(R.id.sociallist_tv_record);
        filterText=(TextView) findViewById(R.id.sociallist_tv_filter);

        backButton.setOnClickListener(this);
        introduceButton.setOnClickListener(this);
        sysMsgButton.setOnClickListener(this);
        this.onlineTitle.setOnClickListener(this);
        this.boyTitle.setOnClickListener(this);
        this.girlTitle.setOnClickListener(this);
        this.rankingTitle.setOnClickListener(this);
        this.followTitle.setOnClickListener(this);
        titleText.setOnClickListener(this);
        tabGroup.setOnCheckedChangeListener(this);

        this.profileHintShown=socialPrefs.getBoolean("show_social_pro_0217",false);

        if(!this.profileHintShown){
            final Drawable drawable = getResources().getDrawable(R.drawable.rb_profile_true);
            profileTabButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
    }

    /**
     * The message tab clears its highlighted icon and switches pages through IndexActivity. The
     * profile tab saves "show_social_pro_0217" and clears its highlight the first time only. The
     * list tab does nothing here; onResume checks it again.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch(checkedId) {
            case R.id.sociallist_rb_msg:
                StatService.onEvent(context,"4001003","MsgButtonClick");
                indexActivity.selectSocialMsgTab();
                final Drawable drawable=getResources().getDrawable(R.drawable.rb_msg_false);
                msgTabButton.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
                break;
            case R.id.sociallist_rb_profile:
                if(!this.profileHintShown){
                    this.profileHintShown=true;
                    SharedPreferences.Editor editor=socialPrefs.edit();
                    editor.putBoolean("show_social_pro_0217",true);
                    editor.apply();
                    final Drawable drawable2=getResources().getDrawable(R.drawable.rb_profile_false);
                    profileTabButton.setCompoundDrawablesWithIntrinsicBounds(null,drawable2,null,null);
                }
                StatService.onEvent(context,"4001004","OwnButtonClick");
                indexActivity.selectSocialProfileTab();
                break;
        }
    }

    /**
     * The receiver is registered as not exported where the flag exists (API 33 and up), so only
     * this app can deliver "social_list_msg". Filters load before initFragments because the online
     * fragment's arguments are built from them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.recordReceiver=new SocialListReceiver();
        IntentFilter filter=new IntentFilter();
        filter.addAction("social_list_msg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(this.recordReceiver,filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.recordReceiver,filter);
        }

        loadSexVoicePrefs();
        initFragments(savedInstanceState);
    }

    /**
     * Disconnects the shared socket and removes the connect and new-message listeners added in
     * initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(this.recordReceiver!=null){
            unregisterReceiver(this.recordReceiver);
        }
        this.socket.disconnect();
        this.socket.off("connect",this.connectListener);
        this.socket.off("new_msg", this.newMsgListener);
    }

    /**
     * Closes the popup, stops any vibration and hides the banner. Clearing recordLoopRunning only
     * ends the record thread after its current pass.
     */
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);

        if (selectPopup != null && selectPopup.isShowing()) {
            selectPopup.dismiss();
        }

        popupArrow.setImageResource(R.drawable.iv_pop_down);
        popupOpen=false;

        if(vibrator!=null){
            vibrator.cancel();
        }

        this.recordLoopRunning=false;
        this.recordLayout.setVisibility(View.GONE);
        this.reminderPending=false;
    }

    /**
     * Re-selects the list tab and consumes any pending WeChat result, resetting it to -99 so it is
     * handled once, with 0 triggering refreshGiftList. It then resets "last_page", refreshes the
     * message and profile markers from the preferences, broadcasts "update_page" with page 4, and
     * restarts the record banner.
     */
    @Override
    protected void onResume() {
        super.onResume();

        this.listTabButton.setChecked(true);
        StatService.onResume(this);
        if(indexActivity==null){
            indexActivity =  (IndexActivity) getParent();
        }

        // -99 means no pending WeChat result.
        int wechatPayResult=this.socialPrefs.getInt("wechat_pay_result",-99);

        if(wechatPayResult!=-99){
            SharedPreferences.Editor resultEditor=this.socialPrefs.edit();
            resultEditor.putInt("wechat_pay_result",-99);
            resultEditor.apply();
            switch (wechatPayResult){
                case 0:
                    //pay success
                    refreshGiftList();
                    break;
            }
        }

        SharedPreferences.Editor editor=socialPrefs.edit();
        editor.putInt("last_page", -1);
        editor.putInt("last_last_page", -1);
        editor.apply();

        boolean isNewMsg= socialPrefs.getBoolean("social_chat_new_msg",false);
        final Drawable drawable=isNewMsg?getResources().getDrawable(R.drawable.rb_msg_true): getResources().getDrawable(R.drawable.rb_msg_false);
        msgTabButton.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);

        Intent intent=new Intent();
        intent.setAction("update_page");
        intent.putExtra("page",4);
        sendBroadcast(intent);

        this.recordLoopRunning=true;

        boolean newProfState=socialPrefs.getBoolean("show_social_pro_0217",false);
        // Only redraws the profile icon when the stored flag changed while the activity was away.
        if(newProfState!=this.profileHintShown){
            this.profileHintShown=newProfState;
            final Drawable drawable1; //显示红点
            if(!this.profileHintShown){
                drawable1=getResources().getDrawable(R.drawable.rb_profile_true);
            } else {
                drawable1=getResources().getDrawable(R.drawable.rb_profile_false);
            }
            profileTabButton.setCompoundDrawablesWithIntrinsicBounds(null,drawable1,null,null);
        }

        showRecordLoop();
        updateFilterText(sexFilter,voiceFilter);
    }
}
