/*
 * Hosts three tabs in one container: two PowerRankingsFragment instances that differ only in the
 * "rankings_type" argument (0 and 1), and a BadgeFragment. Each tab fragment is created on first
 * selection, kept in a field and in the fragments list, and shown by hiding every other entry of
 * that list, so switching tabs never recreates a fragment. onCreate must build the list before
 * initFragments, which either creates the power tab or reuses the one restored by the fragment
 * manager.
 */
package com.cyvatix.ui.dailyaction.winterlove.achivement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvatix.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;

public class AchivementActivity extends BaseActivity {

    /**
     * Every fragment added to the container so far; showFragment hides each of these except the
     * target, so a fragment missing from this list would stay visible over the others.
     */
    private List<Fragment> fragments;
    private PowerRankingsFragment powerRankingsFragment;
    private PowerRankingsFragment historyRankingsFragment;
    private BadgeFragment badgeFragment;

    @BindView(R.id.btn_power)
    Button mBtnPower;

    @BindView(R.id.btn_history)
    Button mBtnHistory;

    @BindView(R.id.btn_badge)
    Button mBtnBadge;

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same exit as the back button, so both play the
        // slide animation.
        closeActivity();
    }

    @OnClick({R.id.btn_power, R.id.btn_history, R.id.btn_badge, R.id.ib_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_power:
                showPowerTab();
                break;
            case R.id.btn_history:
                showHistoryTab();
                break;
            case R.id.btn_badge:
                showBadgeTab();
                break;
            case R.id.ib_back:
                closeActivity();
                break;
            default:
        }
    }

    // 初始化Fragment
    private void initFragments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            powerRankingsFragment = new PowerRankingsFragment();
        } else {
            // After recreation the fragment manager already holds the previously added fragments;
            // only the one at index 0 is kept and cast to PowerRankingsFragment. The rest are
            // removed at once with commitNow, because the history and badge fields are null again
            // and would otherwise be added a second time next to the old ones.
            fragments = getSupportFragmentManager().getFragments();
            if (fragments.size() > 0) {
                powerRankingsFragment = (PowerRankingsFragment) fragments.get(0);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                for (int index = 1; index < fragments.size(); index++) {
                    transaction.remove(fragments.get(index));
                }
                transaction.commitNow();
                fragments.clear();
                fragments.add(powerRankingsFragment);
            }
        }

        // Arguments are set on both paths, so the power tab carries type 0 even when it was reused
        // from the restored state.
        Bundle bundle = new Bundle();
        bundle.putInt("rankings_type", 0);
        powerRankingsFragment.setArguments(bundle);
        showFragment(powerRankingsFragment);
    }

    // 显示Fragment
    private void showFragment(Fragment targetFragment) {
        if (targetFragment == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A fragment is added and recorded only on its first showing; later calls only toggle
        // visibility.
        if (!targetFragment.isAdded()) {
            fragments.add(targetFragment);
            transaction.add(R.id.fl_container, targetFragment);
        }
        for (Fragment fragment : fragments) {
            if (fragment != targetFragment) {
                transaction.hide(fragment);
            }
        }
        transaction.show(targetFragment);
        // Runs synchronously and tolerates being called after state has been saved, so the chosen
        // tab is visible when the method returns.
        transaction.commitNowAllowingStateLoss();
    }

    // 创建Fragment集合
    private void createFragmentList() {
        fragments = new ArrayList<>();
    }

    /**
     * Each tab method highlights its own button, resets the other two, then shows its fragment,
     * creating it on first use.
     */
    private void showPowerTab() {
        mBtnPower.setBackgroundResource(R.drawable.winter_love_achi_btn_selected_bg_shape);
        mBtnHistory.setBackgroundResource(R.drawable.winter_love_achi_btn_unselected_bg_shape);
        mBtnBadge.setBackgroundResource(R.drawable.winter_love_achi_btn_unselected_bg_shape);

        if (powerRankingsFragment == null) {
            powerRankingsFragment = new PowerRankingsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("rankings_type", 0);
            powerRankingsFragment.setArguments(bundle);
        }
        showFragment(powerRankingsFragment);
    }

    private void showHistoryTab() {
        mBtnPower.setBackgroundResource(R.drawable.winter_love_achi_btn_unselected_bg_shape);
        mBtnHistory.setBackgroundResource(R.drawable.winter_love_achi_btn_selected_bg_shape);
        mBtnBadge.setBackgroundResource(R.drawable.winter_love_achi_btn_unselected_bg_shape);

        if (historyRankingsFragment == null) {
            historyRankingsFragment = new PowerRankingsFragment();
            Bundle bundle = new Bundle();
            // Type 1 is the only difference from the power tab's fragment.
            bundle.putInt("rankings_type", 1);
            historyRankingsFragment.setArguments(bundle);
        }
        showFragment(historyRankingsFragment);
    }

    private void showBadgeTab() {
        mBtnPower.setBackgroundResource(R.drawable.winter_love_achi_btn_unselected_bg_shape);
        mBtnHistory.setBackgroundResource(R.drawable.winter_love_achi_btn_unselected_bg_shape);
        mBtnBadge.setBackgroundResource(R.drawable.winter_love_achi_btn_selected_bg_shape);

        if (badgeFragment == null) {
            badgeFragment = new BadgeFragment();
        }
        showFragment(badgeFragment);
    }

    private void closeActivity() {
        // The transition is set right after finish, so the slide_left_in and slide_right_out pair
        // replaces the default exit animation.
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.winter_love_achivement_activity_layout);
        // Binding must follow setContentView, because the buttons are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        createFragmentList();
        initFragments(savedInstanceState);
    }
}
