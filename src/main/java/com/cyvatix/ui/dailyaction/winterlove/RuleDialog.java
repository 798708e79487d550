/*
 * Shows rule text, passed in under the "rule" argument, in a dialog that closes from its close
 * button. onViewCreated binds the views, then reads the arguments, then fills the text. That order
 * matters because showRule needs both the bound views and ruleText.
 */
package com.cyvatix.ui.dailyaction.winterlove;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvatix.R;

import unnamed.BaseDialogFragment;

public class RuleDialog extends BaseDialogFragment {
  String ruleText;
  @BindView(R.id.tv_rule)
  TextView mTxtRule;
  @BindView(R.id.v_divider_line)
  View mViewLine;

  private void showRule() {
    // Draws the divider with a software layer instead of a hardware-accelerated one.
    mViewLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    mTxtRule.setText(ruleText);
  }

  private void readArguments() {
    Bundle arguments = getArguments();
    if (arguments != null) {
      // Without arguments, ruleText stays null and the TextView ends up empty.
      ruleText = arguments.getString("rule");
    }
  }

  /**
   * The generated binding attaches this handler only to the close button, so the id check is its
   * only path.
   */
  @OnClick
  public void onClick(View v) {
    if (v.getId() == R.id.ib_close) {
      dismiss();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.winter_love_story_rule_dialog_layout, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    readArguments();
    showRule();
  }
}
