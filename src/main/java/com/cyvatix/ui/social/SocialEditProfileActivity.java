/*
 * Shows the signed-in profile passed in by the caller and routes each row tap to
 * SocialAlterActivity, using the alteration type as the request code. When that screen returns an
 * edited profile, the copy here is replaced wholesale and redrawn, and the caller is told
 * RESULT_OK. A nickname change is found by comparing against the text shown before the redraw, and
 * is then sent on its own for review. If the caller marks the profile as not editable, every edit
 * is refused with a toast and nothing is launched.
 */
package com.cyvatix.ui.social;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyvatix.R;
import com.cyvatix.bean.base.EmptyEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import unnamed.ApiRequests;
import unnamed.BaseActivity2;
import unnamed.BaseObserver;
import unnamed.UserProfile;
import unnamed.RetrofitClient;
import unnamed.ToastUtils;

/**
 * 编辑个人资料：每一行显示一项资料，点击后由SocialAlterActivity修改（alter_type 1 昵称、2 生日、3 城市、
 * 4 签名、5 标签、6 爱好、7 性别）。新昵称提交审核。
 * Extras: user_profile (UserProfile), profile_editable (0 = 暂不可修改).
 */
public class SocialEditProfileActivity extends BaseActivity2 {

    /** 星座名，下标为 constellation - 1 */
    public static final String[] zodiacNames = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};

    /**
     * Replaced by the edited copy from each successful SocialAlterActivity result; falls back to
     * an empty UserProfile when no extra was given.
     */
    private UserProfile profile;
    /**
     * Defaults to 1 when the extra is absent, so only an explicit 0 blocks editing.
     */
    private int profileEditable;
    private ImageView headView;
    private TextView nickView, sexView, birthdayView, zodiacView, cityView, descView, tagView, hobbyView;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_social_edit_profile);
    }

    @Override
    protected void initData() {
        profile = getIntent().getParcelableExtra("user_profile");
        if (profile == null) {
            profile = new UserProfile();
        }
        profileEditable = getIntent().getIntExtra("profile_editable", 1);
    }

    @Override
    protected void initViews() {
        headView = (ImageView) findViewById(R.id.sep_iv_head);
        nickView = (TextView) findViewById(R.id.sep_tv_nick);
        sexView = (TextView) findViewById(R.id.sep_tv_sex);
        birthdayView = (TextView) findViewById(R.id.sep_tv_birthday);
        zodiacView = (TextView) findViewById(R.id.sep_tv_zodiac);
        cityView = (TextView) findViewById(R.id.sep_tv_city);
        descView = (TextView) findViewById(R.id.sep_tv_desc);
        tagView = (TextView) findViewById(R.id.sep_tv_tag);
        hobbyView = (TextView) findViewById(R.id.sep_tv_hobby);
        int[] clickable = {R.id.sep_ib_back, R.id.sep_rl_nick, R.id.sep_rl_sex, R.id.sep_rl_birthday,
                R.id.sep_rl_city, R.id.sep_rl_desc, R.id.sep_rl_tag, R.id.sep_rl_hobby};
        for (int id : clickable) {
            findViewById(id).setOnClickListener(this);
        }
        RequestOptions options = new RequestOptions().placeholder(R.drawable.iv_cover_none);
        // The placeholder stays while the URL is null or still loading; the head image is loaded
        // only here, not again after each result.
        Glide.with(this).load(profile.getHeadshowUrl()).apply(options).into(headView);
        showProfile();
    }

    private void showProfile() {
        nickView.setText(profile.getNick());
        // Any value other than 0 is shown as 男.
        sexView.setText(profile.getSex() == 0 ? "女" : "男");
        int birthday = profile.getBirthday();
        // The birthday is an int of the form yyyymmdd split by division, without zero padding:
        // 19900512 becomes 1990-5-12. A value of 0 means unset and shows blank.
        birthdayView.setText(birthday == 0 ? "" : birthday / 10000 + "-" + birthday / 100 % 100 + "-" + birthday % 100);
        zodiacView.setText(zodiacNames[profile.getConstellationIndex()]);
        cityView.setText(profile.getCity());
        descView.setText(profile.getDescription());
        tagView.setText(profile.getTag());
        hobbyView.setText(profile.getHobby());
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.sep_ib_back:
                finish();
                break;
            case R.id.sep_rl_nick:
                startAlter(1);
                break;
            case R.id.sep_rl_birthday:
                startAlter(2);
                break;
            case R.id.sep_rl_city:
                startAlter(3);
                break;
            case R.id.sep_rl_desc:
                startAlter(4);
                break;
            case R.id.sep_rl_tag:
                startAlter(5);
                break;
            case R.id.sep_rl_hobby:
                startAlter(6);
                break;
            case R.id.sep_rl_sex:
                startAlter(7);
                break;
        }
    }

    private void startAlter(int alterType) {
        if (profileEditable == 0) {
            ToastUtils.showToastText("资料审核中，暂时不能修改");
            return;
        }
        Intent intent = new Intent(this, SocialAlterActivity.class);
        intent.putExtra("alter_type", alterType);
        intent.putExtra("user_profile", profile);
        // The request code equals the alter type, so onActivityResult can tell a nickname edit (1)
        // from the others.
        startActivityForResult(intent, alterType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without a profile leave both the screen and the caller's
        // result untouched.
        if (resultCode != RESULT_OK || data == null || data.getParcelableExtra("user_profile") == null) {
            return;
        }
        // Read before showProfile, which overwrites the nick view with the new name.
        String oldNick = nickView.getText().toString();
        profile = data.getParcelableExtra("user_profile");
        showProfile();
        // 昵称不在资料修改接口中，另行提交审核
        if (requestCode == 1 && !TextUtils.isEmpty(profile.getNick()) && !profile.getNick().equals(oldNick)) {
            submitNick(profile.getNick());
        }
        // Set after any accepted edit so the opener can refresh; the nickname review request may
        // still be running at this point.
        setResult(RESULT_OK);
    }

    private void submitNick(String nick) {
        RetrofitClient.getInstance()
                .createApi()
                .request(ApiRequests.addCensorNick(nick))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EmptyEntity>() {
                    @Override
                    protected void onSuccess(EmptyEntity data) {
                        ToastUtils.showToastText("昵称审核中，请耐心等待");
                    }
                });
    }
}
