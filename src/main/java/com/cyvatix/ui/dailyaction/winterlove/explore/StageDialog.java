/*
 * Plays one stage attempt as a dialog over StageActivity. After the view is created, it reads the
 * scene, stage and boss image from its arguments, sets the stage background and label, and sends
 * the enter request. 800 ms after that succeeds, it opens a SuddenDialog with a question. The
 * answer arrives as a TagHolder event and is sent to the server. Answer "B" reveals the boss and
 * waits for a tap, which plays a timed fight; any other answer goes straight to an
 * ExploreResultDialog. Closing through dismiss posts "updateStages" so the stage list reloads.
 */
package com.cyvatix.ui.dailyaction.winterlove.explore;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvatix.MaidrobotApplication;
import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.winterlove.EnterActionBean;
import com.cyvatix.bean.dailyaction.winterlove.ExploreResultBean;
import com.cyvatix.ui.dailyaction.winterlove.SuddenDialog;
import com.cyvatix.ui.dailyaction.winterlove.WinterLoveConstants;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiRequests;
import unnamed.BaseDialogFragment;
import unnamed.BaseObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MessageEvent;
import unnamed.RetrofitClient;
import unnamed.TagHolder;
import unnamed.ViewVisibilityUtils;

public class StageDialog extends BaseDialogFragment {

    @BindView(R.id.rl_main)
    RelativeLayout mLayoutMain;
    @BindView(R.id.tv_stage)
    TextView mTxtStage;
    @BindView(R.id.rl_user)
    RelativeLayout mLayoutUser;
    @BindView(R.id.pb_my_hp)
    ProgressBar mPbMyHP;
    @BindView(R.id.tv_my_hp)
    TextView mTxtMyHP;
    @BindView(R.id.iv_my_avatar)
    ImageView mImgMyAvatar;
    @BindView(R.id.rl_boss)
    RelativeLayout mLayoutBoss;
    @BindView(R.id.pb_boss_hp)
    ProgressBar mPbBossHP;
    @BindView(R.id.tv_boss_hp)
    TextView mTxtBossHP;
    @BindView(R.id.iv_boss)
    ImageView mImgBoss;
    @BindView(R.id.iv_boss_attack)
    ImageView mImgBossAttack;
    @BindView(R.id.iv_my_attack)
    ImageView mImgMyAttack;
    @BindView(R.id.tv_tip)
    TextView mTxtTip;
    @BindView(R.id.v_mask)
    View mViewMask;

