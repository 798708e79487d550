package com.cyvatix.ui.social;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.cyvatix.R;
import com.cyvatix.widget.CusTextView;
import com.cyvatix.widget.ElasticScrollView;
import com.cyvatix.widget.NoScrollListView;
import com.cyvatix.widget.gift.CustomGiftView;
import com.cyvatix.widget.SocialChatMenu;

import de.hdodenhof.circleimageview.CircleImageView;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import unnamed.BaseActivity;
import unnamed.EmojiTable;
import unnamed.AppHelper;
import unnamed.ProfileBean;
import unnamed.AudioCache;
import unnamed.EmojiTextHelper;
import unnamed.Logger;

/**
 * Chat screen that renders each chat entry as a bubble view in the scroll view, keyed by the
 * entry's level, and handles gift and menu callbacks.
 */
public class SocialChatActivity extends BaseActivity  implements CustomGiftView.OnGiftClickListener,SocialChatMenu.SocialChatMenuListener{
    private int bubbleType;
    private int bubbleId;
    private int bubbleState;
    private int opBubbleLevel;
    String opHeadUrl;
    String selfHeadUrl;
    ElasticScrollView scrollView;
    MediaPlayer mediaPlayer = null;
    String playingUrl = null;
    AnimationDrawable recordAnimation;
    private boolean isLoaded = false;
    private boolean isInitialized = false;
    /**
     * Avatar frame layouts indexed by bubbleState or opBubbleLevel, so those values must stay
     * within 0..4 when this table is chosen.
     */
    private static final int avatarLayouts[] = {
            R.layout.include_widget_default,
            R.layout.include_widget_ranking_1st,
            R.layout.include_widget_ranking_2nd,
            R.layout.include_widget_ranking_3rd,
            R.layout.include_widget_ranking_4th,
    };

    /**
     * Top margins in dp for the avatar layouts that are not from avatarLayouts, indexed by the
     * same level value; 0 keeps the margin from the XML.
     */
    private static final int avatarMargins[] = {
            0, 24, 15, 16, 17, 11, 0, 0, 10, 7,7, 14, 14, 16, 10, 30, 12, 16, 10, 20,
    };

    /**
     * Top margins in dp paired one to one with avatarLayouts, so both arrays must keep the same
     * length (5).
     */
    private static final int avatarMarginsFlipped[] = {
            0, 14, 14, 8, 5
    };

    AudioCache audioDownloader ;
    String openId;
    String chatId;

    /**
     * Index 0 is the self-sent sticker bubble and index 1 the NPC one.
     */
    private static final int gifBubbleLayouts[] = {
            R.layout.bubble_gif_self,
            R.layout.bubble_gif_npc,
    };

    /**
     * Parses a result string of the form key={value};key={value} into its three known fields; any
     * field not present stays null.
     */
    class PayResult {
        private String resultStatus;
        private String result;
        private String memo;

        public PayResult(String rawResult) {

            // Empty or null input leaves every field null rather than throwing.
            if (TextUtils.isEmpty(rawResult))
                return;

            String[] resultParams = rawResult.split(";");
            for (String resultParam : resultParams) {
                if (resultParam.startsWith("resultStatus")) {
                    resultStatus = gatValue(resultParam, "resultStatus");
                }
                // This prefix test also matches "resultStatus" pieces, because both names start
                // with "result".
                if (resultParam.startsWith("result")) {
                    result = gatValue(resultParam, "result");
                }
                if (resultParam.startsWith("memo")) {
                    memo = gatValue(resultParam, "memo");
                }
            }
        }

        @Override
        public String toString() {
            return "resultStatus={"+resultStatus+"};memo={"+memo+"};result={"+result+"}";
        }

        /**
         * Returns the text between "key={" and the last "}" of the piece; e.g. "memo={ok}" with
         * key "memo" gives "ok".
         */
        private String gatValue(String content, String key) {
            String prefix = key + "={";
            return content.substring(content.indexOf(prefix) + prefix.length(),content.lastIndexOf("}"));
        }

