/*
 * Shows the user's score above a horizontal row of gift packages loaded from the server. Each row
 * shows an icon, a required score and an exchange button. Tapping the icon opens a popup listing
 * that package's contents, and tapping an enabled button asks the server to exchange the package.
 * Work starts in onViewCreated, which binds views, reads the arguments and then requests the page.
 * The callbacks share state with the adapter: the packages list, the score, and the activity and
 * context captured from the arguments step.
 */
package com.cyvatix.ui.dailyaction.funanswer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvatix.R;
import com.cyvatix.bean.base.EmptyEntity;
import com.cyvatix.bean.dailyaction.funanswer.FunAnswerPageBean;
import com.cyvatix.ui.signin.GiftDetailPopupWindow;
import com.cyvatix.widget.NoScrollLinearLayoutManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseDialogFragment;
import unnamed.BaseObserver;
import unnamed.GiftItem;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ApiRequests;
import unnamed.RetrofitClient;
import unnamed.ToastUtils;

public class GiftDialog extends BaseDialogFragment {

    /**
     * Read from the "score" argument and left at 0 when there are no arguments; each package's
     * requirement is compared against it.
     */
    private int score;
    /**
     * Indexed by adapter position, so the row at position 0 gets the first drawable; only four
     * positions have an icon.
     */
    private static final int[] giftIcons = new int[]{
            R.drawable.new_year_ic_gift_01,
            R.drawable.new_year_ic_gift_02,
            R.drawable.new_year_ic_gift_03,
            R.drawable.new_year_ic_gift_04
    };

