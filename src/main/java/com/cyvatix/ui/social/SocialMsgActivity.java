/*
 * Shows the social messages tab inside the IndexActivity parent. It works in two modes: listMode 0
 * is the conversation list, fetched by a form POST, and listMode 1 is the "other messages" list,
 * fetched through Retrofit. The shared offset, pageSize and isLoadMore fields set up each request,
 * and each response handler reads them back to decide whether to replace or append rows, after
 * first dropping results that arrive once the mode has changed. A broadcast receiver saves
 * incoming chat messages in the local ChatMessageDao and then refreshes the list or defers the
 * refresh. Row clicks pass the chosen conversation or profile to other tabs through
 * SharedPreferences and then ask the parent to switch tabs.
 */
package com.cyvatix.ui.social;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.cyvatix.R;
import com.cyvatix.bean.base.EmptyEntity;
import com.cyvatix.bean.social.SocialOtherMsgBean;
import com.cyvatix.connect.MessageHolder;
import com.cyvatix.ui.IndexActivity;
import com.cyvatix.widget.DelFriendDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import thirdparty.pulltorefresh.library.PullToRefreshBase;
import thirdparty.pulltorefresh.library.PullToRefreshListView;

import unnamed.AppHelper;
import unnamed.AppUtils;
import unnamed.ApiRequests;
import unnamed.BaseActivity2;
import unnamed.BaseObserver;
import unnamed.ChatMessageDao;
import unnamed.EmojiTextHelper;
import unnamed.HttpRequester;
import com.bumptech.glide.request.RequestOptions;
import io.reactivex.schedulers.Schedulers;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.SocialChatMessage;
import unnamed.RetrofitClient;
import unnamed.TokenStore;
import unnamed.ToastUtils;

public class SocialMsgActivity extends BaseActivity2 implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, RadioGroup.OnCheckedChangeListener {
	PullToRefreshListView listView;
	/**
	 * Selects which list, adapter and request are active: 0 is the conversation list and 1 is
	 * other messages. Both response handlers discard results whose mode no longer matches.
	 */
	int listMode;
	/**
	 * offset is the first row index sent as "show" and pageSize the row count sent as "number".
	 * When isLoadMore is 1 the handlers append the new rows; when it is 0 they clear the list
	 * first.
	 */
	int offset, pageSize, isLoadMore;
	String openId;
	/**
	 * Scratch map shared by the parsing loops, both getView methods and the click handlers. Each
	 * of them assigns it before reading it, so its value is whatever row was touched last.
	 */
	Map<String, Object> currentItem;
	SharedPreferences prefs;
	Context context;
	IndexActivity indexActivity;
	List<Map<String, Object>> msgList;
	MsgAdapter msgAdapter;
	List<Map<String, Object>> sysMsgList;
	SysMsgAdapter sysMsgAdapter;
	SocialMsgReceiver receiver;
	Vibrator vibrator;
	TextView titleView;
	RadioGroup tabGroup;
	RadioButton msgRadio;
	private RadioButton profileRadio;
	ImageButton backButton;
	int screenWidth;
	/**
	 * Mirrors the stored "show_social_pro_0217" flag. While it is false, the profile radio button
	 * shows the hint drawable.
	 */
	private boolean profileHinted;
	/**
	 * Set when a click switches into other messages, so the next first-page result re-attaches
	 * sysMsgAdapter even if it already exists.
	 */
	private boolean needsAdapterReset;
	/**
	 * Set by the receiver when a chat message arrives while listMode is 1. The back button
	 * consumes it and reloads the conversation list.
	 */
	private boolean pendingReload;
	ChatMessageDao msgStore;
	DelFriendDialog deleteDialog;


	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.socialmsg_ib_back:
			// Stops any running refresh animation before the list is swapped.
			if (listView.isRefreshing()) {
				listView.onRefreshComplete();
			}
			// Child 0 is skipped, matching the one-row offset the click handlers apply to
			// positions. Child 1 therefore tells whether conversation rows are currently on
			// screen.
			View item1 = ((ListView) listView.getRefreshableView()).getChildAt(1);
			// 当前为消息列表时跳转到好友列表，否则返回消息列表
			if (listMode == 0 && item1 != null && item1.getTag() instanceof MsgViewHolder) {
				indexActivity.selectSocialListTab();
			} else {
				// Restores conversation mode and re-attaches msgAdapter without a network call,
				// unless a message arrived meanwhile.
				listMode = 0;
				isLoadMore = 0;
				titleView.setText("消息");
				listView.setAdapter(msgAdapter);
				if (pendingReload) {
					pendingReload = false;
					requestMsgList();
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_socialmsg);
	}

