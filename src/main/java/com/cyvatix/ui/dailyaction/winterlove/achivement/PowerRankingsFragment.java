/*
 * Shows a leaderboard: one request fetches the whole board, then a header shows the returned
 * user's avatar, nickname, score and place, and a list shows every ranked entry. rankingsType,
 * read from the arguments, picks which of two boards both parts use: 0 for the current power list,
 * anything else for the history list. onViewCreated must bind views and read arguments before the
 * request starts, because the success callback writes the shared user and list fields and then
 * fills the views. The adapter reads those fields directly, so it is only created after they are
 * set.
 */
package com.cyvatix.ui.dailyaction.winterlove.achivement;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvatix.MaidrobotApplication;
import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.winterlove.PowerRankingsBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import unnamed.BaseObserver;
import com.bumptech.glide.request.RequestOptions;
import io.reactivex.schedulers.Schedulers;
import unnamed.ApiRequests;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.RetrofitClient;

public class PowerRankingsFragment extends Fragment {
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
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * 0 selects the current power board and any other value selects the history board. It stays 0
     * when no arguments are set.
     */
    private int rankingsType;

    /**
     * Application context, taken in initArguments and used for every Glide load in both the header
     * and the rows.
     */
    private Context context;

    private PowerRankingsBean.UserBean user;
    /**
     * Filled from the response. The adapter indexes these by position, so they must not change
     * while the list is showing them.
     */
    private List<PowerRankingsBean.BoardBean.PowerBean> powerList;
    private List<PowerRankingsBean.BoardBean.HistoryPowerBean> historyPowerList;

    public PowerRankingsFragment() {
    }

    private void initArguments() {
        Bundle args = getArguments();
        if (args != null) {
            rankingsType = args.getInt("rankings_type");
        }
        context = MaidrobotApplication.getContext();
    }

    /**
     * Runs the board request on an io thread and delivers the result on the main thread, where
     * views may be touched. Only onSuccess is overridden, so on failure nothing here fills the
     * header or attaches an adapter.
     */
    private void loadRankings() {
        RetrofitClient.getInstance().createApi().getWinterBoard(ApiRequests.requestWithToken("winterlove.board"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<PowerRankingsBean>() {
                    @Override
                    protected void onSuccess(PowerRankingsBean response) {
                        PowerRankingsBean.BoardBean board = response.getBoard();
                        user = response.getUser();
                        powerList = board.getPower();
                        historyPowerList = board.getHistoryPower();
                        // The fields are assigned first because both refresh steps read them
                        // instead of taking parameters.
                        refreshMyInfo();
                        setupRankingsList();
                    }
                });
    }

    /**
     * The header score and place come from the same board as the list. For example, with
     * rankingsType 1 it shows getHistoryPower and getHistoryPowerRanking.
     */
    private void refreshMyInfo() {
        RequestOptions options = new RequestOptions().placeholder(R.drawable.common_ic_avatar_place_holder);
        Glide.with(context).load(user.getHeadshow())
                .apply(options)
                .into(mImgMyAvatar);

        String nick = user.getNick();
        // A null or empty nickname is replaced with a fixed fallback label, and the rows use the
        // same label.
        mTxtMyNickname.setText(TextUtils.isEmpty(nick) ? "未知" : nick);

        int rankings;
        if (rankingsType == 0) {
            mTxtScore.setText(String.valueOf(user.getPower()));
            rankings = user.getPowerRanking();
        } else {
            mTxtScore.setText(String.valueOf(user.getHistoryPower()));
            rankings = user.getHistoryPowerRanking();
        }
        showMyRanking(rankings);
    }

    /**
     * A fresh adapter is attached on each successful load. Its item count is the size of the
     * chosen list.
     */
    private void setupRankingsList() {
        RankingsAdapter adapter = new RankingsAdapter();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 0 means the user has no place and shows a fixed text. Places 1 to 3 show medal images with
     * the text hidden. Any other value, e.g. 7, is printed as "7". The hidden view is made
     * INVISIBLE rather than GONE, so its space stays reserved.
     */
    private void showMyRanking(int ranking) {
        switch (ranking) {
            case 0:
                mImgMyRanking.setVisibility(View.INVISIBLE);
                mTxtMyRanking.setVisibility(View.VISIBLE);
                mTxtMyRanking.setText("未上榜");
                break;
            case 1:
                mImgMyRanking.setVisibility(View.VISIBLE);
                mTxtMyRanking.setVisibility(View.INVISIBLE);
                mImgMyRanking.setImageResource(R.drawable.winter_love_achi_rankings_ic_1st);
                break;
            case 2:
                mImgMyRanking.setVisibility(View.VISIBLE);
                mTxtMyRanking.setVisibility(View.INVISIBLE);
                mImgMyRanking.setImageResource(R.drawable.winter_love_achi_rankings_ic_2nd);
                break;
            case 3:
                mImgMyRanking.setVisibility(View.VISIBLE);
                mTxtMyRanking.setVisibility(View.INVISIBLE);
                mImgMyRanking.setImageResource(R.drawable.winter_love_achi_rankings_ic_3rd);
                break;
            default:
                mImgMyRanking.setVisibility(View.INVISIBLE);
                mTxtMyRanking.setVisibility(View.VISIBLE);
                mTxtMyRanking.setText(String.valueOf(ranking));
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.winter_love_achi_power_rankings_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding first fills the @BindView fields. initArguments must come before loadRankings
        // because the callback reads rankingsType and context.
        ButterKnife.bind(this, view);
        initArguments();
        loadRankings();
    }

    class RankingsAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createRankingsViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // This adapter only ever creates RankingsViewHolder, so the cast holds.
            bindRankingsViewHolder((RankingsViewHolder) holder, position);
        }

        public RankingsViewHolder createRankingsViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_rankings_item_layout, parent, false);
            return new RankingsViewHolder(item);
        }

