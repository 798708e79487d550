package com.cyvatix.ui.social;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.cyvatix.R;
import com.cyvatix.bean.base.EmptyEntity;
import com.cyvatix.bean.social.SocialMsgBean;
import com.cyvatix.widget.ElasticScrollView;
import com.cyvatix.widget.ShareDialog;
import com.cyvatix.widget.SocialChatMenu;
import com.cyvatix.widget.gift.CustomGiftView;

import de.hdodenhof.circleimageview.CircleImageView;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.AudioCache;
import unnamed.BaseActivity;
import unnamed.BaseObserver;
import unnamed.ChatMessageDao;
import unnamed.HttpRequester;
import com.bumptech.glide.request.RequestOptions;
import io.reactivex.schedulers.Schedulers;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ProfileBean;
import unnamed.ApiRequests;
import unnamed.RetrofitClient;
import unnamed.ShopApi;
import unnamed.TokenStore;
import unnamed.ToastUtils;

public class SocialChatActivity extends BaseActivity implements CustomGiftView.OnGiftClickListener, SocialChatMenu.SocialChatMenuListener{

    public final class ChatItem {
        public String label;    //语音地址
        public View view = null; //消息视图
    }
    class MessageTag{
        public int count = 0;
        public String text = "";
    }

    class BackClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            indexActivity.closeSocialChat();
        }
    }
    class ProfileClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // last_page 4 means the chat was opened from that profile, so the app goes back to it
            // instead of opening a new one. Otherwise the target user and avatar are saved for the
            // profile page to read.
            if (prefs.getInt("last_page", -1) == 4){
                indexActivity.backToSocialProfile();
            } else {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("last_page", 5);
                editor.putString("socail_profile_opuserid", opUserId);
                editor.putString("socialop_headurl", opHeadUrl);
                editor.apply();
                indexActivity.openSocialProfile();
            }
        }
    }

    class PayResult {
        private String resultStatus;
        private String result;
        private String memo;

        public PayResult(String rawResult) {
            if (TextUtils.isEmpty(rawResult))
                return;
            // The raw result is a ";"-separated list of key={value} fields. A field starting with
            // "resultStatus" also matches the "result" check, but the two fields still end up with
            // their own values. This works because each field is split out before its value is
            // extracted.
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

        private String gatValue(String content, String key) {
            // The value lies between "key={" and the last "}" of the field. For example,
            // "memo={ok}" gives "ok".
            String prefix = key + "={";
            return content.substring(content.indexOf(prefix) + prefix.length(),
                    content.lastIndexOf("}"));
        }

        /**
         * This returns resultStatus, not result.
         */
        public String getResult() {
            return resultStatus;
        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={" + memo
                    + "};result={" + result + "}";
        }
    }
    /**
     * The handler keeps only a weak reference, so a pending message does not hold a finished
     * activity in memory. Messages arriving after the activity has been collected are dropped.
     */
    static class ActivityHandler extends Handler {
        WeakReference<Activity> mActivity;
        public ActivityHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final SocialChatActivity activity = (SocialChatActivity) mActivity.get();
            // Only what == 0 is handled, as a payment result, and msg.obj must not be null.
            if (null != activity && msg.what == 0) {
                activity.onPayResult(msg.obj.toString());
            }
        }
    }

    private void onEmoticonItemClick(int memeid, AdapterView<?> parent, View view, int position, long id) {
        // Each meme set holds 8 emoticons, and the number sent is 1-based across sets. For
        // example, memeid 2 at position 3 gives 2*8+3+1 = 20. The memeid sent to the server is
        // always 2.
        sendEmoticonMessage("小猪猪",2,memeid*8+position+1);
    }
    private void addTimeline(long time, int direction){
        SimpleDateFormat sf = new SimpleDateFormat("MM-dd HH:mm");
        // time is in seconds; formatting needs milliseconds.
        String dateString = sf.format(time*1000);

        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.timeline,null);

        TextView timeText = (TextView)view.findViewById(R.id.time_line);
        timeText.setText(dateString);
        scrollView.addItemView(view,direction);
    }
    private void showShareUnlockDialog(View anchor){
        StatService.onEvent(context, "200457", "socialshareunlock", 1);
        new ShareDialog.ShareDialogBuilder(context).setTitle("分享聊天萌仆，立刻解锁颜文字").setType(1)
        .setSuccessListener(this::unlockChat)
        .build()
        .show();
    }
    private void showRetryButton(View view, final int id){
        view.setVisibility(View.VISIBLE);
        // Status 2 marks a failed voice message. On reload, a status-2 row gets a retry that
        // resends it as voice rather than text.
        chatStore.updateFailStatus(id, 2);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View container = (View)v.getParent();   //气泡内容
                ProfileBean bean = (ProfileBean)container.getTag(R.id.social_chat_msg_obj);
                int msgid = (int)container.getTag(R.id.social_chat_msg_id);
                chatStore.deleteMessage(msgid);
                scrollView.removeItemView(container);
                sendVoice(bean.getTitle(),bean.getCount());
            }
        });
    }
    private void applyChatMessages(SocialMsgBean jItem){
        intimacyText.setText(String.valueOf(jItem.getIntimacy()));
        boolean needLoad = false;
        boolean needSync = false;
        // sync_list is a "|"-separated list of users whose full history has already been pulled
        // into the local store. A user not yet on the list gets every server message inserted
        // once. After that, only incoming messages from the other user are added. The contains
        // check works on substrings, so an id that appears inside a longer listed id counts as
        // already synced.
        String sync_list = prefs.getString("sync_list", ""); //自动同步过的名单
        if (sync_list != null){
            if (!sync_list.contains(opUserId)) {
                needSync = true;
                sync_list += "|" + opUserId;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("sync_list", sync_list);
                editor.apply();
            }
        }
        String opheadshow = jItem.getOpheadshow();
        // If the server reports a different avatar, the chat history is reloaded so existing
        // bubbles show the new one.
        if (!TextUtils.equals(opheadshow, opHeadUrl)){
            needLoad = true;
            //替换最新的头像
            opHeadUrl = opheadshow;
        }
        RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.common_ic_avatar_place_holder);
        //绘制至UI
        RequestManager glide = Glide.with(getApplicationContext());
        RequestBuilder<Drawable> builder = glide.load(opHeadUrl).apply(options);
        builder.into(opAvatar);
        //解析消息，有新消息时重新加载聊天记录
        List<SocialMsgBean.ChatBean> chatList = jItem.getChat();
        String userid, content, opnick, opuserid, ref, opheadshow2;
        Long createtime;
        int type;
        // The server's next-emoticon index replaces the local one each time messages are applied.
        this.emojiIndex = jItem.getSnext();
        for (int i=0;i<chatList.size();i++){
            SocialMsgBean.ChatBean chatBean = chatList.get(i);
            content = chatBean.getContent();
            createtime = chatBean.getCreatetime();
            opheadshow2 = chatBean.getOpheadshow();
            opnick = chatBean.getOpnick();
            opuserid = String.valueOf(chatBean.getOpuserid());
            ref = chatBean.getRef();
            type = chatBean.getType();
            userid = String.valueOf(chatBean.getUserid());
            // A message whose sender is the other user has its type shifted to that user's side:
            // 1→4, 2→5, 3→6, 10→11, 11→12. Any other type is stored unchanged. Duplicate detection
            // and rendering both use the shifted type.
            if (userid.equals(opUserId)){
                if (type == 1){
                    type = 4;
                } else if (type == 2){
                    type = 5;
                } else if (type == 3){
                    type = 6;
                } else if (type == 10){
                    type = 11;
                } else if (type == 11){
                    type = 12;
                }
            }
            // In a full sync, messages from both sides are inserted unless an identical row (user,
            // time, type, content, ref) already exists. This keeps repeated polls from creating
            // duplicates.
            if (needSync){
                if (!chatStore.hasDuplicateMessage(userid, createtime, type, content, ref)) {
                    AppUtils.logDebug("与服务端消息不同步，添加到本地>>>"+content);
                    ProfileBean bean = new ProfileBean();
                    bean.setName(userid);
                    bean.setAvatar(content);
                    bean.setMobile(String.valueOf(createtime));
                    bean.setEmail(opheadshow2);
                    bean.setAddress(opnick);
                    bean.setRemark(opuserid);
                    bean.setLevel(type);
                    bean.setTitle(ref);     //表情的序号tips:+$tips+";memeid:"+$memeid+";num:"+$num+";";
                    chatStore.insertMessage(bean);
                    needLoad = true;
                }
            } else {
                //不需要同步时，只添加对方发来的消息
                if (userid.equals(opUserId)){
                    if (!chatStore.hasDuplicateMessage(userid, createtime, type, content, ref)) {
                        AppUtils.logDebug("与服务端消息不同步，添加到本地>>>"+content);
                        ProfileBean bean = new ProfileBean();
                        bean.setName(userid);
                        bean.setAvatar(content);
                        bean.setMobile(String.valueOf(createtime));
                        bean.setEmail(opheadshow2);
                        bean.setAddress(opnick);
                        bean.setRemark(opuserid);
                        bean.setLevel(type);
                        bean.setTitle(ref);     //表情的序号tips:+$tips+";memeid:"+$memeid+";num:"+$num+";";
                        chatStore.insertMessage(bean);
                        //礼物奖杯
                        if(type == 4 && !ref.equals("")) {
                            String[] stringList = ref.split(";");
                            if (stringList.length >= 3) {
                                String typeString = stringList[stringList.length-2];
                                String[] typeNumberList = typeString.split(":");
                                if(typeNumberList.length == 2 && "type".equals(typeNumberList[0])) {
                                    String typeNumber = typeNumberList[1];
                                    int typeNumberInt;
                                    try {
                                        typeNumberInt = Integer.parseInt(typeNumber);
                                        //奖杯type
                                        SharedPreferences giftSharedPreferences = getSharedPreferences("social_gift_sp", MODE_PRIVATE);
                                        long giftShowTime = giftSharedPreferences.getLong(opUserId + "_gift_show_time", 0);
                                        long timeNow = createtime;
                                        //有新礼物,替换礼物显示信息
                                        if (timeNow > giftShowTime) {
                                            SharedPreferences.Editor editor = giftSharedPreferences.edit();
                                            editor.putInt(opUserId + "_gift_show_id", typeNumberInt);
                                            editor.putLong(opUserId + "_gift_show_time", timeNow);
                                            editor.apply();
                                            String giftNameString = stringList[stringList.length-1];
                                            String[] giftNameStringList =  giftNameString.split(":");
                                            if(giftNameStringList.length == 2 && "name".equals(giftNameStringList[0])) {
                                                String giftName = giftNameStringList[1];
                                                giftName.length();
                                            }
                                        }
                                    } catch (NumberFormatException e) {
                                        Logger.logException(e);
                                    }
                                }
                            }
                            // The alert flags are set for every incoming type-4 message with a
                            // ref, even when its ref does not parse as a gift.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("social_is_alter", true);
                            editor.putBoolean("social_is_alter_forlist", true);
                            editor.apply();
                        }
                        needLoad = true;
                    }
                }
            }
        }
        // Any newly stored message triggers a full rebuild. lastChatTime is reset to 1, which is
        // still positive, so timelines are added again while reloading the latest 10 messages.
        if (needLoad){
            scrollView.removeAllItemViews();
            lastChatTime = 1;
            Long now = (System.currentTimeMillis())/1000;
            loadChatHistory(opUserId, now,-1, 10);
        }
    }
    private void showAudioState(ChatItem chatItem){
        TextView textView = (TextView)chatItem.view.findViewById(R.id.audio_loading);
        // A voice item that is still not cached after loading is shown as a failed download.
        // Otherwise the loading label is hidden.
        if (!audioDownloader.isDownloaded(chatItem.label)) {
            textView.setText("下载失败");
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
    }

    private void sendEmoticonMessage(String remark,int memeid,int num){
        //本地数据库存储
        Long createtime = (System.currentTimeMillis())/1000;
        String createtimeString = String.valueOf(createtime);
        ProfileBean bean = new ProfileBean();
        String tips = "tips:"+remark+";memeid:"+memeid+";num:"+num+";";
        bean.setName(selfUserId);
        bean.setAvatar("[动态表情]");
        bean.setMobile(createtimeString);
        bean.setEmail(selfHeadUrl);
        bean.setAddress(opNickname);
        bean.setRemark(opUserId);
        bean.setTitle(tips);
        bean.setLevel(13);
        int chatid = chatStore.insertMessage(bean);

        //时间线
        if (lastChatTime > 0){
            // A timeline divider is inserted when more than 300 seconds (5 minutes) separate this
            // message from the previous one. It is skipped while lastChatTime is 0, before any
            // message has been shown.
            if (Math.abs(createtime - lastChatTime)>300){
                addTimeline(createtime,-1);
            }
        }
        lastChatTime = createtime;
        SharedPreferences.Editor editor = prefs.edit();
        // The store time and last_page are saved before the server call, so local state reflects
        // the send even if the request fails.
        editor.putLong("social_chat_storetime", createtime);
        editor.putInt("last_page", 2);
        editor.apply();
        //加载出气泡
        addMessageView(bean,-1,chatid);
        //服务器通知
        RetrofitClient.getInstance().createApi().postMeme(ApiRequests.sendMeme(Integer.parseInt(opUserId), memeid, num))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EmptyEntity>() {
                    @Override
                    protected void onSuccess(EmptyEntity t) {

                    }

                    @Override
                    protected void showMessage(EmptyEntity t, String msg) {
                        ToastUtils.showToastText("动态表情发送失败");
                    }
                });
    }

    private void sendReplyMessage(String refer, final int chatId, final View container){
        Map<String, String> params = new HashMap<>();
        params.put("openid", openId);
        params.put("channelid", "2001");
        params.put("opuserid", opUserId);
        params.put("content", "");
        params.put("type", "2");
        params.put("refer", refer);
        params.put("token", TokenStore.getToken());

        HttpRequester.postForm(this.context, "https://api.chatservice.example/index.php?mod=maidSocial&act=ReplySocialChat", params, new HttpRequester.StringCallback() {
            @Override
            public void onFailure() {
                // On network failure, the error view is shown and the row is marked failed (status
                // 1). Tapping it deletes the stored row and its bubble, then resends. That resend
                // depends on the bubble carrying the msg_obj and msg_id tags.
                container.setVisibility(View.VISIBLE);
                chatStore.updateFailStatus(chatId,1);
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View container = (View)v.getParent();
                        ProfileBean bean = (ProfileBean)container.getTag(R.id.social_chat_msg_obj);
                        int msgid = (int)container.getTag(R.id.social_chat_msg_id);
                        chatStore.deleteMessage(msgid);
                        scrollView.removeItemView(container);
                        sendMessage(bean.getName(),bean.getTitle(),bean.getCount(),bean.getLevel());
                    }
                });
            }

            @Override
            public void onSuccess(String string) {
                AppUtils.logDebug("sendMessage->" + string);
                try {
                    JSONObject jObject = new JSONObject(string);
                    int ret = jObject.getInt("ret");
                    // ret 556 means the account is muted. The toast includes the end time only
                    // when the body provides one. Other ret values are ignored here.
                    if (ret == 556) {
                        //被禁言
                        String message;
                        if (jObject.has("body")) {
                            JSONObject json2 = jObject.getJSONObject("body");
                            // blockendtime arrives in seconds. Multiplying by 1000L uses long
                            // arithmetic, so the millisecond value does not overflow an int.
                            long blockendtime = json2.getInt("blockendtime")* 1000L;   //秒转毫秒
                            SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                            String dateString = sf.format(new Date(blockendtime));
                            message = "您的账号因发表不当内容被举报，在"+dateString+"之前将无法使用聊天功能";
                            AppUtils.showMessage(context, message, Toast.LENGTH_SHORT);
                        } else {
                            message = "您的账号因发表不当内容被举报，暂时无法使用聊天功能";
                            AppUtils.showMessage(context, message, Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JSONException e) {
                    Logger.logException(e);
                }
            }
        });
    }

    private void purchaseGift(String goodsCode, int count, String sex, String onlyid) {
        // A count of 0 is sent as 1, so an order always covers at least one item.
        ShopApi.getPayOrder(goodsCode, count == 0 ? 1 : count, "聊天萌仆" + sex + "增值服务", onlyid, 0, new ShopApi.PayOrderCallback() {
            @Override
            public void onFailure() {
                AppUtils.showConnectError(context);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    AppUtils.logDebug("purchaseGift->"+response);
                    JSONObject jObject = new JSONObject(response);
                    int ret = jObject.getInt("ret");
                    // ret 0 carries orderInfo, which is handed to Alipay. Any other ret is
                    // reported as a payment connection failure.
                    if (ret == 0) {
                        String orderInfo = jObject.getString("orderInfo");
                        AppUtils.showMessage(context, "下单成功，开始支付", Toast.LENGTH_SHORT);
                        //支付宝请求到orderinfo,开始sdk支付
                        startAlipay(orderInfo);
                    } else {
                        AppUtils.showMessage(context, "连接失败，暂时无法支付", Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    Logger.logException(e);
                    AppUtils.showConnectError(context);
                }
            }
        });
    }
    long lastChatTime;
    String openId;
    String chatId;
    int replyCount = 0;
    int emojiIndex = 0;
    boolean loading;
    String selfUserId;
    String selfHeadUrl;
    Context context;
    Activity activity;
    String opUserId;
    String opNickname;
    private CircleImageView opAvatar;
    private TextView intimacyText;
    ChatMessageDao chatStore;
    ElasticScrollView scrollView;
    AudioCache audioDownloader;
    SharedPreferences prefs;

    String opHeadUrl;   //保存用于更换后，头像更新
    class ChatItemHolder{
        public TextView label;
    }
    private void loadChatHistory(String userid, Long createtime, int type, int limit){
        //createtime is second
        Cursor messagesCursor = chatStore.queryMessages(Integer.valueOf(userid),createtime, type, limit);
        // An empty result sets noMoreData on the scroll view, which stops further paging. The
        // loading flag is cleared here as well, so a pending load-more request is released.
        if (messagesCursor.getCount() == 0) {
            if (loading) {
                loading = false;
            }
            scrollView.noMoreData = true;
        }
        while (messagesCursor.moveToNext()) {
            int msgId = messagesCursor.getInt(messagesCursor.getColumnIndex("id"));
            String userid2 = messagesCursor.getString(messagesCursor.getColumnIndex("userid"));
            String opuserid = messagesCursor.getString(messagesCursor.getColumnIndex("opuserid"));
            String opnick = messagesCursor.getString(messagesCursor.getColumnIndex("opnick"));
            String opheadshow = messagesCursor.getString(messagesCursor.getColumnIndex("opheadshow"));
            String content = messagesCursor.getString(messagesCursor.getColumnIndex("content"));
            String ref = messagesCursor.getString(messagesCursor.getColumnIndex("ref"));
            Integer type2 = messagesCursor.getInt(messagesCursor.getColumnIndex("type"));
            String createtime2 = messagesCursor.getString(messagesCursor.getColumnIndex("time"));
            Integer isfail = messagesCursor.getInt(messagesCursor.getColumnIndex("isfail"));

            ProfileBean bean = new ProfileBean();
            bean.setName(userid2);
            bean.setAvatar(content);
            bean.setMobile(createtime2);
            bean.setEmail(opheadshow);
            bean.setAddress(opnick);
            bean.setRemark(opuserid);
            bean.setLevel(type2);
            bean.setTitle(ref);
            bean.setScore(isfail);

            View messageView = addMessageView(bean,1,msgId);
            if (!createtime2.equals("")) {
                Long createtime3 = Long.valueOf(createtime2);
                // Stored times may be in seconds or milliseconds. A value above 9999999999 is
                // treated as milliseconds and divided by 1000, so 1700000000123 becomes
                // 1700000000.
                if(createtime3 > 9999999999L){
                    createtime3 = createtime3/1000;
                }
                if (lastChatTime > 0){
                    // Messages are added at the top in this direction, so the gap is measured
                    // against the previously added, newer message.
                    if (Math.abs(createtime3 - lastChatTime)>300){
                        addTimeline(createtime3,1);
                    }
                }
                lastChatTime = createtime3;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("social_chat_storetime", createtime3);
                editor.apply();
            }
            // Status 1 rows are retried as text and status 2 rows as voice. The row is deleted
            // before resending, so the retry does not leave a duplicate in the store.
            if (isfail == 1){
                messageView.setTag(R.id.social_chat_msg_obj,bean);
                messageView.setTag(R.id.social_chat_msg_id,msgId);
                View errorView = messageView.findViewById(R.id.error);
                errorView.setVisibility(View.VISIBLE);
                errorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        View container = (View)view.getParent();
                        ProfileBean bean = (ProfileBean)container.getTag(R.id.social_chat_msg_obj);
                        int msgid = (int)container.getTag(R.id.social_chat_msg_id);
                        chatStore.deleteMessage(msgid);
                        scrollView.removeItemView(container);
                        sendMessage(bean.getName(),bean.getTitle(),bean.getCount(),bean.getLevel());
                    }
                });
            } else if (isfail == 2){
                messageView.setTag(R.id.social_chat_msg_obj,bean);
                messageView.setTag(R.id.social_chat_msg_id,msgId);
                View errorView = messageView.findViewById(R.id.error);
                errorView.setVisibility(View.VISIBLE);
                errorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        View container = (View)view.getParent();
                        ProfileBean bean = (ProfileBean)container.getTag(R.id.social_chat_msg_obj);
                        int msgid = (int)container.getTag(R.id.social_chat_msg_id);
                        chatStore.deleteMessage(msgid);
                        scrollView.removeItemView(container);
                        sendVoice(bean.getTitle(),bean.getCount());
                    }
                });
            }

        }
        if (messagesCursor.getCount()>0){
            //修改成恢复后的最后一条
            messagesCursor.moveToFirst();
            Long createtime3 = Long.valueOf(messagesCursor.getString(messagesCursor.getColumnIndex("time")));
            // The same seconds-or-milliseconds check as in the loop, so lastChatTime is always in
            // seconds.
            if(createtime3 > 9999999999L){
                createtime3 = createtime3/1000;
            }
            lastChatTime = createtime3;
        }
        messagesCursor.close();
        //最下方
        scrollToEnd();

        SharedPreferences giftShowPreference = getSharedPreferences("social_gift_sp", MODE_PRIVATE);
        // A stored gift id of -1 means none is pending. It is reset before the animation starts,
        // so each gift plays once.
        int giftShowTypeId = giftShowPreference.getInt(userid + "_gift_show_id", -1);
        //如果有礼物,播放礼物动画
        if(giftShowTypeId != -1) {
            SharedPreferences.Editor editor = giftShowPreference.edit();
            editor.putInt(userid + "_gift_show_id", -1);
            editor.apply();
            startRain(giftShowTypeId);
        }
    }
}
