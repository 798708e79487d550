/*
 * Has no layout of its own: creating it only shows a short toast saying no video is available and
 * then closes, so control goes straight back to the caller.
 */
package com.cyvatix.ui.maidmode;

import android.os.Bundle;
import android.widget.Toast;

import unnamed.AppUtils;
import unnamed.BaseActivity;

/**
 * Plays a rewarded video ad, whose end unlocks a chat mode for a while. No ad network answers here
 * (the ad services are stand-ins that never load an ad), so it says there is no video, grants
 * nothing and closes.
 */
public class RewardVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.showMessage(this, "暂时没有视频，请稍后再试", Toast.LENGTH_SHORT);
        // Finishes without calling setResult, so a caller that started it for a result gets
        // RESULT_CANCELED.
        finish();
    }
}