        public void bindRankingsViewHolder(RankingsViewHolder holder, int position) {
            // Positions are 0-based and places are 1-based: position 0 shows the first-place
            // medal, and position 4 shows "5".
            int ranking = position + 1;
            switch (ranking) {
                // Each branch sets the visibility of both views because holders are recycled. A
                // holder last used for a top-three row would otherwise keep its medal visible on a
                // plain row.
                case 1:
                    holder.mImgRanking.setVisibility(View.VISIBLE);
                    holder.mTxtRanking.setVisibility(View.INVISIBLE);
                    holder.mImgRanking.setImageResource(R.drawable.winter_love_achi_rankings_ic_1st);
                    break;
                case 2:
                    holder.mImgRanking.setVisibility(View.VISIBLE);
                    holder.mTxtRanking.setVisibility(View.INVISIBLE);
                    holder.mImgRanking.setImageResource(R.drawable.winter_love_achi_rankings_ic_2nd);
                    break;
                case 3:
                    holder.mImgRanking.setVisibility(View.VISIBLE);
                    holder.mTxtRanking.setVisibility(View.INVISIBLE);
                    holder.mImgRanking.setImageResource(R.drawable.winter_love_achi_rankings_ic_3rd);
                    break;
                default:
                    holder.mImgRanking.setVisibility(View.INVISIBLE);
                    holder.mTxtRanking.setVisibility(View.VISIBLE);
                    holder.mTxtRanking.setText(String.valueOf(ranking));
                    break;
            }

            RequestOptions options = new RequestOptions().placeholder(R.drawable.common_ic_avatar_place_holder);
            // This is the same board choice as in getItemCount, so position indexes the list whose
            // size was reported.
            if (rankingsType == 0) {
                PowerRankingsBean.BoardBean.PowerBean item = powerList.get(position);
                Glide.with(context).load(item.getHeadshow())
                        .apply(options)
                        .into(holder.mImgAvatar);
                String nick = item.getNick();
                holder.mTxtNickname.setText(TextUtils.isEmpty(nick) ? "未知" : nick);
                holder.mTxtScore.setText(String.valueOf(item.getPower()));
            } else {
                PowerRankingsBean.BoardBean.HistoryPowerBean item = historyPowerList.get(position);
                Glide.with(context).load(item.getHeadshow())
                        .apply(options)
                        .into(holder.mImgAvatar);
                String nick = item.getNick();
                holder.mTxtNickname.setText(TextUtils.isEmpty(nick) ? "未知" : nick);
                holder.mTxtScore.setText(String.valueOf(item.getPower()));
            }
        }

        @Override
        public int getItemCount() {
            // Both lists are set before the adapter exists, and rankingsType picks which size is
            // reported.
            return rankingsType == 0 ? powerList.size() : historyPowerList.size();
        }
    }

    class RankingsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_ranking)
        ImageView mImgRanking;
        @BindView(R.id.tv_ranking)
        TextView mTxtRanking;
        @BindView(R.id.tv_nickname)
        TextView mTxtNickname;
        @BindView(R.id.iv_avatar)
        CircleImageView mImgAvatar;
        @BindView(R.id.tv_score)
        TextView mTxtScore;

        public RankingsViewHolder(View itemView) {
            super(itemView);

            // Binding here runs PowerRankingsFragment$RankingsViewHolder_ViewBinding, which fills
            // the five row fields.
            ButterKnife.bind(this, itemView);
        }
    }
}
