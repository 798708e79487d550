/*
 * Runs a 30-second balloon-popping mini game with a four-row gift reward panel, and lets the user
 * buy the needles the game consumes. loadMainPage fetches the user's needle counts, score and
 * gifts, which feed both the stats labels and the gift list. Claiming a gift or finishing a game
 * posts to the server and then rebinds a row or reloads the page. A game starts only after the
 * server accepts the start call; it then builds a shuffled queue of balloon types, a timer spawns
 * a batch from that queue each second, and balloon events arriving through EventBus count hits or
 * end the run. Purchases go either through Alipay on a worker thread, whose result returns to the
 * main thread through PayHandler, or through WeChat Pay, whose outcome onResume reads back from
 * SharedPreferences.
 */
package com.cyvatix.ui.dailyaction.balloon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.alipay.sdk.app.PayTask;
import com.baidu.mobstat.StatService;
import com.cyvatix.R;
import com.cyvatix.bean.base.EmptyEntity;
import com.cyvatix.bean.dailyaction.balloon.BalloonPageBean;
import com.cyvatix.ui.signin.GiftDetailPopupWindow;
import com.cyvatix.ui.vip.VipActivity;
import com.cyvatix.widget.NoScrollLinearLayoutManager;
import com.cyvatix.widget.PayDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiRequests;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.BaseObserver;
import unnamed.BalloonInfo;
import unnamed.GiftItem;
import io.reactivex.schedulers.Schedulers;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MessageEvent;
import unnamed.RetrofitClient;
import unnamed.ShopApi;
import unnamed.ToastUtils;
import unnamed.WechatPayManager;

public class BalloonActivity extends BaseActivity {

	@BindView(R.id.ib_back)
	ImageButton mBtnBack;
	@BindView(R.id.ib_ranking)
	ImageButton mBtnRanking;
	@BindView(R.id.ib_buy_card)
	Button mBtnBuyCard;
	@BindView(R.id.btn_buy_vip)
	Button mBtnBuyVip;
	@BindView(R.id.layout_balloon)
	FrameLayout mLayoutBalloon;
	@BindView(R.id.layout_title)
	RelativeLayout mLayoutTitle;
	@BindView(R.id.layout_passion_prop)
	LinearLayout mLayoutCountDown;
	@BindView(R.id.layout_panel)
	RelativeLayout mLayoutPanel;
	@BindView(R.id.tv_time)
	TextView mTxtTime;
	@BindView(R.id.tv_free_niddle)
	TextView mTxtFreeNiddle;
	@BindView(R.id.tv_paid_niddle)
	TextView mTxtPaidNiddle;
	@BindView(R.id.tv_score)
	TextView mTxtScore;
	@BindView(R.id.iv_mask)
	ImageView mImgMask;
	@BindView(R.id.btn_start)
	Button mBtnStart;
	@BindView(R.id.recycler_gift)
	RecyclerView mRecyclerGift;

	/**
	 * Indexed by adapter position, so its four entries must cover every row that getItemCount
	 * reports.
	 */
	private static final int[] giftIcons = new int[]{
			R.drawable.balloon_ic_gift_01,
			R.drawable.balloon_ic_gift_02,
			R.drawable.balloon_ic_gift_03,
			R.drawable.balloon_ic_gift_04};

	/**
	 * Null until the first main-page load succeeds. startGame checks it, while updateUserStats and
	 * the adapter read it without a check.
	 */
	private BalloonPageBean.UserBean user;
	/**
	 * Replaced on each reload. The adapter reads positions 0 to 3, so the response needs at least
	 * four gifts.
	 */
	private List<BalloonPageBean.GiftsBean> gifts;
	private GiftAdapter adapter;

