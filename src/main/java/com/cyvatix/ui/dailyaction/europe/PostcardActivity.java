/*
 * Screen showing one PostcardView per city, filled from the server's postcard list. On creation it
 * renders any cached response from shared preferences at once, then always fetches a fresh one; a
 * response with ret 0 is cached and rendered over the cached data. Tapping a slot either shows a
 * failure tip when the user has no copies of that card, or opens a PostcardDialog. When that
 * dialog succeeds, a tip is shown and the list is fetched again so counts update.
 */
package com.cyvatix.ui.dailyaction.europe;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.cyvatix.R;
import com.cyvatix.widget.PostcardDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppHelper;
import unnamed.AppUtils;
import unnamed.BaseActivity2;
import unnamed.HttpRequester;
import unnamed.Logger;
import unnamed.TokenStore;

public class PostcardActivity extends BaseActivity2 implements View.OnClickListener, PostcardView.OnPostcardClickListener {

    private Context context;
    private Activity activity;

    private PostcardView[] postcardViews;

    private SharedPreferences preferences;
    private String openId;

    private PostcardDialog dialog;
    private TipDialog tipDialog;

    private Map<String, Object>[] cityCards;

    /**
     * Ordered like CityConstants.cityIds, so the view at index i shows the city whose id sits at
     * index i.
     */
    private final int[] postcardIds = new int[]{
            R.id.post_pc_1,
            R.id.post_pc_2,
            R.id.post_pc_3,
            R.id.post_pc_4,
            R.id.post_pc_5
    };

    @Override
    protected void onViewClick(View view) {
        // Only the back icon is handled; it closes the screen.
        switch (view.getId()) {
            case R.id.post_iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_postcard);
    }

    @Override
    protected void initData() {
        context = this;
        activity = this;

        // Key user_postcard in this file holds the raw body of the last response with ret 0.
        preferences = getSharedPreferences("robot_talk", Context.MODE_PRIVATE);
        openId = AppHelper.getDeviceId(context);

        cityCards = new Map[5];
    }

    @Override
    protected void initViews() {
        findViewById(R.id.post_iv_back).setOnClickListener(this);

        // Every id must resolve in the layout, since the listener is set without a null check.
        postcardViews = new PostcardView[postcardIds.length];
        for (int i = 0; i < postcardIds.length; i++) {
            postcardViews[i] = findViewById(postcardIds[i]);
            postcardViews[i].setOnPostcardClickListener(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate, so it is in place before the base class runs its setup.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Needs preferences and postcardViews, so initData and initViews must already have run
        // inside super.onCreate.
        loadCachedCards();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    private void loadCachedCards() {
        String result = preferences.getString("user_postcard", "");
        // Cached data is rendered with isCache true, so a bad cached body is only logged; the
        // network fetch follows whether or not a cache existed.
        if (!result.isEmpty()) renderCards(result, true);
        fetchCards();
    }

    /**
     * Posts openid, channel and token as a form; ret 0 caches and renders the body, while a
     * nonzero ret, an unparseable body or a network failure shows the connection error and leaves
     * the current views as they are.
     */
    private void fetchCards() {
        Map<String, String> params = new HashMap<>();
        params.put("openid", AppHelper.getDeviceId(context));
        params.put("channelid", "2001");
        params.put("token", TokenStore.getToken());
        HttpRequester.postForm(context, "https://api.example/index.php?mod=maideurope&act=checkPostcard", params, new HttpRequester.StringCallback() {
            @Override
            public void onFailure() {
                AppUtils.showConnectError(context);
            }

            @Override
            public void onSuccess(String result) {
                AppUtils.logDebug("postcardList->" + result);
                try {
                    JSONObject jo = new JSONObject(result);
                    int ret = jo.getInt("ret");
                    if (ret == 0) {

                        // The body is stored before rendering, so a ret 0 response that then fails
                        // to parse is still cached and fails the same way, silently, on the next
                        // launch.
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("user_postcard", result);
                        editor.apply();

                        renderCards(result, false);
                    } else {
                        AppUtils.showConnectError(context);
                    }
                } catch (JSONException e) {
                    Logger.logException(e);
                    AppUtils.showConnectError(context);
                }
            }
        });
    }

    /**
     * Expects data.card to map city ids to objects whose card_stat maps card ids to num,
     * thumbnail, url and status; each city becomes a list of maps, one per card, handed to that
     * city's view.
     */
    private void renderCards(String result, boolean isCache) {
        try {
            JSONObject result_obj = new JSONObject(result);
            JSONObject data_obj = result_obj.getJSONObject("data");
            JSONObject card_obj = data_obj.getJSONObject("card");
            Iterator iterator1 = card_obj.keys();
            while (iterator1.hasNext()) {
                String cityNum = (String) iterator1.next();
                JSONObject citycard_obj = card_obj.getJSONObject(cityNum).getJSONObject("card_stat");
                Iterator iterator2 = citycard_obj.keys();
                // A card's slot in the view comes from its position in this list, so the key order
                // returned for card_stat decides which card lands in which slot.
                List<Map<String, Object>> list = new ArrayList<>();
                while (iterator2.hasNext()) {
                    String cardid = (String) iterator2.next();
                    JSONObject eachcard_obj = citycard_obj.getJSONObject(cardid);
                    int num = eachcard_obj.getInt("num");
                    String thumbnail = eachcard_obj.getString("thumbnail");
                    String url = eachcard_obj.getString("url");
                    int status = eachcard_obj.getInt("status");

                    Map<String, Object> map = new HashMap<>();
                    map.put("cityId", cityNum);
                    map.put("cardid", cardid);
                    map.put("count", num);
                    map.put("status", status);
                    map.put("thumbnail", thumbnail);
                    map.put("url", url);

                    list.add(map);
                }

                // unknown city ids fall back to the first view
                int num = 0;
                // E.g. city "3" matches index 2 and fills the third view; an unmatched "9" leaves
                // num at 0.
                for (int i = 0; i < CityConstants.cityIds.length; i++) {
                    if (cityNum.equals(CityConstants.cityIds[i])) {
                        num = i;
                        break;
                    }
                }

                // The view ignores lists that do not hold exactly five cards.
                postcardViews[num].setImgList(list);
            }
        } catch (Exception e) {
            Logger.logException(e);
            if (!isCache) AppUtils.showMessage(context, "数据异常，请稍候重试", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onPostcardClick(String cityId, String cardId, String intro, String imageUrl, boolean canGive) {
        // canGive is true when the tapped card's count is above zero.
        if (!canGive) {
            tipDialog = new TipDialog.TipDialogBuilder(context, activity)
                    .setSuccess(false)
                    .setMessage(getString(R.string.europe_no_postcard))
                    .build();
            tipDialog.show();
        } else {
            dialog = new PostcardDialog.PostcardDialogBuilder(context, activity)
                    .setCityId(cityId)
                    .setCardId(cardId)
                    .setIntro(intro)
                    .setImageUrl(imageUrl)
                    .setSuccessListener(new PostcardDialog.PostcardSuccessListener() {
                        @Override
                        public void onSuccess() {
                            dialog.dismiss();

                            showIntroDialog();
                        }
                    })
                    .build();
            dialog.show();
        }
    }

    /**
     * Shows the success tip and refetches so the counts reflect the posted card.
     */
    private void showIntroDialog() {
        tipDialog = new TipDialog.TipDialogBuilder(context, activity)
                .setSuccess(true)
                .setMessage(getString(R.string.europe_post_intro))
                .build();
        tipDialog.show();
        fetchCards();
    }
}
