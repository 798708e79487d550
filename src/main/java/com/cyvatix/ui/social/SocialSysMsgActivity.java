/*
 * Lists system notices about the user, fetched once when the views are set up, and lets a tap jump
 * to the other person's profile. The network result replaces the whole messages list on the main
 * thread. The inner adapter reads that list directly, so it is notified after each replacement. A
 * tap stores the other user's id, nick and head URL in the social_sp preferences, asks the running
 * IndexActivity to show its profile tab, and closes this screen.
 */
package com.cyvatix.ui.social;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyvatix.R;
import com.cyvatix.bean.social.SocialOtherMsgBean;
import com.cyvatix.ui.IndexActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import unnamed.ApiRequests;
import unnamed.BaseActivity2;
import unnamed.BaseObserver;
import unnamed.RetrofitClient;
import unnamed.TokenStore;
import unnamed.ToastUtils;

/**
 * 系统消息（谁看了我、关注了我……）；点击一条打开对方资料。
 */
public class SocialSysMsgActivity extends BaseActivity2 implements AdapterView.OnItemClickListener {
    private ListView listView;
    /**
     * Shared with SysMsgAdapter, which reads it by position; it changes only on the main thread
     * and is followed by notifyDataSetChanged.
     */
    private final List<SocialOtherMsgBean.MsgBean> messages = new ArrayList<>();
    private SysMsgAdapter adapter;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_social_sysmsg);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        findViewById(R.id.sysmsg_ib_back).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.sysmsg_lv_list);
        adapter = new SysMsgAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        requestSysMsgList();
    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == R.id.sysmsg_ib_back) {
            finish();
        }
    }

    private void requestSysMsgList() {
        // Uses the fixed arguments 20 and 0, and this screen never requests further pages.
        RetrofitClient.getInstance().createApi().fetchSystemMessages(ApiRequests.getSystemMessages(TokenStore.getToken(), 20, 0))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SocialOtherMsgBean>() {
                    @Override
                    protected void onSuccess(SocialOtherMsgBean data) {
                        // Cleared before adding, so a repeated response replaces the rows rather
                        // than appending to them.
                        messages.clear();
                        messages.addAll(data.getMsg());
                        if (messages.isEmpty()) {
                            ToastUtils.showToastText("暂无消息");
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SocialOtherMsgBean.MsgBean msg = messages.get(position);
        SharedPreferences.Editor editor = getSharedPreferences("social_sp", MODE_PRIVATE).edit();
        editor.putInt("last_page", 1);
        editor.putString("socail_profile_opuserid", String.valueOf(msg.getOpuserid()));
        editor.putString("socialop_nick", msg.getOpnick());
        editor.putString("socialop_headurl", msg.getOpheadshow());
        // apply updates the in-memory preferences at once and writes to disk later, so the values
        // are already readable when the tab switch is requested below.
        editor.apply();
        IndexActivity indexActivity = IndexActivity.getInstance();
        // With no live IndexActivity, only the preferences are written before this screen closes.
        if (indexActivity != null) {
            indexActivity.selectSocialOpProfileTab();
        }
        finish();
    }

    class SysMsgAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.listitem_sysmsglist, null);
            }
            SocialOtherMsgBean.MsgBean msg = messages.get(position);
            // The same fallback image is used while loading and after a failed load, so a recycled
            // row never keeps the previous sender's head.
            RequestOptions options = new RequestOptions().placeholder(R.drawable.iv_cover_none).error(R.drawable.iv_cover_none);
            Glide.with(SocialSysMsgActivity.this).load(msg.getOpheadshow()).apply(options)
                    .into((ImageView) convertView.findViewById(R.id.smsglist_iv_head));
            // Only isnew == 1 shows the new-message dot; any other value hides it.
            convertView.findViewById(R.id.smsglist_iv_newmsg).setVisibility(msg.getIsnew() == 1 ? View.VISIBLE : View.GONE);
            ((TextView) convertView.findViewById(R.id.smsglist_tv_nick)).setText(msg.getOpnick());
            // A null or empty content is shown as the viewed-your-profile text, and the text is
            // always wrapped in square brackets.
            String content = msg.getContent() == null || msg.getContent().isEmpty() ? "查看了您的个人信息" : msg.getContent();
            ((TextView) convertView.findViewById(R.id.smsglist_tv_lastmsg)).setText("[" + content + "]");
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            ((TextView) convertView.findViewById(R.id.smsglist_tv_lasttime)).setText(sdf.format(new Date(msg.getLastupdate() * 1000L)));
            return convertView;
        }
    }
}
