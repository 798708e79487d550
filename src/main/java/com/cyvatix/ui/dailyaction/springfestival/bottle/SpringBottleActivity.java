/*
 * Shows the festival bottle list and handles the send and pick buttons. loadBottles fills the list
 * on its first success and appends on later ones, which an EventBus message triggers. sendBottle
 * posts the trimmed text and clears the box only on success. showPickDialog keeps a single
 * PickDialog on screen.
 */
package com.cyvatix.ui.dailyaction.springfestival.bottle;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.cyvatix.R;
import com.cyvatix.bean.base.EmptyEntity;
import com.cyvatix.bean.dailyaction.driftbottle.PaperBottlePageBean;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.ApiRequests;
import unnamed.BaseActivity;
import unnamed.BaseObserver;
import unnamed.MessageEvent;
import unnamed.RetrofitClient;
import unnamed.ToastUtils;

/**
 * The spring-festival blessing bottles: lists the festival bottles (BottleAdapter asks for more
 * near the end of the list), throws a blessing into the sea and picks another user's one with
 * PickDialog.
 */
public class SpringBottleActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private EditText mEditContent;
    /**
     * Null until the first page arrives. From then on it is the very list BottleAdapter draws, so
     * it must be changed in place and never replaced.
     */
    private List<PaperBottlePageBean.BottlesBean> bottles;
    private PickDialog pickDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spring_bottle_activity);
        mRecyclerView = findViewById(R.id.rv_bottles);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mEditContent = findViewById(R.id.et_content);
        findViewById(R.id.ib_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_send).setOnClickListener(v -> sendBottle());
        findViewById(R.id.btn_pick).setOnClickListener(v -> showPickDialog());
        loadBottles();
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    private void loadBottles() {
        RetrofitClient.getInstance().createApi()
                .bottlePage(ApiRequests.bottlePage("springfestival.bottle_main_page", 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<PaperBottlePageBean>() {
                    @Override
                    protected void onSuccess(PaperBottlePageBean bean) {
                        // Later pages go into the list the adapter already holds.
                        if (bottles == null) {
                            bottles = bean.getBottles();
                            mRecyclerView.setAdapter(new BottleAdapter(bottles));
                        } else {
                            bottles.addAll(bean.getBottles());
                            // The adapter does not watch the list, so this notify is what makes
                            // the appended rows appear.
                            mRecyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }
                });
    }

    private void sendBottle() {
        // Trimmed first so that a blessing made only of spaces is refused like an empty one.
        String content = mEditContent.getText().toString().trim();
        if (content.isEmpty()) {
            ToastUtils.showToastText("祝福不能为空哦~");
            return;
        }
        RetrofitClient.getInstance().createApi()
                .postRequest(ApiRequests.sendSpringBottle(content))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EmptyEntity>() {
                    @Override
                    protected void onSuccess(EmptyEntity bean) {
                        // The box is cleared only here, so a failed send keeps the text for
                        // another try.
                        mEditContent.setText("");
                        ToastUtils.showToastText("祝福瓶已扔进大海");
                    }
                });
    }

    private void showPickDialog() {
        // A second tap while the dialog is up does nothing; once it closes, a fresh PickDialog is
        // built.
        if (pickDialog != null && pickDialog.isVisible()) {
            return;
        }
        pickDialog = new PickDialog();
        pickDialog.show(getSupportFragmentManager(), "pickDialog");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMoreEvent(MessageEvent event) {
        // Any other MessageEvent is ignored; this one loads again and appends the results to the
        // list.
        if ("getMoreSpringBottleEvent".equals(event.getMessage())) {
            loadBottles();
        }
    }
}
