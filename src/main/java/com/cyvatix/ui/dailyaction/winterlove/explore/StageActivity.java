/*
 * Lists the stages of one scene, with each stage's stars, energy cost, boss image and lock state,
 * and opens a StageDialog for the stage the user taps. onCreate reads the scene from the intent,
 * draws the scene title over a blurred background, then requests the stage list; each response
 * replaces the shared user and levels fields, which the star totals, the adapter and the tap
 * handler all read. When a StageDialog closes it posts "updateStages", and the activity requests
 * the list again. On destroy it posts "updateExplore" and dismisses any StageDialog it opened.
 */
package com.cyvatix.ui.dailyaction.winterlove.explore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.winterlove.ExploreStageBean;
import com.cyvatix.bean.dailyaction.winterlove.UserBean;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiRequests;
import unnamed.BaseActivity;
import unnamed.BaseObserver;
import unnamed.BlurUtil;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MessageEvent;
import unnamed.RetrofitClient;
import unnamed.StatusBarUtils;
import unnamed.ViewVisibilityUtils;

public class StageActivity extends BaseActivity {

    /**
     * Indexed by sceneId - 1, so scene IDs 1 to 6 map to these six entries (scene 3 uses index 2).
     * Any other scene ID makes loadBackground throw ArrayIndexOutOfBoundsException.
     */
    private static final int[] titleImageIds = {
            R.drawable.winter_love_stage_img_title_01,
            R.drawable.winter_love_stage_img_title_02,
            R.drawable.winter_love_stage_img_title_03,
            R.drawable.winter_love_stage_img_title_04,
            R.drawable.winter_love_stage_img_title_05,
            R.drawable.winter_love_stage_img_title_06,
    };

    @BindView(R.id.iv_bg)
    ImageView mImgBg;
    @BindView(R.id.iv_title)
    ImageView mImgTitle;
    @BindView(R.id.tv_complete_star)
    TextView mTxtCompleteStar;
    @BindView(R.id.tv_total_star)
    TextView mTxtTotalStar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Shared state: sceneId is fixed in onCreate, user and levels are replaced by each stage-list
     * response, and stageDialog holds the last dialog opened so onDestroy can dismiss it.
     */
    private Context appContext;
    private int sceneId;
    private UserBean user;
    private List<ExploreStageBean.LevelBean> levels;
    private ItemAdapter adapter;
    private StageDialog stageDialog;

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @OnClick({R.id.ib_back})
    public void onClick(View view) {
        if (view.getId() == R.id.ib_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.winter_love_explore_stage_activity_layout);
        ButterKnife.bind(this);
        // sceneId must be set here, before loadBackground and loadStages read it.
        initArguments();
        loadBackground();
        loadStages();
    }

