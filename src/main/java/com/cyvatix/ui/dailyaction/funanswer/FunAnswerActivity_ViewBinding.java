/*
 * Connects the views of a FunAnswerActivity layout to that activity's fields and sends taps on
 * nine views to its single onClick method. The constructor looks up each view by resource id
 * inside the given root and casts it where a field is typed. It stops with an exception as soon as
 * any required id is absent. Views that only carry a click handler are kept in private fields of
 * this class. unbind reverses all of it: it clears the target's fields, detaches every listener
 * and drops the stored views, and it works only once per instance.
 */
package com.cyvatix.ui.dailyaction.funanswer;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;
import com.cyvatix.widget.LoadingView;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FunAnswerActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. unbind sets this to null, and that null is how a second
     * unbind call is detected.
     */
    private FunAnswerActivity target;

    /**
     * These views are held here so unbind can remove their click listeners; the ones that are also
     * activity fields, like this back button, are referenced from both places.
     */
    private View ibBackView;
    private View tvMoreRankingView;
    private View ibBuyCardView;
    private View btnBuyVipView;
    private View rlType1View;
    private View rlType2View;
    private View ibHallView;
    private View rlType3View;
    private View ibGiftView;

    public FunAnswerActivity_ViewBinding(final FunAnswerActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, with the quoted description, when
        // the id is missing from source or the view is not of the requested class, so a layout
        // mismatch shows up at bind time rather than as a later null view.
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
        target.mSvMain = Utils.findRequiredViewAsType(source, R.id.sv_main, "field 'mSvMain'", NestedScrollView.class);
        // One local is reused for every view that gets a click listener and is reassigned before
        // each use.
        View view;
        // Looked up once and then cast, because this view serves both as the mBtnBack field and as
        // a click source.
        view = Utils.findRequiredView(source, R.id.ib_back, "field 'mBtnBack' and method 'onClick'");
        target.mBtnBack = Utils.castView(view, R.id.ib_back, "field 'mBtnBack'", ImageButton.class);
        ibBackView = view;
        // Every listener in this constructor forwards to the same target.onClick, so that method
        // must tell the views apart by their id; the debouncing wrapper filters rapid repeat taps
        // before forwarding.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mTxtRankingFail = Utils.findRequiredViewAsType(source, R.id.tv_ranking_fail, "field 'mTxtRankingFail'", TextView.class);
        target.mImgMyAvatar = Utils.findRequiredViewAsType(source, R.id.civ_my_ranking, "field 'mImgMyAvatar'", CircleImageView.class);
        target.mTxtMyRanking = Utils.findRequiredViewAsType(source, R.id.tv_my_ranking, "field 'mTxtMyRanking'", TextView.class);
        target.mTxtTotalCard = Utils.findRequiredViewAsType(source, R.id.tv_total_card, "field 'mTxtTotalCard'", TextView.class);
        target.mTxtMyScore = Utils.findRequiredViewAsType(source, R.id.tv_my_score, "field 'mTxtMyScore'", TextView.class);
        target.mTxtMyNickname = Utils.findRequiredViewAsType(source, R.id.tv_my_nickname, "field 'mTxtMyNickname'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_more_ranking, "field 'mTxtMoreRanking' and method 'onClick'");
        target.mTxtMoreRanking = Utils.castView(view, R.id.tv_more_ranking, "field 'mTxtMoreRanking'", TextView.class);
        tvMoreRankingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mImg1stAvatar = Utils.findRequiredViewAsType(source, R.id.civ_1st, "field 'mImg1stAvatar'", CircleImageView.class);
        target.mTxt1stScore = Utils.findRequiredViewAsType(source, R.id.tv_1st_score, "field 'mTxt1stScore'", TextView.class);
        target.mTxt1stNickname = Utils.findRequiredViewAsType(source, R.id.tv_1st_nickname, "field 'mTxt1stNickname'", TextView.class);
        target.mImg2ndAvatar = Utils.findRequiredViewAsType(source, R.id.civ_2nd, "field 'mImg2ndAvatar'", CircleImageView.class);
        target.mTxt2ndScore = Utils.findRequiredViewAsType(source, R.id.tv_2nd_score, "field 'mTxt2ndScore'", TextView.class);
        target.mTxt2ndNickname = Utils.findRequiredViewAsType(source, R.id.tv_2nd_nickname, "field 'mTxt2ndNickname'", TextView.class);
        target.mImg3rdAvatar = Utils.findRequiredViewAsType(source, R.id.civ_3rd, "field 'mImg3rdAvatar'", CircleImageView.class);
        target.mTxt3rdScore = Utils.findRequiredViewAsType(source, R.id.tv_3rd_score, "field 'mTxt3rdScore'", TextView.class);
        target.mTxt3rdNickname = Utils.findRequiredViewAsType(source, R.id.tv_3rd_nickname, "field 'mTxt3rdNickname'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // From here on the views have no field on the activity; only the private fields of this
        // class hold them, which unbind needs to detach their listeners.
        view = Utils.findRequiredView(source, R.id.ib_buy_card, "method 'onClick'");
        ibBuyCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_buy_vip, "method 'onClick'");
        btnBuyVipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_type1, "method 'onClick'");
        rlType1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_type2, "method 'onClick'");
        rlType2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_hall, "method 'onClick'");
        ibHallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_type3, "method 'onClick'");
        rlType3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_gift, "method 'onClick'");
        ibGiftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying to a local lets this.target be cleared before the fields are, so any later
        // unbind call hits the null check and throws instead of running twice.
        FunAnswerActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mLoadingView = null;
        target.mSvMain = null;
        target.mBtnBack = null;
        target.mTxtRankingFail = null;
        target.mImgMyAvatar = null;
        target.mTxtMyRanking = null;
        target.mTxtTotalCard = null;
        target.mTxtMyScore = null;
        target.mTxtMyNickname = null;
        target.mTxtMoreRanking = null;
        target.mImg1stAvatar = null;
        target.mTxt1stScore = null;
        target.mTxt1stNickname = null;
        target.mImg2ndAvatar = null;
        target.mTxt2ndScore = null;
        target.mTxt2ndNickname = null;
        target.mImg3rdAvatar = null;
        target.mTxt3rdScore = null;
        target.mTxt3rdNickname = null;
        target.mRecyclerView = null;
        // Removing each listener releases the anonymous listener object, which holds the activity
        // through the captured target parameter.
        ibBuyCardView.setOnClickListener(null);
        ibBuyCardView = null;
        btnBuyVipView.setOnClickListener(null);
        btnBuyVipView = null;
        rlType1View.setOnClickListener(null);
        rlType1View = null;
        rlType2View.setOnClickListener(null);
        rlType2View = null;
        ibHallView.setOnClickListener(null);
        ibHallView = null;
        rlType3View.setOnClickListener(null);
        rlType3View = null;
        ibGiftView.setOnClickListener(null);
        ibGiftView = null;
        tvMoreRankingView.setOnClickListener(null);
        tvMoreRankingView = null;
        ibBackView.setOnClickListener(null);
        ibBackView = null;        
    }
}
