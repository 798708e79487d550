/*
 * Shows a sudden-event text with three option buttons and reports the chosen option as a TagHolder
 * on EventBus. Options A and B post at once and close the dialog. Option C opens
 * UseSuddenPropDialog with the prop item, and this dialog stays open until a "useProp"
 * MessageEvent arrives; then it posts "C" and closes. The back key is swallowed, so the only ways
 * out are these paths or onDestroy. onDestroy also closes a prop dialog that is still showing.
 */
package com.cyvatix.ui.dailyaction.winterlove;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.winterlove.EnterActionBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.MessageEvent;
import unnamed.BaseDialogFragment;
import unnamed.TagHolder;

public class SuddenDialog extends BaseDialogFragment {
  private String content;
  private EnterActionBean.SuddenBean.ItemBean propItem;

  /**
   * Kept so onDestroy can close the prop dialog if it is still open.
   */
  private UseSuddenPropDialog useDialog;
  @BindView(R.id.btn_option1)
  Button mBtnOption1;
  @BindView(R.id.btn_option2)
  Button mBtnOption2;
  @BindView(R.id.btn_option3)
  Button mBtnOption3;
  @BindView(R.id.tv_content)
  TextView mTxtContent;

  private void showContent() {
    // Returning true for the back key consumes both its down and its up events, so Back cannot
    // close the dialog. Other keys fall through.
    getDialog().setOnKeyListener((dialog, keyCode, event) -> isBackKey(dialog, keyCode, event));
    mTxtContent.setText(content);
  }

  private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    return keyCode == KeyEvent.KEYCODE_BACK;
  }

  private void onOptionChosen(String option) {
    // "C" is the prop path. Its result is reported later by onUsePropEvent, not here.
    if ("C".equals(option)) {
      // 使用道具
      useDialog = new UseSuddenPropDialog();
      Bundle arguments = new Bundle();
      // propItem is passed along as read and may be null if the caller gave no "prop_info".
      arguments.putParcelable("prop_info", propItem);
      useDialog.setArguments(arguments);
      useDialog.show(getFragmentManager(), "UseSuddenPropDialog");
    }
    else {
      // 选项A,B
      EventBus.getDefault().post(new TagHolder(option));
      dismiss();
    }
  }

  private void readArguments() {
    Bundle arguments = getArguments();
    if (arguments != null) {
      content = arguments.getString("content");
      propItem = arguments.getParcelable("prop_info");
    }
    else {
      // Without arguments the dialog dismisses itself, but onViewCreated still goes on to
      // showContent with null content.
      dismiss();
    }
  }

  @OnClick
  public void onClick(View v) {
    String option;
    switch (v.getId()) {
      case R.id.btn_option1: {
        option = "A";
        break;
      }
      case R.id.btn_option2: {
        option = "B";
        break;
      }
      case R.id.btn_option3: {
        option = "C";
        break;
      }
      // Clicks from any other view are ignored.
      default: {
        return;
      }
    }
    onOptionChosen(option);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.winter_love_sudden_dialog_layout, container, false);
  }

  @Override
  public void onDestroy() {
    if (useDialog != null) {
      // dismissAllowingStateLoss avoids the exception plain dismiss can throw after the state has
      // been saved.
      useDialog.dismissAllowingStateLoss();
    }
    super.onDestroy();
  }

  /**
   * Delivered on the main thread, so calling dismiss here is allowed.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUsePropEvent(MessageEvent event) {
    if ("useProp".equals(event.getAction())) {
      EventBus.getDefault().post(new TagHolder("C"));
      dismiss();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    readArguments();
    showContent();
  }

  @Override
  protected boolean useEventBus() {
    return true;
  }
}
