/*
 * Lets the user edit one of two nicknames and save both to the server. The int extra "type" picks
 * which one: 0 edits npcNick, any other value edits userNick. initData reads the extras and
 * initViews puts the selected nick in the text field and routes both buttons to onViewClick. This
 * means initViews relies on initData having run first. On save, the text is checked for length and
 * posted. On success the activity returns the edited nick to its caller under "nick" with
 * RESULT_OK.
 */
package com.cyvatix.ui.social;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.cyvatix.MaidrobotApplication;
import com.cyvatix.R;
import com.cyvatix.bean.base.EmptyEntity;

import unnamed.ApiRequests;
import unnamed.BaseActivity2;
import unnamed.BaseObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.RetrofitClient;
import unnamed.ToastUtils;

public class NickSettingActivity extends BaseActivity2 {
    private EditText nickEditText;
    /**
     * Both nicks come from the launching intent and are null if that extra was absent.
     */
    private String npcNick;
    private String userNick;
    private int type;

    private void saveNick() {
        if (type == 0) {
            npcNick = nickEditText.getText().toString();
        } else {
            userNick = nickEditText.getText().toString();
        }
        // only the nick being edited is checked
        String nick = type == 0 ? npcNick : userNick;
        // length() counts UTF-16 chars, so ten Chinese characters pass and an eleventh fails. The
        // text comes from toString(), so nick is never null here.
        if (nick.length() > 10) {
            ToastUtils.showToastText("昵称长度不能超过10个字");
            return;
        }
        // Both nicknames are always sent; the one not being edited keeps the value received in the
        // intent. Only onSuccess is handled here, so on failure the screen stays open.
        RetrofitClient.getInstance().createApi()
                .postAction(ApiRequests.modifyNick(userNick, npcNick))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EmptyEntity>() {
                    @Override
                    protected void onSuccess(EmptyEntity emptyEntity) {
                        Intent intent = new Intent();
                        // Only the edited nick goes back to the caller, keyed "nick".
                        intent.putExtra("nick", type == 0 ? npcNick : userNick);
                        ToastUtils.showToastText("昵称修改成功");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });


    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                finish();
                break;

            case R.id.button_save:
                saveNick();
                break;

            default:
                break;

        }
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_nick_setting);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        npcNick = intent.getStringExtra("npcNick");
        userNick = intent.getStringExtra("userNick");
        // A missing "type" extra defaults to 0, which selects the NPC nick.
        type = intent.getIntExtra("type", 0);
    }

    @Override
    protected void initViews() {
        nickEditText = findViewById(R.id.nick_et);

        // Shows the nick chosen by type; a null extra leaves the field empty.
        nickEditText.setText(type == 0 ? npcNick : userNick);

        findViewById(R.id.button_back).setOnClickListener(this);
        findViewById(R.id.button_save).setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        ((MaidrobotApplication) getApplication()).setCurrentActivity(this);
    }
}
