/*
 * Shows two badge grids: love badges tied to the user's level and honor badges tied to power. Once
 * the view is bound it requests the main page data, and only in onSuccess are the user stored and
 * both adapters created, since each adapter reads user in its constructor to find how far the user
 * has reached. Each item shows a threshold value and an enabled or disabled icon, depending on
 * whether its position is at or below the reached index.
 */
package com.cyvatix.ui.dailyaction.winterlove.achivement;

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
import com.cyvatix.bean.dailyaction.winterlove.UserBean;
import com.cyvatix.ui.dailyaction.winterlove.WinterLoveConstants;

import unnamed.ApiRequests;
import unnamed.BaseObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.RetrofitClient;

public class BadgeFragment extends Fragment {

    /**
     * Assigned only in onSuccess and null before that; the adapters, which read it, are built only
     * after it is set.
     */
    private UserBean user;

    @BindView(R.id.rv_love)
    RecyclerView mRvLove;

    @BindView(R.id.rv_honor)
    RecyclerView mRvHonor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.winter_love_achi_badge_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        loadUserData();
    }

    // 获取用户信息
    private void loadUserData() {
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where the RecyclerViews may be touched.
        RetrofitClient.getInstance()
                .createApi()
                .getWinterLoveMainPage(ApiRequests.requestWithToken("winterlove.main_page"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserBean>() {

                    @Override
                    protected void onSuccess(UserBean value) {
                        user = value;

                        // The adapters are created here rather than in onViewCreated because they
                        // need user.
                        setupRecyclerViews();
                    }
                });
    }

    private void setupRecyclerViews() {
        BadgeAdapter loveAdapter = new BadgeAdapter(0);
        // Five columns lay the ten love badges out in two rows; the four columns below do the same
        // for the eight honor badges.
        mRvLove.setLayoutManager(new GridLayoutManager(getContext(), 5));
        mRvLove.setAdapter(loveAdapter);

        BadgeAdapter honorAdapter = new BadgeAdapter(1);
        mRvHonor.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mRvHonor.setAdapter(honorAdapter);
    }

    /***
     * 徽章item
     */
    class BadgeAdapter extends RecyclerView.Adapter {

        /**
         * 0 selects love badges by level, any other value honor badges by power; loveLevel and
         * powerLevel hold the highest reached index or -1 for none, and only the one matching mode
         * is filled.
         */
        private int mode;
        private int loveLevel;
        private int powerLevel;

        public BadgeAdapter(int mode) {
            this.mode = mode;
            updateLevels();
        }

        /**
         * Computed once in the constructor; each successful load builds new adapters, which
         * compute it again.
         */
        private void updateLevels() {
            if (mode == 0) {
                int level = user.getLevel();
                for (int index = 0; index < WinterLoveConstants.levelThresholds.length; index++) {
                    // The first iteration settles the edges: below the lowest threshold gives -1,
                    // and at or above the highest gives the last index (9, e.g. for level 35).
                    // Otherwise the level is below the last threshold, so a bracketing pair is
                    // found before index + 1 can pass the end; level 7 stops at index 2 (7 ≤ 7 <
                    // 10).
                    if (level < WinterLoveConstants.levelThresholds[0]) {
                        loveLevel = -1;
                        break;
                    } else if (level >= WinterLoveConstants.levelThresholds[WinterLoveConstants.levelThresholds.length - 1]) {
                        loveLevel = WinterLoveConstants.levelThresholds.length - 1;
                        break;
                    } else {
                        if (level >= WinterLoveConstants.levelThresholds[index] && level < WinterLoveConstants.levelThresholds[index + 1]) {
                            loveLevel = index;
                            break;
                        }
                    }
                }
            } else {
                int score = user.getPower();
                for (int i = 0; i < WinterLoveConstants.powerThresholds.length; i++) {
                    // Same scan over powerThresholds: 499 gives -1, 10000 or more gives 7, and
                    // 1500 gives 2 because 1500 ≤ 1500 < 2000.
                    if (score < WinterLoveConstants.powerThresholds[0]) {
                        powerLevel = -1;
                        break;
                    } else if (score >= WinterLoveConstants.powerThresholds[WinterLoveConstants.powerThresholds.length - 1]) {
                        powerLevel = WinterLoveConstants.powerThresholds.length - 1;
                        break;
                    } else {
                        if (score >= WinterLoveConstants.powerThresholds[i] && score < WinterLoveConstants.powerThresholds[i + 1]) {
                            powerLevel = i;
                            break;
                        }
                    }
                }
            }
        }

        public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.winter_love_achi_badge_item_layout, parent, false);
            ItemViewHolder holder = new ItemViewHolder(itemView);
            return holder;
        }

        public void bindItem(ItemViewHolder holder, int position) {
            if (mode == 0) {
                holder.mTxtName.setText("Lv.");
                // The value text is the threshold itself, so badge 0 reads Lv. 2 and badge 9 reads
                // Lv. 30.
                holder.mTxtValue.setText(String.valueOf(WinterLoveConstants.levelThresholds[position]));

                // Positions up to and including the reached index are lit; with loveLevel at -1
                // none are.
                if (position <= loveLevel) {
                    holder.mImgBadge.setImageResource(WinterLoveConstants.loveBadgeEnabledIcons[position]);
                } else {
                    holder.mImgBadge.setImageResource(WinterLoveConstants.loveBadgeDisabledIcons[position]);
                }
            } else {
                holder.mTxtName.setText("战力");
                // Honor items show the power threshold, from 500 at position 0 to 10000 at
                // position 7.
                holder.mTxtValue.setText(String.valueOf(WinterLoveConstants.powerThresholds[position]));

                if (position <= powerLevel) {
                    holder.mImgBadge.setImageResource(WinterLoveConstants.honorBadgeEnabledIcons[position]);
                } else {
                    holder.mImgBadge.setImageResource(WinterLoveConstants.honorBadgeDisabledIcons[position]);
                }
            }
        }

        @Override
        public int getItemCount() {
            // The count comes from the enabled icon arrays while position also indexes the
            // threshold and disabled arrays, so all three arrays of a set must stay the same
            // length.
            return (mode == 0) ? WinterLoveConstants.loveBadgeEnabledIcons.length : WinterLoveConstants.honorBadgeEnabledIcons.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // This adapter has one view type and onCreateViewHolder always returns an
            // ItemViewHolder, so the cast holds.
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            bindItem(itemHolder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemViewHolder holder = createItemViewHolder(parent, viewType);
            return holder;
        }
    }

    /***
     * item viewholder
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_badge)
        ImageView mImgBadge;

        @BindView(R.id.tv_name)
        TextView mTxtName;

        @BindView(R.id.tv_value)
        TextView mTxtValue;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The fields are filled from the item view through the generated binding; the returned
            // Unbinder is not kept.
            ButterKnife.bind(this, itemView);
        }
    }
}