        /**
         * @return the resultStatus
         */
        public String getResultStatus() {
            return resultStatus;
        }

    }
    SharedPreferences prefs;
    Context context;
    int pendingCount = 0;
    /**
     * Created on the activity's thread, so chat items posted from the download thread are handled
     * back on that thread where views may be touched.
     */
    Handler messageHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // msg.obj is always a ChatItem built by the NPC voice download thread.
            ChatItem item = (ChatItem) msg.obj;
            showAudioState(item);
        }
        
    };

    /**
     * Tapping one's own avatar in any bubble opens the user's own profile.
     */
    class BackClickListener implements View.OnClickListener
    {
      @Override
      public void onClick(View v) {
            indexActivity.showSelfProfile();
      }
    }

    /**
     * Tapping the other side's avatar either returns to the page recorded as 4, or records page 5
     * plus the other user's id and avatar URL before opening that profile.
     */
    class ProfileClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // -1 is the default when no last page has been saved yet, which goes to the else
            // branch.
            if(prefs.getInt("last_page",-1) == 4) {
                indexActivity.goBack();
            }
            else{
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("last_page",5);
                editor.putString("socail_profile_opuserid",opUserId);
                editor.putString("socialop_headurl",opHeadUrl);
                editor.apply();
                indexActivity.showOpProfile();
            }
        }
    }

    /**
     * Stored as the tag of every bubble view: count comes from the caller's count and text from
     * the entry's mobile field.
     */
    class MessageTag
    {
        public int count = 0;
        public String text = "";
    }

    /**
     * Pairs an audio URL with the bubble view that shows it, passed from the download thread to
     * messageHandler.
     */
    public final class ChatItem{
        public String label;
        public View view = null;
    }

    class ChatItemHolder{
        public TextView label;
    }

    /**
     * Holds the activity weakly so a pending message does not keep a finished activity alive;
     * messages after the activity is collected are dropped.
     */
    static class ActivityHandler extends Handler {

        WeakReference<Activity> mActivityRef;

        public ActivityHandler(Activity activity) {
            mActivityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            SocialChatActivity activity = (SocialChatActivity)mActivityRef.get();
            if (activity != null){
                // Only what == 0 is handled, passing the payment result string to onPayResult.
                switch (msg.what) {
                    case 0:
                        activity.onPayResult(msg.obj.toString());
                        break;
                }
            }
        }



    }

    /**
     * Builds one bubble for chatBean by level: 1 own text or gift, 2 own voice, 3 own image, 4 NPC
     * text or gift, 5 NPC voice, 6 NPC image, 10 own options, 11 NPC reply, 12 NPC sticker, 13 own
     * sticker. Other levels give null and add nothing. position -1 appends and scrolls to the end;
     * any other value inserts at that index. count must not be null.
     */
    private View buildChatItem(final ProfileBean chatBean,int position,Integer count)
    {
        int level = chatBean.getLevel();
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View view = null;
        // Own bubbles use bubbleType and bubbleState; NPC bubbles use bubbleId and opBubbleLevel.
        if(level == 1)    //自己的聊天条
        {
            String content;
            content = chatBean.getTitle();
            // A non-empty title marks a gift entry; its title is a ';'-separated list whose first
            // piece is tips, second-to-last is type and last is name.
            if(!TextUtils.isEmpty(content)){  //自己发送礼物
                view = inflater.inflate(bubbleLayoutThemes[bubbleType][4], null);
                final RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_gift);

                ViewStub avatarStub = (ViewStub) view.findViewById(R.id.include_iv_user_photo);
                View avatarRoot;
                int margin;

                // isInitialized picks which avatar table and margin table apply; both must be
                // indexed with the same bubbleState so layout and margin match.
                if(isInitialized){
                    avatarStub.setLayoutResource(avatarLayouts[bubbleState]);
                    margin = avatarMarginsFlipped[bubbleState];
                }
                else {
                    avatarStub.setLayoutResource(holidayWidgetLayouts[bubbleState]);
                    margin = avatarMargins[bubbleState];
                }

                // The stub must have its layout resource set before inflate, since a ViewStub can
                // inflate only once.
                avatarRoot = avatarStub.inflate();

                RelativeLayout.LayoutParams giftLayoutParams = (RelativeLayout.LayoutParams) rl.getLayoutParams();
                // Own bubbles sit to the left of the avatar, so the rule needs the inflated
                // avatar's id.
                giftLayoutParams.addRule(RelativeLayout.LEFT_OF, avatarRoot.getId());
                if(margin > 0) {
                    // The table margin is in dp and is turned into pixels here, keeping the other
                    // three margins unchanged.
                    margin = AutoSizeUtils.dp2px(context, margin);
                    giftLayoutParams.setMargins(giftLayoutParams.leftMargin, margin, giftLayoutParams.rightMargin, giftLayoutParams.bottomMargin);
                }
                rl.setLayoutParams(giftLayoutParams);

                CircleImageView ivUserPhoto = (CircleImageView) avatarRoot.findViewById(R.id.iv_user_photo);
                ivUserPhoto.setOnClickListener(new BackClickListener());
                // When no own avatar URL is known yet, the entry's email field is taken as the URL
                // and saved under "social_headshow" so later bubbles reuse it.
                if(selfHeadUrl==null || "".equals(selfHeadUrl)){
                    selfHeadUrl = chatBean.getEmail();
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("social_headshow",selfHeadUrl);
                    editor.apply();
                }
                if(!TextUtils.isEmpty(selfHeadUrl)) {
                    RequestOptions imageOptions = new RequestOptions()
                            .placeholder(R.drawable.iv_cover_none)
                            .error(R.drawable.iv_cover_none);
                    Glide.with(context).load(selfHeadUrl).apply(imageOptions).into(ivUserPhoto);
                }

                ImageView ivGift = (ImageView) view.findViewById(R.id.iv_gift);
                TextView tvGiftTItle = (TextView) view.findViewById(R.id.tv_gift_title);
                TextView tvGiftContent = (TextView) view.findViewById(R.id.tv_gift_content);
                String[] contentArray = content.split(";");
                // Fewer than three pieces means the gift text is not in the expected form and the
                // gift fields keep their layout defaults.
                if(contentArray.length>=3)
                {
                    String[] items = contentArray[0].split(":");
                    if(items.length==2 && items[0].equals("tips"))
                    {
                        String tips = items[1];
                        if(tips.length()>0) {
                            String[] appreciation_item = tips.split(" ");
                            // Only the first space-separated word of the tip is kept; "Happy" is
                            // widened back to "Happy Birthday!".
                            tips = appreciation_item[0];
                            if(tips.equals("Happy")) {
                                tips = "Happy Birthday!";
                            }
                            tvGiftContent.setText(tips);
                        }
                    }

                    items = contentArray[contentArray.length-2].split(":");
                    if(items.length==2 && items[0].equals("type"))
                    {
                        String typeStr = items[1];
                        int type = 0;
                        try {
                            type = Integer.parseInt(typeStr);
                            // Gift types above the bundled count are fetched as gift_<type>.png
                            // from the server; e.g. with 20 bundled icons, type 25 loads
                            // gift_25.png and type 3 uses giftResIds[2].
                            if(type > AppHelper.giftResIds.length){
                                String url = "http://files.example/app/mImgPhoto/gift/gift_" + typeStr + ".png";
                                RequestOptions imageOptions = new RequestOptions().placeholder(R.drawable.iv_cover_none);
                                Glide.with(context).load(url).apply(imageOptions).into(ivGift);
                            }
                            else {
                                ivGift.setImageResource(AppHelper.giftResIds[type - 1]);
                            }
                        }
                        catch(NumberFormatException e) {
                            Logger.logException(e);
                        }
                    }

                    items = contentArray[contentArray.length-1].split(":");
                    if(items.length == 2 && items[0].equals("name"))
                    {
                        String name = items[1];
                        if(name.length()>0){
                            tvGiftTItle.setText(name + " 已送出");
                        }
                    }
                }
            } else{     //自己发的消息
                view = inflater.inflate(bubbleLayoutThemes[bubbleType][0], null);
                final CusTextView msgtext = (CusTextView) view.findViewById(R.id.tv_show_tomsg);

                ViewStub avatarStub = (ViewStub) view.findViewById(R.id.include_iv_user_photo);
                View avatarRoot;
                int margin;

                if(isInitialized) {
                    avatarStub.setLayoutResource(avatarLayouts[bubbleState]);
                    margin = avatarMarginsFlipped[bubbleState];
                }
                else {
                    avatarStub.setLayoutResource(holidayWidgetLayouts[bubbleState]);
                    margin = avatarMargins[bubbleState];
                }

                avatarRoot = avatarStub.inflate();

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) msgtext.getLayoutParams();
                layoutParams.addRule(RelativeLayout.LEFT_OF, avatarRoot.getId());
                if(margin > 0) {
                    margin = AutoSizeUtils.dp2px(context, margin);
                    layoutParams.setMargins(layoutParams.leftMargin, margin, layoutParams.rightMargin, layoutParams.bottomMargin);
                }
                msgtext.setLayoutParams(layoutParams);

                CircleImageView ivUserPhoto= (CircleImageView) avatarRoot.findViewById(R.id.iv_user_photo);
                ivUserPhoto.setOnClickListener(new BackClickListener());
                if(selfHeadUrl==null || "".equals(selfHeadUrl)){
                    selfHeadUrl= chatBean.getEmail();
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("social_headshow", selfHeadUrl);
                    editor.apply();
                }
                if(!TextUtils.isEmpty(selfHeadUrl)) {
                    RequestOptions imageOptions = new RequestOptions()
                            .placeholder(R.drawable.iv_cover_none)
                            .error(R.drawable.iv_cover_none);
                    Glide.with(context).load(selfHeadUrl).apply(imageOptions).into(ivUserPhoto);
                }

                final TextView tvShowToMsg = (TextView) view.findViewById(R.id.tv_show_tomsg);
                String msg = chatBean.getAvatar();
                if(msg == null) msg = "";
                tvShowToMsg.setText(EmojiTextHelper.parseEmoji(this.context, msg, "\\[+[\u4e00-\u9fa5]+\\]"));
            }
        } else if(level == 2) {     //自己发的帖子
            view = inflater.inflate(bubbleLayoutThemes[bubbleType][1], null);
            final RelativeLayout rlPost = (RelativeLayout) view.findViewById(R.id.bg_post);

            ViewStub avatarStub = (ViewStub) view.findViewById(R.id.include_iv_user_photo);
            View avatarRoot;
            int margin;

            if(isInitialized) {
                avatarStub.setLayoutResource(avatarLayouts[bubbleState]);
                margin = avatarMarginsFlipped[bubbleState];
            }
            else {
                avatarStub.setLayoutResource(holidayWidgetLayouts[bubbleState]);
                margin = avatarMargins[bubbleState];
            }

            avatarRoot = avatarStub.inflate();

            RelativeLayout.LayoutParams postLayoutParams = (RelativeLayout.LayoutParams) rlPost.getLayoutParams();
            postLayoutParams.addRule(RelativeLayout.LEFT_OF, avatarRoot.getId());
            if(margin > 0) {
                margin = AutoSizeUtils.dp2px(context, margin);
                postLayoutParams.setMargins(postLayoutParams.leftMargin, margin, postLayoutParams.rightMargin, postLayoutParams.bottomMargin);
            }
            rlPost.setLayoutParams(postLayoutParams);

            CircleImageView ivUserPhoto= (CircleImageView) avatarRoot.findViewById(R.id.iv_user_photo);
            ivUserPhoto.setOnClickListener(new BackClickListener());
            if(selfHeadUrl==null || "".equals(selfHeadUrl)){
                selfHeadUrl= chatBean.getEmail();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("social_headshow", selfHeadUrl);
                editor.apply();
            }
            if(!TextUtils.isEmpty(selfHeadUrl)) {
                RequestOptions imageOptions = new RequestOptions()
                        .placeholder(R.drawable.iv_cover_none);
                Glide.with(context).load(selfHeadUrl).apply(imageOptions).into(ivUserPhoto);
            }

            final ImageView ivAudio = (ImageView) view.findViewById(R.id.post_audio);
            final String audioUrl = chatBean.getTitle();
            // The right padding grows with the entry's count, so longer clips give a wider voice
            // bubble; e.g. count 10 gives 35 px.
            ivAudio.setPadding(15,0,25 + chatBean.getCount().intValue(),0);
            // Index 0 is the playing animation and index 1 the stopped icon.
            final int[] anims = {selfPlayIcons[bubbleType],selfPlayIcons3[bubbleType]};

            ivAudio.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try
                    {
                        // One MediaPlayer is shared by every voice bubble; null means nothing is
                        // loaded.
                        if(mediaPlayer == null) {
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.setDataSource(audioUrl);
                            // prepareAsync returns at once, so playback and the animation start
                            // only in onPrepared.
                            mediaPlayer.prepareAsync();
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
                                public void onPrepared(MediaPlayer mp){
                                    mp.start();
                                    ivAudio.setImageResource(anims[0]);
                                    // The playing icon must be an AnimationDrawable for this cast
                                    // to succeed.
                                    recordAnimation = (AnimationDrawable)ivAudio.getDrawable();
                                    recordAnimation.start();
                                }
                            });
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                // On completion the player is released and cleared, so the next
                                // tap starts a fresh one.
                                public void onCompletion(MediaPlayer mp) {
                                    mp.release();
                                    mediaPlayer = null;
                                    if(recordAnimation!=null){
                                        recordAnimation.stop();
                                    }
                                    ivAudio.setImageResource(anims[1]);
                                }
                            });
                        } else {
                            // Tapping the clip already loaded toggles pause and resume instead of
                            // reloading.
                            if(audioUrl.equals(playingUrl)) {
                                if(mediaPlayer!=null && mediaPlayer.isPlaying() ){
                                    mediaPlayer.pause();
                                    recordAnimation.stop();
                                    ivAudio.setImageResource(anims[1]);
                                } else {
                                    mediaPlayer.start();
                                    ivAudio.setImageResource(anims[0]);
                                    recordAnimation = (AnimationDrawable)ivAudio.getDrawable();
                                    recordAnimation.start();
                                }
                            } else {
                                // Tapping a different clip stops the current one and builds a new
                                // player for the new URL.
                                if (mediaPlayer != null){
                                    mediaPlayer.stop();
                                }
                                if (recordAnimation != null){
                                    recordAnimation.stop();
                                }
                                mediaPlayer = null;
                                mediaPlayer = new MediaPlayer();
                                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mediaPlayer) {
                                        //播放
                                        mediaPlayer.start();
                                        ivAudio.setImageResource(anims[0]);
                                        recordAnimation = (AnimationDrawable)ivAudio.getDrawable();
                                        recordAnimation.start();

                                    }
                                });
                                mediaPlayer.setDataSource(audioUrl);
                                mediaPlayer.prepareAsync();
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.release();
                                        mediaPlayer = null;
                                        if(recordAnimation!=null){
                                            recordAnimation.stop();
                                        }
                                        ivAudio.setImageResource(anims[1]);
                                    }
                                });
                            }
                        }
                        // Recorded after every branch so the next tap can tell whether the same
                        // clip was tapped.
                        playingUrl = audioUrl;
                    }
                    catch(IOException e) {
                        Log.d("TEST", "播放语音异常>>>" + e.toString());
                    }
                }
            });
        }
        else if(level == 4)     //npc的聊天条
        {
            String content;
            content = chatBean.getTitle();
            if(!TextUtils.isEmpty(content))  //npc发送礼物
            {
                // NPC gift: tips come from "opTips" in the second piece when present, else from
                // "tips" in the first; type and name are read as for own gifts.
                view = inflater.inflate(bubbleLayoutThemes[bubbleId][5], null);
                final RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_gift);

                ViewStub avatarStub = (ViewStub) view.findViewById(R.id.include_iv_user_photo);
                View avatarRoot;
                int margin;

                // isLoaded picks the NPC avatar and margin tables, both indexed by opBubbleLevel.
                if(isLoaded) {
                    avatarStub.setLayoutResource(avatarLayouts[opBubbleLevel]);
                    margin = avatarMarginsFlipped[opBubbleLevel];
                }
                else
                {
                    avatarStub.setLayoutResource(holidayWidgetLayouts[opBubbleLevel]);
                    margin = avatarMargins[opBubbleLevel];
                }

                avatarRoot = avatarStub.inflate();

                RelativeLayout.LayoutParams giftLayoutParams = (RelativeLayout.LayoutParams) rl.getLayoutParams();
                // NPC bubbles sit to the right of the avatar.
                giftLayoutParams.addRule(RelativeLayout.RIGHT_OF,avatarRoot.getId());
                if(margin > 0) {
                    margin = AutoSizeUtils.dp2px(context, margin);
                    giftLayoutParams.setMargins(giftLayoutParams.leftMargin, margin, giftLayoutParams.rightMargin, giftLayoutParams.bottomMargin);
                }
                rl.setLayoutParams(giftLayoutParams);

                CircleImageView ivUserPhoto= (CircleImageView) avatarRoot.findViewById(R.id.iv_user_photo);
                ivUserPhoto.setBackgroundResource(R.color.apwhite);
                if(!TextUtils.isEmpty(opHeadUrl)) {
                    RequestOptions imageOptions = new RequestOptions()
                            .placeholder(R.drawable.iv_cover_none);
                    Glide.with(context).load(opHeadUrl).apply(imageOptions).into(ivUserPhoto);
                }
                ivUserPhoto.setOnClickListener(new ProfileClickListener());

                ImageView ivGift = (ImageView) view.findViewById(R.id.iv_gift);
                TextView tvGiftTItle = (TextView) view.findViewById(R.id.tv_gift_title);
                TextView tvGiftContent = (TextView) view.findViewById(R.id.tv_gift_content);
                String[] contentArray = content.split(";");
                if(contentArray.length>=3)
                {
                    String[] items = contentArray[1].split(":");
                    if(items.length==2 && items[0].equals("opTips"))
                    {
                        String tips = items[1];
                        if(tips.length()>0){
                            tvGiftContent.setText(tips);
                        }
                    }
                    else {
                        items = contentArray[0].split(":");
                        if(items.length==2 && items[0].equals("tips"))
                        {
                            String tips = items[1];
                            if(tips.length()>0){
                                tvGiftContent.setText(tips);
                            }
                        }
                    }

                    items = contentArray[contentArray.length-2].split(":");
                    if(items.length==2 && items[0].equals("type"))
                    {
                        String typeStr = items[1];
                        int type = 0;
                        try {
                            type = Integer.parseInt(typeStr);
                            if(type > AppHelper.giftResIds.length){
                                String url = "http://files.example/app/mImgPhoto/gift/gift_" + typeStr + ".png";
                                RequestOptions imageOptions = new RequestOptions()
                                        .placeholder(R.drawable.iv_cover_none);
                                Glide.with(context).load(url).apply(imageOptions).into(ivGift);
                            }
                            else {
                                ivGift.setImageResource(AppHelper.giftResIds[type - 1]);
                            }
                        }
                        catch(NumberFormatException e) {
                            Logger.logException(e);
                        }
                    }

                    items = contentArray[contentArray.length-1].split(":");
                    if(items.length == 2 && items[0].equals("name"))
                    {
                        String name = items[1];
                        if(name.length()>0){
                            tvGiftTItle.setText(name + "送给你");
                        }
                    }
                }
            }
            else      // npc普通消息
            {
                view = inflater.inflate(bubbleLayoutThemes[bubbleId][2], null);

                ViewStub avatarStub = (ViewStub) view.findViewById(R.id.include_iv_user_photo);
                View avatarRoot;
                int margin;

                if(isLoaded) {
                    avatarStub.setLayoutResource(avatarLayouts[opBubbleLevel]);
                    margin = avatarMarginsFlipped[opBubbleLevel];
                }
                else {
                    avatarStub.setLayoutResource(holidayWidgetLayouts[opBubbleLevel]);
                    margin = avatarMargins[opBubbleLevel];
                }

                avatarRoot = avatarStub.inflate();

                final TextView msgtext = (TextView) view.findViewById(R.id.tv_show_comemsg);
                RelativeLayout.LayoutParams  layoutParams= (RelativeLayout.LayoutParams ) msgtext.getLayoutParams();
                layoutParams.addRule(RelativeLayout.RIGHT_OF,avatarRoot.getId());
                if(margin > 0) {
                    margin = AutoSizeUtils.dp2px(context, margin);
                    layoutParams.setMargins(layoutParams.leftMargin, margin, layoutParams.rightMargin, layoutParams.bottomMargin);
                }
                msgtext.setLayoutParams(layoutParams);

                CircleImageView ivUserPhoto= (CircleImageView) avatarRoot.findViewById(R.id.iv_user_photo);
                ivUserPhoto.setBackgroundResource(R.color.apwhite);
                if(!TextUtils.isEmpty(opHeadUrl)) {
                    RequestOptions imageOptions = new RequestOptions()
                            .placeholder(R.drawable.iv_cover_none);
                    Glide.with(context).load(opHeadUrl).apply(imageOptions).into(ivUserPhoto);
                }
                ivUserPhoto.setOnClickListener(new ProfileClickListener());

                msgtext.setText(EmojiTextHelper.parseEmoji(this.context, chatBean.getAvatar(), "\\[+[\u4e00-\u9fa5]+\\]"));
            }

        } else if(level == 5) {     //npc的语音
            view = inflater.inflate(bubbleLayoutThemes[bubbleId][3], null);

            ViewStub avatarStub = (ViewStub) view.findViewById(R.id.include_iv_user_photo);
            View avatarRoot;
            int margin;

            if(isLoaded){
                avatarStub.setLayoutResource(avatarLayouts[opBubbleLevel]);
                margin = avatarMarginsFlipped[opBubbleLevel];
            } else {
                avatarStub.setLayoutResource(holidayWidgetLayouts[opBubbleLevel]);
                margin = avatarMargins[opBubbleLevel];
            }

            avatarRoot = avatarStub.inflate();

            RelativeLayout rlPost = (RelativeLayout) view.findViewById(R.id.bg_post);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlPost.getLayoutParams();
            layoutParams.addRule(RelativeLayout.RIGHT_OF, avatarRoot.getId());
            if(margin > 0) {
                margin = AutoSizeUtils.dp2px(context, margin);
                layoutParams.setMargins(layoutParams.leftMargin, margin, layoutParams.rightMargin, layoutParams.bottomMargin);
            }
            rlPost.setLayoutParams(layoutParams);

            CircleImageView ivUserPhoto= (CircleImageView) avatarRoot.findViewById(R.id.iv_user_photo);
            ivUserPhoto.setBackgroundResource(R.color.apwhite);
            if(!TextUtils.isEmpty(opHeadUrl)) {
                RequestOptions imageOptions = new RequestOptions()
                                        .placeholder(R.drawable.iv_cover_none);
                Glide.with(context).load(opHeadUrl).apply(imageOptions).into(ivUserPhoto);
            }
            ivUserPhoto.setOnClickListener(new ProfileClickListener());

            final ImageView ivAudio = (ImageView) view.findViewById(R.id.button_audio);
            final String audioUrl = chatBean.getTitle();
            final View rootView = view;
            TextView audio_loading = (TextView) view.findViewById(R.id.audio_loading);
            // The loading label stays visible until the download finishes; taps on the play button
            // are ignored while it is shown.
            audio_loading.setVisibility(View.VISIBLE);
            // download the audio off the UI thread, then report back through messageHandler
            new Thread(new Runnable(){

                @Override
                public void run() {
                    ChatItem item = new ChatItem();
                    audioDownloader.download(audioUrl);
                    item.label = audioUrl;
                    item.view = rootView;
                    Message msg = messageHandler.obtainMessage(0, item);
                    messageHandler.sendMessage(msg);
                }

            }).start();

            final int[] anims = {npcPlayIcons[bubbleId],npcPlayIcons3[bubbleId]};
            final TextView loadingView = audio_loading;
            ivAudio.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        if(loadingView.getVisibility()!=View.VISIBLE){
                            if(mediaPlayer == null) {
                                // Same single shared player rules as own voice bubbles, but the
                                // source is the cached file.
                                mediaPlayer = new MediaPlayer();
                                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    public void onPrepared(MediaPlayer mediaPlayer) {
                                        loadingView.setVisibility(View.INVISIBLE);
                                        Log.d("TEST","prepare");
                                        //播放
                                        mediaPlayer.start();
                                        ivAudio.setImageResource(anims[0]);
                                        recordAnimation = (AnimationDrawable) ivAudio.getDrawable();
                                        recordAnimation.start();

                                    }
                                });
                                Log.d("TEST","audio data url"+audioDownloader.getCachedPath(audioUrl));
                                // NPC voice plays from the cached local path, not from the URL.
                                mediaPlayer.setDataSource(audioDownloader.getCachedPath(audioUrl));

                                mediaPlayer.prepareAsync();
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.release();
                                        mediaPlayer = null;
                                        if (recordAnimation != null) {
                                            recordAnimation.stop();
                                        }
                                        ivAudio.setImageResource(anims[1]);
                                    }
                                });
                            } else {
                                if(audioUrl.equals(playingUrl)) {
                                    if(mediaPlayer!=null && mediaPlayer.isPlaying() ){
                                        mediaPlayer.pause();
                                        recordAnimation.stop();
                                        ivAudio.setImageResource(anims[1]);
                                    } else {
                                        mediaPlayer.start();
                                        ivAudio.setImageResource(anims[0]);
                                        recordAnimation = (AnimationDrawable) ivAudio.getDrawable();
                                        recordAnimation.start();
                                    }
                                } else {
                                    if (mediaPlayer != null){
                                        mediaPlayer.stop();
                                    }
                                    if (recordAnimation != null){
                                        recordAnimation.stop();
                                    }

                                    mediaPlayer = null;
                                    mediaPlayer = new MediaPlayer();

                                    mediaPlayer.setDataSource(audioDownloader.getCachedPath(audioUrl));
                                    mediaPlayer.prepareAsync();
                                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mediaPlayer) {
                                            mediaPlayer.start();
                                            ivAudio.setImageResource(anims[0]);
                                            recordAnimation = (AnimationDrawable) ivAudio.getDrawable();
                                            recordAnimation.start();
                                        }
                                    });
                                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        public void onCompletion(MediaPlayer mp) {
                                            mp.release();
                                            mediaPlayer = null;
                                            recordAnimation.stop();
                                            ivAudio.setImageResource(anims[1]);
                                        }
                                    });
                                }
                            }
                            playingUrl = audioUrl;
                        }
                    } catch (IOException e) {
                        Log.d("","播放语音异常"+e.toString());
                    }
                }
            });

        } else if(level == 6) {   // npc发的图片
            view = inflater.inflate(R.layout.bubble_def_img_npc, null);

            ViewStub avatarStub = (ViewStub) view.findViewById(R.id.include_iv_user_photo);
            View avatarRoot;
            int margin;

            if(isLoaded){
                avatarStub.setLayoutResource(avatarLayouts[opBubbleLevel]);
                margin = avatarMarginsFlipped[opBubbleLevel];
            } else {
                avatarStub.setLayoutResource(holidayWidgetLayouts[opBubbleLevel]);
                margin = avatarMargins[opBubbleLevel];
            }

            avatarRoot = avatarStub.inflate();

            ImageView img = (ImageView) view.findViewById(R.id.id_img);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img.getLayoutParams();
            layoutParams.addRule(RelativeLayout.RIGHT_OF,avatarRoot.getId());
            if(margin > 0) {
                margin = AutoSizeUtils.dp2px(context, margin);
                layoutParams.setMargins(layoutParams.leftMargin, margin, layoutParams.rightMargin, layoutParams.bottomMargin);
            }
            img.setLayoutParams(layoutParams);

            CircleImageView ivUserPhoto= (CircleImageView) avatarRoot.findViewById(R.id.iv_user_photo);
            ivUserPhoto.setBackgroundResource(R.color.apwhite);
            if(!TextUtils.isEmpty(opHeadUrl)) {
                RequestOptions imageOptions = new RequestOptions()
                        .placeholder(R.drawable.iv_cover_none);
                Glide.with(context).load(opHeadUrl).apply(imageOptions).into(ivUserPhoto);
            }
            ivUserPhoto.setOnClickListener(new ProfileClickListener());

            // Tapping the image opens the full-size viewer with the same URL.
            Glide.with(context).load(chatBean.getTitle()).into(img);
            final String img_url = chatBean.getTitle();
            img.setOnClickListener(new View.OnClickListener()
            {
               @Override
                public void onClick(View v)
               {
                  Intent intent = new Intent();
                  intent.putExtra("img_url",img_url);
                  intent.setClass(context,ImageViewerActivity.class);
                  startActivity(intent);
              }
            });
        } else if(level == 3) {     // 自己发的图片
            view = inflater.inflate(R.layout.bubble_def_img_self, null);

            ViewStub avatarStub = (ViewStub) view.findViewById(R.id.include_iv_user_photo);
            View avatarRoot;
            int margin;

            if(isInitialized) {
                avatarStub.setLayoutResource(avatarLayouts[bubbleState]);
                margin = avatarMarginsFlipped[bubbleState];
            }
            else {
                avatarStub.setLayoutResource(holidayWidgetLayouts[bubbleState]);
                margin = avatarMargins[bubbleState];
            }

            avatarRoot = avatarStub.inflate();

            ImageView img = (ImageView) view.findViewById(R.id.id_img);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img.getLayoutParams();
            layoutParams.addRule(RelativeLayout.LEFT_OF,avatarRoot.getId());
            if(margin > 0) {
                margin = AutoSizeUtils.dp2px(context, margin);
                layoutParams.setMargins(layoutParams.leftMargin, margin, layoutParams.rightMargin, layoutParams.bottomMargin);
            }
            img.setLayoutParams(layoutParams);

            CircleImageView ivUserPhoto= (CircleImageView) avatarRoot.findViewById(R.id.iv_user_photo);
            ivUserPhoto.setOnClickListener(new BackClickListener());
            if(selfHeadUrl==null || "".equals(selfHeadUrl)){
                selfHeadUrl= chatBean.getEmail();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("social_headshow", selfHeadUrl);
                editor.apply();
            }
            if(!TextUtils.isEmpty(selfHeadUrl)) {
                RequestOptions imageOptions = new RequestOptions()
                        .placeholder(R.drawable.iv_cover_none);
                Glide.with(context).load(selfHeadUrl).apply(imageOptions).into(ivUserPhoto);
            }

            // Rank 1 marks a local file path that is decoded directly; any other rank is loaded as
            // a URL.
            if(chatBean.getRank() == 1) { // local file path
                img.setImageBitmap(BitmapFactory.decodeFile(chatBean.getTitle()));
            }
            else {
                Glide.with(context).load(chatBean.getTitle()).into(img);
            }

            final String img_url = chatBean.getTitle();
            img.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent();
                    intent.putExtra("img_url",img_url);
                    intent.setClass(context,ImageViewerActivity.class);
                    startActivity(intent);
                }
            });
        } else if(level == 10) {      //选项消息
            view = inflater.inflate(bubbleLayoutThemes[bubbleType][6], null);

            ViewStub avatarStub = (ViewStub) view.findViewById(R.id.include_iv_user_photo);
            View avatarRoot;
            int margin;

            if(isInitialized){
                avatarStub.setLayoutResource(avatarLayouts[bubbleState]);
                margin = avatarMarginsFlipped[bubbleState];
            } else {
                avatarStub.setLayoutResource(holidayWidgetLayouts[bubbleState]);
                margin = avatarMargins[bubbleState];
            }

            avatarRoot = avatarStub.inflate();

            final CusTextView msgtext = (CusTextView) view.findViewById(R.id.tv_show_tomsg);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) msgtext.getLayoutParams();
            layoutParams.addRule(RelativeLayout.LEFT_OF, avatarRoot.getId());
            if(margin > 0) {
                margin = AutoSizeUtils.dp2px(context, margin);
                layoutParams.setMargins(layoutParams.leftMargin, margin, layoutParams.rightMargin, layoutParams.bottomMargin);
            }
            msgtext.setLayoutParams(layoutParams);

            CircleImageView ivUserPhoto= (CircleImageView) avatarRoot.findViewById(R.id.iv_user_photo);
            ivUserPhoto.setOnClickListener(new BackClickListener());
            if(selfHeadUrl==null || "".equals(selfHeadUrl)){
                selfHeadUrl= chatBean.getEmail();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("social_headshow", selfHeadUrl);
                editor.apply();
            }
            if(!TextUtils.isEmpty(selfHeadUrl)) {
                RequestOptions imageOptions = new RequestOptions()
                        .placeholder(R.drawable.iv_cover_none);
                Glide.with(context).load(selfHeadUrl).apply(imageOptions).into(ivUserPhoto);
            }

            String tmpStr = chatBean.getAvatar();
            // The first line is the question and each later line is one answer option; an entry
            // with one line gives no options.
            String[] items = tmpStr.split("\n");
            List<String> answers = new ArrayList();
            String questionString="";
            for(int i=0;i<items.length;i++) {
                if(i==0) {
                    questionString = items[0];
                } else {
                    answers.add(items[i]);
                }
            }

            msgtext.setText(questionString);
            NoScrollListView lv_greet_options =  view.findViewById(R.id.lv_greet_options);
            GreetOptionsAdapter bbsAdapter = new GreetOptionsAdapter(answers);
           lv_greet_options.setAdapter(bbsAdapter);
        } else if(level == 11) {      //选择后的回复
            view = inflater.inflate(bubbleLayoutThemes[bubbleId][7], null);

            ViewStub avatarStub = (ViewStub) view.findViewById(R.id.include_iv_user_photo);
            View avatarRoot;
            int margin;

            if(isLoaded) {
                avatarStub.setLayoutResource(avatarLayouts[opBubbleLevel]);
                margin = avatarMarginsFlipped[opBubbleLevel];
            }
            else {
                avatarStub.setLayoutResource(holidayWidgetLayouts[opBubbleLevel]);
                margin = avatarMargins[opBubbleLevel];
            }

            avatarRoot = avatarStub.inflate();

            final TextView msgtext = (TextView) view.findViewById(R.id.tv_show_comemsg);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) msgtext.getLayoutParams();
            layoutParams.addRule(RelativeLayout.RIGHT_OF, avatarRoot.getId());
            if(margin > 0) {
                margin = AutoSizeUtils.dp2px(context, margin);
                layoutParams.setMargins(layoutParams.leftMargin, margin, layoutParams.rightMargin, layoutParams.bottomMargin);
            }
            msgtext.setLayoutParams(layoutParams);

            CircleImageView ivUserPhoto= (CircleImageView) avatarRoot.findViewById(R.id.iv_user_photo);
            ivUserPhoto.setBackgroundResource(R.color.apwhite);
            if(!TextUtils.isEmpty(opHeadUrl)) {
                RequestOptions imageOptions = new RequestOptions()
                        .placeholder(R.drawable.iv_cover_none);
                Glide.with(context).load(opHeadUrl).apply(imageOptions).into(ivUserPhoto);
            }
            ivUserPhoto.setOnClickListener(new ProfileClickListener());

            String tmpStr = chatBean.getAvatar();
            String[] items = tmpStr.split("\n");
            List<String> answers = new ArrayList();
            String questionString="";
            for(int i=0;i<items.length;i++) {
                if(i==0) {
                    questionString = items[0];
                } else {
                    answers.add(items[i]);
                }
            }

            msgtext.setText(questionString);
            NoScrollListView lv_greet_options =  view.findViewById(R.id.lv_greet_options);
            GreetOptionsAdapter bbsAdapter = new GreetOptionsAdapter(answers);
            lv_greet_options.setAdapter(bbsAdapter);
        } else if(level == 12){  //npc发表情包
            view = inflater.inflate(gifBubbleLayouts[1], null);

            ViewStub avatarStub = (ViewStub) view.findViewById(R.id.include_iv_user_photo);

            // Sticker bubbles take no extra top margin, only the avatar layout choice.
            avatarStub.setLayoutResource(isLoaded ? avatarLayouts[opBubbleLevel] : holidayWidgetLayouts[opBubbleLevel]);
            View avatarRoot = avatarStub.inflate();

            CircleImageView ivUserPhoto = (CircleImageView) avatarRoot.findViewById(R.id.iv_user_photo);
            ivUserPhoto.setBackgroundResource(R.color.apwhite);

            if (!TextUtils.isEmpty(opHeadUrl)){
                RequestOptions imageOptions = new RequestOptions().placeholder(R.drawable.iv_cover_none);
                Glide.with(context).load(opHeadUrl).apply(imageOptions).into(ivUserPhoto);
            }
            ivUserPhoto.setOnClickListener(new ProfileClickListener());

            ImageView ivGif = (ImageView)view.findViewById(R.id.iv_gif);
            String content_received = chatBean.getTitle();
            String[] contentArray = content_received.split(";");
            // Sticker title must have exactly three ';' pieces; the second holds the set (1 for
            // one set, anything else for the other) and the third the 1-based sticker number.
            if (contentArray.length == 3) {
                String[] typeArray = contentArray[1].split(":");
                String gifType = typeArray[1];

                typeArray= contentArray[2].split(":");
                // Any piece without a ':' value or a non-numeric number throws here, outside the
                // try below.
                int genType = Integer.parseInt(typeArray[1]) - 1; //0-based

                // Stickers are stored eight per row; e.g. number 10 gives index 9, row 1, column
                // 1.
                int package_index = genType/8;
                int column_index = genType%8;

                try {
                    RequestBuilder<GifDrawable> requestBuilder;
                    if("1".equals(gifType))
                        requestBuilder = Glide.with(context).asGif().load(EmojiTable.martianResIds[package_index][column_index]);
                    else
                        requestBuilder = Glide.with(context).asGif().load(EmojiTable.pigResIds[package_index][column_index]);

                    requestBuilder.into(ivGif);
                }
                catch(ArrayIndexOutOfBoundsException e)
                {
                    /* do nothing */
                }
            }
        } else if(level == 13) { //自己发的表情包
            view = inflater.inflate(gifBubbleLayouts[0],null);

            ViewStub avatarStub = (ViewStub) view.findViewById(R.id.include_iv_user_photo);
            avatarStub.setLayoutResource(isInitialized ? avatarLayouts[bubbleState] : holidayWidgetLayouts[bubbleState]);

            View avatarRoot = avatarStub.inflate();

            CircleImageView ivUserPhoto = (CircleImageView) avatarRoot.findViewById(R.id.iv_user_photo);

            ivUserPhoto.setOnClickListener(new BackClickListener());

            // Unlike the other own bubbles, this uses TextUtils.isEmpty, which treats null and ""
            // the same way.
            if (TextUtils.isEmpty(selfHeadUrl)){
                selfHeadUrl = chatBean.getEmail();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("social_headshow",selfHeadUrl);
                editor.apply();
            }

            if (!TextUtils.isEmpty(selfHeadUrl)){
                RequestOptions imageOptions = new RequestOptions()
                                             .placeholder(R.drawable.iv_cover_none)
                                             .error(R.drawable.iv_cover_none);

                Glide.with(context).load(selfHeadUrl).apply(imageOptions).into(ivUserPhoto);
            }

            ImageView ivGif = (ImageView)view.findViewById(R.id.iv_gif);
            String content_received = chatBean.getTitle();
            String[] contentArray = content_received.split(";");
            // Same three-piece sticker format as NPC stickers.
            if (contentArray.length == 3) {
                String[] typeArray = contentArray[1].split(":");
                String gifType = typeArray[1];

                typeArray= contentArray[2].split(":");
                int genType = Integer.parseInt(typeArray[1]) - 1; //0-based

                int package_index = genType/8;
                int column_index = genType%8;

                try {
                    RequestBuilder<GifDrawable> requestBuilder;
                    if("1".equals(gifType))
                        requestBuilder = Glide.with(context).asGif().load(EmojiTable.martianResIds[package_index][column_index]);
                    else
                        requestBuilder = Glide.with(context).asGif().load(EmojiTable.pigResIds[package_index][column_index]);

                    requestBuilder.into(ivGif);
                }
                catch(ArrayIndexOutOfBoundsException e) {
                    /* do nothing */
                }
            }
        }

        // Only built views are tagged and added; an unknown level returns null with nothing added.
        if(view!=null){
            MessageTag tag = new MessageTag();
            tag.count = count.intValue();
            tag.text = chatBean.getMobile();
            view.setTag(tag);
            // -1 appends at the bottom and scrolls there; an explicit position inserts without
            // scrolling, as when older history is added above.
            if(position == -1){
                scrollView.addItemView(view);
                scrollToEnd();
            } else {
                scrollView.addItemView(view,position);
            }
        }
        return view;
    }

}
