/*
 * Routes four buttons through one click handler. Back finishes the activity, the market opens as a
 * new activity with a slide, and the two date places each open their own dialog fragment.
 */
package com.cyvatix.ui.dailyaction.winterlove.us;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvatix.R;

import unnamed.BaseActivity;
import unnamed.StatusBarUtils;

/**
 * The "us" hub of the winter love game: the gift market and the two date places (spa, place 1,
 * and suburb, place 2). The date dialogs load their own costs and energy.
 */
public class UsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.winter_love_us_activity_layout);
        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.btn_market).setOnClickListener(this);
        findViewById(R.id.btn_spa).setOnClickListener(this);
        findViewById(R.id.btn_suburb).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_market:
                startActivity(new Intent(this, MarketActivity.class));
                // Must follow startActivity directly so the slide replaces the default transition.
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.btn_spa:
                new SpaDialog().show(getSupportFragmentManager(), "SpaDialog");
                break;
            case R.id.btn_suburb:
                new SuburbDialog().show(getSupportFragmentManager(), "SuburbDialog");
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Applied again on every focus change, which includes returning from the market and
        // closing either dialog.
        StatusBarUtils.apply(getApplicationContext(), getWindow());
    }
}
