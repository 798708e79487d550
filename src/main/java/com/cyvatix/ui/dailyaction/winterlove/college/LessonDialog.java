/*
 * Runs one lesson: it reads a lesson id from its arguments, shows the matching background, and
 * asks the server to study that lesson. If the reply holds a lesson, LessonResultDialog opens 800
 * ms later. Otherwise a SuddenDialog shows the question and item. A choice from that dialog
 * arrives as a TagHolder event, is sent back with the lesson id, and its lesson result is then
 * shown. The dialog closes when it receives "closeLessonDialog", and every dismiss posts
 * "updateCollege".
 */
package com.cyvatix.ui.dailyaction.winterlove.college;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.winterlove.EnterActionBean;
import com.cyvatix.ui.dailyaction.winterlove.SuddenDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiRequests;
import unnamed.BaseDialogFragment;
import unnamed.BaseObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MessageEvent;
import unnamed.RetrofitClient;
import unnamed.TagHolder;

public class LessonDialog extends BaseDialogFragment {
    // Background per lesson, indexed by lesson id - 1
    private static final int[] bgResIds = new int[]{R.drawable.winter_love_college_combat_class_bg,
            R.drawable.winter_love_college_magic_class_bg,
            R.drawable.winter_love_college_literature_class_bg};

    @BindView(R.id.iv_bg)
    ImageView mImgBg;

    /**
     * Both are filled from the server reply. A null lesson sends the flow to the sudden-question
     * path.
     */
    private EnterActionBean.LessonBean lesson;
    private EnterActionBean.SuddenBean sudden;

    /**
     * Expected to be 1 to 3, because bindBackground indexes bgResIds at lessonId - 1. For example,
     * 2 selects the magic background.
     */
    private int lessonId;

    /**
     * Kept so that onDestroy can close whichever child dialog is still open.
     */
    private LessonResultDialog resultDialog;
    private SuddenDialog suddenDialog;

    public LessonDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.winter_love_college_lesson_dialog_layout,
                container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Arguments are read first because both the background and the request depend on lessonId.
        readArguments();
        bindBackground();
        loadLesson();
    }

    @Override
    public void dismiss() {
        // Announces the close to "updateCollege" subscribers before the fragment goes away.
        EventBus.getDefault().post(new MessageEvent("updateCollege"));
        super.dismiss();
    }

    @Override
    public void onDestroy() {
        // dismissAllowingStateLoss is used because this can run after the host's state has been
        // saved, where a plain dismiss would throw.
        if (resultDialog != null)
            resultDialog.dismissAllowingStateLoss();
        if (suddenDialog != null)
            suddenDialog.dismissAllowingStateLoss();
        super.onDestroy();
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            dismiss();
            return;
        }
        lessonId = arguments.getInt("lesson_id");
    }

    private void bindBackground() {
        mImgBg.setImageResource(bgResIds[lessonId - 1]);
        getDialog().setOnKeyListener((dialog, keyCode, event) -> isBackKey(dialog, keyCode, event));
    }

    private void loadLesson() {
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the callbacks can touch views.
        RetrofitClient.getInstance().createApi()
                .enterAction(ApiRequests.studyLesson(lessonId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EnterActionBean>() {
                    @Override
                    protected void onSuccess(EnterActionBean result) {
                        lesson = result.getLesson();
                        sudden = result.getSudden();
                        showResultOrSudden();
                    }

                    @Override
                    protected void showMessage(EnterActionBean result, String message) {
                        // When the reply carries a message instead of success, the dialog closes
                        // 1500 ms later. The close is posted through mImgBg, so it runs on the
                        // main thread.
                        mImgBg.postDelayed(() -> dismissLesson(), 1500);
                        super.showMessage(result, message);
                    }

                    private void dismissLesson() {
                        LessonDialog.this.dismiss();
                    }
                });
    }

    private void showResultOrSudden() {
        // With a lesson, the result opens after 800 ms. With none, the sudden question opens at
        // once.
        if (lesson != null)
            new Handler().postDelayed(() -> showResultDialog(), 800);
        else
            showSuddenDialog();
    }

    private void showResultDialog() {
        resultDialog = new LessonResultDialog();
        Bundle bundle = new Bundle();
        // The keys must match what LessonResultDialog.readArguments reads. The lesson's gpa
        // travels under "credit".
        bundle.putString("content", lesson.getContent());
        bundle.putInt("credit", lesson.getGpa());
        bundle.putInt("power", lesson.getPower());
        resultDialog.setArguments(bundle);
        resultDialog.show(getFragmentManager(), "LessonResultDialog");
    }

    private void showSuddenDialog() {
        suddenDialog = new SuddenDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content", sudden.getQuestion());
        bundle.putParcelable("prop_info", sudden.getItem());
        suddenDialog.setArguments(bundle);
        suddenDialog.show(getFragmentManager(), "SuddenDialog");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chooseSuddenEvent(TagHolder event) {
        RetrofitClient.getInstance().createApi()
                .enterAction(ApiRequests.lessonSpecialChoice(lessonId, event.getValue()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EnterActionBean>() {
                    @Override
                    protected void onSuccess(EnterActionBean result) {
                        lesson = result.getLesson();
                        showResultDialog();
                    }

                    @Override
                    protected void showMessage(EnterActionBean result, String message) {
                        super.showMessage(result, message);
                        // Unlike loadLesson, a message here closes the dialog immediately.
                        LessonDialog.this.dismiss();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEvent(MessageEvent event) {
        // LessonResultDialog posts this when it closes, so closing the result also closes this
        // dialog, and that close posts "updateCollege".
        if ("closeLessonDialog".equals(event.getMessage()))
            dismiss();
    }

    // Consumes the back key so it does not close the dialog
    private static boolean isBackKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
