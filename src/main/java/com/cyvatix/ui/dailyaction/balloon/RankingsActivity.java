/*
 * Fetches the balloon board once on create and fills a header and a list from it. The request runs
 * on an io thread and delivers to the main thread. There, onSuccess stores the board rows in a
 * field, writes the user's rank and scores, and only then attaches the adapter that reads that
 * field.
 */
package com.cyvatix.ui.dailyaction.balloon;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.balloon.BalloonRankingsBean;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.ApiRequests;
import unnamed.BaseActivity;
import unnamed.BaseObserver;
import unnamed.RetrofitClient;

/**
 * The balloon game's leaderboard: the user's own rank, total score and best round, then the board.
 */
public class RankingsActivity extends BaseActivity {
    private TextView mTxtMyRanking;
    private TextView mTxtMyScore;
    private RecyclerView mRecyclerView;
    /**
     * Null until the first success; the adapter is created only after it is set, so getItemCount
     * never sees null.
     */
    private List<BalloonRankingsBean.BoardBean> board;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balloon_rankings_activity);
        mTxtMyRanking = findViewById(R.id.tv_my_ranking);
        mTxtMyScore = findViewById(R.id.tv_my_score);
        mRecyclerView = findViewById(R.id.rankings_list);
        findViewById(R.id.ib_back).setOnClickListener(v -> finish());
        loadRankings();
    }

    private void loadRankings() {
        // Only onSuccess is overridden here; failures are left to BaseObserver's own handling.
        RetrofitClient.getInstance().createApi()
                .getBalloonRankings(ApiRequests.requestWithToken("nationalday.ballon_board"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BalloonRankingsBean>() {
                    @Override
                    protected void onSuccess(BalloonRankingsBean bean) {
                        board = bean.getBoard();
                        BalloonRankingsBean.UserBean user = bean.getUser();
                        // Rank 0 means the user is not on the board.
                        mTxtMyRanking.setText(user.getRank() == 0 ? "未上榜" : "第" + user.getRank() + "名");
                        // With score 120 and best 45 the line reads 积分：120  最高：45, with two spaces
                        // before the best.
                        mTxtMyScore.setText("积分：" + user.getScore() + "  最高：" + user.getMax_score());
                        // Layout manager and adapter are set on every success, so a second load
                        // would replace the adapter rather than update it.
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(RankingsActivity.this));
                        mRecyclerView.setAdapter(new RankingsAdapter());
                    }
                });
    }

    class RankingsAdapter extends RecyclerView.Adapter<RankingsViewHolder> {
        @Override
        public RankingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RankingsViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.balloon_rankings_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(RankingsViewHolder holder, int position) {
            BalloonRankingsBean.BoardBean row = board.get(position);
            // Shows the server's index for the row rather than position + 1, so gaps or ties in
            // the data appear as given.
            holder.mTxtRanking.setText(String.valueOf(row.getIndex()));
            // An empty or null nick shows as 未知.
            holder.mTxtNickname.setText(TextUtils.isEmpty(row.getNick()) ? "未知" : row.getNick());
            holder.mTxtScore.setText(String.valueOf(row.getScore()));
        }

        @Override
        public int getItemCount() {
            // The size of the list last stored in board.
            return board.size();
        }
    }

    static class RankingsViewHolder extends RecyclerView.ViewHolder {
        TextView mTxtRanking;
        TextView mTxtNickname;
        TextView mTxtScore;

        /**
         * Looks up the three text views once per holder, so binding only sets text.
         */
        RankingsViewHolder(View itemView) {
            super(itemView);
            mTxtRanking = itemView.findViewById(R.id.tv_ranking);
            mTxtNickname = itemView.findViewById(R.id.tv_nickname);
            mTxtScore = itemView.findViewById(R.id.tv_score);
        }
    }
}
