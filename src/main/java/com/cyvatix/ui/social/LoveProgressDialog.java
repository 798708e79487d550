/*
 * Works out a level from the intimacy argument and draws progress toward the next level. A scan
 * over intimacyThresholds finds the highest level reached; from and to bound the current span, and
 * the bar and texts show where intimacy sits inside it. The tables are public so the intro dialog
 * lists exactly the same levels.
 */
package com.cyvatix.ui.social;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvatix.R;

import unnamed.BaseDialogFragment;

/**
 * 亲密度进度：与某人的亲密度处在哪一级、离下一级还差多少。参数 "nickname"、"intimacy"。
 * 下面几个数组按同一下标对应同一级，长度必须一致。
 */
public class LoveProgressDialog extends BaseDialogFragment {

    /**
     * Must stay in ascending order, because the scan stops at the first threshold not yet reached.
     */
    public static final int[] intimacyThresholds = {500, 2000, 5000, 10000};
    public static final int[] unlockedIcons = {
            R.drawable.love_progress_unlocked_1,
            R.drawable.love_progress_unlocked_2,
            R.drawable.love_progress_unlocked_3,
            R.drawable.love_progress_unlocked_4,
    };
    public static final int[] lockedIcons = {
            R.drawable.love_progress_locked_1,
            R.drawable.love_progress_locked_2,
            R.drawable.love_progress_locked_3,
            R.drawable.love_progress_locked_4,
    };
    public static final String[] levelTitles = {"一级亲密", "二级亲密", "三级亲密", "四级亲密"};
    public static final String[] intimacyTitles = {"好友", "密友", "知己", "恋人"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_love_progress, container, false);
        String nickname = getArguments().getString("nickname");
        int intimacy = getArguments().getInt("intimacy");

        // 当前等级：未达到第一级时为 -1
        int level = -1;
        // For intimacy 2500 the loop passes 500 and 2000 and stops at 5000, leaving level 1 (密友).
        // 499 leaves -1, and 10000 or more reaches 3.
        while (level + 1 < intimacyThresholds.length && intimacy >= intimacyThresholds[level + 1]) {
            level++;
        }
        // The floor of the current span, 0 below the first level; for 2500 it is 2000.
        int from = level < 0 ? 0 : intimacyThresholds[level];

        ((TextView) view.findViewById(R.id.tv_love_title)).setText("你与" + nickname + "的亲密度：" + intimacy);
        ((TextView) view.findViewById(R.id.tv_love_level)).setText(level < 0 ? "相识" : intimacyTitles[level]);
        ProgressBar progressBar = view.findViewById(R.id.pb_love);
        TextView nextText = view.findViewById(R.id.tv_love_next);
        // At the top level there is no next threshold to index, so the bar is filled with max 1
        // instead of a span.
        if (level == intimacyThresholds.length - 1) {
            progressBar.setMax(1);
            progressBar.setProgress(1);
            nextText.setText("已达到最高等级");
        } else {
            int to = intimacyThresholds[level + 1];
            // The bar counts within the span. For 2500, max is 5000-2000=3000 and progress is 500,
            // and the text asks for 2500 more to reach 知己.
            progressBar.setMax(to - from);
            progressBar.setProgress(intimacy - from);
            nextText.setText("再增加" + (to - intimacy) + "亲密度成为" + intimacyTitles[level + 1]);
        }
        view.findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());
        return view;
    }
}