    private Context appContext;
    private int sceneId;
    private int stageId;
    private String bossImgUrl;
    /**
     * Set by the choice response. onBossClick and showExploreResult read it, so neither may run
     * before that response has arrived.
     */
    private ExploreResultBean.AdventureBean adventure;
    private SuddenDialog suddenDialog;
    private ExploreResultDialog resultDialog;

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.winter_love_explore_stage_dialog_layout, container, false);
    }

    @Override
    public void onDestroy() {
        // Both child dialogs are added beside this one, not inside it, so they have to be
        // dismissed here or they stay open after this dialog is gone.
        if (resultDialog != null) {
            resultDialog.dismissAllowingStateLoss();
        }
        if (suddenDialog != null) {
            suddenDialog.dismissAllowingStateLoss();
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Must come before setupView and loadEnterAction, which use sceneId, stageId and
        // bossImgUrl.
        readArguments();
        setupView();
        loadEnterAction();
    }

    @Override
    public void dismiss() {
        // Posted before the dialog closes, so StageActivity reloads its stage list and star
        // totals.
        EventBus.getDefault().post(new MessageEvent("updateStages"));
        super.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEvent(MessageEvent event) {
        // Whoever posts "closeStageDialog" closes this dialog through dismiss, so the stage list
        // refresh also fires.
        if ("closeStageDialog".equals(event.getMessage())) {
            dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chooseSuddenEvent(TagHolder eventHolder) {
        final String choice = eventHolder.getValue();
        okhttp3.RequestBody param = ApiRequests.sendChoice(choice, "winterlove.adventure_choice");
        RetrofitClient.getInstance().createApi()
                .sendAdventureChoice(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ExploreResultBean>() {
                    @Override
                    protected void onSuccess(ExploreResultBean exploreResultBean) {
                        adventure = exploreResultBean.getAdventure();
                        // Only "B" leads to the boss fight. Any other answer shows the result at
                        // once, using the adventure just stored.
                        if (choice.equals("B")) {
                            setupBossClick();
                        } else {
                            showExploreResult();
                        }
                    }

                    @Override
                    protected void showMessage(ExploreResultBean exploreResultBean, String msg) {
                        super.showMessage(exploreResultBean, msg);
                        // Runs after the base handling of the server message; it closes this
                        // dialog, which also posts "updateStages".
                        dismiss();
                    }
                });
    }

    private void readArguments() {
        appContext = MaidrobotApplication.getContext();
        Bundle args = getArguments();
        if (args == null) {
            dismiss();
            return;
        }
        sceneId = args.getInt("scene_id");
        stageId = args.getInt("stage_id");
        bossImgUrl = args.getString("boss_img_url");
    }

    private void setupView() {
        // Returning true for the back key consumes it, so back does not close this dialog; other
        // keys pass through.
        getDialog().setOnKeyListener(StageDialog::isBackKey);
        // Scene 1's first background is the fallback when sceneId is not between 1 and 6.
        // Otherwise stageId - 1 picks the entry: scene 2, stage 4 uses scene2Backgrounds[3].
        int resourceId = WinterLoveConstants.scene1Backgrounds[0];
        switch (sceneId) {
            case 1: {
                resourceId = WinterLoveConstants.scene1Backgrounds[stageId - 1];
                break;
            }
            case 2: {
                resourceId = WinterLoveConstants.scene2Backgrounds[stageId - 1];
                break;
            }
            case 3: {
                resourceId = WinterLoveConstants.scene3Backgrounds[stageId - 1];
                break;
            }
            case 4: {
                resourceId = WinterLoveConstants.scene4Backgrounds[stageId - 1];
                break;
            }
            case 5: {
                resourceId = WinterLoveConstants.scene5Backgrounds[stageId - 1];
                break;
            }
            case 6: {
                resourceId = WinterLoveConstants.scene6Backgrounds[stageId - 1];
                break;
            }
        }
        mLayoutMain.setBackgroundResource(resourceId);
        mTxtStage.setText(sceneId + "-" + stageId);
    }

    private void loadEnterAction() {
        okhttp3.RequestBody param = ApiRequests.adventureLevel(sceneId, stageId);
        RetrofitClient.getInstance().createApi()
                .enterAdventure(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EnterActionBean>() {
                    @Override
                    protected void onSuccess(EnterActionBean enterActionBean) {
                        loadBossImage();
                        // The response arrives on the main thread, so this Handler posts to the
                        // main looper; the sudden dialog opens 800 ms after the boss image starts
                        // loading.
                        new Handler().postDelayed(() -> showSudden(enterActionBean), 800);
                    }

                    @Override
                    protected void showMessage(EnterActionBean enterActionBean, String msg) {
                        super.showMessage(enterActionBean, msg);
                        // A server message ends the attempt: the dialog closes, and StageActivity
                        // reloads.
                        dismiss();
                    }

                    private void showSudden(EnterActionBean enterActionBean) {
                        showSuddenDialog(enterActionBean.getSudden());
                    }
                });
    }

    private void loadBossImage() {
        Glide.with(appContext)
                .load(bossImgUrl)
                .into(mImgBoss);
    }

    /**
     * Shows the tip, stage label and both fighter panels, then lets the boss image take taps.
     */
    private void setupBossClick() {
        ViewVisibilityUtils.show(mTxtTip);
        ViewVisibilityUtils.show(mTxtStage);
        ViewVisibilityUtils.show(mLayoutBoss);
        ViewVisibilityUtils.show(mLayoutUser);
        mImgBoss.setOnClickListener(this::onBossClick);
    }

    private void showExploreResult() {
        // The boss fight posts this up to 4 s after the tap; a stage dialog closed meanwhile opens
        // nothing.
        if (!isAdded()) return;
        resultDialog = new ExploreResultDialog();
        Bundle arguments = new Bundle();
        arguments.putString("content", adventure.getContent());
        arguments.putInt("exp", adventure.getExp());
        arguments.putInt("star", adventure.getStar());
        resultDialog.setArguments(arguments);
        // Shown through the manager this dialog is attached to, so it sits beside this dialog
        // rather than inside it; allowing state loss, it also opens while the app is in the
        // background.
        getFragmentManager().beginTransaction().add(resultDialog, "ExploreResultDialog").commitAllowingStateLoss();
    }

    private void showMyDefeat() {
        ViewVisibilityUtils.hide(mImgMyAttack);
        // The player's HP bar and label both go to zero, and the player attack image is hidden.
        mPbMyHP.setProgress(0);
        mTxtMyHP.setText(String.valueOf(0));
    }

    private void showMyAttack() {
        ViewVisibilityUtils.show(mImgMyAttack);
    }

    private void applyBossDamage() {
        ViewVisibilityUtils.hide(mImgBossAttack);
        // Math.random() is in [0, 1), so the damage is 30 to 79 after truncation. Example:
        // progress 100, damage 45, so the bar and label show 55.
        int damage = (int) (Math.random() * 50 + 30);
        int value = mPbBossHP.getProgress() - damage;
        mPbBossHP.setProgress(value);
        mTxtBossHP.setText(String.valueOf(value));
    }

    private void showBossDefeat() {
        ViewVisibilityUtils.hide(mImgBossAttack);
        // The boss HP bar and label both go to zero, and the boss attack image is hidden.
        mPbBossHP.setProgress(0);
        mTxtBossHP.setText(String.valueOf(0));
    }

    private void showBossAttack() {
        ViewVisibilityUtils.show(mImgBossAttack);
    }

    private void showSuddenDialog(EnterActionBean.SuddenBean sudden) {
        // Posted 800 ms after the enter response; a stage dialog closed meanwhile opens nothing.
        if (!isAdded()) return;
        suddenDialog = new SuddenDialog();
        Bundle arguments = new Bundle();
        arguments.putString("content", sudden.getQuestion());
        arguments.putParcelable("prop_info", sudden.getItem());
        suddenDialog.setArguments(arguments);
        // Added through the manager this dialog belongs to, the same way as the result dialog.
        getFragmentManager().beginTransaction().add(suddenDialog, "SuddenDialog").commitAllowingStateLoss();
    }

    /**
     * Matches DialogInterface.OnKeyListener, so it is passed as a method reference in setupView.
     */
    private static boolean isBackKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * Builds a fixed timeline on mLayoutMain's message queue, timed from the tap. A non-zero star
     * count means a win: boss attack image at 300 ms, boss HP to zero at 1000 ms, result at 2500
     * ms. Zero stars: boss attack image at 300 ms, random boss HP loss at 700 ms, player attack
     * image at 2000 ms, player HP to zero at 2500 ms, result at 4000 ms.
     */
    private void onBossClick(View v) {
        // The mask is passed to consumeTouch before the fight timeline is scheduled.
        ViewVisibilityUtils.consumeTouch(mViewMask);
        mLayoutMain.postDelayed(this::showBossAttack, 300);
        if (adventure.getStar() != 0) {
            mLayoutMain.postDelayed(this::showBossDefeat, 1000);
            mLayoutMain.postDelayed(this::showExploreResult, 2500);
        } else {
            mLayoutMain.postDelayed(this::applyBossDamage, 700);
            mLayoutMain.postDelayed(this::showMyAttack, 2000);
            mLayoutMain.postDelayed(this::showMyDefeat, 2500);
            mLayoutMain.postDelayed(this::showExploreResult, 4000);
        }
    }
}
