package com.cyvatix.ui.social;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.baidu.mobstat.StatService;
import com.cyvatix.bean.pub.VipInfoBean;
import com.cyvatix.bean.social.PurchaseGiftInfoReq;
import com.cyvatix.bean.social.UserMemeBean;
import com.cyvatix.widget.ElasticScrollView;
import com.cyvatix.widget.PayDialog2;
import com.cyvatix.widget.SocialChatMenu;
import com.cyvatix.widget.gift.CustomGiftView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppHelper;
import unnamed.AppUtils;
import unnamed.ApiClient;
import unnamed.ApiRequests;
import unnamed.BaseActivity;
import unnamed.BaseObserver;
import unnamed.ChatMessageDao;
import unnamed.HttpRequester;
import io.reactivex.schedulers.Schedulers;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ProfileBean;
import unnamed.RetrofitClient;
import unnamed.ShopApi;
import unnamed.TokenStore;
import unnamed.ViewVisibilityUtils;
import unnamed.WechatPayManager;

/**
 * 萌仆社交聊天界面
 */
public class SocialChatActivity extends BaseActivity implements CustomGiftView.OnGiftClickListener, SocialChatMenu.SocialChatMenuListener {

	// 两条消息间隔超过该秒数时插入时间线
	private static final int TIME_SPACE = 5 * 60;
	private static final int TAG_MSG_ID = com.cyvatix.R.id.social_chat_msg_id;
	private static final int TAG_MSG_OBJ = com.cyvatix.R.id.social_chat_msg_obj;

	int retryCount;
	SharedPreferences prefs;
	SharedPreferences appPrefs;
	long lastChatTime;
	boolean loading;
	ChatMessageDao chatStore;
	boolean hasMoreMessages;
	private int lastGiftType;
	private int lastGiftY;
	private int giftCount;
	private int dialogType;
	private RelativeLayout emoNormalLayout;
	private RelativeLayout firstTabLayout;
	// 输入框
	EditText inputEdit;
	ViewPager emojiPager;
	LinearLayout emojiPanel;
	RelativeLayout extraPanel;
	ElasticScrollView scrollView;
	private String prepayId;
	private String orderId;
	private long orderCreateTime;
	private PayDialog2 giftPopup;
	private RelativeLayout secondTabLayout;
	private int currentTab;
	private SharedPreferences vipPrefs;
	private boolean opIsVip;
	private int opBubbleId;
	private int opPendantId;
	private String photoSign;
	private boolean wechatInstalled;
	Context context;
	Activity activity;
	ChatClickListener chatClickListener;
	String openId;
	String selfUserId;
	String opUserId;
	String opNickname;
	String selfUrl;
	String selfHeadUrl;
	Boolean flagBoolean;
	BroadcastReceiver receiver;
	MediaPlayer mediaPlayer = null;
	int listMode = 0;
	private boolean giftLoaded = false;
	private boolean isFirstLoad = false;

	class TextHolder {
		public TextView textView;
	}

	public final class ViewEntry {
		public String key;
		public View view = null;
	}

