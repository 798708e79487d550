/*
 * A dialog fragment that inflates its own layout and attaches both button handlers in
 * onCreateView.
 */
package com.cyvatix.ui.dailyaction.balloon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvatix.R;

import org.greenrobot.eventbus.EventBus;

import unnamed.BaseDialogFragment;
import unnamed.MessageEvent;

/**
 * Shown when a game is started without needles. The buy button posts "BalloonBuyProp", which
 * BalloonActivity answers with the needle pay dialog; both buttons close the dialog.
 */
public class LackPropDialog extends BaseDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.balloon_lack_prop_dialog, container, false);
        // Close only dismisses; no event is posted.
        view.findViewById(R.id.ib_close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btn_buy).setOnClickListener(v -> {
            // Posted before dismiss, so the event goes out even though the dialog closes right
            // after.
            EventBus.getDefault().post(new MessageEvent("BalloonBuyProp"));
            dismiss();
        });
        return view;
    }
}
