/*
 * Shows an introduction dialog whose only interaction is a close icon that dismisses it.
 * ButterKnife fills mImgClose in onCreateView, and the close listener is set by hand afterwards in
 * onViewCreated.
 */
package com.cyvatix.ui.social.exchangegift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvatix.R;

import unnamed.BaseDialogFragment;

public class ExchangeGiftIntroDialog extends BaseDialogFragment {

    @BindView(R.id.iv_close)
    ImageView mImgClose;

    private void onCloseClicked(View view) {
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.exchange_gift_intro_dialog, container, false);
        ButterKnife.bind(this, contentView);

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set here instead of through @OnClick, so this listener has no debouncing.
        mImgClose.setOnClickListener((View clickedView) -> onCloseClicked(clickedView));
    }
}