	class CloseClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			SocialChatActivity.this.indexActivity.closeChat();
		}
	}

	class ProfileClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// If the chat was opened from the profile page (last_page 4), it goes back there;
			// otherwise the peer is saved so the profile page can load it.
			if (SocialChatActivity.this.prefs.getInt("last_page", -1) == 4) {
				SocialChatActivity.this.indexActivity.returnToLastPage();
			} else {
				SharedPreferences.Editor editor = SocialChatActivity.this.prefs.edit();
				editor.putInt("last_page", 5);
				editor.putString("socail_profile_opuserid", SocialChatActivity.this.opUserId);
				editor.putString("socialop_headurl", SocialChatActivity.this.opHeadUrl);
				editor.apply();
				SocialChatActivity.this.indexActivity.showSocialProfile();
			}
		}
	}

	// 发送对话消息
	private void sendMessage(final String sendWord, final String soundMilis, final int subType, final int msgType) {
		long timestamp = System.currentTimeMillis() / 1000;
		String timeString = String.valueOf(timestamp);

		ProfileBean msgObj = new ProfileBean();
		msgObj.setName(selfUserId);
		msgObj.setAvatar(sendWord);
		msgObj.setTitle(soundMilis);
		msgObj.setMobile(timeString);
		msgObj.setEmail(selfHeadUrl);
		msgObj.setAddress(opNickname);
		msgObj.setRemark(opUserId);
		msgObj.setCount(subType);
		msgObj.setLevel(msgType);
		final int chatId = chatStore.insertMessage(msgObj);

		// A time divider is inserted only when a previous message exists (lastChatTime > 0) and
		// more than TIME_SPACE seconds (300) have passed since it; e.g. last at 1000 and now 1301
		// adds a divider, now 1300 does not. Timestamps here are in seconds.
		if (lastChatTime > 0 && Math.abs(timestamp - lastChatTime) > TIME_SPACE)
			addTimeline(timestamp, -1);
		lastChatTime = timestamp;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("social_chat_storetime", timestamp);
		editor.putInt("last_page", 2);
		editor.apply();

		// Both tags are set on the message view so the retry handler can rebuild the message from
		// the view alone.
		final View messageView = createMessageView(msgObj, -1, chatId);
		final View errorView = messageView.findViewById(com.cyvatix.R.id.error);
		messageView.setTag(TAG_MSG_OBJ, msgObj);
		messageView.setTag(TAG_MSG_ID, chatId);

		// The input is cleared right away, before the server responds, so a failed send can only
		// be repeated through the error mark.
		inputEdit.setText("");

		Map<String, String> map = new HashMap<>();
		map.put("openid", openId);
		map.put("channelid", "2001");
		map.put("opuserid", opUserId);
		map.put("content", sendWord);
		map.put("type", "" + msgType);
		map.put("refer", soundMilis);
		map.put("token", TokenStore.getToken());

		HttpRequester.postForm(context, "https://www.service.example/index.php?mod=maidSocial&act=ReplySocialChat", map, new HttpRequester.StringCallback() {
			@Override
			public void onSuccess(String response) {
				loadIntimacy();
				AppUtils.logDebug("sendMessage->" + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					int code = jsonObject.getInt("ret");
					if (code == 0) {
						JSONObject jsonObject2 = jsonObject.getJSONObject("data");
						long createtime = jsonObject2.getLong("createtime");
						// The local row keeps the send time taken on this device until the
						// server's createtime replaces it.
						chatStore.updateMessageTime(chatId, createtime);
					} else if (code == 556) {
						// 账号因被举报而禁言
						if (jsonObject.has("body")) {
							JSONObject jsonObject2 = jsonObject.getJSONObject("body");
							// blockendtime is in seconds; multiplying by 1000L as a long turns it
							// into the milliseconds Date expects without int overflow.
							long blocktime = jsonObject2.getInt("blockendtime") * 1000L;
							String formatDateTime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date(blocktime));
							AppUtils.showMessage(context, "您的账号因发表不当内容被举报，在" + formatDateTime + "之前将无法使用聊天功能", Toast.LENGTH_SHORT);
						} else {
							AppUtils.showMessage(context, "您的账号因发表不当内容被举报，暂时无法使用聊天功能", Toast.LENGTH_SHORT);
						}
					}
				} catch (JSONException e) {
					Logger.logException(e);
				}
			}

			@Override
			public void onFailure() {
				errorView.setVisibility(View.VISIBLE);
				// The failed flag is kept in the store, while the error mark and its retry
				// listener exist only on this view.
				chatStore.updateFailStatus(chatId, 1);
				// 点击错误标记时删除失败的消息并重新发送
				errorView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The error mark must be a direct child of the message view, because the
						// message and its local id are read from the parent's tags.
						View view = (View) v.getParent();
						ProfileBean msgObj = (ProfileBean) view.getTag(TAG_MSG_OBJ);
						// Retrying deletes the old row and view first, then sends again, which
						// inserts a new row and a new view with a fresh id.
						int localId = (Integer) view.getTag(TAG_MSG_ID);
						chatStore.deleteMessage(localId);
						scrollView.removeItemView(view);
						sendMessage(msgObj.getAvatar(), msgObj.getTitle(), msgObj.getCount(), msgObj.getLevel());
					}
				});
			}
		});
	}

	// 从本地记录列表中删除已处理的记录
	private void deleteRecords(List<?> deleteList) {
		// The loop body runs at most once: isFirstLoad is cleared at the end, so later calls do
		// nothing until it is set again.
		while (isFirstLoad) {
			for (Object item : deleteList) {
				// Each entry must be a Map whose "id" is an Integer; any other shape throws here
				// rather than being skipped.
				int remoteId = (Integer) ((Map<?, ?>) item).get("id");
				// The stored list is read again for every removed id, so each pass filters the
				// result written by the one before it.
				String json = prefs.getString("social_record_list", "");
				try {
					JSONArray jsonArray = new JSONArray(json);
					JSONArray newJsonArray = new JSONArray();
					for (int i = 0; i < jsonArray.length(); i++) {
						if (remoteId != jsonArray.getJSONObject(i).getInt("id")) {
							newJsonArray.put(jsonArray.getJSONObject(i));
						}
					}
					SharedPreferences.Editor editor2 = prefs.edit();
					editor2.putString("social_record_list", newJsonArray.toString());
					editor2.apply();
				} catch (JSONException e) {
					Logger.logException(e);
				}
			}
			isFirstLoad = false;
		}
	}

	private void setGiftState(boolean giftLoaded, int lastGiftType, int lastGiftY) {
		this.lastGiftY = lastGiftY;
		this.giftLoaded = giftLoaded;
		this.lastGiftType = lastGiftType;
	}

	private boolean onInputTouch(View view, MotionEvent event) {
		handleInputTouch();
		return false;
	}

	class MessageTag {
		public int count = 0;
		public String text = "";
	}

	static class ActivityHandler extends Handler {
		WeakReference<Activity> activityRef;

		public ActivityHandler(Activity activity) {
			this.activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			SocialChatActivity activity = (SocialChatActivity) this.activityRef.get();
			// Only what 0 is handled; the activity is held weakly, so messages that arrive after
			// it is collected are dropped.
			if (activity != null && message.what == 0) {
				activity.onPayResult(message.obj.toString());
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
			String[] resultParams = rawResult.split(";");
			for (String resultParam : resultParams) {
				if (resultParam.startsWith("resultStatus")) {
					resultStatus = getResponse(resultParam, "resultStatus");
				}
				// "resultStatus=..." also starts with "result", so this test matches it too and
				// result gets a value parsed from that part.
				if (resultParam.startsWith("result")) {
					result = getResponse(resultParam, "result");
				}
				if (resultParam.startsWith("memo")) {
					memo = getResponse(resultParam, "memo");
				}
			}
		}

		private String getResponse(String data, String head) {
			// Takes the text between "head={" and the last "}" in the part; e.g. "memo={ok}" with
			// head "memo" gives "ok".
			String s = head + "={";
			return data.substring(data.indexOf(s) + s.length(),
				data.lastIndexOf("}"));
		}

		public String getResultStatus() {
			return resultStatus;
		}

		@Override
		public String toString() {
			return "resultStatus={" + resultStatus + "};memo={" + memo
				+ "};result={" + result + "}";
		}
	}

	// 更新图片签名，成功后重新上传图片
	private void fetchAppConfig(final String imagePath) {
		String url = "https://m.service.example/index.php?mod=maidrobot&act=appconfig&openid=" + AppHelper.getDeviceId2(context);
		url += "&token=" + TokenStore.getToken();
		HttpRequester.getString(context, url, new HttpRequester.StringCallback() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject jsonObject1 = new JSONObject(response);
					if (jsonObject1.has("newphotosign")) {
						photoSign = jsonObject1.getString("newphotosign");
						SharedPreferences.Editor editor = appPrefs.edit();
						editor.putString("newphotosign", photoSign);
						// commit writes synchronously, so the new sign is stored before the upload
						// that depends on it begins.
						editor.commit();
						// The upload is retried only when a new sign was returned and a path was
						// given; an empty path only refreshes the stored sign.
						if (!imagePath.equals(""))
							uploadPhoto(imagePath);
					}
				} catch (JSONException e) {
					Logger.logException(e);
				}
			}
			@Override
			public void onFailure() {
			}
		});
	}

	private void fetchVipInfo(final String opUserId) {
		RetrofitClient.getInstance().createApi().requestVipInfo(ApiRequests.getVipInfo(TokenStore.getToken(), opUserId))
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new BaseObserver<VipInfoBean>() {
				@Override
				protected void onSuccess(VipInfoBean vipInfoBean) {
					int bubble = vipInfoBean.getBubble();
					int pendant = vipInfoBean.getPendant();
					long timeStamp = vipInfoBean.getThistime();
					// Only VIP peers are cached and trigger a reload; a non-VIP result leaves the
					// stored flags and the shown chat unchanged.
					if (vipInfoBean.getIsvip() == 1) {
						SharedPreferences.Editor editor2 = vipPrefs.edit();
						editor2.putBoolean(opUserId, true);
						editor2.putInt(opUserId + "_bubble", bubble);
						editor2.putInt(opUserId + "_pendant", pendant);
						editor2.apply();
						opIsVip = true;
						opBubbleId = bubble;
						opPendantId = pendant;
						// 重新加载聊天记录
						scrollView.removeAllItemViews();
						// Setting lastChatTime to 1 rather than 0 keeps it positive, so the first
						// message sent after this reload can still get a time divider.
						lastChatTime = 1;
						loadChatHistory(opUserId, Long.valueOf(timeStamp), -1, 10);
					}
				}
		});
	}

	private void startWechatPay(final String detail, final int pay, final String des, final String action) {
		// The missing-WeChat stat event is sent once per install, tracked by a stored flag; the
		// message is shown on every attempt.
		if (!wechatInstalled) {
			if (!prefs.getBoolean("vip_no_wechat_record", false)) {
				StatService.onEvent(context, "200370", "noWecahtNoPay", 1);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("vip_no_wechat_record", true);
				editor.apply();
			}
			AppUtils.showMessage(context, "没有安装微信，无法完成支付", Toast.LENGTH_LONG);
			return;
		}
		ShopApi.getPayOrder(detail, pay, "聊天萌仆" + des + "增值服务", action, 1, new ShopApi.PayOrderCallback() {

			@Override
			public void onSuccess(String data) {
				AppUtils.logDebug("wechat->" + data);
				try {
					JSONObject jsonObject = new JSONObject(data);
					int ret = jsonObject.getInt("ret");
					if (ret == 0) {
						prepayId = jsonObject.getString("prepay_id");
						orderId = jsonObject.getString("orderid");
						orderCreateTime = jsonObject.getLong("createtime");
						SharedPreferences.Editor editor = prefs.edit();
						// The prepay and order ids are stored before the payment starts, so they
						// are still available once the payment result comes back.
						editor.putString("wechat_prepay_id", prepayId);
						editor.putString("wechat_order_id", orderId);
						editor.apply();
						AppUtils.showMessage(context, "下单成功，开始支付", Toast.LENGTH_SHORT);
						WechatPayManager.getInstance(context).pay(prepayId, orderCreateTime);
					} else {
						AppUtils.showMessage(context, "连接失败，暂时无法支付", Toast.LENGTH_SHORT);
						StatService.onEvent(context, "200382", "failToprePay", 1);
					}
				} catch (JSONException e) {
					Logger.logException(e);
					AppUtils.showConnectError(context);
					StatService.onEvent(context, "200382", "failToprePay", 1);
				}
			}

			@Override
			public void onFailure() {
				AppUtils.showConnectError(context);
				StatService.onEvent(context, "200382", "failToprePay", 1);
			}
		});
	}

	private boolean onChatTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			hideSoftKeyboard();
			hidePanels();
			// Touching the chat area loads older messages whenever more exist, on each
			// ACTION_DOWN; returning false leaves the touch for the views underneath.
			if (hasMoreMessages) {
				loadMoreMessages();
			}
		}
		return false;
	}

	private void onMemeItemClick(int page, AdapterView<?> adapterView, View view, int position, long id) {
		// Each meme page holds 8 items and positions are 1-based across pages; e.g. page 1,
		// position 2 gives 11.
		int pos = page * 8 + position + 1;
		sendEmoticonMessage("火星人", 1, pos);
	}

	private void onMemeTwoClick(View v) {
		showMemeDialog(2);
	}

	private void onMemeOneClick(View v) {
		showMemeDialog(1);
	}

	private void fetchUserMeme() {
		RetrofitClient.getInstance().createApi().requestUserMemePage(ApiRequests.requestWithToken("social.user_meme_page"))
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new BaseObserver<UserMemeBean>() {
				@Override
				protected void onSuccess(UserMemeBean userMemeBean) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("gif_meme_martian", userMemeBean.getFirst() == 1);
					editor.putBoolean("gif_meme_pig", userMemeBean.getSecond() == 1);
					editor.apply();
				}
		});
	}

	private void showMemeDialog(final int id) {
		final String detail = "{\"memeid\": "+id+"}";
		boolean wechatInstalled = WechatPayManager.getInstance(activity).isWeChatInstalled();
		PayDialog2.Builder builder = new PayDialog2.Builder(activity);
		builder.setWechatInstalled(wechatInstalled);
		builder.setPayClickListener(new PayDialog2.PayClickListener() {
			@Override
			public void onPayClick(int mealType, int price, int payType) {
				if (payType == 0) {
					purchaseGift(detail, mealType, "动态表情包", "21");
				} else {
					startWechatPay(detail, mealType, "动态表情包", "21");
				}
				// The dialog is dismissed after either payment path has started, not after the
				// payment completes.
				giftPopup.dismiss();
			}
		});
		// Meme 1 opens dialog type 4 and any other id opens type 5.
		dialogType = (id==1) ? 4 : 5;
		giftPopup = builder.build(dialogType);
		giftPopup.show();
	}

	// 切换表情面板：已显示则隐藏，否则按标签页显示
	private void switchEmojiTab(int currentTab) {
		// Acts as a toggle: when the pager is already visible, every panel is hidden and the
		// requested tab is ignored.
		if (ViewVisibilityUtils.isVisible(emojiPager)) {
			ViewVisibilityUtils.hide(emojiPager);
			ViewVisibilityUtils.hide(emojiPanel);
			ViewVisibilityUtils.hide(emoNormalLayout);
			ViewVisibilityUtils.hide(extraPanel);
			return;
		}
		if (currentTab < 0) {
			return;
		}
		this.currentTab = currentTab;
		switch (currentTab) {
			// Unknown tab indexes fall through to tab 0, and currentTab is reset to 0 to match.
			default:
				this.currentTab = 0;
			case 0:
				{
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) firstTabLayout.getLayoutParams();
					// The selected tab is 1dp taller than the other and gets the darker
					// background.
					layoutParams.height = AutoSizeUtils.dp2px(context, 36.0F);
					firstTabLayout.setLayoutParams(layoutParams);
					firstTabLayout.setBackgroundColor(Color.parseColor("#f9f9e3"));
					RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) secondTabLayout.getLayoutParams();
					layoutParams1.height = AutoSizeUtils.dp2px(context, 35.0F);
					secondTabLayout.setLayoutParams(layoutParams1);
					secondTabLayout.setBackgroundColor(Color.parseColor("#fdfdef"));
					showFirstEmojiTab();
					break;
				}
			case 1:
				{
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) secondTabLayout.getLayoutParams();
					layoutParams.height = AutoSizeUtils.dp2px(context, 36.0F);
					secondTabLayout.setLayoutParams(layoutParams);
					secondTabLayout.setBackgroundColor(Color.parseColor("#f9f9e3"));
					RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) firstTabLayout.getLayoutParams();
					layoutParams1.height = AutoSizeUtils.dp2px(context, 35.0F);
					firstTabLayout.setLayoutParams(layoutParams1);
					firstTabLayout.setBackgroundColor(Color.parseColor("#fdfdef"));
					showSecondEmojiTab();
					break;
				}
		}
		ViewVisibilityUtils.show(emojiPager);
		ViewVisibilityUtils.show(emojiPanel);
		ViewVisibilityUtils.show(emoNormalLayout);
		if (!prefs.getBoolean("show_sc_cute_0217", false)) {
			findViewById(com.cyvatix.R.id.sc_iv_cute_new).setVisibility(View.VISIBLE);
		}
	}

	private String buildCacheName(String url) {
		String[] urlArray = url.split("/");
		// The URL needs at least two '/'-separated segments; the cache name is the last two
		// joined, e.g. ".../a/b" gives "a_b.cach".
		String pFolder = urlArray[urlArray.length - 2];
		String urlMd5 = urlArray[urlArray.length - 1];
		return pFolder + "_" + urlMd5 + ".cach";
	}

	private Bitmap loadCachedImage(String url) {
		// Returns null when the URL is empty, external storage is not mounted, or no cached file
		// exists.
		if (url.equals(""))
			return null;
		File sdCache = null;
		if (Environment.getExternalStorageState().equals(
			Environment.MEDIA_MOUNTED)) {
			sdCache = Environment.getExternalStorageDirectory();
		}
		if (sdCache == null) {
			return null;
		}
		String pathString = sdCache.toString() + "/ImgCach/" + buildCacheName(url);

		File file = new File(pathString);
		boolean succCache = file.exists();

		if (succCache) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			Bitmap bitmap = BitmapFactory.decodeFile(pathString, options);
			return bitmap;
		} else {
			return null;
		}
	}

	private String buildGiftRequest(int packageType) {
		PurchaseGiftInfoReq req = new PurchaseGiftInfoReq();
		req.setPackageType("");
		List<PurchaseGiftInfoReq.GiftListBean> bannerInfones = new ArrayList<>();
		PurchaseGiftInfoReq.GiftListBean giftBean = new PurchaseGiftInfoReq.GiftListBean();
		giftBean.setCount(giftCount);
		// The gift type sent is packageType plus one, so package 0 is sent as gift type 1.
		giftBean.setGiftType(packageType + 1);
		bannerInfones.add(giftBean);
		req.setGift_list(bannerInfones);
		return new ApiClient().toJson(req);
	}

	private void clearMsgNum(String targetUserId) {
		Map<String, String> map = new HashMap<>();
		map.put("openid", openId);
		map.put("channelid", "2001");
		map.put("opuserid", targetUserId);
		map.put("token", TokenStore.getToken());
		HttpRequester.postForm(context, "https://www.service.example/index.php?mod=maidSocial&act=ClearMsgNum", map, new HttpRequester.StringCallback() {
			@Override
			public void onFailure() {
			}

			@Override
			public void onSuccess(String response) {
				AppUtils.logDebug("clearMsgNum->" + response);
			}
		});
	}
}
