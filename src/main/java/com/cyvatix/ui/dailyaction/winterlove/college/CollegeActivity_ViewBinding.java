/*
 * Wires a CollegeActivity to its inflated layout: the constructor looks up each required view by
 * id, stores it in the matching field of the activity, and sends clicks on six views (the
 * add-energy, combat, magic and literature buttons, plus back and box) to the activity's single
 * onClick. unbind reverses this by nulling those fields and detaching every listener. The
 * constructor must run before unbind, and unbind may run only once.
 */
package com.cyvatix.ui.dailyaction.winterlove.college;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CollegeActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. A null value here marks the bindings as already cleared.
   */
  private CollegeActivity target;

  /**
   * The clicked views are kept in these fields only so that unbind can remove their listeners.
   * This covers back and box, which have no field on the activity.
   */
  private View viewAddEnergy;

  private View viewCombat;

  private View viewMagic;

  private View viewLiterature;

  private View viewBack;

  private View viewBox;

  /**
   * Each Utils.findRequired* call throws when the id is absent from source or the view has the
   * wrong type. The quoted description names the field or method in that error.
   */
  public CollegeActivity_ViewBinding(final CollegeActivity target, View source) {
    this.target = target;

    View view;
    target.mImgTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'mImgTitle'", ImageView.class);
    target.mTxtPower = Utils.findRequiredViewAsType(source, R.id.tv_power, "field 'mTxtPower'", TextView.class);
    target.mPbEnergy = Utils.findRequiredViewAsType(source, R.id.pb_energy, "field 'mPbEnergy'", ProgressBar.class);
    target.mTxtEnergyValue = Utils.findRequiredViewAsType(source, R.id.tv_energy_value, "field 'mTxtEnergyValue'", TextView.class);
    // The lookup and the cast are separate steps because the same view is both a field and a click
    // target, so it stays in view for the listener below.
    view = Utils.findRequiredView(source, R.id.ib_add_energy, "field 'mBtnAddEnergy' and method 'onClick'");
    target.mBtnAddEnergy = Utils.castView(view, R.id.ib_add_energy, "field 'mBtnAddEnergy'", ImageButton.class);
    viewAddEnergy = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // re-enables them, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six click targets share target.onClick, so that method must tell them apart by v's
        // id.
        target.onClick(v);
      }
    });
    target.mTxtRecoverTime = Utils.findRequiredViewAsType(source, R.id.tv_recover_time, "field 'mTxtRecoverTime'", TextView.class);
    target.mLayoutRecoverTime = Utils.findRequiredViewAsType(source, R.id.ll_recover_time, "field 'mLayoutRecoverTime'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_combat, "field 'mBtnCombat' and method 'onClick'");
    target.mBtnCombat = Utils.castView(view, R.id.btn_combat, "field 'mBtnCombat'", Button.class);
    viewCombat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_magic, "field 'mBtnMagic' and method 'onClick'");
    target.mBtnMagic = Utils.castView(view, R.id.btn_magic, "field 'mBtnMagic'", Button.class);
    viewMagic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_literature, "field 'mBtnLiterature' and method 'onClick'");
    target.mBtnLiterature = Utils.castView(view, R.id.btn_literature, "field 'mBtnLiterature'", Button.class);
    viewLiterature = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mImgCombatLevel = Utils.findRequiredViewAsType(source, R.id.iv_level_combat, "field 'mImgCombatLevel'", ImageView.class);
    target.mPbCombatCredit = Utils.findRequiredViewAsType(source, R.id.pb_combat_credit, "field 'mPbCombatCredit'", ProgressBar.class);
    target.mTxtCombatCredit = Utils.findRequiredViewAsType(source, R.id.tv_combat_credit, "field 'mTxtCombatCredit'", TextView.class);
    target.mTxtCombatNextCredit = Utils.findRequiredViewAsType(source, R.id.tv_combat_next_credit, "field 'mTxtCombatNextCredit'", TextView.class);
    target.mImgMagicLevel = Utils.findRequiredViewAsType(source, R.id.iv_level_magic, "field 'mImgMagicLevel'", ImageView.class);
    target.mPbMagicCredit = Utils.findRequiredViewAsType(source, R.id.pb_magic_credit, "field 'mPbMagicCredit'", ProgressBar.class);
    target.mTxtMagicCredit = Utils.findRequiredViewAsType(source, R.id.tv_magic_credit, "field 'mTxtMagicCredit'", TextView.class);
    target.mTxtMagicNextCredit = Utils.findRequiredViewAsType(source, R.id.tv_magic_next_credit, "field 'mTxtMagicNextCredit'", TextView.class);
    target.mImgLiteratureLevel = Utils.findRequiredViewAsType(source, R.id.iv_level_literature, "field 'mImgLiteratureLevel'", ImageView.class);
    target.mPbLiteratureCredit = Utils.findRequiredViewAsType(source, R.id.pb_literature_credit, "field 'mPbLiteratureCredit'", ProgressBar.class);
    target.mTxtLiteratureCredit = Utils.findRequiredViewAsType(source, R.id.tv_literature_credit, "field 'mTxtLiteratureCredit'", TextView.class);
    target.mTxtLiteratureNextCredit = Utils.findRequiredViewAsType(source, R.id.tv_literature_next_credit, "field 'mTxtLiteratureNextCredit'", TextView.class);
    // Back and box are bound only for clicks. No activity field receives them.
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_box, "method 'onClick'");
    viewBox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CollegeActivity target = this.target;
    // Reading and nulling this.target first makes a second unbind fail fast instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgTitle = null;
    target.mTxtPower = null;
    target.mPbEnergy = null;
    target.mTxtEnergyValue = null;
    target.mBtnAddEnergy = null;
    target.mTxtRecoverTime = null;
    target.mLayoutRecoverTime = null;
    target.mBtnCombat = null;
    target.mBtnMagic = null;
    target.mBtnLiterature = null;
    target.mImgCombatLevel = null;
    target.mPbCombatCredit = null;
    target.mTxtCombatCredit = null;
    target.mTxtCombatNextCredit = null;
    target.mImgMagicLevel = null;
    target.mPbMagicCredit = null;
    target.mTxtMagicCredit = null;
    target.mTxtMagicNextCredit = null;
    target.mImgLiteratureLevel = null;
    target.mPbLiteratureCredit = null;
    target.mTxtLiteratureCredit = null;
    target.mTxtLiteratureNextCredit = null;

    // Each listener captures target. Clearing it removes the view's reference to the activity.
    viewAddEnergy.setOnClickListener(null);
    viewAddEnergy = null;
    viewCombat.setOnClickListener(null);
    viewCombat = null;
    viewMagic.setOnClickListener(null);
    viewMagic = null;
    viewLiterature.setOnClickListener(null);
    viewLiterature = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewBox.setOnClickListener(null);
    viewBox = null;
  }
}
