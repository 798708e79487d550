/*
 * Confirmation dialog for unfollowing. Confirm posts an "unfollow_user" EventBus message, which
 * TodayRankingFragment answers by unfollowing its pending row; close just dismisses.
 */
package com.cyvatix.ui.social.userlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvatix.R;

import org.greenrobot.eventbus.EventBus;

import unnamed.BaseDialogFragment;
import unnamed.MessageEvent;

public class UnfollowDialog extends BaseDialogFragment {
    @BindView(R.id.v_divider_line)
    View mViewLine;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.social_user_list_unfollow_dialog, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLineLayer();
    }

    private void initLineLayer() {
        // Draws the divider view in a software layer instead of a hardware one.
        mViewLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @OnClick({R.id.ib_close, R.id.btn_confirm})
    public void onClick(View view) {
        // Both buttons dismiss the dialog, but only confirm posts the message, so closing leaves
        // the fragment's pending bean set.
        if (view.getId() == R.id.btn_confirm) {
            EventBus.getDefault().post(new MessageEvent("unfollow_user"));
        }

        dismiss();
    }
}