	@Override
	protected void initData() {
		context = this;
		// Every key this screen reads or writes, including the cached list, the tab hint flag and
		// the data handed to other tabs, lives in this preferences file.
		prefs = this.getSharedPreferences("social_sp",Context.MODE_PRIVATE);
		// The parent, when present, must be an IndexActivity. onResume looks it up again if it was
		// null here.
		indexActivity = (IndexActivity) getParent();
		openId = AppHelper.getDeviceId(context);
		msgList = new ArrayList<Map<String, Object>>();
		sysMsgList = new ArrayList<Map<String, Object>>();
		DisplayMetrics metric = new DisplayMetrics();
 		getWindowManager().getDefaultDisplay().getMetrics(metric);
 		screenWidth = metric.widthPixels;
		// Starts at the first page of ten rows in conversation mode.
		offset = 0;
		pageSize = 10;
 		isLoadMore = 0;
 		listMode = 0;
 		msgStore = new ChatMessageDao(context);
 		needsAdapterReset = false;
 		pendingReload = false;
	}
	
	@Override
	protected void initViews() {
		titleView = (TextView) findViewById(R.id.socialmsg_tv_title);
		backButton = (ImageButton) findViewById(R.id.socialmsg_ib_back);
		tabGroup = (RadioGroup) findViewById(R.id.socialmsg_rg_tab);
		msgRadio = (RadioButton) findViewById(R.id.socialmsg_rb_msg);
		profileRadio = (RadioButton) findViewById(R.id.socialmsg_rb_profile);
		listView = (PullToRefreshListView) findViewById(R.id.socialmsg_lv_list);
		
		backButton.setOnClickListener(this);
		tabGroup.setOnCheckedChangeListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		
		//设置下拉刷新及上拉加载更多
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullRefreshListener());
		
