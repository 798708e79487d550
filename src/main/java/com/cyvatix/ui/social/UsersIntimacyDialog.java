/*
 * Shows a dialog that fetches followed users with their intimacy scores and lays them out as a
 * three-column grid. onViewCreated stores the activity's fragment manager in a static field, sets
 * the divider layers, then starts the request. Its success handler runs on the main thread, puts
 * the result into a static list and attaches a new adapter. The adapter reads that static list for
 * its count and items, and maps each score to a level title using LoveProgressDialog's tables. A
 * tap on a cell opens a LoveProgressDialog through the stored fragment manager.
 */
package com.cyvatix.ui.social;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyvatix.MaidrobotApplication;
import com.cyvatix.R;
import com.cyvatix.bean.social.UsersIntimacyBean;
import com.cyvatix.ui.dailyaction.winterlove.WinterLoveConstants;

import java.util.List;

import unnamed.ApiRequests;
import unnamed.BaseDialogFragment;
import unnamed.BaseObserver;
import com.bumptech.glide.request.RequestOptions;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.RetrofitClient;
import unnamed.ViewVisibilityUtils;

public class UsersIntimacyDialog extends BaseDialogFragment {

    /**
     * This is static so the static adapter can show dialogs. It holds the manager of whichever
     * activity last created this dialog's view, and stays null if getActivity returned null.
     */
    private static FragmentManager fragmentManager;

    /**
     * FollowUserAdapter shares this list and has no copy of its own. It is null until the first
     * successful load, and setupRecyclerView, the only place an adapter is attached, runs only
     * from onSuccess.
     */
    private static List<UsersIntimacyBean.FollowIntimacyBean> followIntimacyList;

    @BindView(R.id.v_divider_line1)
    View mViewLine1;

    @BindView(R.id.v_divider_line2)
    View mViewLine2;

    @BindView(R.id.rv_users)
    RecyclerView mRvUsers;

