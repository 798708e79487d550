/*
 * Shows the result of an exploration as a dialog: a text, an experience change and up to five lit
 * stars, all read from the fragment arguments "content", "exp" and "star". The back key is
 * swallowed, so the confirm button is the way out. Every dismiss through this class posts
 * "closeStageDialog" on the event bus before closing.
 */
package com.cyvatix.ui.dailyaction.winterlove.explore;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvatix.R;

import org.greenrobot.eventbus.EventBus;

import unnamed.BaseDialogFragment;
import unnamed.MessageEvent;

public class ExploreResultDialog extends BaseDialogFragment {

    @BindView(R.id.tv_result)
    TextView mTxtResult;

    @BindView(R.id.tv_content)
    TextView mTxtContent;

    @BindView(R.id.iv_star1)
    ImageView mImgStar1;

    @BindView(R.id.iv_star2)
    ImageView mImgStar2;

    @BindView(R.id.iv_star3)
    ImageView mImgStar3;

    @BindView(R.id.iv_star4)
    ImageView mImgStar4;

    @BindView(R.id.iv_star5)
    ImageView mImgStar5;

    /**
     * Copied from the arguments in readArguments. They stay null and 0 when no arguments were
     * given.
     */
    private String content;
    private int exp;
    private int star;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.winter_love_explore_result_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Arguments must be read before showResult, which uses them.
        readArguments();
        showResult();
    }

    private void showResult() {
        // Returning true for the back key consumes it, so back does not close the dialog. Other
        // keys go on to default handling.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> isBackKey(dialog, keyCode, event));
        mTxtContent.setText(content);
        // A positive exp uses the increase text; zero or a negative value uses the decrease text.
        if (exp > 0) {
            String str = String.format(getString(R.string.winter_love_explore_result_exp_increase), exp);
            SpannableString sp = new SpannableString(str);
            // Colors from index 6 to four characters before the end, so the format string must
            // keep those fixed-length parts around the number.
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#a20b19")), 6, sp.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTxtResult.setText(sp);
        } else {
            String str = String.format(getString(R.string.winter_love_explore_result_exp_decrease), exp);
            SpannableString sp = new SpannableString(str);
            // Colors from index 4 to the end of the text.
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#a20b19")), 4, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTxtResult.setText(sp);
        }
        showStars();
    }

    private void showStars() {
        // star is the count of lit stars from the left; for 3, stars 1 to 3 switch to the enabled
        // image. Values outside 1 to 5 change nothing, and the layout's images stay.
        switch (star) {
            case 1:
                mImgStar1.setImageResource(R.drawable.winter_love_stage_ic_star_enable);
                break;
            case 2:
                mImgStar1.setImageResource(R.drawable.winter_love_stage_ic_star_enable);
                mImgStar2.setImageResource(R.drawable.winter_love_stage_ic_star_enable);
                break;
            case 3:
                mImgStar1.setImageResource(R.drawable.winter_love_stage_ic_star_enable);
                mImgStar2.setImageResource(R.drawable.winter_love_stage_ic_star_enable);
                mImgStar3.setImageResource(R.drawable.winter_love_stage_ic_star_enable);
                break;
            case 4:
                mImgStar1.setImageResource(R.drawable.winter_love_stage_ic_star_enable);
                mImgStar2.setImageResource(R.drawable.winter_love_stage_ic_star_enable);
                mImgStar3.setImageResource(R.drawable.winter_love_stage_ic_star_enable);
                mImgStar4.setImageResource(R.drawable.winter_love_stage_ic_star_enable);
                break;
            case 5:
                mImgStar1.setImageResource(R.drawable.winter_love_stage_ic_star_enable);
                mImgStar2.setImageResource(R.drawable.winter_love_stage_ic_star_enable);
                mImgStar3.setImageResource(R.drawable.winter_love_stage_ic_star_enable);
                mImgStar4.setImageResource(R.drawable.winter_love_stage_ic_star_enable);
                mImgStar5.setImageResource(R.drawable.winter_love_stage_ic_star_enable);
                break;
            default:
                break;
        }
    }

    private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The dialog and event are ignored; only the key code matters.
        return keyCode == KeyEvent.KEYCODE_BACK ? true : false;
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            content = bundle.getString("content");
            exp = bundle.getInt("exp");
            star = bundle.getInt("star");
        } else {
            // With no arguments the dialog closes, and the close message is still posted.
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Posting first lets subscribers react to the dialog closing. This runs for the confirm
        // button and for the missing-arguments case.
        EventBus.getDefault().post(new MessageEvent("closeStageDialog"));
        super.dismiss();
    }

    @OnClick({R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                dismiss();
                break;
            default:
                break;
        }
    }
}
