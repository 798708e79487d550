/*
 * Screen for editing the note the user attaches to another user, whose id arrives in the
 * "opuserid" intent extra. The save button sends the typed text with device id, token and user id
 * as a form post; on ret 0 it stores a changed flag and the new note in the "social_sp"
 * preferences and closes. initData runs the id check and finishes if the extra is missing or
 * empty. Lifecycle hooks report page visits to Baidu Mobile Stats and register the activity with
 * the application.
 */
package com.cyvatix.ui.social;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.cyvatix.MaidrobotApplication;
import com.cyvatix.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppHelper;
import unnamed.AppUtils;
import unnamed.BaseActivity2;
import unnamed.HttpRequester;
import unnamed.KeyboardUtils;
import unnamed.Logger;
import unnamed.TokenStore;

public class SocialRemarkActivity extends BaseActivity2 {
    /**
     * context is the activity itself, kept for the HTTP call and toasts; opUserId is set once in
     * initData.
     */
    private Context     context;
    private String      opUserId;
    private EditText    remarkEdit;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_socialremark);
    }

    @Override
    protected void initData() {
        context     = this;
        opUserId    = getIntent().getStringExtra("opuserid");
        // finish() only schedules the activity to close; it does not return from this method, and
        // later setup can still run with an empty or null opUserId.
        if (opUserId == null || opUserId.equals("")) { finish(); }
    }

    @Override
    protected void initViews() {
        // The activity is registered as the listener for both buttons; their ids are matched in
        // onViewClick.
        findViewById(R.id.soc_mark_ib_back).setOnClickListener(this);
        findViewById(R.id.soc_mark_ib_save).setOnClickListener(this);
        remarkEdit = (EditText) findViewById(R.id.soc_mark_edit);
    }

    @Override
    protected void onViewClick(View v) {
        // Any other id reaching here is ignored.
        switch (v.getId()) {
            case R.id.soc_mark_ib_back:
                finish();
                break;
            case R.id.soc_mark_ib_save:
                submitRemark();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Baidu stats calls are paired in onResume and onPause so each visit to the page is
        // measured; dropping either one unbalances the pair.
        StatService.onResume(this);
        MaidrobotApplication app = (MaidrobotApplication) this.getApplication();
        // Registers this activity as current on every resume; nothing in this class clears it on
        // pause.
        app.setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event closes the screen; repeat events from a held key go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends whatever text is in the box, including an empty string, with no length or content
     * check.
     */
    private void submitRemark() {
        KeyboardUtils.hideKeyboard(this);
        final String remark = remarkEdit.getText().toString();

        // Form fields for the post: device id, a fixed channel value, the target user id, the note
        // text and the stored token.
        Map<String, String> params = new HashMap<>();
        params.put("openid",    AppHelper.getDeviceId(context));
        params.put("channelid", "2001");
        params.put("opuserid",  opUserId);
        params.put("remark",    remark);
        params.put("token",     TokenStore.getToken());

        HttpRequester.postForm(context, "http://www.app-server.example/index.php?mod=maidpayment&act=setRemark", params, new HttpRequester.StringCallback() {
            @Override public void onSuccess(String s) {
                AppUtils.logDebug("备注>>>" + s);
                try {
                    JSONObject jsonObj = new JSONObject(s);
                    // A missing or non-integer "ret" makes getInt throw, which lands in the catch
                    // below and shows the network-failure toast.
                    int ret     = jsonObj.getInt("ret");
                    if (ret == 0) {
                        AppUtils.showMessage(context, "设置备注成功", Toast.LENGTH_SHORT);
                        // 保存信息
                        SharedPreferences prefs = getSharedPreferences("social_sp", MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("changeRemark",        true);
                        editor.putString("changeRemark_name",    remark);
                        editor.apply();

                        finish();
                    } else {
                        // If "message" is absent, getString throws and the catch shows the
                        // network-failure text instead of the server's reason.
                        String message  = jsonObj.getString("message");
                        AppUtils.showMessage(context, "设置备注失败，"+ message, Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    AppUtils.showMessage(context, "设置备注失败，请检查你的网络连接", Toast.LENGTH_SHORT);
                    Logger.logException(e);
                }
            }
            // Network failures and bad responses share one toast text, so the user cannot tell
            // them apart.
            @Override public void onFailure() {
                AppUtils.showMessage(context, "设置备注失败，请检查你的网络连接", Toast.LENGTH_SHORT);
            }
        });
    }

}
