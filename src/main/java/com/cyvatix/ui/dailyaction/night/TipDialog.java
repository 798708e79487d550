/*
 * Dialog showing one of three notices, picked by the int type in its arguments: 0 lists a received
 * package's items, 1 shows how many chips an unlock spent, and 2 shows the album unlock failure
 * text. The caller must set the arguments before the view is created, and for type 0 must also
 * call setPackageDetails. The close button dismisses, and dismissing reapplies the host window's
 * status bar style.
 */
package com.cyvatix.ui.dailyaction.night;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.night.ReceivedPackageBean;

import java.util.List;

import unnamed.BaseDialogFragment;
import unnamed.StatusBarUtils;

public class TipDialog extends BaseDialogFragment {
    private List<ReceivedPackageBean.PackageDetailBean> packageDetails;
    @BindView(R.id.rl_body)
    RelativeLayout mLayoutBody;
    @BindView(R.id.ib_close)
    ImageButton mBtnClose;
    @BindView(R.id.rl_txt)
    RelativeLayout mLayoutTxt;
    @BindView(R.id.tv_content1)
    TextView mTxtContent1;
    @BindView(R.id.tv_content2)
    TextView mTxtContent2;
    @BindView(R.id.rl_unlock)
    RelativeLayout mLayoutUnlock;
    @BindView(R.id.tv_spend_count)
    TextView mTxtSpendCount;
    private Activity activity;

    private void closeDialog(View view) {
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.night_tip_dialog, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        bindContent();
    }

    private void bindContent() {
        Bundle bundle = getArguments();
        // getArguments must be non-null; a missing type key reads as 0.
        int type = bundle.getInt("type");
        String content = "";
        switch (type) {
//                接收礼包
            case 0:
                mLayoutBody.setBackgroundResource(R.drawable.night_receive_gift_dialog_bg);
                mLayoutTxt.setVisibility(View.VISIBLE);
                mTxtContent1.setText(R.string.night_tip_dialog_txt_receive_gift);
                // packageDetails is set through setPackageDetails; a dialog recreated without it
                // is dismissed.
                if (packageDetails == null) {
                    dismiss();
                    return;
                }
                // Each item becomes name×amount followed by two spaces, and the substring cuts the
                // last two, so items A×2 and B×1 give "A×2  B×1". The list must not be empty,
                // since substring(0, -2) on an empty string throws.
                for (int i = 0; i < packageDetails.size(); i++) {
                    ReceivedPackageBean.PackageDetailBean packageDetail = packageDetails.get(i);
                    content += packageDetail.getName() + "×" + packageDetail.getAmount() + "  ";
                }
                content = content.substring(0, content.length() - 2);
                mTxtContent2.setText(content);
                break;
//                解锁，显示消耗数量
            case 1:
                // A missing spentChip key reads as 0.
                int spentChip = bundle.getInt("spentChip");
                mLayoutUnlock.setVisibility(View.VISIBLE);
                mTxtSpendCount.setText(String.valueOf(spentChip));
                break;
//              解锁相册失败
            case 2:
                mLayoutTxt.setVisibility(View.VISIBLE);
                mTxtContent1.setText(R.string.night_tip_dialog_txt_unlock_album_fail_1);
                mTxtContent2.setText(R.string.night_tip_dialog_txt_unlock_album_fail_2);
                break;
            // Any other type leaves the layout as inflated, but close still works.
            default:
                break;
        }
        // Set after the switch, so every type that doesn't return early gets a working close
        // button.
        mBtnClose.setOnClickListener(this::closeDialog);
    }

    public void setPackageDetails(List<ReceivedPackageBean.PackageDetailBean> packageDetails) {
        this.packageDetails = packageDetails;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Uses the activity captured in onViewCreated, so dismiss expects the view to have been
        // created.
        StatusBarUtils.apply(activity.getApplicationContext(), activity.getWindow());
    }
}
