/*
 * Holds direct references to every widget in one online-user row, so binding a row never searches
 * the view tree. The constructor fills all annotated fields in one ButterKnife.bind call, which is
 * served by the OnlineUsersViewHolder_ViewBinding class. Each annotation pairs a field with a
 * layout id, and the field's declared type must match the widget class at that id.
 */
package com.cyvatix.ui.social.userlist.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvatix.R;

public class OnlineUsersViewHolder {
	@BindView(R.id.userlist_iv_head)
	public ImageView mImgHead;
	@BindView(R.id.userlist_iv_today_ranking_head_frame)
	public ImageView mImgTodayRanking;
	@BindView(R.id.userlist_tv_today_ranking)
	public TextView  mTxtTodayRanking;
	@BindView(R.id.userlist_iv_total_ranking_head_frame)
	public ImageView mImgTotalRanking;
	@BindView(R.id.userlist_tv_total_ranking)
	public TextView  mTxtTotalRanking;

	@BindView(R.id.userlist_tv_glamour)
	public TextView    mTxtGlamour;
	@BindView(R.id.userlist_tv_nick)
	public TextView    mTxtNick;
	@BindView(R.id.userlist_rl_bg)
	public RelativeLayout mLayoutBg;
	@BindView(R.id.userlist_tv_sex)
	public ImageView mImgSex;
	@BindView(R.id.userlist_tv_age)
	public TextView    mTxtAge;
	@BindView(R.id.userlist_tv_tagone)
	public TextView    mTxtTagOne;
	@BindView(R.id.userlist_tv_tagtwo)
	public TextView    mTxtTagTwo;
	@BindView(R.id.userlist_tv_tagthree)
	public TextView    mTxtTagThree;
	@BindView(R.id.userlist_tv_tagfour)
	public TextView    mTxtTagFour;
	@BindView(R.id.userlist_tv_city)
	public TextView    mTxtCity;
	@BindView(R.id.userlist_iv_vip)
	public ImageView mImgVip;
	@BindView(R.id.userlist_tv_txt_glamour)
	public TextView    mTxtGlamourTitle;
	@BindView(R.id.gdt_iv_logo)
	public ImageView   mImgGdtLogo;
	@BindView(R.id.gdt_tv_txt)
	public TextView    mTxtGdt;
	@BindView(R.id.userlist_rl_root)
	public RelativeLayout mLayoutRoot;
	@BindView(R.id.userlist_rl_gift)
	public RelativeLayout mLayoutGift;
	@BindView(R.id.ll_follow)
	public LinearLayout mLayoutFollow;
	@BindView(R.id.iv_follow)
	public ImageView    mImgFollow;
	@BindView(R.id.tv_follow)
	public TextView     mTxtFollow;

	/**
	 * Plain per-row strings that the binding never sets; they keep their last values when a
	 * recycled row's holder is reused.
	 */
	public String detailText;
	public String statusText;

	/**
	 * Package-private, so only code in this package, such as OnlineUsersAdapter.getView, creates
	 * holders.
	 */
	OnlineUsersViewHolder(View view) {
		ButterKnife.bind(this, view);
	}
}
