/*
 * Shows a web page in a WebView and lets that page start VIP purchases through a JavaScript bridge
 * named payInfo. The bridge moves each call onto the main thread, logs a first-choice event for
 * the package, then asks the pay server for a WeChat or Alipay order. Alipay runs on a worker
 * thread, and its result comes back through PayHandler to handlePayResult, which refreshes VIP
 * status after a delay. WeChat results are not returned here; onResume reads the wechat_pay_result
 * preference instead. The static startUrl, source and showTopBar must be set before the activity
 * starts.
 */
package com.cyvatix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.baidu.mobstat.StatService;
import com.cyvatix.MaidrobotApplication;
import com.cyvatix.R;
import com.cyvatix.bean.pub.VipInfoBean;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppHelper;
import unnamed.AppUtils;
import unnamed.ApiRequests;
import unnamed.BaseObserver;
import unnamed.HttpRequester;
import io.reactivex.schedulers.Schedulers;
import unnamed.KeyboardUtils;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.RetrofitClient;
import unnamed.TokenStore;
import unnamed.WechatPayManager;

@SuppressLint("SetJavaScriptEnabled") 
public class WebActivity extends Activity {
	/**
	 * Read only in onCreate, and loaded only when it is non-empty, so it must be set before the
	 * activity is launched.
	 */
	public static String startUrl;
	/**
	 * Compared with equals() and no null check in onResume, onKeyDown and the back button, so it
	 * must be non-null. "tieba" selects a desktop user agent and "talk" shows the more button.
	 */
	public static String source;
	/**
	 * Read on every onResume, so a change takes effect the next time the activity resumes.
	 */
	public static boolean showTopBar=true;
	
	private SharedPreferences prefs;
	private Context context;
	private Activity activity;
	private Handler handler;
	private PayHandler payHandler;
	private WebView webView;
	private String currentUrl;
	/**
	 * Starts true in onCreate and is cleared when the WeChat SDK reports the app missing; only
	 * requestWechatOrder checks it.
	 */
	private boolean wxInstalled;
	
	//微信支付相关
    IWXAPI wxApi;
	/**
	 * Device id from AppHelper, sent as openid in both the WeChat and the Alipay order requests.
	 */
	private String openId; //用于标识用户身份
	private String prepayId;
	private String orderId;
	private long createTime;
	
	//微信下单
	private void requestWechatOrder(final int price, final String memo) {
		// Returns before any network call, so without WeChat no order is created on the server.
		if (!wxInstalled) {
			AppUtils.showMessage(context, "没有安装微信，无法完成支付", Toast.LENGTH_LONG);
			return;
		}
		// memo is the package name from the page, so "一年" gives "聊天萌仆一年会员增值服务".
		String body="聊天萌仆"+memo+"会员增值服务";
		Map<String, String> params=new HashMap<String, String>();
		params.put("openid", openId);
		params.put("channelid", "2001");
		params.put("platformid", "");
		params.put("total_fee", price+"");
		params.put("trade_body", body);
		params.put("trade_type", "APP");
		params.put("token", TokenStore.getToken());
		// Success needs ret == 0 plus prepay_id, orderid and createtime; any other ret, or a
		// missing key (JSONException), shows an error and sends the failToprePay event.
		HttpRequester.postForm(context, "http://www.payserver.example/index.php?mod=maidpaymentoppo&act=WxOrder", params, new HttpRequester.StringCallback(){
			@Override
			public void onFailure() {
				AppUtils.showConnectError(context);
				StatService.onEvent(context, "200382", "failToprePay", 1);
			}

			@Override
			public void onSuccess(String response) {
				try {
					JSONObject json=new JSONObject(response);
					int ret=json.getInt("ret");
					if (ret==0) {
						prepayId=json.getString("prepay_id");
						orderId=json.getString("orderid");
						createTime=json.getLong("createtime");
						
						//把这两个参数保存在本地
						SharedPreferences.Editor editor=prefs.edit();
						// apply() writes to disk later, but the new values can be read from this
						// preferences object at once.
						editor.putString("wechat_prepay_id", prepayId);
						editor.putString("wechat_order_id", orderId);
						editor.apply();
						
						AppUtils.showMessage(context, "下单成功，开始支付", Toast.LENGTH_SHORT);
						// pay() gives nothing back to this method; onResume later reads the
						// outcome from the wechat_pay_result key in the same preferences.
						WechatPayManager.getInstance(context).pay(prepayId, createTime);
					}
					else {
						AppUtils.showMessage(context, "连接失败，暂时无法支付", Toast.LENGTH_SHORT);
						StatService.onEvent(context, "200382", "failToprePay", 1);
					}
				} catch (JSONException ex) {
					Logger.logException(ex);
					AppUtils.showConnectError(context);
					StatService.onEvent(context, "200382", "failToprePay", 1);
				}
			}
		});
	}
	
