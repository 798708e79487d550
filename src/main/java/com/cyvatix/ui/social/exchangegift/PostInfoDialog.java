/*
 * Shows the shipping details of one gift exchange record in a dialog. The caller passes a record
 * through setResult, the layout is inflated and its views are bound, and once the view exists
 * bindData copies receiver, address, phone, QQ, tracking number, courier and a shipped status into
 * the text views. The close icon dismisses the dialog.
 */
package com.cyvatix.ui.social.exchangegift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvatix.R;
import com.cyvatix.bean.social.GiftExchangeRecordBean;

import unnamed.BaseDialogFragment;

public class PostInfoDialog extends BaseDialogFragment {

    @BindView(R.id.tv_name)
    TextView         mTxtName;
    @BindView(R.id.iv_close)
    ImageView        mImgClose;
    @BindView(R.id.tv_address)
    TextView         mTxtAddress;
    @BindView(R.id.tv_order)
    TextView         mTxtOrder;
    @BindView(R.id.tv_status)
    TextView         mTxtStatus;
    @BindView(R.id.tv_qq)
    TextView         mTxtQQ;
    @BindView(R.id.tv_phone)
    TextView         mTxtPhone;
    @BindView(R.id.tv_logistics)
    TextView         mTxtLogistics;
    /**
     * Record to display; set by setResult and read only in bindData, so it must be set before the
     * dialog's view is created to show up.
     */
    private GiftExchangeRecordBean.ResultBean result;

    public void setResult(GiftExchangeRecordBean.ResultBean result) {
        this.result = result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.post_info_dialog, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound the view fields, which bindData needs.
        bindData();
    }

    private void bindData() {
        // Wired before the null check so the dialog can still be closed when there is no record to
        // show.
        mImgClose.setOnClickListener(this::onCloseClick);
        if (result == null) {
            return;
        }
        mTxtName.setText(result.getReceiver());
        mTxtAddress.setText(result.getLocation());
        String express_num = result.getExpress_num();
        // "0" means the gift has not been shipped yet
        mTxtOrder.setText("0".equals(express_num) ? "" : express_num);
        // Uses the same "0" test as the tracking number, so an unshipped record gets an empty
        // order field and the first status text; any other value, including null, picks the
        // second.
        mTxtStatus.setText("0".equals(express_num) ? "未发货" : "已发货");
        mTxtPhone.setText(result.getPhone());
        mTxtQQ.setText(result.getQq());
        String express_company = result.getExpress_company();
        // The courier name is blanked on the same "0" marker.
        mTxtLogistics.setText("0".equals(express_company) ? "" : express_company);
    }

    private void onCloseClick(View view) {
        dismiss();
    }
}
