/*
 * Shows the quiz leaderboard together with the user entry returned alongside it. onCreate binds
 * the views and requests the board with a token. On a successful reply, delivered on the main
 * thread, the board goes into the static boardList and the user entry into myUser. The header is
 * then filled from myUser, and only after that is the adapter attached. The header and each row
 * map a rank to a medal image for 1 to 3 or a number otherwise, and to a rankTitles entry, with
 * ranks above 6 clamped to the last entry.
 */
package com.cyvatix.ui.dailyaction.funanswer;

import android.content.Context;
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
import butterknife.OnClick;

import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.funanswer.FunAnswerRankingsBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import unnamed.BaseActivity;
import unnamed.BaseObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ApiRequests;
import unnamed.RetrofitClient;

public class FunAnswerRankingsActivity extends BaseActivity {

    @BindView(R.id.ib_back)
    ImageButton mBtnBack;

    @BindView(R.id.iv_my_ranking)
    ImageView mImgMyRanking;

    @BindView(R.id.tv_my_ranking)
    TextView mTxtMyRanking;

    @BindView(R.id.tv_my_nickname)
    TextView mTxtMyNickname;

    @BindView(R.id.iv_my_avatar)
    CircleImageView mImgMyAvatar;

    @BindView(R.id.tv_my_score)
    TextView mTxtScore;

    @BindView(R.id.tv_my_title)
    TextView mTxtMyTitle;

    @BindView(R.id.rankings_list)
    RecyclerView mRecyclerView;

    /**
     * Indexed directly by rank: index 0 serves rank 0, indices 1 to 6 serve those ranks, and
     * callers clamp larger ranks to 6, so valid ranks start at 0.
     */
    private static final String[] rankTitles = {"无", "状元", "榜眼", "探花", "进士", "举人", "秀才"};
    /**
     * Static so the static RankingsAdapter can read it. It is shared by all instances and null
     * until the first reply.
     */
    private static List<FunAnswerRankingsBean.BoardBean> boardList;
    /**
     * Set in onSuccess together with boardList; updateMyInfo reads it and so must run after that
     * assignment.
     */
    private FunAnswerRankingsBean.UserBean myUser;
    
    /**
     * Ranks 1 to 3 show a medal image; rank 0 and every other rank show text instead. The unused
     * view becomes INVISIBLE rather than GONE, so the header keeps its layout space.
     */
    private void updateMyRankingIcon(int ranking) {
        switch (ranking) {
            case 0:
                mImgMyRanking.setVisibility(View.INVISIBLE);
                mTxtMyRanking.setVisibility(View.VISIBLE);
                // Rank 0 shows a fixed status text instead of a number.
                mTxtMyRanking.setText("未上榜");
                break;
            case 1:
                mImgMyRanking.setVisibility(View.VISIBLE);
                mTxtMyRanking.setVisibility(View.INVISIBLE);
                mImgMyRanking.setImageResource(R.drawable.fun_answer_rankings_ic_1st);
                break;
            case 2:
                mImgMyRanking.setVisibility(View.VISIBLE);
                mTxtMyRanking.setVisibility(View.INVISIBLE);
                mImgMyRanking.setImageResource(R.drawable.fun_answer_rankings_ic_2nd);
                break;
            case 3:
                mImgMyRanking.setVisibility(View.VISIBLE);
                mTxtMyRanking.setVisibility(View.INVISIBLE);
                mImgMyRanking.setImageResource(R.drawable.fun_answer_rankings_ic_3rd);
                break;
            default:
                mImgMyRanking.setVisibility(View.INVISIBLE);
                mTxtMyRanking.setVisibility(View.VISIBLE);
                // For example, rank 12 is shown as the text "12".
                mTxtMyRanking.setText(String.valueOf(ranking));
                break;
        }
    }

