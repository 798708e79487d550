/*
 * Lets the user pick up to three tags or hobbies and saves them into the profile. The current
 * value, a "|"-separated string, seeds the selected list, while the choice list comes from fixed
 * string tables and never changes. Both grids use ItemAdapter over the live lists, and a tap is
 * routed by the list it came from. In the selected grid a tap removes the item; in the choice grid
 * it adds the item unless it is a duplicate or over the cap. Saving joins the selection back with
 * "|", sends the whole profile, and on success mirrors the value into social_sp before returning
 * RESULT_OK.
 */
package com.cyvatix.ui.social;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvatix.R;
import com.cyvatix.bean.base.EmptyEntity;
import com.cyvatix.widget.LoadingView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import unnamed.ApiRequests;
import unnamed.BaseActivity;
import unnamed.BaseObserver;
import unnamed.UserProfile;
import unnamed.RetrofitClient;
import unnamed.StringTables;
import unnamed.ToastUtils;

/**
 * 标签或者爱好：选中的在上，可选的在下，点击加入或移除，保存后提交资料修改。
 * Extras: type (1 标签, 2 爱好), user_profile (UserProfile).
 */
public class SocialTagHobbyActivity extends BaseActivity {
    /**
     * Cap on the selected list, also shown as the denominator of the counter, e.g. 2/3.
     */
    private static final int MAX_COUNT = 3;

    @BindView(R.id.tv_title)
    TextView mTxtTitle;
    @BindView(R.id.tv_selected_title)
    TextView mTxtSelectedTitle;
    @BindView(R.id.tv_selecte_title)
    TextView mTxtSelecteTitle;
    @BindView(R.id.tv_selected_num)
    TextView mTxtSelectedNum;
    @BindView(R.id.rv_secleted)
    RecyclerView mRvSecleted;
    @BindView(R.id.rv_data)
    RecyclerView mRvData;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;

    private int type;
    private UserProfile profile;
    /**
     * Held by reference in the upper grid's adapter, so edits appear once showCount notifies it.
     */
    private final List<String> selected = new ArrayList<>();
    /**
     * Filled once in onCreate and never edited afterwards, so its grid needs no refresh.
     */
    private final List<String> choices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_tag_hobby);
        ButterKnife.bind(this);
        // Any type other than 1 is treated as hobbies throughout.
        type = getIntent().getIntExtra("type", 1);
        profile = getIntent().getParcelableExtra("user_profile");
        String name = type == 1 ? "标签" : "爱好";
        mTxtTitle.setText(name);
        mTxtSelectedTitle.setText("已选" + name);
        mTxtSelecteTitle.setText("选择" + name);
        String current = type == 1 ? profile.getTag() : profile.getHobby();
        // A blank value, including the single space saved for empty tags, yields no selection.
        if (current != null && !current.trim().isEmpty()) {
            // The bar is escaped because split takes a regex; "a|b" gives [a, b].
            selected.addAll(Arrays.asList(current.split("\\|")));
        }
        if (type == 1) {
            // Tags offer both tables concatenated, in that order.
            choices.addAll(Arrays.asList(StringTables.nameEntries));
            choices.addAll(Arrays.asList(StringTables.shortItemsB));
        } else {
            choices.addAll(Arrays.asList(StringTables.hobbyEntries));
        }
        mRvSecleted.setLayoutManager(new GridLayoutManager(this, 4));
        mRvSecleted.setAdapter(new ItemAdapter(selected));
        mRvData.setLayoutManager(new GridLayoutManager(this, 4));
        mRvData.setAdapter(new ItemAdapter(choices));
        showCount();
    }

    private void showCount() {
        mTxtSelectedNum.setText(selected.size() + "/" + MAX_COUNT);
        mRvSecleted.getAdapter().notifyDataSetChanged();
    }

    private void onItemClick(List<String> list, String item) {
        // Compared by identity: each adapter passes the list it was built with, which tells the
        // two grids apart.
        if (list == selected) {
            selected.remove(item);
        } else if (selected.contains(item)) {
            ToastUtils.showToastText("已经选过了");
            return;
        } else if (selected.size() >= MAX_COUNT) {
            ToastUtils.showToastText("最多选择" + MAX_COUNT + "个");
            return;
        } else {
            selected.add(item);
        }
        // Reached only when the selection changed; the refused cases return early without a
        // redraw.
        showCount();
    }

    @OnClick({R.id.ib_back, R.id.ib_save})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_save:
                save();
                break;
        }
    }

    private void save() {
        // An empty selection joins to an empty string.
        final String value = TextUtils.join("|", selected);
        if (type == 1) {
            // 空标签以一个空格提交
            profile.setTag(value.isEmpty() ? " " : value);
        } else {
            // Hobbies are sent as the joined string even when it is empty.
            profile.setHobby(value);
        }
        // Started before the request and stopped in each of the three callbacks below, so the
        // spinner ends on success, on a server message and on an error.
        mLoadingView.startLoading();
        RetrofitClient.getInstance()
                .createApi()
                .updateProfile(ApiRequests.updateSocialProfile(profile))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EmptyEntity>() {
                    @Override
                    protected void onSuccess(EmptyEntity data) {
                        mLoadingView.stopLoading();
                        SharedPreferences.Editor editor = getSharedPreferences("social_sp", MODE_PRIVATE).edit();
                        // Stores the joined value, not the space sent for empty tags.
                        editor.putString(type == 1 ? "social_tag" : "social_hobby", value);
                        editor.putBoolean("social_is_alter", true);
                        editor.apply();
                        ToastUtils.showToastText("个人资料修改成功");
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    protected void showMessage(EmptyEntity data, String msg) {
                        super.showMessage(data, msg);
                        mLoadingView.stopLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mLoadingView.stopLoading();
                    }
                });
    }

    class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<String> items;

        ItemAdapter(List<String> items) {
            // Keeps the caller's list rather than a copy, so the adapter always reflects its
            // current contents.
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moretags, parent, false);
            // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final String item = items.get(position);
            TextView title = (TextView) holder.itemView.findViewById(R.id.moret_tv_title);
            title.setText(item);
            // Captures the item text, so the click acts on the value bound here even if positions
            // shift later.
            holder.itemView.setOnClickListener(v -> onItemClick(items, item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