	//支付宝支付
	private void startAlipay(final String orderInfo) {
	    // PayTask.pay blocks until the user finishes in the Alipay flow, so it runs on a new
	    // thread. The result string goes to payHandler with what = 0, and handleMessage handles it
	    // on the main thread.
	    Runnable payRunnable = new Runnable() {

	        @Override
	        public void run() {
	        	PayTask alipay = new PayTask(activity);
	            String result = alipay.pay(orderInfo, true);

	            Message msg = new Message();
	            msg.what = 0;
	            msg.obj = result;
	            payHandler.sendMessage(msg);
	        }
	    };

	    Thread payThread = new Thread(payRunnable);
	    payThread.start();
	}
	
	//处理支付宝返回的支付结果
	private void handlePayResult(final String payResult) {
		// An empty result string leaves every field null, so status is null and the failure branch
		// runs.
		PayResultParser parser=new PayResultParser(payResult);
		String status=parser.getResultStatus();
		
		long waitTime;
		// "9000" waits 3000 ms and "8000" waits 5000 ms before querying. Any other value,
		// including null, returns with no query; putting the literal first keeps equals() from
		// failing on null.
		if ("9000".equals(status)) {
			//支付成功
			AppUtils.showMessage(context, "支付成功，请耐心等待处理结果", Toast.LENGTH_LONG);
			waitTime=3000;
		} 
		else {
			if ("8000".equals(status)) {
				//支付结果确认中
				AppUtils.showMessage(context, "支付结果确认中，请耐心等待处理结果", Toast.LENGTH_LONG);
				waitTime=5000;
			} 
			else {
				//支付失败
				AppUtils.showMessage(context, "支付失败", Toast.LENGTH_LONG);
				return;
			}
		}
		
		// Runs queryVipStatus on the main looper after the delay, giving the server time to record
		// the payment.
		payHandler.postDelayed(this::queryVipStatus, waitTime);
	}
	
	
    //javascript调用的接口
    public class PayJsBridge {
		/**
		 * Registered on the WebView as "payInfo" in onCreate; the page calls its two methods with
		 * a package name and a price string.
		 */
		PayJsBridge() {}
		
		@JavascriptInterface
		public void payWithAlipay(final String packageName, final String payPrice) {
			handler.post(new Runnable(){
				@Override
				public void run() {
					//首次选择该套餐时统计
					if (packageName.equals("一年")) {
						// Checks the flag, then sets it, so each package sends its event only once
						// per installed copy. Every package name other than "一年" counts under the
						// two-year flag.
						if (!prefs.getBoolean("vip_oneyear_web", false)) {
							StatService.onEvent(context, "200441", "buyVIPWeb1", 1);
							SharedPreferences.Editor editor=prefs.edit();
							editor.putBoolean("vip_oneyear_web", true);
							editor.apply();
						}
					} else {
						if (!prefs.getBoolean("vip_twoyear_web", false)) {
							StatService.onEvent(context, "200442", "buyVIPWeb2", 1);
							SharedPreferences.Editor editor=prefs.edit();
							editor.putBoolean("vip_twoyear_web", true);
							editor.apply();
						}
					}
					
					// payPrice must be a plain integer string such as "300"; parseInt throws on
					// other input, such as "29.9" or an empty string.
					int price = Integer.parseInt(payPrice);
					requestAlipayOrder(price, packageName);
				}
			});
		}

    	@JavascriptInterface
		public void payWithWechat(final String packageName, final String payPrice) {
			// Same flow as payWithAlipay and the same flag keys, so choosing a package counts once
			// whichever payment method is used.
			handler.post(new Runnable(){
				@Override
				public void run() {
					//首次选择该套餐时统计
					if (packageName.equals("一年")) {
						if (!prefs.getBoolean("vip_oneyear_web", false)) {
							StatService.onEvent(context, "200441", "buyVIPWeb1", 1);
							SharedPreferences.Editor editor=prefs.edit();
							editor.putBoolean("vip_oneyear_web", true);
							editor.apply();
						}
					} else {
						if (!prefs.getBoolean("vip_twoyear_web", false)) {
							StatService.onEvent(context, "200442", "buyVIPWeb2", 1);
							SharedPreferences.Editor editor=prefs.edit();
							editor.putBoolean("vip_twoyear_web", true);
							editor.apply();
						}
					}
					
					int price = Integer.parseInt(payPrice);
					requestWechatOrder(price, packageName);
				}
			});
		}
	}
    
