/*
 * Shows the balloon game's result in a dialog: the hit count and a success or fail message, both
 * read from the fragment's arguments. onCreateView inflates the layout and binds the views, and
 * then onViewCreated reads the arguments and fills the two text views, so the views exist before
 * updateViews touches them. The close button only dismisses the dialog. The reread button first
 * posts a "BalloonGameAgain" MessageEvent on the default EventBus and then dismisses.
 */
package com.cyvatix.ui.dailyaction.balloon;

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

/**
 * Dialog shown after a balloon game with the hit count and the result.
 */
public class TipDialog extends BaseDialogFragment {
    @BindView(R.id.ib_close)
    ImageButton mBtnClose;
    @BindView(R.id.tv_content)
    TextView mTxtContent;
    @BindView(R.id.tv_count)
    TextView mTxtCount;
    @BindView(R.id.btn_reread)
    Button mBtnAgain;

    /**
     * Stays 0 and gameFinished stays false when no arguments bundle was set, so the dialog then
     * shows "0" with the fail text.
     */
    private int hitCount;
    private boolean gameFinished;

    private void updateViews() {
        mTxtCount.setText(String.valueOf(hitCount));
        mTxtContent.setText(gameFinished ? getString(R.string.balloon_txt_success) : getString(R.string.balloon_txt_fail));
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // These keys must match the ones the caller puts in the bundle; a missing key yields
            // false or 0 rather than an error.
            gameFinished = arguments.getBoolean("isFinishedGame");
            hitCount = arguments.getInt("hitCount");
        }
    }

    @OnClick({R.id.ib_close, R.id.btn_reread})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_close:
                break;
            case R.id.btn_reread:
                MessageEvent event = new MessageEvent("BalloonGameAgain");
                EventBus.getDefault().post(event);
                break;
            // Any id other than the two bound buttons returns here without dismissing the dialog.
            default:
                return;
        }
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mContentView = inflater.inflate(R.layout.balloon_tip_dialog, container, false);
        ButterKnife.bind(this, mContentView);
        return mContentView;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be read before updateViews, or it would show the default 0 and fail text.
        readArguments();
        updateViews();
    }
}
