/*
 * Full-screen translucent popup for typing a gift quantity. Constructing it inflates the layout,
 * shows it at the bottom of the activity's window and opens the keyboard straight away. Callers
 * then call setCountHint to choose send or buy mode, and setListener to receive the count. Confirm
 * checks the entry against the mode and passes a valid count to the listener before dismissing;
 * tapping the root view dismisses without a result.
 */
package com.cyvatix.widget.gift;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvatix.R;

import unnamed.KeyboardUtils;

/**
 * 礼物选择对话框里用输入框(输入数量)
 */
public class InputCountPopupWindow extends PopupWindow {
    @BindView(R.id.edt_count)
    EditText mEdtCount;
    @BindView(R.id.btn_confirm)
    TextView mBtnConfirm;

    private Activity activity;
    /**
     * Application context, used for inflation and toasts.
     */
    private Context context;
    private CountConfirmListener listener;
    private int giftType;
    private boolean sendMode;

    /**
     * @param context 上下文
     */
    public InputCountPopupWindow(Activity context) {
        super();
        this.activity = context;
        this.context = context.getApplicationContext();
        // initView must run first, because initWindow uses the views it binds.
        initView();
        initWindow();
    }

    private void onOutsideClick(View view) {
        // The keyboard hide is posted 50 ms later, while the popup dismisses at once.
        new Handler().postDelayed(this::hideKeyboardDelayed, 50L);
        dismiss();//取消PopupWindow
    }

    private void hideKeyboard() {
        KeyboardUtils.hideKeyboard(activity);
    }

    private void initView() {
        //顶级View
        View mRootView = LayoutInflater.from(context).inflate(R.layout.input_count_popupwindow, null);
        ButterKnife.bind(this, mRootView);
        //退出
        mRootView.setOnClickListener((v) -> InputCountPopupWindow.this.onOutsideClick(v));
        setContentView(mRootView);
    }

    /**
     * Empty input does nothing. A non-number, or a value too large for int, falls into the catch
     * and gets the same 9999 toast. Minimums are 1 in send mode; in buy mode they are 3 for gift
     * types up to 3 and 1 otherwise, so buying type 2 with an entry of 2 is rejected.
     */
    @SuppressLint("ShowToast")
    private void onConfirmClick(View view) {
        String count = mEdtCount.getText().toString();
        if ("".equals(count)) {
            return;
        }
        int giftCount;
        try {
            giftCount = Integer.valueOf(count);
        } catch (NumberFormatException e) {
            Toast.makeText(context, "最大数量不能超过9999哦~", Toast.LENGTH_SHORT).show();
            return;
        }
        if (giftCount > 9999) {
            Toast.makeText(context, "最大数量不能超过9999哦~", Toast.LENGTH_SHORT).show();
            return;
        }
        if (sendMode) {
            if (giftCount < 1) {
                Toast.makeText(context, "最少数量为1个哦~", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            if (giftType <= 3) {
                if (giftCount < 3) {
                    Toast.makeText(context, "最少数量为3个哦~", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                if (giftCount < 1) {
                    Toast.makeText(context, "最少数量为1个哦~", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        // Without a listener, a valid entry neither calls back nor dismisses the popup.
        if (listener != null) {
            //回调输入的数字
            new Handler().postDelayed(this::hideKeyboard, 50L);
            listener.onClick(giftCount);
            dismiss();
        }
    }

    private void initWindow() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setFocusable(true);
        //获取焦点
        mEdtCount.setFocusable(true);
        mEdtCount.setFocusableInTouchMode(true);
        mEdtCount.requestFocus();
        setOutsideTouchable(true);
        //PopupWindow半透明背景
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        //显示PopupWindow
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        KeyboardUtils.showKeyboard(activity, mEdtCount);
        mBtnConfirm.setOnClickListener((v) -> InputCountPopupWindow.this.onConfirmClick(v));
    }

    private void hideKeyboardDelayed() {
        KeyboardUtils.hideKeyboard(activity);
    }

    @SuppressLint("SetTextI18n")
    public void setCountHint(int type, boolean isSend) {
        // Stored for onConfirmClick, which applies the same type and mode rules that pick this
        // hint.
        giftType = type;
        sendMode = isSend;
        String text;
        if (isSend) {
            text = "请输入想赠送的数量（1~9999）";
        } else {
            if (type <= 3) {
                text = "请输入想购买的数量（3~9999）";
            } else {
                text = "请输入想购买的数量（1~9999）";
            }
        }
        mEdtCount.setHint(text);
    }

    public void setListener(CountConfirmListener listener) {
        this.listener = listener;
    }

    //扩展的点击接口
    interface CountConfirmListener {
        void onClick(int count);
    }
}
