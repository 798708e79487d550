/*
 * Shows a dialog for tipping coins, with either a randomly drawn amount or a typed custom amount,
 * and sends the chosen amount to the server. After ButterKnife binds the views, onViewCreated
 * draws the first random amount and styles the custom-amount hint. The set-count label then flips
 * between the two modes, and the reward button reads whichever mode is visible. coinCount is the
 * shared state: each draw or parse writes it, it is checked to be positive, and then it is passed
 * to the request.
 */
package com.cyvatix.ui.maidmode;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvatix.R;
import com.cyvatix.bean.base.EmptyEntity;

import java.util.Random;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.BaseDialogFragment;
import unnamed.BaseObserver;
import unnamed.ApiRequests;
import unnamed.RetrofitClient;
import unnamed.KeyboardUtils;
import unnamed.ToastUtils;
import unnamed.ViewVisibilityUtils;

public class RewardDialog extends BaseDialogFragment {
    private Activity activity;
    @BindView(R.id.ib_close)
    ImageButton mBtnClose;
    @BindView(R.id.tv_set_count)
    TextView mTxtSetCount;
    @BindView(R.id.et_custom_coin)
    EditText mEdtCustomCoin;
    @BindView(R.id.btn_reward)
    Button mBtnReward;
    @BindView(R.id.layout_random_coin)
    RelativeLayout mLayoutRandomCoin;
    @BindView(R.id.tv_random_coin)
    TextView mTxtRandomCoin;
    /**
     * Holds ten candidate amounts. The draws use nextInt(10), so this array must keep exactly ten
     * entries; otherwise the index goes out of range or some values are never drawn.
     */
    private int[] coinOptions = {2, 5, 6, 7, 9, 10, 12, 16, 18, 28};
    private int coinCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.enter_mm_reward_dialog, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRandomCoin();
        initCustomCoinHint();
    }

    /**
     * Also caches the host activity, which submitReward needs to hide the keyboard. Example:
     * nextInt returning 3 gives coinCount 7.
     */
    private void initRandomCoin() {
        activity = getActivity();
        coinCount = coinOptions[new Random().nextInt(10)];
        mTxtRandomCoin.setText(String.valueOf(coinCount));
    }

    private void initCustomCoinHint() {
        SpannableString hint = new SpannableString("请输入数量");
        // Size 12 with dip true means 12 dp. It is applied over the whole hint, so only the
        // placeholder is shrunk, not text the user types.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
        hint.setSpan(ass, 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEdtCustomCoin.setHint(hint);
    }

    @OnClick({R.id.ib_close, R.id.tv_set_count, R.id.btn_reward})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_close:
                dismiss();
                break;
            case R.id.tv_set_count:
                toggleRandomCoin();
                break;
            case R.id.btn_reward:
                submitReward();
                break;
        }
    }

    /**
     * The visibility of the random-amount layout is the mode flag: visible means random mode. Each
     * return to random mode draws a fresh amount rather than reusing the previous one.
     */
    private void toggleRandomCoin() {
        if (ViewVisibilityUtils.isVisible(mLayoutRandomCoin)) {
            mTxtSetCount.setText("随机数量");
            ViewVisibilityUtils.hide(mLayoutRandomCoin);
            ViewVisibilityUtils.show(mEdtCustomCoin);
        } else {
            coinCount = coinOptions[new Random().nextInt(10)];
            mTxtRandomCoin.setText(String.valueOf(coinCount));
            mTxtSetCount.setText("自定义数量");
            ViewVisibilityUtils.show(mLayoutRandomCoin);
            ViewVisibilityUtils.hide(mEdtCustomCoin);
        }
    }

    private void submitReward() {
        KeyboardUtils.hideKeyboard(activity);
        // In custom mode the typed text overrides the drawn amount. In random mode coinCount
        // already holds the last draw, which is always between 2 and 28.
        if (!ViewVisibilityUtils.isVisible(mLayoutRandomCoin)) {
            try {
                coinCount = Integer.parseInt(mEdtCustomCoin.getText().toString());
            } catch (NumberFormatException e) {
                // empty or invalid input counts as zero and is rejected below
                coinCount = 0;
            }
        }
        // Catches typed zero and negatives such as -3, which parse without error. It also catches
        // the zero set for unparseable text or text beyond the int range.
        if (coinCount <= 0) {
            ToastUtils.showToastText("最小打赏数量为1个");
            return;
        }
        // The request runs on an IO thread and its result is delivered on the main thread, so the
        // success callback may touch views. Here only success dismisses the dialog.
        RetrofitClient.getInstance()
                .createApi()
                .rewardCoins(ApiRequests.jokeReward(coinCount))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EmptyEntity>() {
                    @Override
                    protected void onSuccess(EmptyEntity emptyEntity) {
                        ToastUtils.showToastText("谢谢打赏");
                        RewardDialog.this.dismiss();
                    }
                });
    }
}
