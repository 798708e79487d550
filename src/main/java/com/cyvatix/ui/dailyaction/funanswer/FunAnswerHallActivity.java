/*
 * Shows a hall-of-fame list fetched from the server. onCreate inflates the layout, binds the
 * views, wires the back button and starts a request. The reply arrives on the main thread and is
 * stored in the static hallList; only then is the adapter attached, and the adapter reads hallList
 * for both its count and its rows. Each row shows a rank badge, a nickname with a placeholder
 * fallback, the period and the score.
 */
package com.cyvatix.ui.dailyaction.funanswer;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.funanswer.FunAnswerHallBean;

import java.util.List;

import unnamed.BaseObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ApiRequests;
import unnamed.RetrofitClient;

public class FunAnswerHallActivity extends Activity {

    /**
     * Static so the static HallAdapter can read it. It is shared by every instance of this
     * activity, replaced by each successful load, and null until the first response arrives.
     */
    private static List<FunAnswerHallBean.HallBean> hallList;

    @BindView(R.id.ib_back)
    ImageButton mBtnBack;
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;

    private void closeActivity(View view) {
        finish();
    }

    private void setupListeners() {
        // A tap on the back button just finishes the activity.
        mBtnBack.setOnClickListener(view -> closeActivity(view));
    }

    private void initRecyclerView() {
        // Created only after hallList is set, because getItemCount calls hallList.size() and would
        // fail on a null list.
        HallAdapter adapter = new HallAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerView.setAdapter(adapter);
    }

    private void loadHallData() {
        RetrofitClient.getInstance().createApi()
                .getFunAnswerHall(ApiRequests.requestWithoutToken("fun_quiz.hall_of_fame"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<FunAnswerHallBean>() {
                    @Override
                    protected void onSuccess(FunAnswerHallBean bean) {
                        // Only onSuccess is overridden here, so the list is attached only after a
                        // successful response.
                        hallList = bean.getHall();
                        initRecyclerView();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fun_answer_hall_activity);
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout, and must precede setupListeners, which dereferences mBtnBack.
        ButterKnife.bind(this);
        setupListeners();
        loadHallData();
    }

    static class HallAdapter extends RecyclerView.Adapter<RankingsViewHolder> {

        @Override
        public RankingsViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
            // params without adding it to the parent yet.
            View view = inflater.inflate(R.layout.fun_answer_hall_recycler_item_layout, viewGroup, false);
            RankingsViewHolder vh = new RankingsViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(RankingsViewHolder viewHolder, int position) {
            bindRanking(viewHolder, position);
        }

        @Override
        public int getItemCount() {
            return hallList.size();
        }

        public void bindRanking(RankingsViewHolder holder, int position) {
            FunAnswerHallBean.HallBean user = hallList.get(position);
            // Only ranks 1, 2 and 3 set a badge image; for any other rank this method makes no
            // call on mImgRanking.
            switch (user.getRank()) {
                case 1:
                    holder.mImgRanking.setImageResource(R.drawable.fun_answer_rankings_ic_1st);
                    break;
                case 2:
                    holder.mImgRanking.setImageResource(R.drawable.fun_answer_rankings_ic_2nd);
                    break;
                case 3:
                    holder.mImgRanking.setImageResource(R.drawable.fun_answer_rankings_ic_3rd);
                    break;
            }

            String nickname = user.getNick();
            // A null, empty or blank nick shows the placeholder
            // text.
            if (nickname != null && !TextUtils.isEmpty(nickname.trim())) {
                holder.mTxtNickname.setText(nickname);
            } else {
                holder.mTxtNickname.setText("未知");
            }
            holder.mTxtPeriods.setText(user.getPeriod());

            // String.valueOf makes setText receive text; passing an int directly would select the
            // resource-id overload.
            holder.mTxtToken.setText(String.valueOf(user.getScore()));
        }
    }

    static class RankingsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.answer_match_hall_item_tv_periods)
        TextView mTxtPeriods;
        @BindView(R.id.answer_match_hall_item_tv_nickname)
        TextView mTxtNickname;
        @BindView(R.id.answer_match_hall_item_iv_ranking)
        ImageView mImgRanking;
        @BindView(R.id.answer_match_rankings_activity_item_tv_token)
        TextView mTxtToken;

        public RankingsViewHolder(View itemView) {
            super(itemView);
            // Binds the four annotated fields from the row view through the matching view-binding
            // class.
            ButterKnife.bind(this, itemView);
        }
    }
}