		// The flag stays false until the profile tab is opened once. Until then the hint drawable
		// replaces the normal icon.
		profileHinted = prefs.getBoolean("show_social_pro_0217",false);
		if(profileHinted==false){
			Drawable drawable1 = getResources().getDrawable(R.drawable.rb_profile_true);  
			profileRadio.setCompoundDrawablesWithIntrinsicBounds(null,drawable1, null, null);
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.socialmsg_rb_list:
			StatService.onEvent(context, "4001002", "ListButtonClick");
			indexActivity.selectSocialListTab();
			break;
		case R.id.socialmsg_rb_profile:
			// On the first visit to the profile tab, persists the flag and swaps to the normal
			// icon so the hint does not come back.
			if(profileHinted==false){
				profileHinted=true;
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("show_social_pro_0217", true);
				editor.apply();
				Drawable drawable1 = getResources().getDrawable(R.drawable.rb_profile_false);  
				profileRadio.setCompoundDrawablesWithIntrinsicBounds(null,drawable1, null, null);
			}
			StatService.onEvent(context, "4001004", "OwnButtonClick");
			indexActivity.selectSocialProfileTab();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Registered in onCreate and removed in onDestroy, so broadcasts are still handled while
		// the activity is paused.
		receiver = new SocialMsgReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("social_chat_message");
		// From Android 13 on, an export flag is required; RECEIVER_NOT_EXPORTED limits delivery to
		// broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
		
		//将上次保存的聊天列表展示出来
		String str = prefs.getString("social_chat_list", "");
		// Replays the body cached by the last first-page load so rows appear before the network
		// answers. prefs and msgList must already be set by initData at this point.
		if (!TextUtils.isEmpty(str)) {
			handleMsgListResponse(str);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			this.unregisterReceiver(receiver);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
		if (listMode == 0) {
			// 消息列表
			StatService.onEvent(context, "4001021", "MsgListItemClick");
			if(view.getTag() instanceof MsgViewHolder) {
				MsgViewHolder holder = (MsgViewHolder) view.getTag();
				// opUserId "0" marks the single aggregate "other messages" row rather than a
				// person.
				if ("0".equals(holder.opUserId)) {
					// 点击其他消息
					isLoadMore = 0;
					// Enters other-messages mode on a fresh first page. needsAdapterReset makes
					// showSysMessages attach sysMsgAdapter when the data arrives.
					listMode = 1;// 显示其他消息
					offset = 0;
					pageSize = 10;
					this.sysMsgList.clear();
					titleView.setText("其他消息");
					needsAdapterReset = true;
					requestSysMsgList();
				} else {
					// 点击用户消息
					holder.newMsgBadge.setVisibility(View.GONE);
					if (this.msgList != null && !this.msgList.isEmpty()) {
						// Click positions are one ahead of list indexes, so position 1 is msgList
						// element 0.
						this.msgList.get(position - 1).put("new_msg_num", 0);
						this.msgAdapter.notifyDataSetChanged();
						currentItem = this.msgList.get(position - 1);
						// Passes the conversation to the chat tab through prefs. The Integer casts
						// rely on handleMsgListResponse having stored overhead and isvip as ints.
						SharedPreferences.Editor editor = this.prefs.edit();
						editor.putString("social_chat_id", (String) currentItem.get("id"));
						editor.putString("social_chat_opuserid", (String) currentItem.get("opuserid"));
						editor.putString("social_chat_opusernick", (String) currentItem.get("opnick"));
						editor.putString("social_chat_opuserremark", (String) currentItem.get("remark"));
						editor.putInt("social_chat_opuseroverhead",(Integer) currentItem.get("overhead"));
						editor.putString("social_chat_opuserhead", (String) currentItem.get("opheadshow"));
						editor.putString("social_chat_content", null);
						editor.putInt("social_chat_refresh", 1);//点击进入重新刷聊天界面的消息
						// Sets both page keys to 2, the same values the other-messages click path
						// writes.
						editor.putInt("last_last_page", 2);
						editor.putInt("last_page", 2);
						editor.putInt("social_chat_opisvip", (Integer) currentItem.get("isvip"));
						editor.apply();

						// 跳转到聊天界面
						indexActivity.selectSocialChatTab();
					}
				}
			} else {
				// A row without a MsgViewHolder tag is treated as an other-messages row: the
				// method switches to mode 1 and dispatches the click again, which then takes the
				// lower branch.
				listMode = 1;
				onItemClick(parent, view, position, id);
			}
		} else {
			// 其他消息
			if (this.sysMsgList != null && !this.sysMsgList.isEmpty()) {
				sysMsgAdapter.notifyDataSetChanged();
				this.sysMsgList.get(position - 1).put("isnew", 0);
				currentItem = this.sysMsgList.get(position - 1);
				SharedPreferences.Editor editor = this.prefs.edit();
				editor.putInt("last_last_page", 2);
				editor.putInt("last_page", 2);
				editor.putString("socail_profile_opuserid", (String) currentItem.get("opuserid"));
				editor.putString("socialop_nick", (String) currentItem.get("opnick"));
				editor.putString("socialop_headurl", (String) currentItem.get("opheadshow"));
				editor.apply();
				// 统计其他消息列表中个人信息被单击次数
				StatService.onEvent(context, "4001022", "SysMsgListItemClick");
				// 跳转到对方资料界面
				indexActivity.selectSocialOpProfileTab();
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent,final View view, int position,long id) {
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
		// Only real conversation rows in mode 0 offer deletion. Returning true consumes the long
		// press in every case.
		if (listMode == 0) {
			if(view.getTag() instanceof MsgViewHolder) {
				MsgViewHolder holder = (MsgViewHolder) view.getTag();
				if(!"0".equals(holder.opUserId)) {
					final String opUserId = holder.opUserId;
					String nick = (String) holder.nickView.getText();
					deleteDialog = new DelFriendDialog.DelFriendDialogBuilder(context)
							.setText("删除 [" + nick + "]")
							.setClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Runs the delete request and then closes the dialog without
									// waiting for the result.
									deleteMessage(opUserId);
									deleteDialog.dismiss();
								}
							}).create();
					deleteDialog.show();
				}
			}
		}
		return true;
	}
	
