/*
 * Hosts story lists in a tabbed ViewPager with two page sets: an unpurchased set of two categories
 * and a purchased set of three. The user can toggle between the sets. initData builds every
 * fragment and both adapters up front from fixed titles and argument bundles. initViews then
 * attaches the tab strip and picks the starting set from the story_type extra. The toggle labels
 * call switchAdapter, which clears the fragments held by the shared FragmentManager, restyles the
 * toggle and installs the other adapter.
 */
package com.cyvatix.ui.maidmode;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvatix.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.StatusBarUtils;
import unnamed.ViewVisibilityUtils;
import unnamed.TabPagerAdapter;

public class StoryActivity extends BaseActivity {
    @BindView(R.id.ib_back)
    ImageButton mBtnBack;
    @BindView(R.id.tv_main_title)
    TextView mTxtTitle;
    @BindView(R.id.tv_unpurchased_selected_bg)
    TextView mTxtUnpurchasedSelectedBg;
    @BindView(R.id.tv_purchased_selected_bg)
    TextView mTxtPurchasedSelectedBg;
    @BindView(R.id.tv_unpurchased)
    TextView mTxtUnpurchased;
    @BindView(R.id.tv_purchased)
    TextView mTxtPurchased;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    /**
     * Null when the activity was started without the story_type extra; otherwise it names the
     * purchased page to open first.
     */
    private String storyType;
    private TabPagerAdapter unpurchasedAdapter;
    private TabPagerAdapter purchasedAdapter;
    private List<Fragment> unpurchasedFragments;
    private List<Fragment> purchasedFragments;
    private List<String> unpurchasedTitles;
    private List<String> purchasedTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_mm_stories);
        ButterKnife.bind(this);
        initData();
        initViews();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Status bar styling is reapplied on every focus change, before the superclass handles it.
        StatusBarUtils.apply(getApplicationContext(), getWindow());
        super.onWindowFocusChanged(hasFocus);
    }

    private void initData() {
        Intent intent = getIntent();
        storyType = intent.getStringExtra("story_type");

        // Titles and fragments are added in matching order, ghost then amazing (then free for the
        // purchased set), so position i of each list describes the same page.
        purchasedFragments = new ArrayList<>();
        unpurchasedFragments = new ArrayList<>();
        unpurchasedTitles = new ArrayList<>();
        unpurchasedTitles.add("鬼故事");
        unpurchasedTitles.add("万万没想到");
        purchasedTitles = new ArrayList<>();
        purchasedTitles.add("鬼故事");
        purchasedTitles.add("万万没想到");
        purchasedTitles.add("免费类");

        StoryFragment purchasedGhostFragment = new StoryFragment();
        // Each fragment gets a fresh Bundle, because setArguments keeps the bundle itself. Reusing
        // one would let later putString calls overwrite the arguments of fragments already
        // configured.
        Bundle data = new Bundle();
        data.putString("story_type", "ghost");
        data.putString("tab_type", "purchased");
        purchasedGhostFragment.setArguments(data);
        StoryFragment purchasedAmazingFragment = new StoryFragment();
        data = new Bundle();
        data.putString("story_type", "amazing");
        data.putString("tab_type", "purchased");
        purchasedAmazingFragment.setArguments(data);
        StoryFragment purchasedFreeFragment = new StoryFragment();
        data = new Bundle();
        data.putString("story_type", "free");
        data.putString("tab_type", "purchased");
        purchasedFreeFragment.setArguments(data);
        purchasedFragments.add(purchasedGhostFragment);
        purchasedFragments.add(purchasedAmazingFragment);
        purchasedFragments.add(purchasedFreeFragment);

        StoryFragment ghostFragment = new StoryFragment();
        data = new Bundle();
        data.putString("story_type", "ghost");
        data.putString("tab_type", "unpurchased");
        ghostFragment.setArguments(data);
        StoryFragment amazingFragment = new StoryFragment();
        data = new Bundle();
        data.putString("story_type", "amazing");
        data.putString("tab_type", "unpurchased");
        amazingFragment.setArguments(data);
        unpurchasedFragments.add(ghostFragment);
        unpurchasedFragments.add(amazingFragment);

        // Both adapters use the same FragmentManager, so fragments created for one set stay in the
        // manager until removeFragments clears them.
        unpurchasedAdapter = new TabPagerAdapter(getSupportFragmentManager(),
                unpurchasedFragments, unpurchasedTitles);
        purchasedAdapter = new TabPagerAdapter(getSupportFragmentManager(),
                purchasedFragments, purchasedTitles);
    }

    private void initViews() {
        mTxtTitle.setText("奇闻怪事");
        // With autoRefresh set to true, the tabs rebuild whenever the pager's adapter is replaced
        // or its data changes, so switchAdapter needs no tab handling of its own.
        mTabLayout.setupWithViewPager(mViewPager, true);
        // Without the extra, the unpurchased adapter is set directly rather than through
        // switchAdapter, so the toggle styling stays as the layout declares it.
        if (storyType == null) {
            mViewPager.setAdapter(unpurchasedAdapter);
        } else {
            switchAdapter(purchasedAdapter);
            // Positions follow the purchased list's order. Any other value leaves whatever page
            // setAdapter selected.
            switch (storyType) {
                case "ghost":
                    mViewPager.setCurrentItem(0);
                    break;
                case "amazing":
                    mViewPager.setCurrentItem(1);
                    break;
                case "free":
                    mViewPager.setCurrentItem(2);
                    break;
            }
        }
    }

    @OnClick({R.id.ib_back, R.id.tv_unpurchased, R.id.tv_purchased})
    public void onClick(View view) {
        TabPagerAdapter adapter;
        switch (view.getId()) {
            case R.id.tv_unpurchased:
                adapter = unpurchasedAdapter;
                break;
            case R.id.tv_purchased:
                adapter = purchasedAdapter;
                break;
            case R.id.ib_back:
                finish();
                return;
            default:
                return;
        }
        switchAdapter(adapter);
    }

    private void switchAdapter(PagerAdapter adapter) {
        // Returning early on the same adapter makes repeat taps on the already selected toggle do
        // nothing; otherwise the fragments would be torn down and recreated.
        PagerAdapter currentAdapter = mViewPager.getAdapter();
        if (adapter == currentAdapter) {
            return;
        }
        // On the first call from initViews the pager has no adapter yet, and removeFragments
        // returns at once on null.
        removeFragments(currentAdapter);
        if (adapter == purchasedAdapter) {
            ViewVisibilityUtils.hide(mTxtUnpurchasedSelectedBg);
            ViewVisibilityUtils.show(mTxtPurchasedSelectedBg);
            // ARGB colours: opaque white on the selected label, whose background is shown, and
            // opaque black on the other.
            mTxtPurchased.setTextColor(0xFFFFFFFF);
            mTxtUnpurchased.setTextColor(0xFF000000);
        } else {
            ViewVisibilityUtils.show(mTxtUnpurchasedSelectedBg);
            ViewVisibilityUtils.hide(mTxtPurchasedSelectedBg);
            mTxtPurchased.setTextColor(0xFF000000);
            mTxtUnpurchased.setTextColor(0xFFFFFFFF);
        }
        mViewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void removeFragments(PagerAdapter adapter) {
        // Removes every fragment the manager holds, not just those of the given adapter; the
        // adapter serves only as a check that something was installed.
        if (adapter == null) {
            return;
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        List<Fragment> fragments = supportFragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
        transaction.commit();
    }
}
