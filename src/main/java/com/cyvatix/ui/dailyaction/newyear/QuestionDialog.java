/*
 * Shows one quiz question with four answer choices read from the fragment arguments, sends the
 * tapped letter to the server, and then replaces itself with a RewardDialog. onViewCreated binds
 * the views, reads the arguments and fills the texts, in that order. A missing question or choice
 * set closes the dialog at once. The answer request runs on the IO scheduler and its result is
 * handled on the main thread. There it toasts the outcome and passes the returned egg bean to
 * RewardDialog, using argument keys that match what RewardDialog reads.
 */
package com.cyvatix.ui.dailyaction.newyear;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.newyear.BreakEggBean;

import unnamed.BaseDialogFragment;
import unnamed.BaseObserver;
import unnamed.ApiRequests;
import unnamed.RetrofitClient;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ToastUtils;

public class QuestionDialog extends BaseDialogFragment {
  @BindView (R.id.tv_question) TextView mTxtQuestion;
  @BindView (R.id.tv_answerA) TextView mTxtAnswerA;
  @BindView (R.id.tv_answerB) TextView mTxtAnswerB;
  @BindView (R.id.tv_answerC) TextView mTxtAnswerC;
  @BindView (R.id.tv_answerD) TextView mTxtAnswerD;
  @BindView (R.id.rl_question) RelativeLayout mLayoutQuestion;
  /**
   * Host activity, captured once in readArguments; the answer callback uses it later to show the
   * reward dialog.
   */
  private AppCompatActivity activity;
  private String question;
  private BreakEggBean.QuizBean.ChoicesBean choices;

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.egg_park_question_dialog, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Views must be bound before showQuestionAndChoices writes to them, and readArguments must run
    // before that so question and choices are set.
    ButterKnife.bind(this, view);
    readArguments();
    showQuestionAndChoices();
  }

  @OnClick ({ R.id.tv_answerA, R.id.tv_answerB, R.id.tv_answerC, R.id.tv_answerD })
  public void onClick(View view) {
    String answer;
    switch (view.getId()) {
      case R.id.tv_answerA:
        answer = "A";
        break;
      case R.id.tv_answerB:
        answer = "B";
        break;
      case R.id.tv_answerC:
        answer = "C";
        break;
      case R.id.tv_answerD:
        answer = "D";
        break;
      // Any other id is ignored, so no request is sent.
      default:
        return;
    }
    submitAnswer(answer);
  }

  private void showQuestionAndChoices() {
    // A null or empty question, or no choices at all, closes the dialog instead of showing blank
    // options.
    if (TextUtils.isEmpty(question) || choices == null) {
      dismiss();
      return;
    }
    mTxtQuestion.setText(question);

    mTxtAnswerA.setText(choices.getA());
    mTxtAnswerB.setText(choices.getB());
    mTxtAnswerC.setText(choices.getC());
    mTxtAnswerD.setText(choices.getD());
  }

  private void submitAnswer(String answer) {
    RetrofitClient.getInstance().createApi()
       .breakEggs(ApiRequests.answerBreakEggsQuiz(answer))
       .subscribeOn(Schedulers.io())
       .observeOn(AndroidSchedulers.mainThread())
       .subscribe(new BaseObserver<BreakEggBean>() {
        @Override protected void onSuccess(BreakEggBean eggBean) {
          String message;
          // is_right equal to 1 picks the first toast; any other value, such as 0, picks the
          // second.
          if (eggBean.getIs_right() == 1) {
            message = "恭喜你，答对了";
          } else {
            message = "抱歉，答错了~";
          }
          ToastUtils.showToastText(message);
          // A question closed meanwhile (its screen rotated or closed) opens no reward.
          if (!isAdded()) return;

          // These keys match the ones RewardDialog.readArguments reads. break_user_egg is not set,
          // so RewardDialog shows this bean directly instead of fetching one.
          Bundle args = new Bundle();
          args.putInt("id", eggBean.getId());
          args.putString("name", eggBean.getName());
          args.putInt("NORMAL_VALUE", eggBean.getValue());
          args.putInt("is_right", eggBean.getIs_right());
          RewardDialog rewardDialog = new RewardDialog();
          rewardDialog.setArguments(args);
          // Uses the activity captured in readArguments, so it must not be null here. Allowing
          // state loss, the reward still opens when the answer comes back after the app went to
          // the background.
          activity.getSupportFragmentManager().beginTransaction().add(rewardDialog, "RewardDialog")
              .commitAllowingStateLoss();
          QuestionDialog.this.dismissAllowingStateLoss();
        }
      });
  }

  private void readArguments() {
    activity = (AppCompatActivity) getActivity();
    Bundle arguments = getArguments();
    if (arguments != null) {
      question = arguments.getString("question");
      choices = arguments.getParcelable("choices");
    }
  }
}
