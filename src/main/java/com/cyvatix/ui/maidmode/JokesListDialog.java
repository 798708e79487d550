/*
 * A bottom-sheet dialog with three tabs of JokesListFragment pages (routine, fun, wonderful) that
 * opens on the tab of the joke currently being read. onViewCreated calls readArguments, which
 * builds the titles and fragments from "current_joke_type" and "current_joke_num", and then
 * setupViewPager, which attaches them to the pager and tabs; this order is required because the
 * adapter needs both lists. The dialog dismisses itself when a JokeChosenEvent arrives on the main
 * thread or when the root layout is clicked.
 */
package com.cyvatix.ui.maidmode;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvatix.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseDialogFragment;
import unnamed.DialogUtils;
import unnamed.JokeChosenEvent;
import unnamed.TabPagerAdapter;
import unnamed.ViewVisibilityUtils;

public class JokesListDialog extends BaseDialogFragment {
    @BindView(R.id.cl_root)
    ConstraintLayout mLayoutRoot;
    @BindView(R.id.ll_main)
    LinearLayout mLayoutMain;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    private String jokeType;
    private int currentJokeNum;
    private List<String> titles;
    private List<Fragment> fragments;

    private void setupViewPager() {
        ViewVisibilityUtils.consumeTouch(mLayoutMain);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        // The page indexes follow the order in which readArguments adds the fragments: routine 0,
        // fun 1, wonderful 2. An empty or unknown type skips setCurrentItem, so the pager stays on
        // its first page.
        switch (jokeType) {
            case "routine":
                mViewPager.setCurrentItem(0);
                break;
            case "fun":
                mViewPager.setCurrentItem(1);
                break;
            case "wonderful":
                mViewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            jokeType = args.getString("current_joke_type");
            // getInt returns 0 when the key is absent.
            currentJokeNum = args.getInt("current_joke_num");
        }
        // Replacing null with "" keeps the string switch in setupViewPager from throwing
        // NullPointerException.
        if (jokeType == null) {
            jokeType = "";
        }
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        titles.add("套路类");
        titles.add("搞笑类");
        titles.add("奇葩类");
        Bundle args1 = new Bundle();
        args1.putString("joke_type", "routine");
        // Only the tab matching the current type gets the joke number; for example, type "fun"
        // with number 5 puts 5 into args2 only, and the other two bundles carry just their
        // joke_type.
        if ("routine".equals(jokeType)) {
            args1.putInt("current_joke_num", currentJokeNum);
        }
        JokesListFragment fragment1 = new JokesListFragment();
        fragment1.setArguments(args1);
        Bundle args2 = new Bundle();
        args2.putString("joke_type", "fun");
        if ("fun".equals(jokeType)) {
            args2.putInt("current_joke_num", currentJokeNum);
        }
        JokesListFragment fragment2 = new JokesListFragment();
        fragment2.setArguments(args2);
        Bundle args3 = new Bundle();
        args3.putString("joke_type", "wonderful");
        if ("wonderful".equals(jokeType)) {
            args3.putInt("current_joke_num", currentJokeNum);
        }
        JokesListFragment fragment3 = new JokesListFragment();
        fragment3.setArguments(args3);
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseJokeEvent(JokeChosenEvent event) {
        // Choosing a joke in any tab closes the whole dialog.
        dismiss();
    }

    @OnClick({R.id.cl_root})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_root:
                dismiss();
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // 设置dialog的动画
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.DialogBottomAnimation);
        }
        // Touches outside the dialog window also cancel it, in addition to clicks on cl_root.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.enter_mm_joke_list_dialog, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied in onStart, when getDialog() already returns the dialog created in
        // onCreateDialog.
        DialogUtils.setGravity(getDialog(), Gravity.BOTTOM);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        setupViewPager();
    }
}
