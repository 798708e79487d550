/*
 * Shows a ticket purchase dialog that lists price packages, lets the user pick one package and one
 * of two pay ways, and passes the choice to a TicketPayListener. Packages are read from a JSON
 * array stored in the robot_talk preferences under ticket_pay_info, or from a built-in three-item
 * list when that entry is empty. They are held as maps that MealAdapter renders. Row taps update
 * the shared selectedIndex, the two radio listeners keep payWay in step, and the pay button reads
 * both. setPayListener and setWechatInstalled must be called before build, because build reads
 * them only once.
 */
package com.cyvatix.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvatix.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.Logger;

/**
 *<p>购买套票弹窗
 */
public class TicketPayDialog extends Dialog{
	
	public TicketPayDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public interface TicketPayListener{
		/**
		 * price is in hundredths, computed as discountMoney times 100, so a 12 yuan package
		 * arrives as 1200. ticketsCount is the package's time label, and payWay is 0 for the ali
		 * radio and 1 for the wechat radio.
		 */
		public void onPay(int price, String ticketsCount, int payWay);
	}
	
	public static class TicketPayDialogBuilder{
		private TicketPayDialog dialog;
		private TicketPayListener payListener;
		private Context context;
		private Activity activity;
		private RelativeLayout rootLayout;
		private TextView titleView;
		private ListView mealList;
		
		private RadioButton aliRadio;
		private RadioButton wechatRadio;
		private Button payButton;
		private ImageButton closeButton;
		/**
		 * When false, the wechat radio will not stay checked and payWay stays at 0.
		 */
		private boolean wechatInstalled = true;
		
		/**
		 * Indexed by tag minus 1: tag 1 uses the first icon, tag 2 the second, and any other tag
		 * hides the icon.
		 */
		private static final int[] mealTagIcons = new int[]{
			R.drawable.iv_vip_xianshi,
			R.drawable.iv_vip_tehui
		};
		
		/**
		 * Stored in each row's view tag so that recycled rows skip the findViewById lookups.
		 */
		public static class MealViewHolder{
			ImageView tagIcon;
			TextView timeText;
			TextView moneyText;
			RadioButton radioButton;
		}
		
		private List<Map<String, Object>> meals;
		/**
		 * selectedIndex indexes meals, not ListView positions, which the header view shifts by
		 * one. Row taps write it and the pay button reads it.
		 */
		private int selectedIndex;
		private int selectedPrice;
		/**
		 * Starts at 0 until a radio listener changes it, or until build finds wechat installed and
		 * sets it to 1.
		 */
		private int payWay;
		
		public class MealAdapter extends BaseAdapter{
			private Context context;
			
			public MealAdapter(Context context) {
				this.context = context;
				// Creating the adapter resets the shared selection, so the first package starts
				// selected.
				selectedIndex = 0;
			}
			
			@Override
			public int getCount() {
				return meals.size();
			}
			
			@Override
			public Object getItem(int position) {
				return meals.get(position);
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				MealViewHolder holder;
				if(convertView == null){
					convertView = LayoutInflater.from(context).inflate(R.layout.listitem_select_ticket_meal, null);
					holder = new MealViewHolder();
					holder.tagIcon = (ImageView)convertView.findViewById(R.id.ticket_meal_tag);
					holder.timeText = (TextView)convertView.findViewById(R.id.ticket_meal_item);
					holder.moneyText = (TextView)convertView.findViewById(R.id.ticket_meal_money);
					holder.radioButton = (RadioButton)convertView.findViewById(R.id.ticket_meal_rb);
					convertView.setTag(holder);
				}else{
					holder = (MealViewHolder) convertView.getTag();
				}
				Map<String, Object> meal = meals.get(position);
				String timeText = (String) meal.get("time");
				// These casts rely on the map shape built in build: time is a String, and tag and
				// discountMoney are Integers.
				int mealTag = (Integer) meal.get("tag");
				int discountMoney = (Integer) meal.get("discountMoney");
				
				holder.timeText.setText(timeText);
				
				if (mealTag>0 && mealTag<3) {
					holder.tagIcon.setVisibility(View.VISIBLE);
					holder.tagIcon.setImageResource(mealTagIcons[mealTag-1]);
				}else{
					holder.tagIcon.setVisibility(View.GONE);
				}
				
				holder.moneyText.setText("￥"+discountMoney+"元");
				// Every bind recomputes the check from selectedIndex, so a recycled row never
				// keeps an old check.
				holder.radioButton.setChecked(selectedIndex==position);
				
				// A tap on the row or on its radio selects that row, and notifyDataSetChanged then
				// rebinds every row so only that row's radio stays checked.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectedIndex = position;
						notifyDataSetChanged();
					}
				});
				
