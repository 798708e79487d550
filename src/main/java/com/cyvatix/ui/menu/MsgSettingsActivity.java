/*
 * Binds one checkbox to the vibrator flag in the robot_talk prefs. initData must open the prefs
 * before initViews reads them, and each toggle is written back at once, so there is no save button
 * and leaving the screen keeps the state.
 */
package com.cyvatix.ui.menu;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.cyvatix.R;

import unnamed.BaseActivity2;

/**
 * 消息提醒：收到消息时是否震动（robot_talk/vibrator，默认开启，各个界面收到消息时读取）。
 */
public class MsgSettingsActivity extends BaseActivity2 {
    private SharedPreferences prefs;
    private CheckBox vibratorBox;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_msg_settings);
    }

    @Override
    protected void initData() {
        prefs = getSharedPreferences("robot_talk", MODE_PRIVATE);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.msgset_ib_back).setOnClickListener(this);
        vibratorBox = (CheckBox) findViewById(R.id.msgset_cb_vibrator);
        // A missing key reads as true, so vibration counts as on until the box is first cleared.
        vibratorBox.setChecked(prefs.getBoolean("vibrator", true));
        // The listener is attached after setChecked, so loading the saved value does not write it
        // straight back.
        vibratorBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                prefs.edit().putBoolean("vibrator", isChecked).apply());
    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == R.id.msgset_ib_back) {
            finish();
        }
    }
}