    //下单
    private void requestAlipayOrder(final int price, final String memo) {
		// Same fields as the WeChat order except the act parameter; there is no install check and
		// no analytics event on failure.
		String body="聊天萌仆"+memo+"会员增值服务";
		Map<String, String> params=new HashMap<String, String>();
		params.put("openid", openId);
		params.put("channelid", "2001");
		params.put("platformid", "");
		params.put("total_fee", price+"");
		params.put("trade_body", body);
		params.put("trade_type", "APP");
		params.put("token", TokenStore.getToken());
		String url="http://www.payserver.example/index.php?mod=maidpayment&act=AliOrder";
		HttpRequester.postForm(context, url, params, new HttpRequester.StringCallback(){
			@Override
			public void onFailure() {
				AppUtils.showConnectError(context);
			}

			@Override
			public void onSuccess(String response) {
				Log.d("TEST", "alipay->"+response);
				try {					
					JSONObject json=new JSONObject(response);
					int ret=json.getInt("ret");
					if (ret==0) {
						// The server's orderInfo is passed to PayTask unchanged.
						String orderInfo = json.getString("orderInfo");
						AppUtils.showMessage(context, "下单成功，开始支付", Toast.LENGTH_SHORT);
						startAlipay(orderInfo);
					}
					else {
						AppUtils.showMessage(context, "连接失败，暂时无法支付", Toast.LENGTH_SHORT);
					}
				} catch (JSONException ex) {
					Logger.logException(ex);
					AppUtils.showConnectError(context);
				}
			}
		});
	}
    
    /**
     * Splits an Alipay result such as "resultStatus={9000};memo={};result={...}" on ';' and takes
     * each value from between its braces.
     */
    class PayResultParser {
        private String resultStatus;
        private String result;
        private String memo;
        
        public PayResultParser(String originResult) {
        	// Null or empty input keeps all three fields null.
        	if (TextUtils.isEmpty(originResult))
        		return;
        	
            String[] resultParams = originResult.split(";");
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
         * Takes the text after "key={" up to the last '}' in the segment, so "resultStatus={9000}"
         * gives "9000".
         */
        private String gatValue(String content, String key) {
            String prefix = key + "={";
            return content.substring(content.indexOf(prefix) + prefix.length(),
                    content.lastIndexOf("}"));
        }

        public String getResultStatus() {
            return resultStatus;
        }

        @Override
        public String toString() {
            // Rebuilds the same key={value} layout the constructor parses.
            return "resultStatus={"+resultStatus+"};memo={"+memo+"};result={"+result+"}";
        }
    }
    
    //查询vip状态并保存到本地
    private void queryVipStatus() {
		// Subscribes on the io scheduler and observes on the main thread, so the preference writes
		// and updateVipTag run on the UI thread. isvip == 1 stores true and the end time; any
		// other value stores false and 0.
		RetrofitClient.getInstance().createApi().getVipInfo(ApiRequests.getVipInfo(TokenStore.getToken(), ""))
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<VipInfoBean>() {
					@Override
					protected void onSuccess(VipInfoBean o) {
						long endTime = o.getVip_endtime();
						int isVip = o.getIsvip();
						if (isVip == 1) {
							AppUtils.updateVipTag(context, true);
							SharedPreferences.Editor editor=prefs.edit();
							editor.putBoolean("sdpovkstmwtm", true);
							editor.putLong("jsfaiukaekq", endTime);
							editor.apply();
						}
						else {
							SharedPreferences.Editor editor=prefs.edit();
							editor.putBoolean("sdpovkstmwtm", false);
							editor.putLong("jsfaiukaekq", 0);
							editor.apply();
							AppUtils.updateVipTag(context, false);
						}
					}
				});
    }
    
