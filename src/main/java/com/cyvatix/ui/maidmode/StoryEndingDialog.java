/*
 * Shows a dialog recommending two stories. Once its view exists, it requests the recommendations
 * with a token, stores the first two results and shows their names. Tapping a name posts that
 * story's type and name on the default EventBus for a subscriber to act on. Every click, including
 * close, dismisses the dialog.
 */
package com.cyvatix.ui.maidmode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvatix.R;
import com.cyvatix.bean.entermode.RecommendStoryBean;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.BaseDialogFragment;
import unnamed.StringPair;
import unnamed.BaseObserver;
import unnamed.ApiRequests;
import unnamed.RetrofitClient;

public class StoryEndingDialog extends BaseDialogFragment {
    @BindView(R.id.ib_close)
    ImageButton mBtnClose;
    @BindView(R.id.tv_recommend_first)
    TextView mTxtRecommendFirst;
    @BindView(R.id.tv_recommend_second)
    TextView mTxtRecommendSecond;
    /**
     * Both are null until the request succeeds; clicking a title earlier only dismisses.
     */
    private RecommendStoryBean.StoriesBean firstStory;
    private RecommendStoryBean.StoriesBean secondStory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.enter_mm_story_ending_dialog, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts from onViewCreated, so the title views are already bound when the
        // callback fills them.
        loadRecommendStories();
    }

    private void showRecommendTitles() {
        // Called only from onSuccess, after both story fields are assigned.
        mTxtRecommendFirst.setText(firstStory.getStory_name());
        mTxtRecommendSecond.setText(secondStory.getStory_name());
    }

    private void loadRecommendStories() {
        RetrofitClient.getInstance()
                .createApi()
                .getRecommendStory(ApiRequests.requestWithToken("story.recommend_story"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<RecommendStoryBean>() {
                    @Override
                    protected void onSuccess(RecommendStoryBean recommendStory) {
                        // The response must hold at least two stories, since get(1) on a shorter
                        // list throws. Results arrive on the main thread, so the views can be set
                        // directly.
                        firstStory = recommendStory.getStories().get(0);
                        secondStory = recommendStory.getStories().get(1);
                        showRecommendTitles();
                    }
                });
    }

    @OnClick({R.id.ib_close, R.id.tv_recommend_first, R.id.tv_recommend_second})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_recommend_first:
                // The pair holds the type first, then the name.
                if (firstStory != null) EventBus.getDefault().post(new StringPair(firstStory.getStory_type(), firstStory.getStory_name()));
                break;
            case R.id.tv_recommend_second:
                if (secondStory != null) EventBus.getDefault().post(new StringPair(secondStory.getStory_type(), secondStory.getStory_name()));
                break;
        }
        // This sits outside the switch, so close and both titles all end the dialog, after any
        // event is posted.
        dismiss();
    }
}