    private void loadRankings() {
        RetrofitClient.getInstance().createApi()
                .getFunAnswerRankings(ApiRequests.requestWithToken("fun_quiz.board"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<FunAnswerRankingsBean>() {
                    @Override
                    protected void onSuccess(FunAnswerRankingsBean bean) {
                        // Both fields are assigned before updateMyInfo and initRecyclerView, which
                        // read them.
                        boardList = bean.getBoard();
                        myUser = bean.getUser();

                        updateMyInfo();
                        initRecyclerView();
                    }
                });
    }

    private void updateMyInfo() {
        String nickname = myUser.getNick();
        // A null or blank nick leaves the nickname view with the text it already had; unlike the
        // rows, no placeholder is written.
        if (null != nickname && !nickname.trim().isEmpty()) {
            mTxtMyNickname.setText(nickname);
        }
        mTxtScore.setText(String.valueOf(myUser.getTotalPoints()));
        int rank = myUser.getRank();
        // Ranks beyond the last title share the lowest title
        mTxtMyTitle.setText(rankTitles[rank > 6 ? 6 : rank]);
        updateMyRankingIcon(rank);
    }

    private void initRecyclerView() {
        // Attached only after boardList is set, because getItemCount reads boardList.size().
        RankingsAdapter adapter = new RankingsAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * The binding class routes taps on ib_back here; checking the id lets one handler serve more
     * than one view.
     */
    @OnClick(R.id.ib_back)
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.ib_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fun_answer_rankings_activity);
        // Views must be bound before loadRankings, whose callback writes to them.
        ButterKnife.bind(this);

        loadRankings();
    }

    static class RankingsAdapter extends RecyclerView.Adapter<RankingsViewHolder> {
        private Context context;

        @Override
        public RankingsViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            context = viewGroup.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            // attachToRoot false lets the row take the RecyclerView's layout params without being
            // added to it yet.
            View view = inflater.inflate(R.layout.fun_answer_rankings_item_layout, viewGroup, false);
            return new RankingsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RankingsViewHolder viewHolder, int position) {
            bindRanking(viewHolder, position);
        }

        @Override
        public int getItemCount() {
            return boardList.size();
        }

        public void bindRanking(RankingsViewHolder holder, int position) {
            FunAnswerRankingsBean.BoardBean user = boardList.get(position);
            // The row's index value drives both the badge and the title, using the same rules as
            // the header.
            int ranking = user.getIndex();

            switch (ranking) {
                case 1:
                    holder.mImgRanking.setVisibility(View.VISIBLE);
                    holder.mTxtRanking.setVisibility(View.INVISIBLE);
                    holder.mImgRanking.setImageResource(R.drawable.fun_answer_rankings_ic_1st);
                    break;
                case 2:
                    holder.mImgRanking.setVisibility(View.VISIBLE);
                    holder.mTxtRanking.setVisibility(View.INVISIBLE);
                    holder.mImgRanking.setImageResource(R.drawable.fun_answer_rankings_ic_2nd);
                    break;
                case 3:
                    holder.mImgRanking.setVisibility(View.VISIBLE);
                    holder.mTxtRanking.setVisibility(View.INVISIBLE);
                    holder.mImgRanking.setImageResource(R.drawable.fun_answer_rankings_ic_3rd);
                    break;
                default:
                    holder.mImgRanking.setVisibility(View.INVISIBLE);
                    holder.mTxtRanking.setVisibility(View.VISIBLE);
                    holder.mTxtRanking.setText(String.valueOf(ranking));
                    break;
            }

            // Same clamp as the header: ranking 10 gives index 6, ranking 2 gives index 2.
            int titleIndex = ranking > 6 ? 6 : ranking;
            holder.mTxtTitle.setText(rankTitles[titleIndex]);

            String nickname = user.getNick();
            // A null or blank nick shows the placeholder.
            if (nickname != null && !TextUtils.isEmpty(nickname.trim())) {
                holder.mTxtNickname.setText(nickname);
            } else {
                holder.mTxtNickname.setText("未知");
            }

            // String.valueOf makes setText receive text rather than an int, which would be treated
            // as a resource id.
            holder.mTxtScore.setText(String.valueOf(user.getTotal_points()));
        }
    }

    static class RankingsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_ranking)
        ImageView mImgRanking;

        @BindView(R.id.tv_ranking)
        TextView mTxtRanking;

        @BindView(R.id.tv_nickname)
        TextView mTxtNickname;

        @BindView(R.id.tv_score)
        TextView mTxtScore;

        @BindView(R.id.tv_title)
        TextView mTxtTitle;

        public RankingsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
