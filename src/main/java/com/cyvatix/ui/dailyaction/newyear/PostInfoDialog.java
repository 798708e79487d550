/*
 * Collects contact details for a prize from the egg event and submits them. The reward_id argument
 * decides whether the address block is shown. submitInfo checks the phone, and checks the address
 * only when that block is visible, before sending all fields with the reward id. On success it
 * posts an updateRewardRecord event and closes the dialog.
 */
package com.cyvatix.ui.dailyaction.newyear;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvatix.R;
import com.cyvatix.bean.base.EmptyEntity;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiRequests;
import unnamed.BaseDialogFragment;
import unnamed.BaseObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MessageEvent;
import unnamed.RetrofitClient;
import unnamed.ToastUtils;
import unnamed.ViewVisibilityUtils;

public class PostInfoDialog extends BaseDialogFragment {

    @BindView(R.id.v_divider_line)
    View mViewLine;
    @BindView(R.id.et_address)
    EditText mEdtAddress;
    @BindView(R.id.et_phone)
    EditText mEdtPhone;
    @BindView(R.id.et_qq)
    EditText mEdtQQ;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.ll_address)
    LinearLayout mLayoutAddress;

    /**
     * Read from the reward_id argument; it stays 0 when no arguments were set.
     */
    private int rewardId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.egg_park_post_info_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);
        setupViews();
    }


    private void setupViews() {
        mViewLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if (getArguments() != null) {
            rewardId = getArguments().getInt("reward_id");
        }
        // Only ids 103 and 104 reveal the address block. For other ids its visibility is left as
        // the layout defines it, and submitInfo then skips the address check unless the block is
        // visible.
        if (rewardId == 103 || rewardId == 104) {
            ViewVisibilityUtils.show(mLayoutAddress);
        }
    }

    @OnClick
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit) {
            submitInfo();
        }
    }

    private void submitInfo() {

        String phone = mEdtPhone.getText().toString();
        String qq = mEdtQQ.getText().toString();
        String addr = mEdtAddress.getText().toString();

        // Trim is used only for the emptiness test: a phone made only of spaces is rejected, but a
        // valid entry is sent untrimmed.
        if ("".equals(phone.trim())) {
            ToastUtils.showToastText("手机号不能为空！");
            return;
        }

        if (mLayoutAddress.getVisibility() == View.VISIBLE && "".equals(addr.trim())) {
            ToastUtils.showToastText("地址不能为空!");
            return;
        }
        // Blank optional fields are replaced with a fixed placeholder text before sending, so the
        // request never carries an empty qq or address. For example, an address of two spaces is
        // sent as the placeholder.
        String qqStr = qq;
        if ("".equals(qq.trim())) {
            qqStr = "无";
        }
        String addrStr = addr;
        if ("".equals(addr.trim())) {
            addrStr = "无";
        }
        RetrofitClient.getInstance().createApi()
                .submitRequest(ApiRequests.exchangeBreakEggsGift(phone, qqStr, addrStr, rewardId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EmptyEntity>() {
                    @Override
                    protected void onSuccess(EmptyEntity emptyEntity) {
                        ToastUtils.showToastText("资料提交成功~");
                        EventBus.getDefault().post(new MessageEvent("updateRewardRecord"));
                        dismiss();
                    }
                });
    }
}