    //返回按钮
	public void initBackButton() {
		// Swaps the pressed and normal images by hand. ACTION_UP goes back in web history, or
		// finishes the activity when there is none. Returning true consumes every event, so no
		// click listener gets them.
		findViewById(R.id.button_back).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					((ImageButton)v).setImageDrawable(getResources().getDrawable(R.drawable.back_press));
					return true;
				case MotionEvent.ACTION_UP:
					((ImageButton)v).setImageDrawable(getResources().getDrawable(R.drawable.back));
					
					if (webView.canGoBack()) {
						webView.goBack();
					} else {
						if (source.equals("talk") || source.equals("activepre")) {
						}
						else if (source.equals("push")) {
						}
						finish();
					}
					return true;
				}
				return true;
			}
		});
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	// Registers with WeChat before super.onCreate so wxInstalled is known before the page can
    	// call payWithWechat.
    	wxApi = WXAPIFactory.createWXAPI(this, null);
    	wxApi.registerApp("YOUR_WECHAT_APP_ID");
    	wxInstalled=true;
    	if (!wxApi.isWXAppInstalled())
    		wxInstalled=false;
    	
		super.onCreate(savedInstanceState);
	    // requestWindowFeature must come before setContentView, or Android throws.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web);
		
		context=this;
		activity=this;
		prefs=context.getSharedPreferences("robot_talk", Context.MODE_PRIVATE);
		openId=AppHelper.getDeviceId(context);
		// Created before the bridge is registered, so an Alipay result always has a handler to
		// reach.
		payHandler=new PayHandler(this);
    	
    	initBackButton();
		// Assigned before addJavascriptInterface, so bridge calls never see a null handler.
		handler = new Handler();
		
		//设置标题
		final TextView titleView=(TextView)findViewById(R.id.web_title);
		webView = (WebView)findViewById(R.id.webview);
		// The title is set when the page reports it and again when loading finishes, covering
		// pages whose title arrives late or changes.
		WebChromeClient wvcc = new WebChromeClient() {
			@Override
	        public void onReceivedTitle(WebView view, String title) {
	            super.onReceivedTitle(view, title);
	            Log.d("TEST", "TITLE="+title);
	            titleView.setText(title);
	        } 
		};
		webView.setWebChromeClient(wvcc);
		WebViewClient wvc=new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                String title = view.getTitle();
               	titleView.setText(title);
            }
            
			// Loads every link in this WebView and returns true, so navigation never leaves for an
			// external browser.
			@Override
	        public boolean shouldOverrideUrlLoading(WebView view,String url) {
	            webView.loadUrl(url);
	            return true;
	        }
	     };
		webView.setWebViewClient(wvc);
		
		WebSettings settings=webView.getSettings();
		settings.setJavaScriptEnabled(true);

		
		// Fit the page to the screen width with a wide viewport and allow pinch zoom.
		settings.setLoadWithOverviewMode(true); 
		settings.setUseWideViewPort(true); 
		settings.setSupportZoom(true); 
		settings.setBuiltInZoomControls(true); 
		
		//贴吧页面使用桌面版UA
		if ("tieba".equals(source)) {
			String ua="Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_4) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/46.0.2490.80 Safari/537.36";
			settings.setUserAgentString(ua);
		}
		
		//加载支付回调
		webView.addJavascriptInterface(new PayJsBridge(), "payInfo");
		
		if(startUrl!=null && startUrl.length()>0) {
			webView.loadUrl(startUrl);
			currentUrl=startUrl;
		}
	}
	
	/**
	 * Static and holding only a weak reference, so a late Alipay result does not keep a finished
	 * activity alive; if the activity has been collected, the message is dropped.
	 */
	static class PayHandler extends Handler {
		WeakReference<Activity> activityRef;
		public PayHandler(Activity e) {
			activityRef=new WeakReference<Activity>(e);
		}
		@Override
	    public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		Activity activity=activityRef.get();
    		if (activity == null)
    			return;
    		// Only what = 0, the Alipay result sent by startAlipay, is handled; other codes are
    		// ignored.
    		switch (msg.what) {
    			case 0:
    				((WebActivity)activity).handlePayResult(msg.obj.toString());
    				break;
    		}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key walks web history first and leaves the activity only when there is no page
		// to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		
		// Only the first press finishes the activity; auto-repeat events while the key is held go
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (!source.equals("talk")) {
				source.equals("activepre");
			}
			finish();
	        return true;		
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with StatService.onResume so the analytics SDK can time this page.
		StatService.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		((MaidrobotApplication) getApplication()).setCurrentActivity(this);
		// Looked up again on every resume, so it always follows the current static value.
		if (showTopBar)
			findViewById(R.id.image_viewer_top).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.image_viewer_top).setVisibility(View.GONE);
		
		//仅从聊天界面进入时显示该按钮
		View mainkeyLayout=findViewById(R.id.button_more);
		if (source.equals("talk"))
			mainkeyLayout.setVisibility(View.VISIBLE);
		else 
			mainkeyLayout.setVisibility(View.GONE);
		
		StatService.onResume(this);
		
		// -99 means no WeChat result is pending. The key is reset to -99 before acting, so each
		// result is handled once; only 0 starts a VIP status query, and other codes are just
		// cleared.
		int payResult=prefs.getInt("wechat_pay_result", -99);
		if (payResult != -99) {
			//清除该属性值
			SharedPreferences.Editor editor=prefs.edit();
			editor.putInt("wechat_pay_result", -99);
			editor.apply();
			
			//根据微信支付结果，做出相应的操作
			switch (payResult) {
				case 0:
					queryVipStatus();
					break;
			}
		}		

		//隐藏软键盘
		KeyboardUtils.hideKeyboard(this);
	}
}
