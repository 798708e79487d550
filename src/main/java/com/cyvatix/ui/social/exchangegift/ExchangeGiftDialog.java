/*
 * Collects a recipient name, address, phone and optional QQ number for one gift, then submits an
 * exchange request after a confirmation prompt. The caller sets the gift through setGiftInfo
 * before the view is created. onViewCreated caches the activity and shows the gift name. Submit
 * validates the inputs into instance fields, and the confirm button turns them into a JSON request
 * sent through ShopApi. A zero result code opens ExchangeSuccessDialog, posts an
 * "exchangeGiftSuccess" MessageEvent on the default EventBus, and closes both dialogs.
 */
package com.cyvatix.ui.social.exchangegift;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvatix.R;
import com.cyvatix.bean.base.BaseRequestParam;
import com.cyvatix.bean.social.ExchangeGiftBean;
import com.cyvatix.bean.social.ExchangeGiftParams;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiClient;
import unnamed.BaseDialogFragment;
import unnamed.MessageEvent;
import unnamed.ShopApi;
import unnamed.TokenStore;
import unnamed.ToastUtils;

public class ExchangeGiftDialog extends BaseDialogFragment {

    /**
     * Cached in onViewCreated. Both the confirmation prompt and the request use it, so they assume
     * the view was already created.
     */
    private Activity activity;

    private AlertDialog confirmDialog;

    /**
     * Set only by setGiftInfo, and it stays 0 if that was never called.
     */
    private int giftId;

    /**
     * submitForm fills these and buildExchangeRequest reads them later. The request therefore
     * carries the form as it was at submit time.
     */
    private String receiver;
    private String location;
    private String phone;
    private String qq;

    private String giftName;

    @BindView(R.id.tv_name)
    TextView mTxtGiftName;

    @BindView(R.id.iv_close)
    ImageView mImgClose;

    @BindView(R.id.et_name)
    EditText mEdtName;

    @BindView(R.id.et_address)
    EditText mEdtAddress;

    @BindView(R.id.et_phone)
    EditText mEdtPhone;

    @BindView(R.id.et_QQ)
    EditText mEdtQQ;

    @BindView(R.id.btn_submit)
    Button mBtnSubmit;

    private void initActivity() {
        activity = getActivity();
    }

    /**
     * Stops at the first empty required field, showing a toast and sending nothing.
     * Whitespace-only input counts as empty, but the untrimmed text is what gets stored and sent.
     */
    private void submitForm() {
        receiver = mEdtName.getText().toString();
        location = mEdtAddress.getText().toString();
        phone = mEdtPhone.getText().toString();
        qq = mEdtQQ.getText().toString();

        if ("".equals(receiver.trim())) {
            ToastUtils.showToastText("姓名不能为空");
            return;
        }
        if ("".equals(location.trim())) {
            ToastUtils.showToastText("地址不能为空");
            return;
        }
        if ("".equals(phone.trim())) {
            ToastUtils.showToastText("联系电话不能为空");
            return;
        }

        // QQ is optional, and an empty entry is replaced by a fixed placeholder so the request
        // always carries a value.
        if ("".equals(qq.trim())) {
            qq = "无";
        }

        showConfirmDialog();
    }

    /**
     * A new AlertDialog is built on each submit tap. The positive button runs exchangeGift, and
     * the negative one only closes the prompt.
     */
    private void showConfirmDialog() {
        confirmDialog = new AlertDialog.Builder(activity)
                .setMessage("提交后不可更改，确定提交吗？")
                .setTitle("提示")
                .setPositiveButton("确定", (DialogInterface dialog, int which) -> {
                    exchangeGift(dialog, which);
                })
                .setNegativeButton("取消", (DialogInterface dialog, int which) -> {
                    dismissDialog(dialog, which);
                })
                .create();
        // A freshly created AlertDialog is not yet showing, so this check passes and the prompt is
        // shown.
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * Puts the token, recipient fields and gift id into a params object under the method
     * "social.exchange_gift", then serializes the whole request to a JSON string with ApiClient.
     */
    private String buildExchangeRequest() {
        final BaseRequestParam<ExchangeGiftParams> baseRequestParam = new BaseRequestParam<>();

        final ExchangeGiftParams exchangeGiftParams = new ExchangeGiftParams();
        exchangeGiftParams.setToken(TokenStore.getToken());
        exchangeGiftParams.setReceiver(receiver);
        exchangeGiftParams.setPhone(phone);
        exchangeGiftParams.setLocation(location);
        exchangeGiftParams.setQq(qq);
        exchangeGiftParams.setGiftid(giftId);

        baseRequestParam.setParams(exchangeGiftParams);
        baseRequestParam.setMethod("social.exchange_gift");

        return new ApiClient().toJson(baseRequestParam);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void showSuccessDialog(ExchangeGiftBean.ResultBean resultBean) {
        final ExchangeSuccessDialog successDialog = new ExchangeSuccessDialog();
        successDialog.setGifts(resultBean.getGift());
        successDialog.show(getFragmentManager(), "exchangeSuccessDialog");
    }

    /**
     * dialog is the confirmation prompt. It stays open on failure or on a non-zero code, so the
     * user can retry or cancel.
     */
    private void exchangeGift(DialogInterface dialog, int which) {
        final String exchangeRequest = buildExchangeRequest();
        ShopApi.exchangeGift(activity, exchangeRequest, new ShopApi.ExchangeGiftCallback() {
            @Override
            public void onFailure() {
                ToastUtils.showToastText("服务器连接超时，请稍后再试~");
            }

            @Override
            public void onSuccess(ExchangeGiftBean.ResultBean resultBean) {
                // Any non-zero code gets the same toast, with no event and no success dialog.
                if (resultBean.getCode() != 0) {
                    ToastUtils.showToastText("当前不可兑换，请稍后再试~");
                    return;
                }
                // The success dialog is shown through this fragment's manager before this dialog
                // dismisses itself. The event is posted before either dialog closes.
                showSuccessDialog(resultBean);
                final MessageEvent exchangeSuccessEvent = new MessageEvent("exchangeGiftSuccess");
                EventBus.getDefault().post(exchangeSuccessEvent);
                dialog.dismiss();
                ExchangeGiftDialog.this.dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.exchange_gift_dialog, container, false);
        ButterKnife.bind(this, contentView);

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initActivity();
        showGiftName();
    }

    /**
     * Closes a leftover confirmation prompt so it does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    /**
     * Must be called before the view is created, because showGiftName reads giftName only once, in
     * onViewCreated.
     */
    public void setGiftInfo(int giftId, String giftName){
        this.giftId = giftId;
        this.giftName = giftName;
    }

    private void showGiftName() {
        mTxtGiftName.setText(giftName);
    }

    @OnClick({R.id.btn_submit, R.id.iv_close})
    public void onClick(View view) {
        final int vId = view.getId();

        if (vId == R.id.iv_close) {
            dismiss();
        } else if (vId == R.id.btn_submit) {
            submitForm();
        }
    }
}