	private CountDownTimer timer;
	/**
	 * Number of balloons spawnBalloons adds per timer tick. It is set in generateBalloons and
	 * lowered when fewer types remain.
	 */
	private int balloonBatch;
	/**
	 * Queue of balloon types still to spawn in the current game. A hit on type 0 counts toward
	 * hitCount, and a hit on any other type ends the game.
	 */
	private List<Integer> balloonTypes;
	private TipDialog tipDialog;
	private int hitCount;          //击中的普通气球数量
	private PayDialog buyDialog;
	private boolean wechatInstalled;  //是否安装了微信
	private SharedPreferences preferences;
	private Context context;
	/**
	 * Built on the main thread in initialize, so Alipay results sent from the worker thread are
	 * handled on the main thread.
	 */
	private PayHandler handler;
	private LackPropDialog lackPropDialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.balloon_activity_layout);
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		initialize();
		loadMainPage();
	}


	@Override
	public void onResume() {
		super.onResume();
		// The value -99 marks no pending WeChat result. The key is reset before acting so each
		// result is handled once, and only 0 triggers a reload. preferences is set in initialize,
		// which onCreate runs before the first onResume.
		int result = preferences.getInt("wechat_pay_result", -99);
		if (result != -99) {
			// 清除
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("wechat_pay_result", -99);
			editor.apply();
			switch (result) {
				case 0:
					loadMainPage();
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The timer is cancelled so that onTick can no longer spawn balloons or set text on a
		// destroyed activity. The fragment dialogs use state-loss dismissal because state may
		// already be saved.
		EventBus.getDefault().unregister(this);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (tipDialog != null) {
			tipDialog.dismissAllowingStateLoss();
		}
		if (buyDialog != null) {
			buyDialog.dismiss();
		}
		if (lackPropDialog != null) {
			lackPropDialog.dismissAllowingStateLoss();
		}
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRemoveBalloonEvent(BalloonInfo balloonInfo) {
		// An event whose isVisible is false asks for the view to be removed. A visible event
		// reports a hit: type 0 adds to hitCount, and any other type cancels the timer and ends
		// the run early with isFinishedGame false.
		BalloonView balloonView = balloonInfo.getBalloonView();
		if (!balloonInfo.isVisible()) {
			mLayoutBalloon.removeView(balloonView);
		} else {
			if (balloonView.getType() == 0) { //普通气球
				hitCount++;
			} else {  //其他气球，结束游戏
				timer.cancel();
				showGameResult(false);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBalloonGameAgainEvent(MessageEvent event) {
		// Both MessageEvent subscribers receive every MessageEvent, so each one filters on its own
		// message text.
		if (!"BalloonGameAgain".equals(event.getMessage())) {
			return;
		}
		// 再来一次
		startGame();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void toBuyPropEvent(MessageEvent event) {
		if (!"BalloonBuyProp".equals(event.getMessage())) {
			return;
		}
		// 购买道具
		showBuyCardDialog();
	}


	@OnClick({R.id.ib_back, R.id.ib_ranking, R.id.ib_buy_card, R.id.btn_buy_vip, R.id.btn_start})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ib_back:
				finish();
				break;
			case R.id.ib_ranking:
				Intent intent = new Intent(this, RankingsActivity.class);
				startActivity(intent);
				break;
			case R.id.ib_buy_card:
				// 购买银针
				showBuyCardDialog();
				break;
			case R.id.btn_buy_vip:
				openVipPage();
				break;
			case R.id.btn_start:
				startGame();
				break;
		}
	}

	@OnTouch(R.id.iv_mask)
	public boolean onTouch(View view) {
		switch (view.getId()) {
			case R.id.iv_mask:
				//拦截遮罩层上的触摸事件
				return true;
			default:
				return false;
		}
	}


	//----------------------------------------------数据处理----------------------------------------------

	private void initialize() {
		// Must run before onResume and before any payment, since those read preferences,
		// wechatInstalled and handler.
		context = this.getApplicationContext();
		preferences = getSharedPreferences("robot_talk", Context.MODE_PRIVATE);
		wechatInstalled = WechatPayManager.getInstance(this).isWeChatInstalled();
		handler = new PayHandler(this);
	}

	//加载主界面
	private void loadMainPage() {
		RetrofitClient.getInstance()
				.createApi().getBalloonMainPage(ApiRequests.requestWithToken("nationalday.ballon_main_page"))
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver<BalloonPageBean>() {
					@Override
					protected void onSuccess(BalloonPageBean bean) {
						// The adapter reads gifts and user directly, so assigning them and then
						// notifying is enough to rebind every row. The adapter itself is built
						// only on the first load.
						gifts = bean.getGifts();
						user = bean.getUser();
						updateUserStats();
						if (adapter == null) {
							setupGiftList();
						} else {
							adapter.notifyDataSetChanged();
						}
					}
				});
	}

	//更新用户的银针数量和积分
	private void updateUserStats() {
		mTxtFreeNiddle.setText(String.valueOf(user.getFreeNiddle()));
		mTxtPaidNiddle.setText(String.valueOf(user.getPaidNiddle()));
		mTxtScore.setText(String.valueOf(user.getScore()));
	}

	private void setupGiftList() {
		adapter = new GiftAdapter();
		NoScrollLinearLayoutManager linearLayoutManager = new NoScrollLinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		linearLayoutManager.setScrollEnabled(false);
		mRecyclerGift.setLayoutManager(linearLayoutManager);
		mRecyclerGift.setAdapter(adapter);
	}

	class GiftAdapter extends RecyclerView.Adapter<ViewHolder> {
		@Override
		public int getItemCount() {
			// Fixed at four rows to match giftIcons and the four cases in createGiftItems.
			return 4;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).
					inflate(R.layout.balloon_gift_item, parent, false);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			BalloonPageBean.GiftsBean gift = gifts.get(position);
			holder.mImgGift.setImageResource(giftIcons[position]);
			int score = gift.getRequirement();
			holder.mTxtScore.setText(String.valueOf(score));
			// 显示礼物详情
			holder.mImgGift.setOnClickListener(v -> showGiftDetail(position, v));

			// Status 1 means the gift is already claimed. Otherwise the button is enabled only
			// when the requirement is at most the user's score: with requirement 100, a score of
			// 80 stays disabled and a score of 120 can claim.
			if (gift.getStatus() == 1) {
				// 已经领取过了
				holder.mBtnReceive.setEnabled(false);
				holder.mBtnReceive.setText("已领取");
			} else {
				// 还未领取或者未达到领取要求
				if (score > user.getScore()) {
					// 未达到领取要求
					holder.mBtnReceive.setEnabled(false);
				} else {
					// 可以领取
					holder.mBtnReceive.setEnabled(true);
					holder.mBtnReceive.setOnClickListener(v -> onReceiveClick(gift, v));
				}
			}
		}

		// 点击领取礼物
		private void onReceiveClick(BalloonPageBean.GiftsBean gift, final View view) {
			// 领取
			receiveGift(gift);
		}

		// 显示弹跳窗口
		private void showGiftDetail(int position, View view) {
			new GiftDetailPopupWindow(context, new WeakReference<Activity>(BalloonActivity.this),
					createGiftItems(position)).showAtAnchor(view, 1, 2);
		}

	}

	class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.iv_gift)
		ImageView mImgGift;
		@BindView(R.id.tv_score)
		TextView mTxtScore;
		@BindView(R.id.btn_receive)
		Button mBtnReceive;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	//领取礼物
	private void receiveGift(final BalloonPageBean.GiftsBean gift) {
		RetrofitClient.getInstance().createApi()
				.postRequest(ApiRequests.sendCommonGift(gift.getGiftid(), "nationalday.ballon_receive_gift"))
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver<EmptyEntity>() {
					@Override
					protected void onSuccess(EmptyEntity bean) {
						ToastUtils.showToastText("礼包领取成功~");
						// On success the gift is marked claimed locally and only its row, found by
						// indexOf in gifts, is rebound, without a page reload.
						gift.setStatus(1);
						adapter.notifyItemChanged(gifts.indexOf(gift));
					}
				});
	}


	//----------------------------------------------关于游戏----------------------------------------------

	//开始游戏
	private void startGame() {
		if (user == null) {
			return;
		}
		// The total from getNiddle gates the game. With none left, LackPropDialog is shown and no
		// server call is made.
		if (user.getNiddle() <= 0) {
			// 银针不足，购买银针
			lackPropDialog = new LackPropDialog();
			lackPropDialog.show(getSupportFragmentManager(), "lackPropDialog");
			return;
		}

		RetrofitClient.getInstance().createApi()
				.postRequest(ApiRequests.requestWithToken("nationalday.ballon_start_game"))
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver<EmptyEntity>() {
					// Game mode starts only after the server accepts the start. These three steps
					// keep this order because the timer's ticks read the balloonTypes and
					// balloonBatch that generateBalloons sets.
					@Override
					protected void onSuccess(EmptyEntity bean) {
						//进入游戏模式
						enterGameMode();
						//生成气球序列
						generateBalloons();
						//开始计时
						startCountDown();
					}
				});
	}

	//进入游戏模式
	private void enterGameMode() {
		// hitCount restarts at zero each game, since submitGameResult and TipDialog both read it.
		hitCount = 0;
		mLayoutPanel.setVisibility(View.GONE);
		mLayoutTitle.setVisibility(View.GONE);
		mBtnStart.setVisibility(View.INVISIBLE);
		mLayoutCountDown.setVisibility(View.VISIBLE);
	}

	//生成随机气球数量及类型
	private void generateBalloons() {
		balloonTypes = new ArrayList<>();

		//普通气球数量在15~45
		Random random = new Random();
		int normalCount = random.nextInt(31) + 15;
		// nextInt(11) returns 0 to 10, so each non-normal group holds 10 to 20 balloons, giving 65
		// to 145 balloons in all.
		int largeCount = random.nextInt(11) + 10;
		int fastCount = random.nextInt(11) + 10;
		int luckCount = random.nextInt(11) + 10;
		int slowCount = random.nextInt(11) + 10;
		int portionCount = random.nextInt(11) + 10;

		// Only the type values 0 to 3 are queued, and the last three groups all add type 1.
		List<Integer> normals = new ArrayList<>();
		for (int i = 0; i < normalCount; i++) {
			normals.add(0);
		}
		List<Integer> larges = new ArrayList<>();
		for (int i = 0; i < largeCount; i++) {
			larges.add(2);
		}
		List<Integer> fasts = new ArrayList<>();
		for (int i = 0; i < fastCount; i++) {
			fasts.add(3);
		}
		List<Integer> lucks = new ArrayList<>();
		for (int i = 0; i < luckCount; i++) {
			lucks.add(1);
		}
		List<Integer> slows = new ArrayList<>();
		for (int i = 0; i < slowCount; i++) {
			slows.add(1);
		}
		List<Integer> portion = new ArrayList<>();
		for (int i = 0; i < portionCount; i++) {
			portion.add(1);
		}

		// 汇总
		balloonTypes.addAll(normals);
		balloonTypes.addAll(larges);
		balloonTypes.addAll(fasts);
		balloonTypes.addAll(lucks);
		balloonTypes.addAll(slows);
		balloonTypes.addAll(portion);

		// 随机排列
		Collections.shuffle(balloonTypes);

		// 30秒内每秒生成的气球数量
		int total = balloonTypes.size();
		// Spreads the queue over 30 one-second ticks, rounding to the nearest whole number. For
		// example, 105 balloons give 3.5, which rounds to 4 per tick, and 65 balloons give about
		// 2.17, which rounds to 2.
		balloonBatch = Math.round(total / (float) 30);
	}

	//生成气球
	private void spawnBalloons() {
		if (balloonTypes.isEmpty()) {
			return;
		}

		// 生成气球
		int total = balloonTypes.size();
		// Clamping to what remains makes the last tick spawn only the leftovers. The lowered value
		// then stays in place until generateBalloons runs for the next game.
		if (balloonBatch > total) {
			balloonBatch = total;
		}

		// Walking from the highest index down lets remove(i) drop each spawned type without
		// shifting the indices still to be read. With a batch of 4, it takes indices 3, 2, 1 and
		// 0.
		for (int i = balloonBatch - 1; i >= 0; i--) {
			BalloonView balloonView = new BalloonView(this, mLayoutBalloon, balloonTypes.get(i));
			// 添加到父容器中
			mLayoutBalloon.addView(balloonView);

			balloonTypes.remove(i);
		}
	}

	//开始游戏计时
	private void startCountDown() {
		timer = new CountDownTimer(30 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// 制造气球执行体
				spawnBalloons();

				// Integer division floors the remaining time, so 29,600 ms shows as 29.
				int time = (int) (millisUntilFinished / 1000);
				mTxtTime.setText(String.valueOf(time));
			}

			@Override
			public void onFinish() {
				// 提交成绩
				showGameResult(true);
			}
		}.start();
	}

	private void showGameResult(boolean isFinishedGame) {
		// The score is submitted with the current hitCount. The page reload that refreshes needles
		// and score happens only if that request succeeds.
		submitGameResult();
		mLayoutBalloon.removeAllViews();
		showTipDialog(isFinishedGame);
		mLayoutPanel.setVisibility(View.VISIBLE);
		mBtnStart.setVisibility(View.VISIBLE);
		mLayoutTitle.setVisibility(View.VISIBLE);
		mLayoutCountDown.setVisibility(View.GONE);
	}

	private void showTipDialog(boolean isFinishedGame) {
		// A dialog that is still showing is kept, so a second end-of-game call cannot stack
		// another one.
		if (tipDialog != null && tipDialog.isVisible()) {
			return;
		}
		tipDialog = new TipDialog();
		Bundle args = new Bundle();
		args.putBoolean("isFinishedGame", isFinishedGame);
		args.putInt("hitCount", hitCount);
		tipDialog.setArguments(args);
		tipDialog.show(getSupportFragmentManager(), "tipDialog");
	}

	// 保存游戏成绩
	private void submitGameResult() {
		RetrofitClient.getInstance().createApi()
				.postRequest(ApiRequests.settleBalloonScore(hitCount))
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver<EmptyEntity>() {
					@Override
					protected void onSuccess(EmptyEntity bean) {
						loadMainPage();
					}
				});
	}


	//----------------------------------------------购买道具----------------------------------------------

	//打开会员页面
	private void openVipPage() {
		Intent intent = new Intent(this, VipActivity.class);
		startActivity(intent);
	}

	//购买银针
	private void showBuyCardDialog() {
		// Fixed purchase options handed to PayDialog as JSON. The meal id chosen there is what the
		// payment methods receive.
		String mealList = "[{\"id\":1,\"time\":\"购6送2\",\"discount\":1,\"tag\":2,\"end\":\"\",\"normalMoney\":\"4" +
				".5\",\"discountMoney\":\"4.5\",\"tip\":\"\"},{\"id\":2,\"time\":\"购4送1\",\"discount\":1," +
				"\"tag\":0,\"end\":\"\",\"normalMoney\":3.0,\"discountMoney\":\"3.0\",\"tip\":\"\"}," +
				"{\"id\":3,\"time\":\"2根银针\",\"discount\":0,\"tag\":0,\"end\":\"\",\"normalMoney\":1.5," +
				"\"discountMoney\":\"1.5\",\"tip\":\"\"}]";
		buyDialog = new PayDialog.PayDialogBuilder(this, this)
				.setHasWechat(wechatInstalled)
				.setTitle("购买银针")
				.setMealJson(mealList)
				.setOnPayClickListener((mealId, mealName, payWay) -> {
					// 支付
					if (payWay == 0) {
						// 支付宝
						startAlipay(mealId, mealName, "14");
					} else {
						// 微信
						startWechatPay(mealId, mealName, "14");
					}
					buyDialog.dismiss();
				})
				.create();
		buyDialog.show();
	}

	//支付宝支付
	private void startAlipay(int mealId, String mealName, String productId) {
		// A meal id of 0 is sent as 1.
		mealId = mealId == 0 ? 1 : mealId;
		ShopApi.getPayOrder("", mealId, "聊天萌仆" + mealName + "增值服务", productId, 0,
				new ShopApi.PayOrderCallback() {
					@Override
					public void onSuccess(String response) {
						try {
							JSONObject jso = new JSONObject(response);
							// ret 0 means the order was created, and orderInfo holds the string
							// for the Alipay SDK. Any other value, or a parse error, only shows a
							// message.
							if (jso.getInt("ret") == 0) {
								// 服务器接成功
								// 1. 从订单信息中得到做支付宝接口使用的订单信息orderStr
								String orderStr = jso.getString("orderInfo");
								// 2. 启动app支付
								AppUtils.showMessage(context, "下单成功，开始支付", Toast.LENGTH_SHORT);
								runAlipayAsync(orderStr);
							} else {
								// 服务器接口失败
								AppUtils.showMessage(context, "连接失败，暂时无法支付",
										Toast.LENGTH_SHORT);
							}
						} catch (JSONException e) {
							// 解析错误
							Logger.logException(e);
							AppUtils.showConnectError(context);
						}
					}

					@Override
					public void onFailure() {
						AppUtils.showConnectError(context);
					}
				});
	}

	//在子线程中调起支付宝支付
	private void runAlipayAsync(final String orderInfo) {
		// PayTask.pay blocks until the Alipay flow returns, so it runs on a new thread rather than
		// the main thread.
		Runnable payRunnable = () -> payWithAlipaySdk(orderInfo);
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	//微信支付
	private void startWechatPay(int mealId, String mealName, String productId) {
		// Installation is checked again at pay time. The wechatInstalled field from initialize
		// only configures the dialog.
		if (!WechatPayManager.getInstance(this).isWeChatInstalled()) {
			// 没有安装微信
			if (!preferences.getBoolean("vip_no_wechat_record", false)) {
				// 每个用户第一次没安装微信支付时才统计
				StatService.onEvent(context, "200370", "noWecahtNoPay", 1);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("vip_no_wechat_record", true);
				editor.apply();
			}
			AppUtils.showMessage(context, "没有安装微信，无法完成支付", Toast.LENGTH_LONG);
			return;
		}

		ShopApi.getPayOrder("", mealId, "聊天萌仆" + mealName + "增值服务", productId, 1,
				new ShopApi.PayOrderCallback() {
					@Override
					public void onSuccess(String response) {
						AppUtils.logDebug("wechat->" + response);
						try {
							JSONObject jso = new JSONObject(response);
							if (jso.getInt("ret") == 0) {
								String prepay_id = jso.getString("prepay_id");
								String orderid = jso.getString("orderid");
								Long createtime = jso.getLong("createtime");

								// 保存支付id和订单id
								SharedPreferences.Editor editor = preferences.edit();
								// The prepay and order ids are stored in preferences before WeChat
								// Pay is launched. Server errors and parse errors both log the
								// same failToprePay event.
								editor.putString("wechat_prepay_id", prepay_id);
								editor.putString("wechat_order_id", orderid);
								editor.apply();

								AppUtils.showMessage(context, "下单成功，开始支付", Toast.LENGTH_SHORT);
								WechatPayManager.getInstance(context).pay(prepay_id, createtime);
							} else {
								// 服务器接口失败
								AppUtils.showMessage(context, "连接失败，暂时无法支付",
										Toast.LENGTH_SHORT);
								StatService.onEvent(context, "200382", "failToprePay", 1);
							}
						} catch (JSONException e) {
							// 解析错误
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


	//支付宝支付
	private void payWithAlipaySdk(final String orderStr) {
		PayTask payTask = new PayTask(BalloonActivity.this);
		// The result is sent to PayHandler as message what 0 instead of being handled here,
		// because this code runs on the worker thread.
		String result = payTask.pay(orderStr, true);

		Message msg = new Message();
		msg.what = 0;
		msg.obj = result;
		handler.sendMessage(msg);
	}

	//处理支付结果
	private void handlePayResult(String result) {
		// An empty result leaves resultStatus null, which matches neither code and takes the
		// failure branch.
		PayResult payResult = new PayResult(result);
		String resultStatus = payResult.getResultStatus();
		long wait;
		if (TextUtils.equals(resultStatus, "9000")) {
			// 支付成功
			AppUtils.showMessage(context, "支付成功，请耐心等待处理结果",
					Toast.LENGTH_LONG);
			wait = 3000;
		} else {
			if (TextUtils.equals(resultStatus, "8000")) {
				AppUtils.showMessage(context, "支付结果确认中，请耐心等待处理结果",
						Toast.LENGTH_LONG);
				wait = 5000;
			} else {
				// 支付失败
				AppUtils.showMessage(context, "支付失败",
						Toast.LENGTH_LONG);
				return;
			}
		}
		// 刷新用户信息
		// Posted to the handler, which runs on the main thread, after 3 or 5 seconds, so the UI is
		// not blocked.
		handler.postDelayed(this::loadMainPage, wait);
	}

	/**
	 * Parses a result of the form key={value};key={value} into fields. Only resultStatus is read
	 * outside toString.
	 */
	class PayResult {
		private String resultStatus;
		private String result;
		private String memo;

		public PayResult(String rawResult) {

			if (TextUtils.isEmpty(rawResult)) {
				return;
			}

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
			// Returns the text between key={ and the last closing brace; for example, memo={ok}
			// yields ok.
			String prefix = key + "={";
			return content.substring(content.indexOf(prefix) + prefix.length(),
					content.lastIndexOf("}"));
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

	static class PayHandler extends Handler {
		/**
		 * The weak reference lets the activity be collected while a payment message is pending,
		 * and handleMessage then drops that message.
		 */
		WeakReference<Activity> activityRef;

		public PayHandler(Activity activity) {
			activityRef = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BalloonActivity activity = (BalloonActivity) activityRef.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
				case 0:
					// 处理支付结果
					activity.handlePayResult(msg.obj.toString());
					break;
				default:
					break;
			}
		}
	}


	// 生成气球礼物详情项目
	private List<GiftItem> createGiftItems(int level) {
		List<GiftItem> items = new ArrayList<>();
		GiftItem chat = new GiftItem();
		GiftItem tree = new GiftItem();
		GiftItem work = new GiftItem();
		GiftItem million = new GiftItem();
		GiftItem kidult = new GiftItem();
		GiftItem newYear = new GiftItem();
		GiftItem lover = new GiftItem();
		switch (level) {
			case 0:
				lover.setSize(R.drawable.ic_lecoin);
				chat.setSize(R.drawable.iv_gift_1);
				tree.setSize(R.drawable.iv_gift_2);
				chat.setCount(6);
				tree.setCount(3);
				lover.setCount(5);
				items.add(lover);
				items.add(chat);
				items.add(tree);
				break;
			case 1:
				lover.setSize(R.drawable.ic_lecoin);
				work.setSize(R.drawable.iv_gift_3);
				million.setSize(R.drawable.iv_gift_4);
				work.setCount(6);
				million.setCount(4);
				lover.setCount(8);
				items.add(lover);
				items.add(work);
				items.add(million);
				break;
			case 2:
				tree.setSize(R.drawable.iv_gift_2);
				million.setSize(R.drawable.iv_gift_4);
				kidult.setSize(R.drawable.iv_gift_5);
				tree.setCount(10);
				million.setCount(6);
				kidult.setCount(4);
				items.add(tree);
				items.add(million);
				items.add(kidult);
				break;
			case 3:
				lover.setSize(R.drawable.ic_lecoin);
				kidult.setSize(R.drawable.iv_gift_5);
				newYear.setSize(R.drawable.iv_gift_7);
				lover.setCount(18);
				kidult.setCount(10);
				newYear.setCount(8);
				items.add(lover);
				items.add(kidult);
				items.add(newYear);
				break;
			default:
				break;
		}

		return items;
	}

}
