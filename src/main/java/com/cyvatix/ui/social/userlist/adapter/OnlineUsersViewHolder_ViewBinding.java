/*
 * Fills and clears the view fields of an OnlineUsersViewHolder for ButterKnife. The constructor
 * looks up each widget by id under the row view and stores it on the holder, and unbind later sets
 * every one of those fields back to null. The holder is kept in target between the two calls, and
 * a null target marks a binding that is already cleared, so unbind can succeed once per binding.
 * The ids and types here must stay in step with the @BindView annotations on the holder.
 */
package com.cyvatix.ui.social.userlist.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.Utils;

public class OnlineUsersViewHolder_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until the first unbind.
	 */
	private OnlineUsersViewHolder target;

	/**
	 * source is the inflated row view. Each lookup finds the id under it and casts it to the given
	 * class, failing with the quoted field description if the id is absent or of another type. So
	 * a layout edit that drops or changes one of these widgets breaks binding as soon as a row is
	 * created, not later when the widget is used.
	 */
	public OnlineUsersViewHolder_ViewBinding(OnlineUsersViewHolder target, View source) {
		this.target = target;

		target.mImgHead            = Utils.findRequiredViewAsType(source, R.id.userlist_iv_head, "field 'mImgHead'", ImageView.class);
		target.mImgTodayRanking    = Utils.findRequiredViewAsType(source, R.id.userlist_iv_today_ranking_head_frame, "field 'mImgTodayRanking'", ImageView.class);
		target.mTxtTodayRanking    = Utils.findRequiredViewAsType(source, R.id.userlist_tv_today_ranking, "field 'mTxtTodayRanking'", TextView.class);
		target.mImgTotalRanking    = Utils.findRequiredViewAsType(source, R.id.userlist_iv_total_ranking_head_frame, "field 'mImgTotalRanking'", ImageView.class);
		target.mTxtTotalRanking    = Utils.findRequiredViewAsType(source, R.id.userlist_tv_total_ranking, "field 'mTxtTotalRanking'", TextView.class);
		target.mTxtGlamour         = Utils.findRequiredViewAsType(source, R.id.userlist_tv_glamour, "field 'mTxtGlamour'", TextView.class);
		target.mTxtNick            = Utils.findRequiredViewAsType(source, R.id.userlist_tv_nick, "field 'mTxtNick'", TextView.class);
		target.mLayoutBg           = Utils.findRequiredViewAsType(source, R.id.userlist_rl_bg, "field 'mLayoutBg'", RelativeLayout.class);
		target.mImgSex             = Utils.findRequiredViewAsType(source, R.id.userlist_tv_sex, "field 'mImgSex'", ImageView.class);
		target.mTxtAge             = Utils.findRequiredViewAsType(source, R.id.userlist_tv_age, "field 'mTxtAge'", TextView.class);
		target.mTxtTagOne          = Utils.findRequiredViewAsType(source, R.id.userlist_tv_tagone, "field 'mTxtTagOne'", TextView.class);
		target.mTxtTagTwo          = Utils.findRequiredViewAsType(source, R.id.userlist_tv_tagtwo, "field 'mTxtTagTwo'", TextView.class);
		target.mTxtTagThree        = Utils.findRequiredViewAsType(source, R.id.userlist_tv_tagthree, "field 'mTxtTagThree'", TextView.class);
		target.mTxtTagFour         = Utils.findRequiredViewAsType(source, R.id.userlist_tv_tagfour, "field 'mTxtTagFour'", TextView.class);
		target.mTxtCity            = Utils.findRequiredViewAsType(source, R.id.userlist_tv_city, "field 'mTxtCity'", TextView.class);
		target.mImgVip             = Utils.findRequiredViewAsType(source, R.id.userlist_iv_vip, "field 'mImgVip'", ImageView.class);
		target.mTxtGlamourTitle    = Utils.findRequiredViewAsType(source, R.id.userlist_tv_txt_glamour, "field 'mTxtGlamourTitle'", TextView.class);
		// The gdt and follow ids are looked up the same way, so they are required in this row
		// layout too.
		target.mImgGdtLogo         = Utils.findRequiredViewAsType(source, R.id.gdt_iv_logo, "field 'mImgGdtLogo'", ImageView.class);
		target.mTxtGdt             = Utils.findRequiredViewAsType(source, R.id.gdt_tv_txt, "field 'mTxtGdt'", TextView.class);
		target.mLayoutRoot         = Utils.findRequiredViewAsType(source, R.id.userlist_rl_root, "field 'mLayoutRoot'", RelativeLayout.class);
		target.mLayoutGift         = Utils.findRequiredViewAsType(source, R.id.userlist_rl_gift, "field 'mLayoutGift'", RelativeLayout.class);
		target.mLayoutFollow       = Utils.findRequiredViewAsType(source, R.id.ll_follow, "field 'mLayoutFollow'", LinearLayout.class);
		target.mImgFollow          = Utils.findRequiredViewAsType(source, R.id.iv_follow, "field 'mImgFollow'", ImageView.class);
		target.mTxtFollow          = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'mTxtFollow'", TextView.class);
	}

	@Override
	public void unbind() {
		// The field is copied into a local so it can be cleared while the holder stays reachable
		// for the null writes below.
		OnlineUsersViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target before the writes means a second unbind call hits the check above and
		// throws, rather than writing to the holder again.
		this.target = null;

		// After this the holder's widget fields are null, so no code may read them from this
		// holder after unbind.
		target.mImgHead         = null;
		target.mImgTodayRanking = null;
		target.mTxtTodayRanking = null;
		target.mImgTotalRanking = null;
		target.mTxtTotalRanking = null;
		target.mTxtGlamour      = null;
		target.mTxtNick         = null;
		target.mLayoutBg        = null;
		target.mImgSex          = null;
		target.mTxtAge          = null;
		target.mTxtTagOne       = null;
		target.mTxtTagTwo       = null;
		target.mTxtTagThree     = null;
		target.mTxtTagFour      = null;
		target.mTxtCity         = null;
		target.mImgVip          = null;
		target.mTxtGlamourTitle = null;
		target.mImgGdtLogo      = null;
		target.mTxtGdt          = null;
		target.mLayoutRoot      = null;
		target.mLayoutGift      = null;
		target.mLayoutFollow    = null;
		target.mImgFollow       = null;
		target.mTxtFollow       = null;
	}
}
