/*
 * Connects EntertainmentSelectActivity's fields to views found under the given root and sends
 * clicks on back, jokes, renew and strange news to its onClick. The constructor resolves each id
 * as a required view, and the quoted field description is used in the error raised when a view is
 * missing or has the wrong type. The four clickable views are also kept here so that unbind can
 * detach their listeners. unbind clears all nine fields and the listeners, and it may be called
 * only once.
 */
package com.cyvatix.ui.maidmode;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EntertainmentSelectActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; this is how a second unbind call is detected.
     */
    private EntertainmentSelectActivity target;
    private View viewBack;
    private View viewJokes;
    private View viewRenew;
    private View viewStrangeNews;

    public EntertainmentSelectActivity_ViewBinding(final EntertainmentSelectActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ib_back, "field 'mBtnBack' and method 'onClick'");
        // The view found for ib_back is cast to ImageButton for the field and also stored in
        // viewBack for unbind.
        target.mBtnBack = Utils.castView(view, R.id.ib_back, "field 'mBtnBack'", ImageButton.class);
        viewBack = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // handled, so a quick double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The title, subtitle and NPC text views are only looked up and cast; they get no
        // listener.
        target.mTxtMainTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_title, "field 'mTxtMainTitle'", TextView.class);
        target.mTxtSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'mTxtSubtitle'", TextView.class);
        target.mTxtNPCContent = Utils.findRequiredViewAsType(source, R.id.npc_bubble_tv_content, "field 'mTxtNPCContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_jokes, "field 'mBtnJokes' and method 'onClick'");
        target.mBtnJokes = Utils.castView(view, R.id.btn_jokes, "field 'mBtnJokes'", Button.class);
        viewJokes = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mLayoutExpireTime = Utils.findRequiredViewAsType(source, R.id.ll_expire_time, "field 'mLayoutExpireTime'", LinearLayout.class);
        target.mTxtExpireTime = Utils.findRequiredViewAsType(source, R.id.tv_expire_time, "field 'mTxtExpireTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_renew, "field 'mBtnRenew' and method 'onClick'");
        target.mBtnRenew = Utils.castView(view, R.id.btn_renew, "field 'mBtnRenew'", Button.class);
        viewRenew = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_strange_news, "field 'mBtnStrangeNews' and method 'onClick'");
        target.mBtnStrangeNews = Utils.castView(view, R.id.btn_strange_news, "field 'mBtnStrangeNews'", Button.class);
        viewStrangeNews = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        EntertainmentSelectActivity target = this.target;
        // A second call throws, because target was set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnBack = null;
        target.mTxtMainTitle = null;
        target.mTxtSubtitle = null;
        target.mTxtNPCContent = null;
        target.mBtnJokes = null;
        target.mLayoutExpireTime = null;
        target.mTxtExpireTime = null;
        target.mBtnRenew = null;
        target.mBtnStrangeNews = null;

        // The listeners are removed so the views no longer hold the listeners that point back at
        // the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewJokes.setOnClickListener(null);
        viewJokes = null;
        viewRenew.setOnClickListener(null);
        viewRenew = null;
        viewStrangeNews.setOnClickListener(null);
        viewStrangeNews = null;
    }
}
