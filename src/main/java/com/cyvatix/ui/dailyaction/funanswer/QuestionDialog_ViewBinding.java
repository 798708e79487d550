/*
 * Connects QuestionDialog's annotated fields to the views of an inflated layout. It routes taps on
 * the close button, the four answers and the card button to the dialog's onClick, and unbind
 * undoes all of it. The constructor looks up each view by id and fails if a required one is
 * missing or of the wrong type. It keeps a reference to each clickable view so unbind can later
 * detach its listener. unbind may run only once, and afterwards the dialog's view fields are null.
 */
package com.cyvatix.ui.dailyaction.funanswer;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class QuestionDialog_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind; a null value is how a second unbind is
     * detected.
     */
    private QuestionDialog target;

    /**
     * Kept only so unbind can remove the click listeners set in the constructor.
     */
    private View viewClose;
    private View viewAnswerA;
    private View viewAnswerB;
    private View viewAnswerC;
    private View viewAnswerD;
    private View viewCard;

    public QuestionDialog_ViewBinding(final QuestionDialog target, View source) {
        this.target = target;

        View view;
        // The description string goes into the exception message when the lookup or cast fails.
        view = Utils.findRequiredView(source, R.id.ib_close, "field 'mBtnClose' and method 'onClick'");
        target.mBtnClose = Utils.castView(view, R.id.ib_close, "field 'mBtnClose'", ImageButton.class);
        viewClose = view;
        // DebouncingOnClickListener ignores a tap while an earlier tap from any such listener is
        // still pending, so a quick double tap on an answer does not send two loadQuiz requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views without a click handler are looked up and cast in one step and are not kept by
        // this class.
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTxtTitle'", TextView.class);
        target.mTxtCorrectCount = Utils.findRequiredViewAsType(source, R.id.tv_correct_count, "field 'mTxtCorrectCount'", TextView.class);
        target.mLayoutQuestion = Utils.findRequiredViewAsType(source, R.id.rl_question, "field 'mLayoutQuestion'", RelativeLayout.class);
        target.mTxtCountDown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'mTxtCountDown'", TextView.class);
        target.mTxtQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'mTxtQuestion'", TextView.class);
        target.mImgQuestion = Utils.findRequiredViewAsType(source, R.id.iv_question, "field 'mImgQuestion'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_answerA, "field 'mTxtAnswerA' and method 'onClick'");
        target.mTxtAnswerA = Utils.castView(view, R.id.tv_answerA, "field 'mTxtAnswerA'", TextView.class);
        viewAnswerA = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_answerB, "field 'mTxtAnswerB' and method 'onClick'");
        target.mTxtAnswerB = Utils.castView(view, R.id.tv_answerB, "field 'mTxtAnswerB'", TextView.class);
        viewAnswerB = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_answerC, "field 'mTxtAnswerC' and method 'onClick'");
        target.mTxtAnswerC = Utils.castView(view, R.id.tv_answerC, "field 'mTxtAnswerC'", TextView.class);
        viewAnswerC = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_answerD, "field 'mTxtAnswerD' and method 'onClick'");
        target.mTxtAnswerD = Utils.castView(view, R.id.tv_answerD, "field 'mTxtAnswerD'", TextView.class);
        viewAnswerD = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_card, "field 'mBtnCard' and method 'onClick'");
        target.mBtnCard = Utils.castView(view, R.id.btn_card, "field 'mBtnCard'", Button.class);
        viewCard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound as ViewStub. After showFailLayout or showFinishLayout inflates one, the field
        // still points at the stub, which has left the layout.
        target.mVsAnswerFail = Utils.findRequiredViewAsType(source, R.id.vs_answer_fail, "field 'mVsAnswerFail'", ViewStub.class);
        target.mVsAnswerFinish = Utils.findRequiredViewAsType(source, R.id.vs_answer_finish, "field 'mVsAnswerFinish'", ViewStub.class);
    }

    @Override
    public void unbind() {
        QuestionDialog target = this.target;
        // A second call throws instead of silently repeating the cleanup.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this the dialog's view fields are null, so touching them throws
        // NullPointerException; clearing them also stops the dialog from holding the old layout.
        target.mBtnClose = null;
        target.mTxtTitle = null;
        target.mTxtCorrectCount = null;
        target.mLayoutQuestion = null;
        target.mTxtCountDown = null;
        target.mTxtQuestion = null;
        target.mImgQuestion = null;
        target.mTxtAnswerA = null;
        target.mTxtAnswerB = null;
        target.mTxtAnswerC = null;
        target.mTxtAnswerD = null;
        target.mBtnCard = null;
        target.mVsAnswerFail = null;
        target.mVsAnswerFinish = null;

        // Detaching the listeners stops taps on views that are still displayed from reaching a
        // dialog that is already unbound.
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewAnswerA.setOnClickListener(null);
        viewAnswerA = null;
        viewAnswerB.setOnClickListener(null);
        viewAnswerB = null;
        viewAnswerC.setOnClickListener(null);
        viewAnswerC = null;
        viewAnswerD.setOnClickListener(null);
        viewAnswerD = null;
        viewCard.setOnClickListener(null);
        viewCard = null;
    }
}