    @Override
    protected void onDestroy() {
        // Tells any subscriber to "updateExplore" that this screen is closing, so that screen can
        // refresh.
        EventBus.getDefault().post(new MessageEvent("updateExplore"));
        if (stageDialog != null) {
            // The state-loss variant is used because onDestroy can run after the activity state is
            // saved, when a plain dismiss would throw IllegalStateException.
            stageDialog.dismissAllowingStateLoss();
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, so the status bar styling is applied again each time the
        // window regains focus, for example after a dialog closes.
        StatusBarUtils.apply(getApplicationContext(), getWindow());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(MessageEvent event) {
        // StageDialog.dismiss posts "updateStages", so every stage dialog closed through dismiss
        // triggers a fresh list and fresh star totals.
        if ("updateStages".equals(event.getMessage())) {
            loadStages();
        }
    }

    private void initArguments() {
        appContext = getApplicationContext();
        Intent intent = getIntent();
        // Defaults to scene 1 when the extra is absent. titleImageIds only accepts values from 1
        // to 6.
        sceneId = intent.getIntExtra("scene_id", 1);
    }

    private void loadBackground() {
        mImgTitle.setImageResource(titleImageIds[sceneId - 1]);

        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.winter_love_explore_activity_main_bg);
        // The blurred copy, not the decoded bitmap, is what the background shows.
        Bitmap blurredBitmap = BlurUtil.blurBitmap(getApplicationContext(), bitmap, 14, 0.5f);
        mImgBg.setImageBitmap(blurredBitmap);
    }

    private void loadStages() {
        // The request runs on the io scheduler and the result is delivered on the main thread, so
        // onSuccess can touch views directly.
        okhttp3.RequestBody param = ApiRequests.adventureList(sceneId);
        RetrofitClient.getInstance().createApi()
                .getAdventureList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ExploreStageBean>() {
                    @Override
                    protected void onSuccess(ExploreStageBean data) {
                        // user and levels are replaced before anything reads them. The adapter
                        // reads the levels field on every call, so a later response only needs
                        // notifyDataSetChanged.
                        user = data.getUser();
                        levels = data.getLevel();
                        updateTotalStars();
                        // The first response builds and attaches the adapter. Because levels is
                        // already set by then, getItemCount never runs while it is null.
                        if (adapter == null) {
                            setupRecycler();
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Example: stars 3, 0 and 5 give 8 complete out of 3 × 5 = 15 total.
     */
    private void updateTotalStars() {
        // Summed over all levels here, so the count does not depend on which rows are bound.
        int completeStars = 0;
        for (ExploreStageBean.LevelBean level : levels) {
            completeStars += level.getStar();
        }
        mTxtCompleteStar.setText(String.valueOf(completeStars));
        mTxtTotalStar.setText(String.valueOf(levels.size() * 5));
    }

    /**
     * Runs once only, on the first response; it sets up a vertical list.
     */
    private void setupRecycler() {
        adapter = new ItemAdapter();
        LinearLayoutManager llm = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * An inner class with no list of its own: it reads the activity's levels, user, sceneId and
     * appContext fields, and sets stageDialog.
     */
    class ItemAdapter extends RecyclerView.Adapter {

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast cannot fail, because onCreateViewHolder always returns an ItemViewHolder.
            bindStage((ItemViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return levels.size();
        }

        public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.winter_love_explore_stage_item_layout, parent, false);
            return new ItemViewHolder(v);
        }

        @SuppressLint("SetTextI18n")
        public void bindStage(ItemViewHolder holder, int position) {
            final ExploreStageBean.LevelBean stage = levels.get(position);

            // The first row is never locked; any other row is locked while the row before it has
            // no stars. For stars [2, 0, 0], rows 0 and 1 are open and row 2 is locked. Both
            // branches set visibility because holders are reused across rows.
            if (position != 0 && levels.get(position - 1).getStar() <= 0) {
                ViewVisibilityUtils.show(holder.mViewLock);
            } else {
                ViewVisibilityUtils.hide(holder.mViewLock);
            }

            int starNumber = stage.getStar();
            setStarImages(holder, starNumber);

            // Loading with the application context ties the request to the application lifecycle,
            // not to this activity's.
            Glide.with(appContext).load(stage.getUrl()).into(holder.mImgBoss);

            final int energy = stage.getEnergy();
            holder.mTxtEnergy.setText(String.valueOf(energy));
            // The stage's power is inserted into the string resource's format placeholder.
            String tip = String.format(getString(R.string.winter_love_explore_stage_tip), stage.getPower());
            holder.mTxtTip.setText(tip);

            final int levelId = stage.getLevelid();
            // Label in the form scene-level; scene 2, level 7 shows "2-7".
            holder.mTxtStage.setText(sceneId + "-" + levelId);

            // The listener captures this row's energy, level ID and stage at bind time; each
            // rebind replaces it.
            holder.mLayoutRoot.setOnClickListener(v -> enterStage(energy, levelId, stage, v));
        }

        private void enterStage(int energy, int levelId, ExploreStageBean.LevelBean stage, View v) {
            // The check uses the energy from the most recent list response. Example: the user has
            // 10, the stage costs 12, so a toast is shown and no dialog opens.
            if (user.getEnergy() < energy) {
                ToastUtils.show("体力不够了，快去补充吧");
                return;
            }
            // Kept in the field so onDestroy can dismiss it. The argument keys must match the ones
            // StageDialog.readArguments reads.
            stageDialog = new StageDialog();
            Bundle arguments = new Bundle();
            arguments.putInt("scene_id", sceneId);
            arguments.putInt("stage_id", levelId);
            arguments.putString("boss_img_url", stage.getUrl());
            stageDialog.setArguments(arguments);
            stageDialog.show(getSupportFragmentManager(), "StageDialog");
        }

        private void setStarImages(ItemViewHolder holder, int starNumber) {
            // Only 0 to 5 are handled. Any other value leaves the star images as the holder last
            // had them.
            switch (starNumber) {
                case 0:
                    holder.mImgStar1.setImageResource(R.drawable.winter_love_stage_ic_star_disable);
                    holder.mImgStar2.setImageResource(R.drawable.winter_love_stage_ic_star_disable);
                    holder.mImgStar3.setImageResource(R.drawable.winter_love_stage_ic_star_disable);
                    holder.mImgStar4.setImageResource(R.drawable.winter_love_stage_ic_star_disable);
                    holder.mImgStar5.setImageResource(R.drawable.winter_love_stage_ic_star_disable);
                    break;
                case 1:
                    holder.mImgStar1.setImageResource(R.drawable.winter_love_stage_ic_star_enable);
                    holder.mImgStar2.setImageResource(R.drawable.winter_love_stage_ic_star_disable);
                    holder.mImgStar3.setImageResource(R.drawable.winter_love_stage_ic_star_disable);
                    holder.mImgStar4.setImageResource(R.drawable.winter_love_stage_ic_star_disable);
                    holder.mImgStar5.setImageResource(R.drawable.winter_love_stage_ic_star_disable);
                    break;
                case 2:
                    holder.mImgStar1.setImageResource(R.drawable.winter_love_stage_ic_star_enable);
                    holder.mImgStar2.setImageResource(R.drawable.winter_love_stage_ic_star_enable);
                    holder.mImgStar3.setImageResource(R.drawable.winter_love_stage_ic_star_disable);
                    holder.mImgStar4.setImageResource(R.drawable.winter_love_stage_ic_star_disable);
                    holder.mImgStar5.setImageResource(R.drawable.winter_love_stage_ic_star_disable);
                    break;
                case 3:
                    holder.mImgStar1.setImageResource(R.drawable.winter_love_stage_ic_star_enable);
                    holder.mImgStar2.setImageResource(R.drawable.winter_love_stage_ic_star_enable);
                    holder.mImgStar3.setImageResource(R.drawable.winter_love_stage_ic_star_enable);
                    holder.mImgStar4.setImageResource(R.drawable.winter_love_stage_ic_star_disable);
                    holder.mImgStar5.setImageResource(R.drawable.winter_love_stage_ic_star_disable);
                    break;
                case 4:
                    holder.mImgStar1.setImageResource(R.drawable.winter_love_stage_ic_star_enable);
                    holder.mImgStar2.setImageResource(R.drawable.winter_love_stage_ic_star_enable);
                    holder.mImgStar3.setImageResource(R.drawable.winter_love_stage_ic_star_enable);
                    holder.mImgStar4.setImageResource(R.drawable.winter_love_stage_ic_star_enable);
                    holder.mImgStar5.setImageResource(R.drawable.winter_love_stage_ic_star_disable);
                    break;
                case 5:
                    holder.mImgStar1.setImageResource(R.drawable.winter_love_stage_ic_star_enable);
                    holder.mImgStar2.setImageResource(R.drawable.winter_love_stage_ic_star_enable);
                    holder.mImgStar3.setImageResource(R.drawable.winter_love_stage_ic_star_enable);
                    holder.mImgStar4.setImageResource(R.drawable.winter_love_stage_ic_star_enable);
                    holder.mImgStar5.setImageResource(R.drawable.winter_love_stage_ic_star_enable);
                    break;
            }
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_boss)
            ImageView mImgBoss;
            @BindView(R.id.iv_star1)
            ImageView mImgStar1;
            @BindView(R.id.iv_star2)
            ImageView mImgStar2;
            @BindView(R.id.iv_star3)
            ImageView mImgStar3;
            @BindView(R.id.iv_star4)
            ImageView mImgStar4;
            @BindView(R.id.iv_star5)
            ImageView mImgStar5;
            @BindView(R.id.tv_stage)
            TextView mTxtStage;
            @BindView(R.id.tv_tip)
            TextView mTxtTip;
            @BindView(R.id.tv_energy)
            TextView mTxtEnergy;
            @BindView(R.id.v_lock)
            View mViewLock;
            @BindView(R.id.rl_root)
            RelativeLayout mLayoutRoot;

            ItemViewHolder(View v) {
                super(v);
                // bind must run first: it fills mViewLock, which is then handed to consumeTouch
                // once for the life of the holder.
                ButterKnife.bind(this, v);
                ViewVisibilityUtils.consumeTouch(mViewLock);
            }
        }
    }
}
