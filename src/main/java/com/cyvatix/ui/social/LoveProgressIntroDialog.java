/*
 * Builds one text block from LoveProgressDialog's public tables and shows it with a close button.
 * It takes no arguments, so the list always matches the thresholds the progress dialog uses.
 */
package com.cyvatix.ui.social;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvatix.R;

import unnamed.BaseDialogFragment;

/**
 * 亲密度分级说明：各级所需的亲密度，取自 LoveProgressDialog 的分级表。
 */
public class LoveProgressIntroDialog extends BaseDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_love_progress_intro, container, false);
        StringBuilder intro = new StringBuilder("私聊、送礼和真心话都会增加你们的亲密度。");
        // Loops over the thresholds length and reads levelTitles and intimacyTitles at the same
        // index, giving lines like 二级亲密（密友）：2000.
        for (int i = 0; i < LoveProgressDialog.intimacyThresholds.length; i++) {
            intro.append('\n').append(LoveProgressDialog.levelTitles[i]).append("（")
                    .append(LoveProgressDialog.intimacyTitles[i]).append("）：")
                    .append(LoveProgressDialog.intimacyThresholds[i]);
        }
        ((TextView) view.findViewById(R.id.tv_love_intro)).setText(intro);
        view.findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());
        return view;
    }
}
