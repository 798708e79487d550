/*
 * Shows the seasons of one joke type as a four-column grid and reports a tapped season through
 * EventBus. onViewCreated reads the joke type and current season from the fragment arguments, then
 * requests the season list on an IO thread. The main-thread success callback stores the list and
 * only then builds the adapter, whose count and cells read that stored list. Each cell highlights
 * the current season, and for any other season a tap posts a JokeChosenEvent carrying the joke
 * type and that season number.
 */
package com.cyvatix.ui.maidmode;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvatix.R;
import com.cyvatix.bean.entermode.JokeListBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.BaseObserver;
import unnamed.ApiRequests;
import io.reactivex.schedulers.Schedulers;
import unnamed.JokeChosenEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.RetrofitClient;
import unnamed.ViewVisibilityUtils;

public class JokesListFragment extends Fragment {

    @BindView(R.id.recyler_view)
    RecyclerView mRecyclerView;

    /**
     * Joke type sent with the season request and copied into every JokeChosenEvent; null when the
     * fragment has no arguments.
     */
    private String jokeType;
    private List<JokeListBean.SeasonsBean> seasons;

    /**
     * Season number passed in the arguments, 0 when the key or the arguments are absent; 0 turns
     * off the initial scroll.
     */
    private int currentSeason;

    private void showSeasonList() {

        ItemAdapter adapter = new ItemAdapter();

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        // Counts back from the end of the list, e.g. 10 seasons and currentSeason 3 give 10 - (3 -
        // 1) = 8.
        if (currentSeason != 0) {
            int position = adapter.getItemCount() - (currentSeason - 1);
            mRecyclerView.smoothScrollToPosition(position);
        }
    }

    private void readArguments() {

        Bundle arguments = getArguments();
        if (arguments != null) {
            jokeType = arguments.getString("joke_type");
            currentSeason = arguments.getInt("current_joke_num");
        }
    }

    private void loadSeasons() {

        RetrofitClient.getInstance()
                .createApi()
                .getJokeList(ApiRequests.showJokeSeasons(jokeType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JokeListBean>() {
                    @Override
                    protected void onSuccess(JokeListBean jokesListBean) {
                        // seasons must be set before showSeasonList, since the new adapter's
                        // getItemCount reads it directly.
                        seasons = jokesListBean.getSeasons();
                        showSeasonList();
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.enter_mm_fragment_joke_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        readArguments();
        loadSeasons();
    }

    class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createItemViewHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            bindItemViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return seasons.size();
        }

        public ItemViewHolder createItemViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.enter_mm_joke_item_layout, parent, false);
            return new ItemViewHolder(view);
        }

        public void bindItemViewHolder(ItemViewHolder holder, int position) {
            JokeListBean.SeasonsBean season = seasons.get(position);
            // The season string is parsed as an int, so a non-numeric value throws
            // NumberFormatException; e.g. "3" yields the title 第3话.
            int seasonNum = Integer.parseInt(season.getSeason());
            holder.mTxtTitle.setText("第" + seasonNum + "话");
            // Cells are recycled, so both branches set the marker's visibility explicitly rather
            // than relying on its previous state.
            if ("new".equals(season.getTag())) {
                ViewVisibilityUtils.show(holder.mImgNew);
            } else {
                ViewVisibilityUtils.hide(holder.mImgNew);
            }
            // The season being shown is highlighted and not clickable
            if (seasonNum == currentSeason) {
                holder.mTxtTitle.setTextColor(getResources().getColor(R.color.love_chat_primary_color));
                holder.mTxtTitle.setOnClickListener(null);
            } else {
                // Other seasons get the default colour and a click listener; rebinding a recycled
                // view replaces any earlier listener.
                holder.mTxtTitle.setTextColor(Color.parseColor("#333333"));
                holder.mTxtTitle.setOnClickListener(v -> {
                    postSeasonSelected(seasonNum, v);
                });
            }
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_title)
            TextView mTxtTitle;
            @BindView(R.id.iv_new)
            ImageView mImgNew;

            ItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

        }

        /**
         * Posts on the default EventBus; whatever subscribes there decides what selecting a season
         * does.
         */
        private void postSeasonSelected(int season, View view) {
            JokeChosenEvent jokeChosenEvent = new JokeChosenEvent(jokeType, season);
            EventBus.getDefault().post(jokeChosenEvent);
        }
    }
}
