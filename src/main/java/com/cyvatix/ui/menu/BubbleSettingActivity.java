/*
 * Shows the chat bubble styles as a single-choice list, and a tap takes effect only after the
 * server accepts it. initData reads the saved index before initViews checks that row. onItemClick
 * blocks non-default rows while the flag is off, sends the request from buildSetRequest, and on
 * success updates current, the list and the prefs together. The title, names, pref key and request
 * come from protected methods, so a subclass can run the same flow for another setting.
 */
package com.cyvatix.ui.menu;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvatix.R;
import com.cyvatix.bean.base.EmptyEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.RequestBody;
import unnamed.ApiRequests;
import unnamed.AppHelper;
import unnamed.AppUtils;
import unnamed.BaseActivity2;
import unnamed.BaseObserver;
import unnamed.RetrofitClient;
import unnamed.TokenStore;

/**
 * Chat bubble style (a VIP perk). Style 0 is the default one; the others need VIP. A VIP choice is
 * saved on the server (public.set_bubble) and in pref robot_talk/bubble_type, and bubble_change
 * tells home to redraw. Opened from the VIP page ("from"="vip"), a locked choice returns
 * RESULT_OK, which asks that page to open its pay dialog.
 */
public class BubbleSettingActivity extends BaseActivity2 implements AdapterView.OnItemClickListener {
    /**
     * Opened in initData and used again in the success callback, so initData must run before any
     * click can arrive.
     */
    protected SharedPreferences prefs;
    private ListView itemsList;
    /**
     * The index last confirmed by the server, or the saved one. The list is forced back to this
     * row until a new choice succeeds.
     */
    private int current;

    protected String getTitleText() {
        return "个性气泡";
    }

    protected String[] getItemNames() {
        return new String[] {"默认气泡", "粉色气泡", "星空气泡", "萌宠气泡"};
    }

    /** The robot_talk pref that holds the chosen index. */
    protected String getPrefKey() {
        return "bubble_type";
    }

    protected RequestBody buildSetRequest(int id) {
        return ApiRequests.setBubble(TokenStore.getToken(), id);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_vip_setting);
    }

    @Override
    protected void initData() {
        prefs = getSharedPreferences("robot_talk", MODE_PRIVATE);
        // With no saved value the index is 0, so the default style is checked.
        current = prefs.getInt(getPrefKey(), 0);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(getTitleText());
        findViewById(R.id.ib_back).setOnClickListener(this);
        itemsList = (ListView) findViewById(R.id.setting_lv_items);
        itemsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        itemsList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, getItemNames()));
        itemsList.setItemChecked(current, true);
        itemsList.setOnItemClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == R.id.ib_back) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // A single-choice ListView checks the tapped row by itself; re-checking current undoes
        // that, so the UI never shows a choice the server has not accepted.
        itemsList.setItemChecked(current, true);
        if (position == current) {
            return;
        }
        // Row 0 is always allowed. For example, with current 0 and a tap on row 2 while the flag
        // is off, row 0 stays checked and no request is sent.
        if (position != 0 && !AppHelper.isFlagEnabled(this)) {
            // Coming from the VIP page, RESULT_OK hands the decision back to that page instead of
            // showing a toast here.
            if ("vip".equals(getIntent().getStringExtra("from"))) {
                setResult(RESULT_OK);
                finish();
            } else {
                AppUtils.showMessage(this, "开通会员后才能使用", Toast.LENGTH_SHORT);
            }
            return;
        }
        // The request runs on the io scheduler and the result arrives on the main thread, so the
        // callback can touch the list and prefs directly.
        RetrofitClient.getInstance()
                .createApi()
                .submitRequest(buildSetRequest(position))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EmptyEntity>() {
                    @Override
                    protected void onSuccess(EmptyEntity entity) {
                        // This is the only place current changes, so if the request fails the list
                        // keeps the old row and nothing is saved.
                        current = position;
                        itemsList.setItemChecked(current, true);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt(getPrefKey(), position);
                        // Written in the same apply as the index, so a reader that sees the flag
                        // also sees the new index.
                        editor.putBoolean("bubble_change", true);
                        editor.apply();
                        AppUtils.showMessage(BubbleSettingActivity.this, "设置成功", Toast.LENGTH_SHORT);
                    }
                });
    }
}
