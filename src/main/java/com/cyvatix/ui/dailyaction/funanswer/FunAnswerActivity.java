/*
 * Fetches the quiz home page and fills the screen from it. loadMainPage runs the request on an io
 * thread and handles the reply on the main thread. A success keeps the user field and hands the
 * ranks to updateUi, which fills the three podium slots and leaves every later row in otherRanks
 * for RankAdapter. The gift entry reads that same user, so it does nothing before a load succeeds.
 * Card buying goes from showCardPurchaseDialog to requestPayOrder, then to PayTask or
 * WechatPayManager. The page reloads after an Alipay success and when the settle event arrives
 * from EventBus.
 */
package com.cyvatix.ui.dailyaction.funanswer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.funanswer.FunAnswerPageBean;
import com.cyvatix.ui.vip.VipActivity;
import com.cyvatix.widget.LoadingView;
import com.cyvatix.widget.PayDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import com.alipay.sdk.app.PayTask;

import unnamed.ApiRequests;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.BaseObserver;
import unnamed.MessageEvent;
import unnamed.RetrofitClient;
import unnamed.ShopApi;
import unnamed.WechatPayManager;

/**
 * Start page of the fun quiz: the top three and the rest of the board, the user's rank, score and
 * quiz cards, the three quiz types (each opens its CheckpointActivity), the hall of fame, the gift
 * packages and the card shop.
 */
public class FunAnswerActivity extends BaseActivity {

