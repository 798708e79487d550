/*
 * Finds the StageActivity header views and the back button in the activity layout and stores them
 * in the activity's fields, and forwards back-button clicks to StageActivity.onClick. unbind
 * clears those fields and removes the click listener. It can run once only: a second call throws.
 */
package com.cyvatix.ui.dailyaction.winterlove.explore;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StageActivity_ViewBinding implements Unbinder {
  private StageActivity target;

  private View backView;

  public StageActivity_ViewBinding(final StageActivity target, View source) {
    this.target = target;

    View view;
    target.mImgBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mImgBg'", ImageView.class);
    target.mImgTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'mImgTitle'", ImageView.class);
    target.mTxtCompleteStar = Utils.findRequiredViewAsType(source, R.id.tv_complete_star, "field 'mTxtCompleteStar'", TextView.class);
    target.mTxtTotalStar = Utils.findRequiredViewAsType(source, R.id.tv_total_star, "field 'mTxtTotalStar'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // Looked up under the method name, so a layout without the back button fails here with an
    // error that names onClick.
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
    // Kept so unbind can remove the listener, because the button has no field on the activity.
    backView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a quick double
    // tap on back calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    StageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgBg = null;
    target.mImgTitle = null;
    target.mTxtCompleteStar = null;
    target.mTxtTotalStar = null;
    target.mRecyclerView = null;

    // Removing the listener drops its reference to the target activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
