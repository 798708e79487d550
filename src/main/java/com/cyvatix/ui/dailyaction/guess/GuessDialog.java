/*
 * Shows a dialog with the user's guess-game score and rank above a leaderboard list. Once the view
 * is bound, fields are reset and the page is requested on an IO thread; the result arrives on the
 * main thread, where the user's totals and pass rate fill the header and a new RankingsAdapter is
 * attached to render the board. The adapter reads the board from a static list shared with the
 * dialog. The start button opens GuessActivity and, like the close button, dismisses the dialog.
 */
package com.cyvatix.ui.dailyaction.guess;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.guess.GuessPageBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiRequests;
import unnamed.BaseDialogFragment;
import unnamed.BaseObserver;
import com.bumptech.glide.request.RequestOptions;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.RetrofitClient;

public class GuessDialog extends BaseDialogFragment {

    @BindView(R.id.ib_close)
    ImageButton mBtnClose;
    @BindView(R.id.btn_start)
    Button mBtnStart;
    @BindView(R.id.tv_my_score)
    TextView mTxtMyCount;
    @BindView(R.id.tv_my_rankings)
    TextView mTxtMyRankings;
    @BindView(R.id.rv_rankings)
    RecyclerView mRecyclerView;

    /**
     * Set to the host activity in initFields and used for the layout manager and the GuessActivity
     * intent, so it is null until onViewCreated runs.
     */
    private Context context;
    private GuessPageBean.UserBean user;
    /**
     * Static, so it is shared by every dialog instance and read directly by the static
     * RankingsAdapter; reset to an empty list in initFields and replaced on each successful load.
     */
    private static List<GuessPageBean.BoardBean> boardList;
    /**
     * Stays 0 until a load succeeds.
     */
    private int passRate;

    private void initFields() {
        context = getActivity();
        user = new GuessPageBean.UserBean();
        boardList = new ArrayList<>();
    }

    private void loadGuessPage() {
        String actionName = "fun_guess.main_page";
        // Network work runs on the IO scheduler and the result is delivered on the main thread;
        // only success is handled in this subscriber.
        RetrofitClient.getInstance().createApi()
                .getPage(ApiRequests.requestWithToken(actionName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<GuessPageBean>() {
                    // Runs on the main thread because of observeOn, so views may be touched here
                    // while the dialog is still added; the adapter is only attached after the list
                    // has been replaced.
                    @Override
                    protected void onSuccess(GuessPageBean guessPageBean) {
                        // A response arriving after the dialog was removed is dropped, since
                        // getString needs the fragment to be attached.
                        if (!isAdded()) return;
                        passRate = guessPageBean.getRankPass();
                        user = guessPageBean.getUser();
                        boardList = guessPageBean.getBoard();
                        showUserInfo();
                        setupRankings();
                    }
                });
    }

    @OnClick({R.id.ib_close, R.id.btn_start})
    public void onClick(View view) {
        // Close only breaks to reach the dismiss below; start launches GuessActivity first. An
        // unknown id returns without dismissing.
        switch (view.getId()) {
            case R.id.ib_close:
                break;
            case R.id.btn_start:
                startActivity(new Intent(context, GuessActivity.class));
                break;
            default:
                return;
        }
        // Allows the dismiss even if the host's state has already been saved, where a plain
        // dismiss would throw.
        dismissAllowingStateLoss();
    }

    private void showUserInfo() {
        mTxtMyCount.setText(String.valueOf(user.getTotalPoints()));
        // The second argument is passRate with a percent sign appended, so a rate of 35 is passed
        // as "35%" after the user's rank.
        String info = String.format(getString(R.string.guess_dialog_txt_my_ranking),
                user.getRank(), passRate + "%");
        mTxtMyRankings.setText(info);
    }

    private void setupRankings() {
        // A fresh adapter is built on each load; it holds no data of its own and reads boardList
        // when counting and binding rows.
        RankingsAdapter adapter = new RankingsAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guess_dialog, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initFields runs first so context is set before the response or a click can use it.
        initFields();
        loadGuessPage();
    }

    static class RankingsAdapter extends RecyclerView.Adapter {

        private Context context;

        @Override
        public int getItemCount() {
            return boardList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createRankingsViewHolder(parent, viewType);
        }

        public RankingsViewHolder createRankingsViewHolder(ViewGroup parent, int viewType) {
            // The parent's context is captured here and used later by Glide when binding, so a
            // holder must be created before any bind.
            context = parent.getContext();
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.guess_rankings_item_layout, parent, false);
            return new RankingsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindRankingsViewHolder((RankingsViewHolder) holder, position);
        }

        public void bindRankingsViewHolder(RankingsViewHolder holder, int position) {
            GuessPageBean.BoardBean boardBean = boardList.get(position);

            // Indexes 1 to 3 show a medal image and hide the number; any other index shows the
            // number as text, e.g. index 7 hides the image and displays "7". INVISIBLE keeps both
            // views' space in the row.
            switch (boardBean.getIndex()) {
                case 1:
                    holder.mImgRanking.setVisibility(View.VISIBLE);
                    holder.mTxtRanking.setVisibility(View.INVISIBLE);
                    holder.mImgRanking.setImageResource(R.drawable.guess_rankings_ic_1st);
                    break;
                case 2:
                    holder.mImgRanking.setVisibility(View.VISIBLE);
                    holder.mTxtRanking.setVisibility(View.INVISIBLE);
                    holder.mImgRanking.setImageResource(R.drawable.guess_rankings_ic_2nd);
                    break;
                case 3:
                    holder.mImgRanking.setVisibility(View.VISIBLE);
                    holder.mTxtRanking.setVisibility(View.INVISIBLE);
                    holder.mImgRanking.setImageResource(R.drawable.guess_rankings_ic_3rd);
                    break;
                default:
                    holder.mImgRanking.setVisibility(View.INVISIBLE);
                    holder.mTxtRanking.setVisibility(View.VISIBLE);
                    holder.mTxtRanking.setText(String.valueOf(boardBean.getIndex()));
            }
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.common_ic_avatar_place_holder);
            Glide.with(context).load(boardBean.getHeadshow()).apply(options).into(holder.mImgAvatar);
            String nickname = boardBean.getNick();
            // A null or whitespace-only nickname leaves the text view unchanged.
            if (nickname != null && !nickname.trim().isEmpty()) {
                holder.mTxtNickname.setText(nickname);
            }
            holder.mTxtScore.setText(String.valueOf(boardBean.getTotal_points()));
        }
    }

    static class RankingsViewHolder extends RecyclerView.ViewHolder {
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
            ButterKnife.bind(this, itemView);
        }
    }
}