				holder.radioButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectedIndex = position;
						notifyDataSetChanged();
					}
				});
				return convertView;
			}
		}
		
		public TicketPayDialogBuilder(Context context, Activity activity){
			this.context = context;
			this.activity = activity;
			wechatInstalled = true;
		}
		
		// Sets the other pay way's radio to the opposite state
		private void setPayWayChecked(int way, boolean isChecked){
			// way 0 maps to the wechat radio and way 1 to the ali radio. Checking one unchecks the
			// other, and unchecking one checks the other.
			RadioButton radioButton = (way == 0) ? wechatRadio : aliRadio;
			
			if (isChecked) {
				radioButton.setChecked(false);
				return;
			}
			radioButton.setChecked(true);
		}
		
		public TicketPayDialogBuilder setPayListener(TicketPayListener listener){
			this.payListener = listener;
			return this;
		}
		
		public TicketPayDialogBuilder setWechatInstalled(boolean enable){
			wechatInstalled = enable;
			return this;
		}
		
		@SuppressWarnings("unchecked")
		public TicketPayDialog build(){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialog = new TicketPayDialog(context, R.style.CommonDialogStyle);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			rootLayout = (RelativeLayout) inflater.inflate(R.layout.dialog_pay, null);
			int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
			// The dialog takes 92% of the screen width, cut down to an int. Example: 1080 px times
			// 0.92 is 993.6, which becomes 993 px.
			dialog.addContentView(rootLayout, new ViewGroup.LayoutParams((int) (screenWidth * 0.92), ViewGroup.LayoutParams.WRAP_CONTENT));
			
			ViewStub viewStub = (ViewStub) rootLayout.findViewById(R.id.vs_pay_dialog_vip);
			// Inflating the stub adds its layout to rootLayout before the lookups below search it.
			viewStub.inflate();
			titleView = (TextView) rootLayout.findViewById(R.id.pay_tv_title);
			titleView.setText("购买机票");
			
			mealList = (ListView) rootLayout.findViewById(R.id.pay_lv_meal);
			// The empty header and footer pad the list. They shift ListView positions, while the
			// adapter still gets meal indexes.
			mealList.addHeaderView(new ViewStub(context));
			mealList.addFooterView(new ViewStub(context));
			aliRadio = (RadioButton) rootLayout.findViewById(R.id.pay_rb_way_ali);
			wechatRadio = (RadioButton) rootLayout.findViewById(R.id.pay_rb_way_wechat);
			payButton = (Button) rootLayout.findViewById(R.id.pay_btn_pay);
			closeButton = (ImageButton) rootLayout.findViewById(R.id.pay_ib_close);
			
			meals = new ArrayList<>();
			
			
			SharedPreferences preferences = context.getSharedPreferences("robot_talk", Context.MODE_PRIVATE);
			String priceJsonStr = preferences.getString("ticket_pay_info", "");
			// An empty stored value falls back to the built-in list of three packages, ids 1 to 3.
			if(priceJsonStr.equals("")){
				priceJsonStr = "[{\"id\":1,\"time\":\"10张机票额外送4张\",\"discount\":1,\"tag\":2,\"end\":\"\",\"normalMoney\":20,\"discountMoney\":12,\"tip\":\"\"},{\"id\":2,\"time\":\"6张机票额外送2张\",\"discount\":1,\"tag\":0,\"end\":\"\",\"normalMoney\":12,\"discountMoney\":8,\"tip\":\"\"},{\"id\":3,\"time\":\"1张机票\",\"discount\":0,\"tag\":0,\"end\":\"\",\"normalMoney\":2,\"discountMoney\":2,\"tip\":\"\"}]";
			}
			try {
				JSONArray meals_json = new JSONArray(priceJsonStr);
				for(int i = 0; i < meals_json.length(); i++){
					JSONObject itemObj = meals_json.getJSONObject(i);
					Map<String,Object> map=new HashMap<>();
					// Only id, time, tag and discountMoney are kept. A missing field throws, which
					// skips the rest of the array but keeps the packages already added.
					map.put("id", itemObj.getInt("id"));
			        map.put("time", itemObj.getString("time"));
			        map.put("tag", itemObj.getInt("tag"));
			        map.put("discountMoney", itemObj.getInt("discountMoney"));
			        meals.add(map);
				}
				
				// When the first package's id is not 1 the whole list is reversed; for example ids
				// 3,2,1 become 1,2,3. An empty list is left as it is.
				if(!meals.isEmpty() && (Integer)meals.get(0).get("id") != 1){
					Collections.reverse(meals);
				}
			} catch (JSONException e) {
				Logger.logException(e);
			}
			
			MealAdapter adapter = new MealAdapter(context);
			mealList.setAdapter(adapter);
			
			// If no listener was set before build, the pay button gets no click handler at all.
			if(payListener != null)
				payButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// When no packages were parsed, tapping pay does nothing.
						if(meals.isEmpty()) return;
						Map<String, Object> selectedItem = meals.get(selectedIndex);
						String time = (String) selectedItem.get("time");
						// Example: the default first package has discountMoney 12, so onPay
						// receives 1200.
						selectedPrice = ((int)selectedItem.get("discountMoney")) * 100;
						payListener.onPay(selectedPrice, time, payWay);
					}
				});
			
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			aliRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					setPayWayChecked(0, isChecked);
					// payWay is set after setPayWayChecked on purpose. Unchecking wechat fires its
					// own listener, which sets payWay to 1; assigning here last leaves the value
					// at 0.
					payWay = 0;
				}
			});
			
			wechatRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// When wechat is not installed, every change is reverted: the radio is
					// unchecked, setPayWayChecked(1, false) checks the ali radio, and payWay is
					// left untouched.
					if(wechatInstalled){
						setPayWayChecked(1, isChecked);
						payWay = 1;
					}else{
						AppUtils.showMessage(context, "没有安装微信，无法使用微信支付", Toast.LENGTH_SHORT);
						wechatRadio.setChecked(false);
						setPayWayChecked(1, false);
					}
				}
			});
			
			// With wechat installed it is preselected and payWay becomes 1. The listeners are
			// already attached, so this also unchecks ali. Otherwise payWay keeps 0.
			if (wechatInstalled) {
				aliRadio.setChecked(false);
				wechatRadio.setChecked(true);
				payWay = 1;
			}
			
			// A tap outside does not close the dialog, but the back key still does.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(true);
			
			return dialog;
		}
	}
}
