/*
 * Dialog offering two spring festival activities. Each of its two buttons opens the matching
 * activity, and the close button only closes the dialog. Every click ends by dismissing the
 * dialog, and the generated binding class wires the click handler.
 */
package com.cyvatix.ui.dailyaction.springfestival;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvatix.R;
import com.cyvatix.ui.dailyaction.springfestival.bottle.SpringBottleActivity;
import com.cyvatix.ui.dailyaction.springfestival.monster.SpringMonsterActivity;

import unnamed.BaseDialogFragment;

public class SpringFestivalDialog extends BaseDialogFragment {
    @OnClick({R.id.ib_close, R.id.btn_first, R.id.btn_second})
    public void onClick(View v) {
        Intent intent;
        // The close button matches no case, so it only dismisses.
        switch (v.getId()) {
            case R.id.btn_first:
                intent = new Intent(getContext(), SpringMonsterActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_second:
                intent = new Intent(getContext(), SpringBottleActivity.class);
                startActivity(intent);
                break;
        }
        // Allowing state loss lets the dismiss go through even after the host has saved its state,
        // e.g. just after another activity was started.
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.spring_festival_dialog_layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
}
