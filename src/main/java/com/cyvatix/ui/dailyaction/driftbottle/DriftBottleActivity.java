/*
 * Menu screen with back, listen and write buttons. Listen opens VoiceBottleActivity and write
 * opens PaperBottleActivity. Every handled click, back included, then finishes this activity.
 * Status bar styling is applied at creation and again on each resume.
 */
package com.cyvatix.ui.dailyaction.driftbottle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvatix.R;

import unnamed.BaseActivity;
import unnamed.StatusBarUtils;

public class DriftBottleActivity extends BaseActivity {

    @BindView(R.id.ib_back)
    ImageButton mBtnBack;

    @BindView(R.id.btn_listen)
    Button mBtnToListen;

    @BindView(R.id.btn_write)
    Button mBtnToWrite;

    @OnClick({R.id.ib_back, R.id.btn_listen, R.id.btn_write})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_listen:
                Intent intent = new Intent(this, VoiceBottleActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_write:
                Intent intent1 = new Intent(this, PaperBottleActivity.class);
                startActivity(intent1);
                break;
        }
        // Runs for all three ids, so back just closes the screen and the other two replace it with
        // the opened activity.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.apply(getApplicationContext(), this.getWindow());
        setContentView(R.layout.drift_bottle_main_activity);
        // Must follow setContentView so the bound ids can be found.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied each time the activity returns to the foreground, not only at creation.
        StatusBarUtils.apply(getApplicationContext(), this.getWindow());
    }
}
