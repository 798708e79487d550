package com.cyvatix.ui.social;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import com.baidu.mobstat.StatService;
import com.cyvatix.R;
import com.cyvatix.bean.social.SocialGiftBean;
import com.cyvatix.ui.IndexActivity;
import com.cyvatix.widget.ElasticScrollView;
import com.cyvatix.widget.NormalDialog;
import com.cyvatix.widget.PayDialog2;
import com.cyvatix.widget.SocialChatMenu;
import com.cyvatix.widget.gift.CustomGiftView;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.PhotoUploadTask;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;

import unnamed.BaseActivity;
import unnamed.BaseObserver;
import unnamed.ChatMessageDao;
import unnamed.EmojiTable;
import unnamed.AppHelper;
import unnamed.IntHolder;
import unnamed.ProfileBean;
import unnamed.ApiRequests;
import unnamed.RetrofitClient;
import unnamed.VoiceRecorder;
import unnamed.TokenStore;
import unnamed.ToastUtils;
import unnamed.ViewVisibilityUtils;
import unnamed.WechatPayManager;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SocialChatActivity extends BaseActivity implements CustomGiftView.OnGiftClickListener,
        SocialChatMenu.SocialChatMenuListener {
    private int retryAttempt = 0;
    private CustomGiftView giftView;
    private int giftCount;
    private int lastGiftType;
    private int dialogType;
    SharedPreferences prefs;
    String storedText;
    long lastChatTime;
    ChatMessageDao chatStore;
    private ArrayList<GridView> emotionPages;
    private ArrayList<GridView> gifPages;
    EditText inputEdit;
    ViewPager emotionPager;
    ImageView pageDotFirst;
    ImageView pageDotSecond;
    ImageView pageDotThird;
    ImageView pageDotFourth;
    ImageView pageDotFifth;
    ViewStub lockStub;
    RelativeLayout lockLayout;
    RelativeLayout unlockLayout;
    ElasticScrollView scrollView;
    AlertDialog alertDialog;
    NormalDialog blacklistDialog;
    Context context;
    Activity activity;
    IndexActivity indexActivity;
    String pendingText;
    String selfUserId;
    String opUserId;
    String opNickname;
    String lastText;
    String selfHeadUrl;
    VoiceRecorder voiceRecorder;
    MediaPlayer mediaPlayer = null;
    int state = 0;

    class ChatItemHolder {
        public TextView label;
    }

    private String photoSign;
    private PayDialog2 giftPopup;

    class PayResult {
        private String memo;
        private String result;
        private String resultStatus;

        /**
         * Parses a semicolon-separated string of key={value} pairs; an empty or null string leaves
         * all three fields null.
         */
        public PayResult(String resultString) {
            if (!TextUtils.isEmpty(resultString)) {
                for (String keyValue : resultString.split(";")) {
                    // The "resultStatus" check comes first because "resultStatus" also starts with
                    // "result"; the next check then sets result from that same pair, and a later
                    // "result" pair overwrites it.
                    if (keyValue.startsWith("resultStatus")) {
                        this.resultStatus = extractField(keyValue, "resultStatus");
                    }
                    if (keyValue.startsWith("result")) {
                        this.result = extractField(keyValue, "result");
                    }
                    if (keyValue.startsWith("memo")) {
                        this.memo = extractField(keyValue, "memo");
                    }
                }
            }
        }

        /**
         * Returns the text between "key={" and the last "}" in source. For "memo={ok}" with key
         * "memo", start is 0 + 6 = 6 and the result is "ok". If the prefix is absent, indexOf
         * gives -1 and start becomes prefix.length() - 1.
         */
        private String extractField(String source, String key) {
            String prefix = key + "={";
            int start = source.indexOf(prefix) + prefix.length();
            return source.substring(start, source.lastIndexOf("}"));
        }

        public String getResultStatus() {
            return this.resultStatus;
        }

        @Override
        public String toString() {
            return "resultStatus={" + this.resultStatus + "};memo={" + this.memo + "};result={" + this.result + "}";
        }
    }

    @Override
    public void onSend(int diamonds, int type) {

        // The server gift type is one more than the index passed in; the index itself is used for
        // the giftMessages and giftNames tables.
        final int giftType = diamonds + 1;
        RetrofitClient.getInstance().createApi()
                .sendGift(ApiRequests.sendSocialGift(TokenStore.getToken(), opUserId, giftType, type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SocialGiftBean>() {
                    @Override
                    protected void onSuccess(SocialGiftBean gift) {
                        ToastUtils.showToastText("\u8d60\u9001\u6210\u529f");
                        // Times are kept in whole seconds, matching lastChatTime and the stored
                        // "social_chat_storetime".
                        Long currentTime = Long.valueOf(System.currentTimeMillis() / 1000);
                        String storeTimeStr = String.valueOf(currentTime);
                        ProfileBean chatMsg = new ProfileBean();
                        String descriptorString = AppHelper.giftMessages[diamonds];
                        String giftName = AppHelper.giftNames[diamonds];
                        // Example: index 0, quantity 3 gives "tips:<message 0>;type:1;name:<name
                        // 0>×3 ;".
                        String messageText = "tips:" + descriptorString + ";type:" + giftType + ";name:" + giftName + "\u00d7" + type + " ;";
                        chatMsg.setName(selfUserId);
                        // The avatar field holds fallback text for the gift message, while the
                        // structured gift payload goes into the title.
                        chatMsg.setAvatar("*\u60a8\u6536\u5230\u4e86\u4e00\u4efd\u793c\u7269\uff0c\u7531\u4e8e\u7248\u672c\u8fc7\u4f4e\u65e0\u6cd5\u67e5\u770b\uff0c\u8bf7\u5347\u7ea7\u5230\u6700\u65b0\u7248*");
                        chatMsg.setMobile(storeTimeStr);
                        chatMsg.setEmail(selfHeadUrl);
                        chatMsg.setAddress(opNickname);
                        chatMsg.setRemark(opUserId);
                        chatMsg.setTitle(messageText);
                        chatMsg.setLevel(Integer.valueOf(1));
                        int insertedId = chatStore.insertMessage(chatMsg);
                        // A time divider is added only when there is an earlier message and more
                        // than 300 seconds (five minutes) have passed. A lastChatTime of 0 means
                        // no previous message, so no divider.
                        if (lastChatTime > 0 && Math.abs(currentTime - lastChatTime) > 300) {
                            addTimeline(currentTime, -1);
                        }
                        lastChatTime = currentTime;
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putLong("social_chat_storetime", currentTime.longValue());
                        editor.putInt("last_page", 2);
                        editor.apply();
                        // The row is appended only after the message has been saved, so it can
                        // carry the id returned by the store.
                        appendChatItem(chatMsg, -1, Integer.valueOf(insertedId));
                        startRain(giftType);
                        // Posts the current page of the gift view so other listeners can follow
                        // it.
                        EventBus.getDefault().post(new IntHolder(giftView.getCurrentItem()));
                    }
                });
    }

    @Override
    public void onSendPriced(final int giftIndex, final int quantity, final int style, float price) {
        lastGiftType = giftIndex;
        giftCount = quantity;
        boolean wechatInstalled = WechatPayManager.getInstance(activity).isWeChatInstalled();
        PayDialog2.Builder builder = new PayDialog2.Builder(activity);
        builder.setWechatInstalled(wechatInstalled);
        builder.setGoodsType(giftIndex);
        builder.setGoods(giftIndex, quantity, price);
        builder.setActionListener(new PayDialog2.PayActionListener() {
            @Override
            public void onAction(View v, float totalPrice, String productName, int selectedPosition, int quant, boolean panelOpen) {
                // For gift indices 8 and up, the quantity chosen in the pay dialog replaces the
                // one passed to onSendPriced.
                if (giftIndex >= 8) {
                    giftCount = quant;
                }
                String requestBody = buildGiftRequest(giftIndex);
                // Position 0 is the first payment option; any other position goes to WeChat Pay.
                if (selectedPosition == 0) {
                    // The amount is given in cents: a total of 6.5 becomes 650. The float-to-int
                    // cast truncates, so a total such as 0.29f may become 28.
                    purchaseGift(requestBody, (int) (totalPrice * 100.0f), productName, "6");
                } else {
                    startWechatPay(requestBody, (int) (totalPrice * 100.0f), productName, "6");
                }
                setPanelState(panelOpen, giftIndex, style);
                giftPopup.dismiss();
            }
        });
        dialogType = 1;
        // dialogType is set before build so that the dialog is built with type 1.
        giftPopup = builder.build(dialogType);
        giftPopup.show();
    }

    @Override
    public void onItemClick3(int position, View convertView) {
        switch (position) {
            case 0:
                showRemarkTip();
                return;
            case 1:
                TextView toggleText = (TextView) convertView.findViewById(R.id.mi_sc_tv);
                // The label decides the action: when it reads as the cancel-pin text, 1 is passed,
                // otherwise 0.
                toggleOverhead("\u53d6\u6d88\u7f6e\u9876".equals(toggleText.getText()) ? 1 : 0);
                return;
            case 2:
                if (chatStore.updateStatusByUser(opUserId)) {
                    ToastUtils.showToastText("\u804a\u5929\u8bb0\u5f55\u5df2\u6e05\u9664");
                    scrollView.removeAllItemViews();
                    // After a clear, lastChatTime is set to 1 rather than 0, so the next message
                    // is still compared with it and always gets a time divider.
                    lastChatTime = 1;
                    return;
                }
                ToastUtils.showToastText("\u804a\u5929\u8bb0\u5f55\u4e3a\u7a7a\uff0c\u65e0\u9700\u6e05\u9664\u54e6~");
                return;
            case 3:
                StatService.onEvent(context, "4001050", "ChatVisitPorfileClick");
                // If the chat was opened from the profile page (last_page 4), going back returns
                // to that profile instead of opening a new one.
                if (prefs.getInt("last_page", -1) == 4) {
                    indexActivity.handleBackKey();
                    return;
                }
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("last_page", 5);
                editor.putString("socail_profile_opuserid", opUserId);
                editor.apply();
                indexActivity.selectSocialOpProfileTab();
                return;
            case 4:
                StatService.onEvent(context, "4001051", "ChatDefriendClick");
                // The confirm dialog cannot be closed by tapping outside it, so the user has to
                // choose explicitly.
                blacklistDialog = new NormalDialog.Builder(getParent()).setHeightRatio(0.23f).setWidthRatio(0.76f).setCanceledOnTouchOutside(false).setTitleVisible(false).setContent("\u786e\u8ba4\u62c9\u9ed1\u8be5\u7528\u6237\uff1f\n\u4ee5\u540e\u518d\u4e5f\u627e\u4e0d\u56de\u6765\u54af~").setNegativeText("\u53d6\u6d88").setPositiveText("\u786e\u8ba4").setListener(new NormalDialog.ButtonClickListener() {
                    @Override
                    public void onPositiveClick(View v) {
                        blockUser();
                        blacklistDialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(View v) {
                        blacklistDialog.dismiss();

                    }
                }).create();
                blacklistDialog.show();
                return;
            case 5:
                StatService.onEvent(context, "4001052", "ChatReportClick");
                Intent intent = new Intent(this, ReportActivity.class);
                intent.putExtra("opuserid", opUserId);
                intent.putExtra("nickname", opNickname);
                startActivity(intent);
                return;
            default:
                return;
        }
    }

    private void initEmotionPanel2() {
        // A ViewStub can only be inflated once; after inflation it has no parent, so the layouts
        // found the first time are reused.
        if (lockStub.getParent() != null) {
            View inflatedView = lockStub.inflate();
            lockLayout = (RelativeLayout) inflatedView.findViewById(R.id.rl_lock);
            unlockLayout = (RelativeLayout) inflatedView.findViewById(R.id.rl_unlock);
        }
        ViewVisibilityUtils.hide(lockLayout);
        ViewVisibilityUtils.show(pageDotFourth);
        ViewVisibilityUtils.show(pageDotFifth);
        pageDotFirst.setImageResource(R.drawable.page_focused);
        pageDotSecond.setImageResource(R.drawable.page_unfocused);
        pageDotThird.setImageResource(R.drawable.page_unfocused);
        pageDotFourth.setImageResource(R.drawable.page_unfocused);
        pageDotFifth.setImageResource(R.drawable.page_unfocused);

        // Five pages are built but the check compares against 4, so this block runs again each
        // time the panel opens and rebuilds the pages.
        if (emotionPages == null || emotionPages.size() != 4) {
            GridView mBaseView = (GridView) View.inflate(context, R.layout.gridview, null);
            GridView thirdPage = (GridView) View.inflate(context, R.layout.gridview, null);
            GridView fourthPage = (GridView) View.inflate(context, R.layout.gridview, null);
            GridView fifthPage = (GridView) View.inflate(context, R.layout.gridview, null);
            GridView sixthPage = (GridView) View.inflate(context, R.layout.gridview, null);
            GridView[] emotionGrids = new GridView[]{mBaseView, thirdPage, fourthPage, fifthPage, sixthPage};

            // Each page index must be within emotionGrids (five entries); more than five rows in
            // emojiResIds would go past the array.
            for (int page = 0; page < EmojiTable.emojiResIds.length; page++) {
                List<Map<String, Integer>> emojiList = new ArrayList();
                for (int i = 0; i < EmojiTable.emojiResIds[page].length; i++) {
                    Map<String, Integer> item = new HashMap();
                    item.put("image", EmojiTable.emojiResIds[page][i]);
                    emojiList.add(item);
                }
                SimpleAdapter emojiAdapter = new SimpleAdapter(context, emojiList, R.layout.emotion, new String[]{"image"}, new int[]{R.id.emoImage});
                emotionGrids[page].setAdapter(emojiAdapter);
                // The page index is copied into a local variable so the click listener keeps the
                // page it belongs to and not the loop's last value.
                int fColumn = page;
                emotionGrids[page].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> adapterView, View sview, int position, long arg3) {
                        int[] emoIds = EmojiTable.emojiResIds[fColumn];
                        String[] emoNames = EmojiTable.emojiNames[fColumn];
                        // The image index wraps with the modulo, but the name lookup below does
                        // not, so the position must be within emoNames for that page.
                        Bitmap imageBitmap = BitmapFactory.decodeResource(SocialChatActivity.this.getResources(), emoIds[position % emoIds.length]);
                        ImageSpan imageSpan = new ImageSpan(SocialChatActivity.this.context, imageBitmap);
                        SpannableString ss = new SpannableString(emoNames[position]);
                        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text typed next to the emoji
                        // does not extend the image span.
                        ss.setSpan(imageSpan, 0, emoNames[position].length(), 33);
                        inputEdit.append(ss);
                    }
                });

            }
            emotionPages = new ArrayList();
            emotionPages.add(mBaseView);
            emotionPages.add(thirdPage);
            emotionPages.add(fourthPage);
            emotionPages.add(fifthPage);
            emotionPages.add(sixthPage);
        }
        // The adapter is replaced each time, so the pager switches between the emoji and GIF page
        // sets using the same dot indicators.
        emotionPager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return emotionPages.size();
            }

            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView((View) SocialChatActivity.this.emotionPages.get(position));
            }

            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView((View) SocialChatActivity.this.emotionPages.get(position));
                return SocialChatActivity.this.emotionPages.get(position);
            }
        });
    }

    private void initGifPanel() {
        if (lockStub.getParent() != null) {
            View inflatedView = lockStub.inflate();
            lockLayout = (RelativeLayout) inflatedView.findViewById(R.id.rl_lock);
            unlockLayout = (RelativeLayout) inflatedView.findViewById(R.id.rl_unlock);
        }
        unlockLayout.setOnClickListener(v -> onMemeOneClick(v));
        // The lock overlay is hidden only once "gif_meme_martian" is set; otherwise it is shown
        // and takes touches so the GIF grid beneath it cannot be used.
        if (prefs.getBoolean("gif_meme_martian", false)) {
            ViewVisibilityUtils.hide(lockLayout);
        } else {
            ViewVisibilityUtils.consumeTouch(lockLayout);
            ViewVisibilityUtils.show(lockLayout);
        }
        pageDotFirst.setImageResource(R.drawable.page_focused);
        pageDotSecond.setImageResource(R.drawable.page_unfocused);
        pageDotThird.setImageResource(R.drawable.page_unfocused);
        pageDotFourth.setVisibility(View.GONE);
        pageDotFifth.setVisibility(View.GONE);
        // The check matches the three pages built below, so the GIF grids are created once and
        // reused.
        if (gifPages == null || gifPages.size() != 3) {
            GridView mBaseView = (GridView) View.inflate(context, R.layout.gridview, null);
            mBaseView.setNumColumns(4);
            mBaseView.setHorizontalSpacing(AutoSizeUtils.dp2px(context, 5f));
            mBaseView.setVerticalSpacing(AutoSizeUtils.dp2px(context, 10f));

            GridView secondPage = (GridView) View.inflate(context, R.layout.gridview, null);
            secondPage.setNumColumns(4);
            secondPage.setHorizontalSpacing(AutoSizeUtils.dp2px(context, 5f));
            secondPage.setVerticalSpacing(AutoSizeUtils.dp2px(context, 10f));

            GridView thirdPage = (GridView) View.inflate(context, R.layout.gridview, null);
            thirdPage.setNumColumns(4);
            thirdPage.setHorizontalSpacing(AutoSizeUtils.dp2px(context, 5f));
            thirdPage.setVerticalSpacing(AutoSizeUtils.dp2px(context, 10f));

            GridView[] gifGrids = new GridView[]{mBaseView, secondPage, thirdPage};

            // The page count comes from gifResIds, and each index must be within gifGrids (three
            // entries).
            for (int page = 0; page < EmojiTable.gifResIds.length; page++) {
                List<Map<String, Integer>> gifList = new ArrayList();
                for (int quadId = 0; quadId < EmojiTable.gifResIds[page].length; quadId++) {
                    Map<String, Integer> item = new HashMap();
                    item.put("image", EmojiTable.gifResIds[page][quadId]);
                    gifList.add(item);
                }
                SimpleAdapter emojiAdapter = new SimpleAdapter(context, gifList, R.layout.emotion_gif_layout, new String[]{"image"}, new int[]{R.id.iv_emotion});
                gifGrids[page].setAdapter(emojiAdapter);
                // The page index is copied so each grid's click handler keeps its own page.
                int fColumn = page;
                gifGrids[page].setOnItemClickListener((adapterView, sview, position, arg3) -> onGiftItemClick(fColumn, adapterView, sview, position, arg3));
            }
            gifPages = new ArrayList();
            gifPages.add(mBaseView);
            gifPages.add(secondPage);
            gifPages.add(thirdPage);
        }
        emotionPager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return gifPages.size();
            }

            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView((View) SocialChatActivity.this.gifPages.get(position));
            }

            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView((View) SocialChatActivity.this.gifPages.get(position));
                return SocialChatActivity.this.gifPages.get(position);
            }
        });
    }

    public final class ChatItem {
        public String label;
        public View view = null;

        public ChatItem() {
        }
    }

    class MessageTag {
        public int count = 0;
        public String text = "";

        MessageTag() {
        }
    }

    class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            SocialChatActivity.this.indexActivity.closeChatPage();
        }
    }

    class ProfileClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Does the same as the profile menu item, and also stores the other user's head URL
            // for the profile page.
            if (SocialChatActivity.this.prefs.getInt("last_page", -1) == 4) {
                SocialChatActivity.this.indexActivity.handleBackKey();
            } else {
                SharedPreferences.Editor editor = SocialChatActivity.this.prefs.edit();
                editor.putInt("last_page", 5);
                editor.putString("socail_profile_opuserid", SocialChatActivity.this.opUserId);
                editor.putString("socialop_headurl", SocialChatActivity.this.opHeadUrl);
                editor.apply();
                SocialChatActivity.this.indexActivity.selectSocialOpProfileTab();
            }
        }
    }

    public void uploadPhoto(final String fileName) {
        UploadManager getSign = new UploadManager(context, "YOUR_APP_ID", Const.FileType.Photo, null);
        PhotoUploadTask photoUploadTask = new PhotoUploadTask(fileName, new IUploadTaskListener() {
            @Override
            public void onUploadSucceed(final FileInfo result) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The upload callback is not assumed to run on the UI thread, so the photo
                        // message is posted back to it before the chat list is touched.
                        sendMessage("", result.url, 0, 3);
                    }
                });
            }

            @Override
            public void onUploadStateChange(ITask.TaskState state) {
            }

            @Override
            public void onUploadProgress(long totalSize, long sendSize) {
            }

            @Override
            public void onUploadFailed(int errorCode, String errorMsg) {
                Log.d("TEST", "upload failed, ret:" + errorCode + " msg:" + errorMsg);
                switch (errorCode) {
                    // For these codes, fetch the config once and retry before asking the user
                    case -97:
                    case -96:
                    case -81:
                    case -80:
                    case -77:
                    case -76:
                    case -74:
                    case -73:
                    case -72:
                    case -70:
                        // Only the first failure with one of these codes fetches the config and
                        // retries; retryAttempt is never reset here, so a later failure with the
                        // same codes goes on to the reload dialog instead.
                        if (retryAttempt == 0) {
                            retryAttempt++;
                            fetchAppConfig(fileName);
                            return;
                        }
                    // Reached directly for any other code, or by falling through from the retry
                    // cases once retryAttempt is non-zero.
                    default:
                        // If building the dialog with the custom style throws, a plain AlertDialog
                        // is used so the retry prompt is still shown.
                        try {
                            alertDialog = new AlertDialog.Builder(context, R.style.CommonDialogStyle).create();
                        } catch (Throwable e) {
                            alertDialog = new AlertDialog.Builder(context).create();
                        }
                        alertDialog.setCancelable(true);
                        // The dialog is shown before its window content is replaced, so
                        // setContentView acts on the window that is already attached.
                        alertDialog.show();
                        Window right = alertDialog.getWindow();
                        right.setContentView(R.layout.dialog_reloadimg);
                        final TextView reloadTv = (TextView) right.findViewById(R.id.reloadimg_tv_reload);
                        ((TextView) right.findViewById(R.id.reloadimg_tv_cancel)).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (alertDialog != null && alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                    alertDialog = null;
                                }
                            }
                        });
                        reloadTv.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (alertDialog != null && alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                    alertDialog = null;
                                }
                                // A manual reload starts a fresh upload with the same file; the
                                // retry counter is not touched, so a further config refetch will
                                // not happen.
                                uploadPhoto(fileName);
                            }
                        });
                        return;
                }
            }
        });
        photoUploadTask.setBucket("example-bucket");
        photoUploadTask.setAuth(photoSign);
        getSign.upload(photoUploadTask);
    }
}