    /**
     * Every bound field below is filled by ButterKnife.bind in onCreate and is null before it;
     * each id must exist in activity_fun_answer.
     */
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.sv_main)
    NestedScrollView mSvMain;
    @BindView(R.id.ib_back)
    ImageButton mBtnBack;
    @BindView(R.id.tv_ranking_fail)
    TextView mTxtRankingFail;
    @BindView(R.id.civ_my_ranking)
    CircleImageView mImgMyAvatar;
    @BindView(R.id.tv_my_ranking)
    TextView mTxtMyRanking;
    @BindView(R.id.tv_total_card)
    TextView mTxtTotalCard;
    @BindView(R.id.tv_my_score)
    TextView mTxtMyScore;
    @BindView(R.id.tv_my_nickname)
    TextView mTxtMyNickname;
    @BindView(R.id.tv_more_ranking)
    TextView mTxtMoreRanking;
    @BindView(R.id.civ_1st)
    CircleImageView mImg1stAvatar;
    @BindView(R.id.tv_1st_score)
    TextView mTxt1stScore;
    @BindView(R.id.tv_1st_nickname)
    TextView mTxt1stNickname;
    @BindView(R.id.civ_2nd)
    CircleImageView mImg2ndAvatar;
    @BindView(R.id.tv_2nd_score)
    TextView mTxt2ndScore;
    @BindView(R.id.tv_2nd_nickname)
    TextView mTxt2ndNickname;
    @BindView(R.id.civ_3rd)
    CircleImageView mImg3rdAvatar;
    @BindView(R.id.tv_3rd_score)
    TextView mTxt3rdScore;
    @BindView(R.id.tv_3rd_nickname)
    TextView mTxt3rdNickname;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Null until the first successful load and replaced on every reload; updateUi and the gift
     * entry both read it.
     */
    private FunAnswerPageBean.UserBean user;
    /** Board rows below the top three. */
    private final List<FunAnswerPageBean.RankBean> otherRanks = new ArrayList<>();
    /**
     * Kept so that onDestroy can dismiss a dialog that is still showing; each purchase tap builds
     * a new one.
     */
    private PayDialog payDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fun_answer);
        // Must run before any bound field is touched, and the lines below already use
        // mRecyclerView.
        ButterKnife.bind(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is set before the first load so that updateUi's
        // getAdapter().notifyDataSetChanged() never meets a null adapter.
        mRecyclerView.setAdapter(new RankAdapter());
        loadMainPage();
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    private void loadMainPage() {
        // The loading view runs until one of the two callbacks stops it; a reload after payment or
        // after the settle event shows it again.
        mLoadingView.startLoading();
        RetrofitClient.getInstance().createApi().getFunQuizMainPage(ApiRequests.requestWithToken("fun_quiz.main_page"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<FunAnswerPageBean>() {
                    @Override
                    protected void onSuccess(FunAnswerPageBean bean) {
                        mLoadingView.stopLoading();
                        // A success hides the failure note that an earlier failed load may have
                        // left visible.
                        mTxtRankingFail.setVisibility(View.GONE);
                        user = bean.getUser();
                        updateUi(bean.getRank());
                    }

                    @Override
                    public void onError(Throwable e) {
                        mLoadingView.stopLoading();
                        mTxtRankingFail.setVisibility(View.VISIBLE);
                        // The base observer's own error handling still runs after the
                        // page-specific state is set.
                        super.onError(e);
                    }
                });
    }

    private void updateUi(List<FunAnswerPageBean.RankBean> ranks) {
        mTxtMyNickname.setText(user.getNick());
        mTxtMyScore.setText(String.valueOf(user.getTotalPoints()));
        mTxtTotalCard.setText(String.valueOf(user.getQuizCard()));
        // A rank of zero or below means the user is not on the board, so 未上榜 is shown instead of a
        // number.
        mTxtMyRanking.setText(user.getRank() > 0 ? String.valueOf(user.getRank()) : "未上榜");
        Glide.with(getApplicationContext()).load(user.getHeadshow()).into(mImgMyAvatar);

        CircleImageView[] avatars = {mImg1stAvatar, mImg2ndAvatar, mImg3rdAvatar};
        TextView[] scores = {mTxt1stScore, mTxt2ndScore, mTxt3rdScore};
        TextView[] nicknames = {mTxt1stNickname, mTxt2ndNickname, mTxt3rdNickname};
        // Cleared first so that a reload replaces the lower rows instead of appending to them. For
        // example, five ranks put indices 0 to 2 on the podium and indices 3 and 4 into
        // otherRanks, so the list shows two rows. With fewer than three ranks, the unused podium
        // slots keep whatever they showed before.
        otherRanks.clear();
        for (int i = 0; i < ranks.size(); i++) {
            FunAnswerPageBean.RankBean rank = ranks.get(i);
            if (i < 3) {
                nicknames[i].setText(rank.getNick());
                scores[i].setText(String.valueOf(rank.getTotal_points()));
                Glide.with(getApplicationContext()).load(rank.getHeadshow()).into(avatars[i]);
            } else {
                otherRanks.add(rank);
            }
        }
        // otherRanks is the adapter's own list, so a notify is all it takes to redraw the rows.
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @OnClick({R.id.ib_back, R.id.tv_more_ranking, R.id.ib_buy_card, R.id.btn_buy_vip, R.id.rl_type1,
            R.id.rl_type2, R.id.ib_hall, R.id.rl_type3, R.id.ib_gift})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_more_ranking:
                startActivity(new Intent(this, FunAnswerRankingsActivity.class));
                break;
            case R.id.ib_hall:
                startActivity(new Intent(this, FunAnswerHallActivity.class));
                break;
            case R.id.btn_buy_vip:
                startActivity(new Intent(this, VipActivity.class));
                break;
            case R.id.rl_type1:
                startCheckpoint(1);
                break;
            case R.id.rl_type2:
                startCheckpoint(2);
                break;
            case R.id.rl_type3:
                startCheckpoint(3);
                break;
            case R.id.ib_gift:
                showGiftDialog();
                break;
            case R.id.ib_buy_card:
                showCardPurchaseDialog();
                break;
        }
    }

    private void startCheckpoint(int type) {
        Intent intent = new Intent(this, CheckpointActivity.class);
        // The quiz type travels as the int extra type, which is 1, 2 or 3 depending on the type
        // entry tapped.
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /** The packages are exchanged with the points not yet spent on one. */
    private void showGiftDialog() {
        // Before the first successful load there is no point count to pass, so the tap is ignored.
        if (user == null) {
            return;
        }
        GiftDialog giftDialog = new GiftDialog();
        Bundle bundle = new Bundle();
        // The dialog receives the exchangeable points under the argument key score, not the total
        // shown on screen.
        bundle.putInt("score", user.getConvertablePoints());
        giftDialog.setArguments(bundle);
        giftDialog.show(getSupportFragmentManager(), "GiftDialog");
    }

    private void showCardPurchaseDialog() {
        // The WeChat choice is offered only when WechatPayManager reports the app installed. The
        // three card packages reach the dialog as a fixed JSON list, and its pay callback passes
        // money, name and payType straight on to requestPayOrder.
        payDialog = new PayDialog.PayDialogBuilder(this, this)
                .setHasWechat(WechatPayManager.getInstance(this).isWeChatInstalled())
                .setTitle("购买答题卡")
                .setMealJson("[{\"id\":1,\"time\":\"购6送2\",\"discount\":1,\"tag\":2,\"end\":\"\",\"normalMoney\":\"5.0\",\"discountMoney\":\"5.0\",\"tip\":\"\"}," +
                        "{\"id\":2,\"time\":\"购4送1\",\"discount\":1,\"tag\":0,\"end\":\"\",\"normalMoney\":3.5,\"discountMoney\":\"3.5\",\"tip\":\"\"}," +
                        "{\"id\":3,\"time\":\"1张次数卡\",\"discount\":0,\"tag\":0,\"end\":\"\",\"normalMoney\":1.0,\"discountMoney\":\"1.0\",\"tip\":\"\"}]")
                .setOnPayClickListener((money, name, payType) -> {
                    requestPayOrder(money, name, payType);
                    // The order request runs asynchronously, so the dialog closes at once without
                    // waiting for it.
                    payDialog.dismiss();
                }).create();
        payDialog.show();
    }

    /** "16" is the quiz cards' product code, as CheckpointActivity sends it. */
    private void requestPayOrder(int money, String name, final int payType) {
        // The order description is built as 聊天萌仆, then the package name, then 增值服务; money is
        // passed on unchanged.
        ShopApi.getPayOrder("", money, "聊天萌仆" + name + "增值服务", "16", payType, new ShopApi.PayOrderCallback() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject json = new JSONObject(content);
                    // A non-zero ret means no order was made: the user sees a connection message
                    // and nothing is paid.
                    if (json.getInt("ret") != 0) {
                        AppUtils.showMessage(getApplicationContext(), "连接失败，暂时无法支付", Toast.LENGTH_SHORT);
                    } else if (payType == 0) {
                        // Reached when ret is 0 and payType is 0. PayTask.pay blocks until the
                        // payment ends, so it runs on a thread of its own, and only the result
                        // handling returns to the main thread.
                        final String orderInfo = json.getString("orderInfo");
                        new Thread(() -> {
                            String result = new PayTask(FunAnswerActivity.this).pay(orderInfo, true);
                            runOnUiThread(() -> onAlipayResult(result));
                        }).start();
                    } else {
                        // Every payType other than 0 comes here with the prepay_id and createtime
                        // of the reply; no reload is started on this path.
                        WechatPayManager.getInstance(getApplicationContext()).pay(json.getString("prepay_id"), json.getLong("createtime"));
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or that lacks a key read above, ends up here and
                    // is shown as a connection error.
                    AppUtils.showConnectError(getApplicationContext());
                }
            }

            @Override
            public void onFailure() {
                AppUtils.showConnectError(getApplicationContext());
            }
        });
    }

    private void onAlipayResult(String result) {
        // Only a result containing resultStatus={9000} counts as paid and reloads the page, which
        // refreshes the card count. Any other text, or null, shows 支付失败.
        if (result != null && result.contains("resultStatus={9000}")) {
            loadMainPage();
        } else {
            AppUtils.showMessage(getApplicationContext(), "支付失败", Toast.LENGTH_LONG);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettleScoreEvent(MessageEvent event) {
        // Other MessageEvent messages arrive here too and are ignored.
        if ("FunAnswerSettleScore".equals(event.getMessage())) {
            loadMainPage();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing, before the activity goes, keeps its window
        // from outliving the activity.
        if (payDialog != null) {
            payDialog.dismiss();
        }
        super.onDestroy();
    }

    class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fun_answer_rankings_item_layout, parent, false);
            // INVISIBLE rather than GONE, so each row keeps the space the icon would take.
            itemView.findViewById(R.id.iv_ranking).setVisibility(View.INVISIBLE);
            // Rows need no holder fields, because onBindViewHolder looks its views up on every
            // bind.
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Positions map directly onto otherRanks, so position 0 is the fourth entry of the
            // board; the number shown comes from getIndex, not from the position.
            FunAnswerPageBean.RankBean rank = otherRanks.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_ranking)).setText(String.valueOf(rank.getIndex()));
            ((TextView) holder.itemView.findViewById(R.id.tv_nickname)).setText(rank.getNick());
            ((TextView) holder.itemView.findViewById(R.id.tv_score)).setText(String.valueOf(rank.getTotal_points()));
        }

        @Override
        public int getItemCount() {
            return otherRanks.size();
        }
    }
}