    /**
     * ButterKnife.bind fills the annotated fields through the generated binding, so they are null
     * until the constructor's bind call returns.
     */
    static class FollowUserViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_root)
        LinearLayout mLayoutRoot;

        @BindView(R.id.iv_pic)
        ImageView mImgAvatar;

        @BindView(R.id.tv_nickname)
        TextView mTxtNickname;

        @BindView(R.id.tv_intimacy)
        TextView mTxtIntimacy;

        @BindView(R.id.tv_imtimacy_title)
        TextView mTxtIntimacyTitle;

        FollowUserViewHolder(final View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);

            ViewVisibilityUtils.show(mTxtNickname);
        }
    }

    /**
     * The adapter is static nested, so it reaches no dialog instance. It reads the static
     * followIntimacyList and fragmentManager directly.
     */
    static class FollowUserAdapter extends RecyclerView.Adapter<FollowUserViewHolder> {

        @Override
        public FollowUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(FollowUserViewHolder viewHolder, int position) {
            bindItem(viewHolder, position);
        }

        @Override
        public int getItemCount() {
            return followIntimacyList.size();
        }

        public FollowUserViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.social_profile_user_intimacy_item_layout, parent, false);
            return new FollowUserViewHolder(rootView);
        }

        public void bindItem(FollowUserViewHolder followUserViewHolder, int position) {
            final UsersIntimacyBean.FollowIntimacyBean followIntimacyBean = followIntimacyList.get(position);
            final int currentIntimacy = followIntimacyBean.getIntimacy();
            // -1 marks a score below the first level. The loop replaces it only when it breaks on
            // a matching band.
            int intimacyLevel = -1;
            // Each pass checks three cases. A score below powerThresholds[0] stops with -1. A
            // score at or above the last intimacy threshold takes the last index. Otherwise, a
            // score in [thresholds[i], thresholds[i+1]) takes i. Example: thresholds {0, 100, 300}
            // and score 150, assuming 150 is not below powerThresholds[0]. Pass i=0 fails, and
            // pass i=1 matches 100 <= 150 < 300, giving level 1.
            for (int i = 0; i < LoveProgressDialog.intimacyThresholds.length; i++) {
                if (currentIntimacy < WinterLoveConstants.powerThresholds[0]) {
                    break;
                } else if (currentIntimacy >= LoveProgressDialog.intimacyThresholds[LoveProgressDialog.intimacyThresholds.length - 1]) {
                    intimacyLevel = LoveProgressDialog.intimacyThresholds.length - 1;
                    break;
                } else if (currentIntimacy >= LoveProgressDialog.intimacyThresholds[i]
                        && currentIntimacy < LoveProgressDialog.intimacyThresholds[i+1]) {
                    intimacyLevel = i;
                    break;
                }
            }
            // The placeholder shows while the avatar loads. Glide is given the application
            // context, so the load follows the application's lifecycle rather than this dialog's.
            final RequestOptions imageOptions = new RequestOptions()
                    .placeholder(R.drawable.iv_cover_none);
            Glide.with(MaidrobotApplication.getContext())
                    .load(followIntimacyBean.getHeadshow())
                    .apply(imageOptions)
                    .into(followUserViewHolder.mImgAvatar);
            followUserViewHolder.mTxtNickname.setText(followIntimacyBean.getNick());
            followUserViewHolder.mTxtIntimacy.setText(String.valueOf(currentIntimacy));
            // A negative level falls back to a fixed title. Otherwise the level indexes
            // LoveProgressDialog.intimacyTitles, which must have at least as many entries as
            // intimacyThresholds.
            final String intimacyTitle = intimacyLevel < 0 ? "相识" :
                    LoveProgressDialog.intimacyTitles[intimacyLevel];
            followUserViewHolder.mTxtIntimacyTitle.setText(intimacyTitle);

            // The listener captures this row's bean and score. Because each bind sets a fresh
            // listener, a recycled holder opens the user it now shows.
            followUserViewHolder.mLayoutRoot.setOnClickListener((View view) -> {
                showLoveProgress(followIntimacyBean, currentIntimacy, view);
            });
        }

        /**
         * Passes the nickname and score as arguments under the keys "nickname" and "intimacy".
         * This needs the static fragmentManager to have been set by initFragmentManager.
         */
        private static void showLoveProgress(UsersIntimacyBean.FollowIntimacyBean followIntimacyBean,
                                             int currentIntimacy,
                                             View view) {
            final LoveProgressDialog loveProgressDialog = new LoveProgressDialog();
            final Bundle bundle = new Bundle();
            bundle.putString("nickname", followIntimacyBean.getNick());
            bundle.putInt("intimacy", currentIntimacy);
            loveProgressDialog.setArguments(bundle);
            loveProgressDialog.show(fragmentManager, "LoveProgressDialog");
        }
    }

    /**
     * Subscribes on the io scheduler and observes on the main thread, so onSuccess can touch
     * views. Only onSuccess is overridden here.
     */
    private void loadIntimacyData() {
        RetrofitClient.getInstance()
                .createApi()
                .getUserIntimacyAll(ApiRequests.requestWithToken("social.get_social_user_intimacy_all"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UsersIntimacyBean>() {
                    @Override
                    protected void onSuccess(UsersIntimacyBean usersIntimacyBean) {
                        // The shared list is replaced before the adapter is built, so the new
                        // adapter counts the fresh data.
                        followIntimacyList = usersIntimacyBean.getFollow_intimacy();
                        setupRecyclerView();
                    }
                });
    }

    private void initFragmentManager() {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            fragmentManager = activity.getSupportFragmentManager();
        }
    }

    private void setupLineLayers() {
        // Draw the divider lines with a software layer.
        mViewLine1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mViewLine2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private void setupRecyclerView() {
        final FollowUserAdapter adapter = new FollowUserAdapter();
        // The grid has three columns filled top to bottom.
        final GridLayoutManager layoutManager = new GridLayoutManager(MaidrobotApplication.getContext(), 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRvUsers.setLayoutManager(layoutManager);
        mRvUsers.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.social_profile_users_intimacy_dialog, container, false);
        ButterKnife.bind(this, contentView);

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters. The fragment manager must be stored before any cell can be tapped. The
        // views bound in onCreateView must exist before setupLineLayers touches them, and before
        // the load's success handler fills mRvUsers.
        initFragmentManager();
        setupLineLayers();
        loadIntimacyData();
    }

    /**
     * UsersIntimacyDialog_ViewBinding wraps the close button in a debouncing listener that calls
     * this method.
     */
    @OnClick({R.id.ib_close})
    public void onClick(View view) {
        if (view.getId() == R.id.ib_close) {
            dismiss();
        }
    }
}