    @BindView(R.id.ib_close)
    ImageButton mBtnClose;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_goot_value)
    TextView mTxtScore;

    @BindView(R.id.v_divider_line)
    View mViewLine;
    /**
     * Null until the page request succeeds, which is why the adapter is only created inside that
     * success callback.
     */
    private List<FunAnswerPageBean.PackageBean> packages;
    private Activity activity;
    private Context appContext;

    @OnClick
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ib_close) {
            dismiss();
        }
    }

    /**
     * The request runs on an IO thread and its result is handled on the main thread, where the
     * views can be touched. If onSuccess is never called, no adapter is set and the row stays
     * empty.
     */
    private void loadPageData() {
        RetrofitClient.getInstance().createApi()
                .getFunQuizMainPage(ApiRequests.requestWithToken("fun_quiz.main_page"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<FunAnswerPageBean>() {
                    @Override
                    protected void onSuccess(FunAnswerPageBean bean) {
                        packages = bean.getPackageX();
                        setupRecyclerView();
                    }
                });
    }

    /**
     * A new adapter is built over the current packages each time. Rows are laid out horizontally
     * with scrolling turned off. The layout manager needs appContext, which loadArguments sets
     * earlier.
     */
    private void setupRecyclerView() {
        mAdapter = new GiftAdapter();
        NoScrollLinearLayoutManager layoutManager = new NoScrollLinearLayoutManager(appContext);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fun_answer_gift_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because initScoreView and setupRecyclerView touch the bound
        // views.
        ButterKnife.bind(this, view);
        // Arguments are read before the score view is filled, so the passed-in score is shown, and
        // appContext is ready before the page load uses it.
        loadArguments();
        initScoreView();
        loadPageData();
    }

    private void loadArguments() {
        activity = getActivity();
        if (activity != null) {
            appContext = activity.getApplicationContext();
        }
        final Bundle arguments = getArguments();
        if (arguments != null) {
            score = arguments.getInt("score");
        }
    }

    private void initScoreView() {
        mViewLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mTxtScore.setText(String.valueOf(score));
    }

    class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fun_answer_gift_item, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final FunAnswerPageBean.PackageBean bean = packages.get(position);
            holder.mImgGift.setImageResource(giftIcons[position]);
            final int requirement = bean.getRequirement();
            holder.mTxtScore.setText(String.valueOf(requirement));
            holder.mImgGift.setOnClickListener(view -> showGiftDetail(position, view));
            if (bean.getStatus() == 1) {
                holder.mBtnExChange.setEnabled(false);
                holder.mBtnExChange.setText("已兑换");
            } else if (requirement > score) {
                holder.mBtnExChange.setEnabled(false);
            } else {
                holder.mBtnExChange.setEnabled(true);
                holder.mBtnExChange.setOnClickListener(view -> onExchangeClick(bean, view));
            }
        }

        @Override
        public int getItemCount() {
            return packages.size();
        }

        private void onExchangeClick(FunAnswerPageBean.PackageBean bean, View view) {
            exchangeGift(bean);
        }

        /**
         * The popup is anchored to the tapped icon, gets the activity only as a weak reference,
         * and takes its contents from the row's position through buildGiftList.
         */
        private void showGiftDetail(int index, View view) {
            final GiftDetailPopupWindow window = new GiftDetailPopupWindow(appContext,
                    new WeakReference<>(activity),
                    buildGiftList(index));
            window.showAtAnchor(view, 2, 2);
        }

        /**
         * Sends the package's gift id to the server. On success it shows a toast, marks the bean
         * as status 1 locally and rebinds only that row, so the button switches to its exchanged
         * state without a page reload.
         */
        private void exchangeGift(FunAnswerPageBean.PackageBean bean) {
            RetrofitClient.getInstance().createApi()
                    .getFunQuizPackage(ApiRequests.sendCommonGift(bean.getGiftid(), "fun_quiz.get_package"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<EmptyEntity>() {
                        @Override
                        protected void onSuccess(EmptyEntity entity) {
                            ToastUtils.showToastText("兑换成功~");
                            // 更新显示
                            bean.setStatus(1);
                            // The bean is the instance taken from packages when the row was bound,
                            // so indexOf finds that row's position.
                            mAdapter.notifyItemChanged(packages.indexOf(bean));
                        }
                    });
        }

        /**
         * Builds the popup's contents for the package at index; setSize takes a drawable id and
         * setCount the count. An index beyond 3 gives an empty list.
         */
        private List<GiftItem> buildGiftList(int index) {
            // All seven items are created up front, and each case fills and adds only the ones it
            // uses. For example, case 0 adds two items: iv_gift_1 with count 10 and iv_gift_2 with
            // count 5.
            List<GiftItem> list = new ArrayList<>();
            GiftItem d1 = new GiftItem();
            GiftItem d2 = new GiftItem();
            GiftItem d3 = new GiftItem();
            GiftItem d4 = new GiftItem();
            GiftItem d5 = new GiftItem();
            GiftItem d6 = new GiftItem();
            GiftItem d7 = new GiftItem();
            switch (index) {
                case 0:
                    d1.setSize(R.drawable.iv_gift_1);
                    d2.setSize(R.drawable.iv_gift_2);
                    d1.setCount(10);
                    d2.setCount(5);
                    list.add(d1);
                    list.add(d2);
                    break;
                case 1:
                    d1.setSize(R.drawable.iv_gift_1);
                    d2.setSize(R.drawable.iv_gift_2);
                    d3.setSize(R.drawable.iv_gift_3);
                    d1.setCount(12);
                    d2.setCount(8);
                    d3.setCount(5);
                    list.add(d1);
                    list.add(d2);
                    list.add(d3);
                    break;
                // Variable numbers do not follow drawable numbers here: d4 carries iv_gift_5 and
                // d6 carries iv_gift_7, while d3 and d5 are left unused.
                case 2:
                    d2.setSize(R.drawable.iv_gift_2);
                    d4.setSize(R.drawable.iv_gift_5);
                    d6.setSize(R.drawable.iv_gift_7);
                    d2.setCount(8);
                    d4.setCount(10);
                    d6.setCount(5);
                    list.add(d2);
                    list.add(d4);
                    list.add(d6);
                    break;
                case 3:
                    d5.setSize(R.drawable.iv_gift_6);
                    d6.setSize(R.drawable.iv_gift_7);
                    d7.setSize(R.drawable.iv_gift_8);
                    d5.setCount(8);
                    d6.setCount(8);
                    d7.setCount(5);
                    list.add(d5);
                    list.add(d6);
                    list.add(d7);
                    break;
                default:
                    break;
            }
            return list;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_gift)
            ImageView mImgGift;
            @BindView(R.id.tv_score)
            TextView mTxtScore;
            @BindView(R.id.btn_exchange)
            Button mBtnExChange;

            /**
             * Fills the three fields through the matching row binding, so they are set before
             * onBindViewHolder reads them.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Assigned only in setupRecyclerView; the exchange callback uses it to refresh a single row.
     */
    private GiftAdapter mAdapter;
}
