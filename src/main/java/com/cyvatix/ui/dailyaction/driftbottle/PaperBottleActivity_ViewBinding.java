/*
 * Binds the activity's fields and handlers in the ButterKnife manner. The constructor looks up
 * each required view by id and writes it into the activity's fields. It also attaches debounced
 * click listeners that forward to onClick and a touch listener that forwards to onTouch. unbind
 * detaches those listeners and drops the references.
 */
package com.cyvatix.ui.dailyaction.driftbottle;

import android.annotation.SuppressLint;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PaperBottleActivity_ViewBinding implements Unbinder {
    private PaperBottleActivity target;

    /**
     * View references are kept only so unbind can clear the listeners it set.
     */
    private View viewBack;
    private View viewWrite;
    private View viewPick;
    private View viewBuyBottle;
    private View viewShield;
    private View viewBuyPaper;

    /**
     * The touch listener never calls performClick, hence the lint suppression.
     */
    @SuppressLint("ClickableViewAccessibility")
    public PaperBottleActivity_ViewBinding(PaperBottleActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type, and its
        // message includes the description string.
        target.mLayoutMain = Utils.findRequiredViewAsType(source, R.id.cl_main, "field 'mLayoutMain'", ConstraintLayout.class);
        target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPbLoading'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.ib_back, "field 'mBtnBack' and method 'onClick'");
        target.mBtnBack = Utils.castView(view, R.id.ib_back, "field 'mBtnBack'", ImageButton.class);
        viewBack = view;
        // ButterKnife's debouncing listener ignores a repeated click that arrives before the
        // previous one has been handled, then calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mImgGirl = Utils.findRequiredViewAsType(source, R.id.iv_girl, "field 'mImgGirl'", ImageView.class);
        target.mImgBoy = Utils.findRequiredViewAsType(source, R.id.iv_boy, "field 'mImgBoy'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_paper, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_write, "field 'mBtnWrite' and method 'onClick'");
        target.mBtnWrite = Utils.castView(view, R.id.btn_write, "field 'mBtnWrite'", Button.class);
        viewWrite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pick, "field 'mBtnPick' and method 'onClick'");
        target.mBtnPick = Utils.castView(view, R.id.btn_pick, "field 'mBtnPick'", Button.class);
        viewPick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTxtBottleCount = Utils.findRequiredViewAsType(source, R.id.tv_bottle_count, "field 'mTxtBottleCount'", TextView.class);
        target.mTxtPaperCount = Utils.findRequiredViewAsType(source, R.id.tv_paper_count, "field 'mTxtPaperCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ib_buy_bottle, "field 'mBtnBuyBottle' and method 'onClick'");
        target.mBtnBuyBottle = Utils.castView(view, R.id.ib_buy_bottle, "field 'mBtnBuyBottle'", ImageButton.class);
        viewBuyBottle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The shield is stored as a plain View, so no cast is needed.
        view = Utils.findRequiredView(source, R.id.v_shield, "field 'mViewShield' and method 'onTouch'");
        target.mViewShield = view;
        viewShield = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The boolean from the activity decides whether this touch is consumed.
                return target.onTouch(v);
            }
        });
        // This button has no field in the activity and is wired only to onClick.
        view = Utils.findRequiredView(source, R.id.ib_buy_paper, "method 'onClick'");
        viewBuyPaper = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Every view field is nulled after its listener is removed, so a second call would throw
     * NullPointerException.
     */
    @Override
    public void unbind() {
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewWrite.setOnClickListener(null);
        viewWrite = null;
        viewPick.setOnClickListener(null);
        viewPick = null;
        viewBuyBottle.setOnClickListener(null);
        viewBuyBottle = null;
        viewShield.setOnTouchListener(null);
        viewShield = null;
        viewBuyPaper.setOnClickListener(null);
        viewBuyPaper = null;
        target = null;
    }
}
