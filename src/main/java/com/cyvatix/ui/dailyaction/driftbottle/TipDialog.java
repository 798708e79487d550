/*
 * Tells the user they have run out of an item and offers to buy more. The "type" argument chosen
 * by the caller selects both the tip text and which purchase event the buy button posts on
 * EventBus; the dialog then closes, and the purchase itself is left to whichever subscriber
 * receives the event. Every dismissal reapplies the status bar style to the host window.
 */
package com.cyvatix.ui.dailyaction.driftbottle;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvatix.R;

import org.greenrobot.eventbus.EventBus;

import unnamed.BaseDialogFragment;
import unnamed.MessageEvent;
import unnamed.StatusBarUtils;

public class TipDialog extends BaseDialogFragment {

    @BindView(R.id.tv_tip)
    TextView mTxtTip;
    @BindView(R.id.ib_close)
    ImageButton mBtnClose;
    @BindView(R.id.btn_buy)
    Button mBtnBuy;

    // 0 购买纸条，其他 购买漂流瓶
    private int tipType;

    private Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dirft_bottle_paper_tip_dialog, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initArguments must run before showTipText so that tipType holds the caller's value when
        // the text is chosen.
        initArguments();
        showTipText();
    }

    private void showTipText() {
        // Any value other than 0 selects the bottle text, for example type 2 shows the same text
        // as type 1.
        mTxtTip.setText(tipType == 0 ? "当前纸条数不足，赶紧补货吧" : "当前漂流瓶数不足，赶紧补货吧");
    }

    @OnClick({R.id.ib_close, R.id.btn_buy})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_close:
                dismiss();
                break;
            case R.id.btn_buy:
                buyItem();
                break;
        }
    }

    /**
     * Posts one of two event names, picked with the same 0 versus other rule as the tip text, and
     * closes the dialog whether or not anything is subscribed.
     */
    private void buyItem() {
        MessageEvent event;
        if (tipType == 0) {
            event = new MessageEvent("driftBottleBuyPaper");
        } else {
            event = new MessageEvent("driftBottleBuyBottle");
        }
        EventBus.getDefault().post(event);
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Uses activity from initArguments, so dismiss depends on onViewCreated having run.
        StatusBarUtils.apply(activity.getApplicationContext(), activity.getWindow());
    }

    /**
     * Without an arguments bundle tipType keeps its default 0 and the dialog shows the paper
     * shortage.
     */
    private void initArguments() {
        activity = getActivity();
        Bundle arguments = getArguments();
        if (arguments != null) {
            tipType = arguments.getInt("type");
        }
    }
}