	private void deleteMessage(String opUserId){
		// Sends the delete on the io scheduler and handles the result on the main thread. On
		// success it reloads the first page of conversations; the showMessage override also ends
		// any refresh animation after the base handling.
		okhttp3.RequestBody params= ApiRequests.deleteSocialFriend(TokenStore.getToken(),opUserId);
		RetrofitClient.getInstance().createApi().deleteSocialFriend(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<EmptyEntity>() {
			@Override
			protected void onSuccess(EmptyEntity data) {
				isLoadMore = 0;
				offset = 0;
				pageSize = 10;
				requestMsgList();
			}

			@Override
			protected void showMessage(EmptyEntity data, String code) {
				super.showMessage(data, code);
				listView.onRefreshComplete();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		// Stops a vibration started by the receiver once the screen is no longer in front.
		if(vibrator!=null){
			vibrator.cancel();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Every return to this screen re-checks the message radio button and reloads the first
		// page of the current mode.
		msgRadio.setChecked(true);
		StatService.onResume(this);
		offset = 0;
		pageSize = 10;
		isLoadMore = 0;
		
		if (listMode == 0) {
			// 获取我的消息并显示
			requestMsgList();
			this.titleView.setText("消息");
		} else {
			// 获取其他消息并显示
			requestSysMsgList();
			this.titleView.setText("其他消息");
		}
		if(indexActivity == null) {
			indexActivity = (IndexActivity) this.getParent();
		}
		// Clears the unread flag and broadcasts "update_page" with page 7. It also cancels the
		// notification with id 1.
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putBoolean("social_chat_new_msg", false);
		editor.apply();
		Intent intent = new Intent();
		intent.setAction("update_page");
		intent.putExtra("page", 7); 
		this.sendBroadcast(intent);

		//清除通知栏通知
		NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		if(manager!=null){
			manager.cancel(1);
		}

		boolean showSocial = prefs.getBoolean("show_social_pro_0217",false);
		// Re-syncs the hint icon only when the stored flag differs from the field.
		if(showSocial!=profileHinted){//如果标识改变，进行图标切换，决定是否显示提示图标。
			profileHinted=showSocial;
			Drawable drawable1;
			if(profileHinted==false){
				drawable1 = getResources().getDrawable(R.drawable.rb_profile_true);
			}else{
				drawable1 = getResources().getDrawable(R.drawable.rb_profile_false);
			}
			profileRadio.setCompoundDrawablesWithIntrinsicBounds(null,drawable1, null, null);
		}

	}

	public class SocialMsgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent data) {
			if(data.getAction().equals("social_chat_message")) {
				// Expects a "holder" bundle containing a Serializable MessageHolder under
				// "message". If getJson throws, the exception is logged and the message is
				// dropped.
				Bundle bundle = data.getBundleExtra("holder");
				MessageHolder holder = (MessageHolder) bundle.getSerializable("message");
				String str = "";
				try{
					str = holder.getJson();
				}catch (Exception e){
					Logger.logException(e);
					return;
				}
				
				String cmd = holder.getCmd();
				
				// A bottle message only marks the bottle list as changed. commit writes it
				// synchronously.
				if (cmd.equals("AdminBottleForward")) {//接收的爱心瓶消息
					SharedPreferences robotPrefs = getSharedPreferences("robot_talk",Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = robotPrefs.edit();
					editor.putBoolean("bottlelist_is_changed", true);
					editor.commit();
				}else if (cmd.equals("AdminSocialForward")) {//接收到的友聊消息
					// Vibrates once unless "vibrator" in robot_talk is false; it defaults to true.
					// A repeat index of -1 plays the pattern once.
					vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);//震动设置
					long[] pattern = { 100, 400, 100, 400 }; // 停止 开启 停止 开启
					SharedPreferences sp = getSharedPreferences("robot_talk",Context.MODE_PRIVATE);
					boolean vibr = sp.getBoolean("vibrator", true);
					if (vibr) {
						vibrator.vibrate(pattern, -1);
					}
					
					try {
						JSONObject jo = new JSONObject(str);
						String content = jo.getString("content");
						String createtime = jo.getString("createtime");
						String opicon = jo.getString("opicon");
						int opuserid = jo.getInt("opuserid");
						int type = jo.getInt("type");
						String refer = jo.getString("refer");
						// Maps the server type to the local store type: 1→4, 2→5, 3→6, 10→11,
						// 11→12. Any other type is stored as 4.
						int newtype = 4;
						if (type==1) {
							newtype = 4;
						}else if (type==2) {
							newtype = 5;
						}else if (type==3) {
							newtype = 6;
						}else if(type==10){
							newtype = 11;
						}else if(type==11){
							newtype = 12;
						}
						// A message counts as a duplicate when the sender, numeric createtime,
						// mapped type, content and refer all match a stored one. Duplicates are
						// not inserted again.
						boolean isrepeat = msgStore.hasDuplicateMessage(String.valueOf(opuserid),Long.valueOf(createtime), newtype,content,refer);
						if (!isrepeat) {
							String salonnick = prefs.getString("social_nick","");
							String openid = prefs.getString("social_userid","");
							// rank 1 marks a social chat row. OpNick and OpUserId are filled with
							// this user's own social_nick and social_userid from prefs.
							SocialChatMessage bean = new SocialChatMessage();
							bean.setUserId(String.valueOf(opuserid));
							bean.setContent(content);
							bean.setTime(createtime);
							bean.setOpHeadShow(opicon);
							bean.setOpNick(salonnick);
							bean.setOpUserId(openid);
							bean.setType(newtype);
							bean.setRef(refer);
							bean.setRank(1);//标识为社交聊天消息

							msgStore.insertMessage(bean);

							// For a type 1 message with a non-empty refer, the second-to-last ';'
							// field must be "type:<int>". For example, refer "a;type:7;b" stores
							// gift id 7 and the createtime under keys prefixed with the sender id.
							if(type==1 && !refer.equals("")){
								//从refer中解析礼物类型
								String[] referFields = refer.split(";");
								if(referFields.length>=3){
									String typeField = referFields[referFields.length-2];
									String[] typePair = typeField.split(":");
									if(typePair.length==2){
										if(typePair[0].equals("type")){
											String typeValue = typePair[1];
											try{
												int number = Integer.parseInt(typeValue);
												SharedPreferences sharedPreferences = getSharedPreferences("social_gift_sp", Context.MODE_PRIVATE);
												SharedPreferences.Editor editor = sharedPreferences.edit();
												editor.putInt(opuserid+"_gift_show_id",number);
												editor.putLong(opuserid+"_gift_show_time",Long.valueOf(createtime));
												editor.apply();
											}catch (NumberFormatException e){
												Logger.logException(e);
											}
										}
									}
								}
								//通知刷新列表
								SharedPreferences sharedPreferences = prefs;
								SharedPreferences.Editor editor = sharedPreferences.edit();
								editor.putBoolean("social_is_alter",true);
								editor.putBoolean("social_is_alter_forlist",true);
								editor.apply();
							}
						}
						//刷新消息列表，在其他消息列表时等返回后再刷新
						offset = 0;
						pageSize = 10;
						isLoadMore = 0;
						if (listMode == 0) {
							// 获取我的消息并显示
							requestMsgList();
						}else {
							pendingReload = true;
						}
					} catch (JSONException e) {
						Logger.logException(e);
					}
				}
			}
		}
	}
	
	/**
	 * 请求消息列表
	 * 
	 */
	private void requestMsgList() {
		// Requests one page as a form POST. show carries offset and number carries pageSize, so
		// the third page of ten sends show=20, number=10.
		Map<String, String> params = new HashMap<String, String>();
		params.put("openid", openId);
		params.put("channelid", "2001");
		params.put("show", "" + offset);
		params.put("number", "" + pageSize);
		params.put("token", TokenStore.getToken());

		HttpRequester.postForm(context,"https://www.social-service.example/index.php?mod=maidSocial&act=GetSocialFriendList",params, new HttpRequester.StringCallback() {
			@Override
			public void onSuccess(String responseBody) {
				AppUtils.logDebug("消息列表>>>" + responseBody);
				// Both callbacks end the pull-to-refresh animation, so the list never stays stuck
				// in the refreshing state.
				handleMsgListResponse(responseBody);
				listView.onRefreshComplete();
			}
			
			@Override
			public void onFailure() {
				listView.onRefreshComplete();
			}
		});
	}
	
	private void handleMsgListResponse(String responseBody) {
		// The user switched to other messages before this reply arrived, so it is ignored.
		if (listMode != 0) {
			// 接口返回时，用户已经切换了模式
			return;
		}
		
		// A first-page reply clears the old rows and caches the raw body, even when ret is nonzero
		// or the JSON is invalid. The next onCreate replays exactly this body.
		if (isLoadMore == 0) {
			this.msgList.clear();
			if (msgAdapter != null) {
				msgAdapter.notifyDataSetChanged();
			}
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("social_chat_list", responseBody);
			editor.apply();
		}
		try {
			JSONObject json = new JSONObject(responseBody);
			int ret = json.getInt("ret");
			// On ret 0, each item becomes a row map. Voice (2) and image (3) rows get fixed
			// labels; every other type keeps its text content.
			if (ret == 0) {
				JSONObject jsonObject = json.getJSONObject("data");
				JSONArray contentJson = jsonObject.getJSONArray("list");
				for (int i = 0; i < contentJson.length(); i++) {
					JSONObject listItem = contentJson.getJSONObject(i);
					currentItem = new HashMap<String, Object>();
					int type=listItem.getInt("type");
					currentItem.put("type", type);
					String content="";
					if(type==1){
						content=listItem.getString("content");
					}else if(type==2){
						content="[语音]";
					}else if(type==3){
						content="[图片]";
					}else{
						content=listItem.getString("content");
					}
					currentItem.put("content", content);
					currentItem.put("id", listItem.getString("id"));
					currentItem.put("lastupdate", listItem.getInt("lastupdate"));
					currentItem.put("opheadshow", listItem.getString("opheadshow"));
					currentItem.put("opnick", listItem.getString("opnick"));
					currentItem.put("opuserid", listItem.getString("opuserid"));
					int new_msg_num = listItem.getInt("new_msg_num");
					currentItem.put("new_msg_num", new_msg_num);
					// Missing optional fields default to 0 or "". overhead becomes 1 only when
					// present and non-empty, so "overhead":"" gives 0 and "overhead":"x" gives 1.
					currentItem.put("isvip", listItem.has("isvip")?listItem.getInt("isvip"):0);
					currentItem.put("issvip", listItem.has("issvip")?listItem.getInt("issvip"):0);
					currentItem.put("remark", listItem.has("remark")?listItem.getString("remark"):"");
					currentItem.put("overhead", listItem.has("overhead")?(TextUtils.isEmpty(listItem.getString("overhead"))?0:1):0);
					this.msgList.add(currentItem);
				}

				showMsgAdapter();
			} else if (ret==720){
				if (isLoadMore == 0) {
					ToastUtils.showToastText("没有消息，快去找人聊天吧");
				} else {
					ToastUtils.showToastText("没有更多消息");
				}
			} else {
				ToastUtils.showToast(R.string.connect_server_error);
			}
		} catch (JSONException e) {
			Logger.logException(e);
			// A parse failure still notifies the adapter, so rows cleared above disappear from the
			// screen.
			if (msgAdapter != null) {
				msgAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Creates and attaches msgAdapter lazily. setAdapter already draws the rows, so the first
	 * creation returns early. Coming back from mode 1 re-attaches the adapter; in every other case
	 * it only notifies.
	 */
	private void showMsgAdapter() {
		if (isLoadMore == 0) {
			if (msgAdapter == null) {
				msgAdapter = new MsgAdapter();
				listView.setAdapter(msgAdapter);
				return;
			} else if (needsAdapterReset) {
				// 由其他消息列表切换回消息列表，需要重置一下
                needsAdapterReset = false;
				listView.setAdapter(msgAdapter);
			}
		}else {
			if(msgAdapter == null){
				msgAdapter = new MsgAdapter();
				listView.setAdapter(msgAdapter);
				return;
			}
		}
		msgAdapter.notifyDataSetChanged();
	}
	
	private void requestSysMsgList() {
		// Builds the body from the token, pageSize and offset. The request runs on the io
		// scheduler and the result is handled on the main thread.
		okhttp3.RequestBody params = ApiRequests.getSystemMessages(TokenStore.getToken(), pageSize, offset);
		RetrofitClient.getInstance().createApi().fetchSystemMessages(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<SocialOtherMsgBean>() {
			@Override
			protected void onSuccess(SocialOtherMsgBean data) {
				showSysMessages(data.getMsg());
				listView.onRefreshComplete();
			}

			@Override
			protected void showMessage(SocialOtherMsgBean data, String code) {
				super.showMessage(data, code);
				listView.onRefreshComplete();
			}
		});
	}

	private void showSysMessages(List<SocialOtherMsgBean.MsgBean> msg) {
		// The user left other-messages mode before the reply, so it is ignored.
		if (listMode != 1) {
			// 接口回调时，用户已经切换模式
			return;
		}
		
		if (isLoadMore == 0) {
			this.sysMsgList.clear();
			if (sysMsgAdapter != null) {
				sysMsgAdapter.notifyDataSetChanged();
			}
		}
		// An empty page shows a toast and stops. On a first page the list was already cleared and
		// notified above.
		if (msg.isEmpty()) {
			ToastUtils.showToastText("暂无更多");
			return;
	    }

		for (int i = 0; i < msg.size(); i++) {
			SocialOtherMsgBean.MsgBean otherMsg = msg.get(i);
			currentItem = new HashMap<String, Object>();
			String content1 = otherMsg.getContent();
			// Rows without content get the default "viewed your profile" text.
			if (TextUtils.isEmpty(content1)) {
				content1 = "查看了您的个人信息";
			}
			currentItem.put("content", content1);
			currentItem.put("id", String.valueOf(otherMsg.getId()));
			// The adapter casts lastupdate and isnew to Integer, so the bean getters must return
			// ints.
			currentItem.put("lastupdate",otherMsg.getLastupdate());
			currentItem.put("opheadshow",otherMsg.getOpheadshow());
			currentItem.put("opnick",otherMsg.getOpnick());
			currentItem.put("opuserid",String.valueOf(otherMsg.getOpuserid()));
			currentItem.put("isnew",otherMsg.getIsnew());
			this.sysMsgList.add(currentItem);
		}
		//刷新
		if(isLoadMore == 0){
			if(sysMsgAdapter == null){
				sysMsgAdapter = new SysMsgAdapter();
				listView.setAdapter(sysMsgAdapter);
				return;
			} else if(needsAdapterReset){
				needsAdapterReset = false;
				listView.setAdapter(sysMsgAdapter);
			}
		}else {
			if (sysMsgAdapter == null) {
				sysMsgAdapter = new SysMsgAdapter();
				listView.setAdapter(sysMsgAdapter);
				return;
			}
		}
		sysMsgAdapter.notifyDataSetChanged();
	}

	class SysMsgAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return SocialMsgActivity.this.sysMsgList.size();
		}

		@Override
		public Object getItem(int position) {
			return SocialMsgActivity.this.sysMsgList.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = SocialMsgActivity.this.getLayoutInflater();
			SysMsgViewHolder holder = null;

			if (convertView == null) {
				holder = new SysMsgViewHolder();
				convertView = inflater.inflate(R.layout.listitem_sysmsglist, null);
				holder.headView = (ImageView) convertView.findViewById(R.id.smsglist_iv_head);
				holder.newMsgDot = (ImageView) convertView.findViewById(R.id.smsglist_iv_newmsg);
				holder.nickView = (TextView) convertView.findViewById(R.id.smsglist_tv_nick);
				holder.lastMsgView = (TextView) convertView.findViewById(R.id.smsglist_tv_lastmsg);
				holder.timeView = (TextView) convertView.findViewById(R.id.smsglist_tv_lasttime);
				convertView.setTag(holder);
			} else {
				holder = (SysMsgViewHolder) convertView.getTag();
			}
			
			// Overwrites the shared currentItem. The click handlers set it again before using it.
			currentItem = SocialMsgActivity.this.sysMsgList.get(position);
			holder.msgId = (String) currentItem.get("id");
			holder.opUserId = (String) currentItem.get("opuserid");
			holder.headUrl = (String) currentItem.get("opheadshow");
			
			RequestOptions options = new RequestOptions().placeholder(R.drawable.iv_cover_none).error(R.drawable.iv_cover_none);
			// Glide loads the head URL and shows the placeholder on failure.
			Glide.with(context).load(holder.headUrl).apply(options).into(holder.headView);

			holder.nickView.setText((String) currentItem.get("opnick"));
			holder.isNew = (Integer) currentItem.get("isnew");
			if (holder.isNew == 1) {
				holder.newMsgDot.setVisibility(View.VISIBLE);
			} else {
				holder.newMsgDot.setVisibility(View.GONE);
			}
			// The content is always shown wrapped in square brackets.
			holder.lastMsgView.setText("["+currentItem.get("content")+"]");
			int intTime = (Integer) currentItem.get("lastupdate");
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
			// lastupdate is in seconds. It is widened to long before multiplying because, for
			// example, 1,700,000,000 × 1000 would overflow an int. The format uses the device time
			// zone.
			String time = sdf.format(new Date((long) intTime * 1000L));
			holder.timeView.setText(time);
			return convertView;
		}
	}

	/**
	 * Tag object attached to each other-messages row, holding its views and the ids of the row it
	 * last showed.
	 */
	class SysMsgViewHolder {
		public String msgId;
		public String opUserId;
		public String headUrl;
		public ImageView headView;
		public ImageView newMsgDot;
		public TextView nickView;
		public TextView lastMsgView;
		public TextView timeView;
		public int isNew;
	}

	class MsgAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return SocialMsgActivity.this.msgList.size();
		}

		@Override
		public Object getItem(int position) {
			return SocialMsgActivity.this.msgList.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = SocialMsgActivity.this.getLayoutInflater();
			MsgViewHolder holder = null;

			if (convertView == null) {
				holder = new MsgViewHolder();
				convertView = inflater.inflate(R.layout.listitem_msglist, null);
				holder.headView = (ImageView) convertView.findViewById(R.id.msglist_iv_head);
				holder.newMsgBadge = (RelativeLayout) convertView.findViewById(R.id.msglist_rl_newmsg);
				holder.newMsgIcon = (ImageView) convertView.findViewById(R.id.msglist_iv_newmsg);
				holder.newMsgCountView = (TextView) convertView.findViewById(R.id.msglist_tv_newmsg);
				holder.nickView = (TextView) convertView.findViewById(R.id.msglist_tv_nick);
				holder.lastMsgView = (TextView) convertView.findViewById(R.id.msglist_tv_lastmsg);
				holder.timeView = (TextView) convertView.findViewById(R.id.msglist_tv_lasttime);
				holder.vipIcon = (ImageView) convertView.findViewById(R.id.msglist_iv_vip);
				holder.starIcon = (ImageView) convertView.findViewById(R.id.msglist_iv_star);
				convertView.setTag(holder);
			} else {
				holder = (MsgViewHolder) convertView.getTag();
			}

			currentItem = SocialMsgActivity.this.msgList.get(position);
			holder.msgId = (String) currentItem.get("id");
			holder.opUserId = (String) currentItem.get("opuserid");

			String nickName="";
			if (!"0".equals(holder.opUserId)) {
				holder.headUrl = (String) currentItem.get("opheadshow");
				RequestOptions options = new RequestOptions().placeholder(R.drawable.iv_cover_none).error(R.drawable.iv_cover_none);
				Glide.with(context).load(holder.headUrl).apply(options).into(holder.headView);
				nickName=(String) currentItem.get("opnick");
				String remark=(String) currentItem.get("remark");
				// A remark of two or more characters replaces the nickname. A one-character remark
				// such as "A" leaves the nickname in place. remark is never null because the
				// parser defaults it to "".
				if(remark.length()>1){//备注长度大于1时显示备注
					nickName=remark;
				}
				holder.nickView.setText(nickName);
			}else{
				RequestOptions options = new RequestOptions().placeholder(R.drawable.iv_cover_none);
				Glide.with(context).load(Integer.valueOf(R.drawable.iv_sysmsg)).apply(options).into(holder.headView);
				holder.nickView.setText("其他消息");
			}

			// The badge shows only when the unread count is above 0. For example, 3 shows "3" and
			// 0 hides it.
			if(currentItem.containsKey("new_msg_num")){
				holder.newMsgNum = (Integer) currentItem.get("new_msg_num");
				if(holder.newMsgNum > 0) {
					holder.newMsgBadge.setVisibility(View.VISIBLE);
					holder.newMsgCountView.setText(""+ holder.newMsgNum);
				} else {
					holder.newMsgBadge.setVisibility(View.GONE);
				}
			} else {
				holder.newMsgBadge.setVisibility(View.GONE);
			}

			String content = (String) currentItem.get("content");
			// Matches one or more '[' followed by CJK ideographs in U+4E00–U+9FA5 and a ']'. The
			// placeholders "[语音]" and "[图片]" match as well. This pattern is passed to
			// EmojiTextHelper.createSpannable.
			String regex="\\[+[\u4E00-\u9FA5]+\\]";
			SpannableString sb = EmojiTextHelper.createSpannable(context, content, regex);
			holder.lastMsgView.setText(sb);
			int intTime = (Integer) currentItem.get("lastupdate");
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
			String time = sdf.format(new Date((long) intTime * 1000L));
			holder.timeView.setText(time);

			// VIP styling applies only to real conversation rows. The else branch resets the color
			// and hides the tag, because recycled rows may keep an earlier row's state.
			if(((Integer) currentItem.get("isvip"))==1&&!"0".equals(holder.opUserId)){
				holder.vipIcon.setVisibility(View.VISIBLE);
				holder.vipIcon.setImageResource(R.drawable.iv_vip_tag_2);
				holder.nickView.setTextColor(Color.parseColor("#ff0000"));
			}else{
				holder.vipIcon.setVisibility(View.GONE);
				holder.nickView.setTextColor(Color.parseColor("#4e3325"));
			}
			// Shows the star when overhead was non-empty in the reply; row "0" never gets it.
			if(((Integer) currentItem.get("overhead"))==1&&!"0".equals(holder.opUserId)){
				holder.starIcon.setVisibility(View.VISIBLE);
			}else{
				holder.starIcon.setVisibility(View.GONE);
			}

			return convertView;
		}
	}

	/**
	 * Fields start as "" so the "0" comparisons in the click handlers work. They hold the last
	 * bound row's ids.
	 */
	class MsgViewHolder {
		public String msgId = "";
		public String opUserId = "";
		public String headUrl = "";
		public int newMsgNum = 0;
		public ImageView headView;
		public RelativeLayout newMsgBadge;
		public ImageView newMsgIcon;
		public TextView newMsgCountView;
		public TextView nickView;
		public TextView lastMsgView;
		public ImageView vipIcon;
		public TextView timeView;
		public ImageView starIcon;
	}

	/**
	 * 列表下拉刷新上拉加载更多监听器
	 */
    class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			isLoadMore = 0;
			offset = 0;
			pageSize = 10;
			
			// Only modes 0 and 1 send a request; the statistics event matches the list being
			// refreshed.
			if (listMode == 0) {
				requestMsgList();
				StatService.onEvent(context, "4001017", "MsgListRefresh");
			} else if (listMode == 1) {
				requestSysMsgList();
				StatService.onEvent(context, "4001019", "SysMsgListRefresh");
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// Marks the request as a load-more so the handlers append rather than clear.
			isLoadMore = 1;
			offset = offset + pageSize;
			
			if (listMode == 0) {
				requestMsgList();
				StatService.onEvent(context, "4001018", "MsgListLoadMore");
			} else if (listMode == 1) {
				requestSysMsgList();
				StatService.onEvent(context, "4001020", "SysMsgListLoadMore");
			}
		}
	}
}
