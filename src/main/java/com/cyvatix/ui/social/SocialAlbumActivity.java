/*
 * Shows a list of SocialPhotoBean images full screen in a ViewPager, starting at the page given by
 * the "position" extra. Each page's view is inflated up front with a placeholder. Glide loads an
 * image only for the start page and for each newly selected page. The loaded bitmap of the current
 * page is kept in bitmap, which the save action reads. The more button opens an action sheet: for
 * the user's own album ("self") it deletes the current photo on the server and returns RESULT_OK;
 * otherwise it saves the bitmap to external storage and asks the media scanner to index it. Unless
 * AppHelper's flag is set, a banner from one of two ad SDKs fills adContainer and is reloaded 20
 * seconds after it is closed; onDestroy drops any pending reload.
 */
package com.cyvatix.ui.social;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.cyvatix.MaidrobotApplication;
import com.cyvatix.R;
import com.cyvatix.bean.base.EmptyEntity;
import com.cyvatix.bean.social.SocialPhotoBean;
import com.cyvatix.widget.ActionSheet;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;

import unnamed.AppHelper;
import unnamed.BaseActivity;
import unnamed.BaseObserver;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import unnamed.BitmapUtils;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MaidApi;
import unnamed.ApiRequests;
import unnamed.RetrofitClient;
import unnamed.AppUtils;
import unnamed.TokenStore;
import unnamed.ToastUtils;
import unnamed.ViewVisibilityUtils;

public class SocialAlbumActivity extends BaseActivity implements View.OnClickListener {

    /**
     * PhotoView of the start page, filled by the initial load in setupPager.
     */
    PhotoView photoView;
    ImageButton moreButton;
    TextView titleText;
    RelativeLayout adContainer;
    ViewPager viewPager;
    PhotoPagerAdapter adapter;
    List<View> viewList;
    List<SocialPhotoBean> imageList;
    /**
     * Index of the page on screen, updated by onPageSelected. Title, save and delete all read it.
     */
    int position;
    /**
     * True when the photos are the user's own; decides between delete and save in onClick.
     */
    boolean self;
    Intent intent;
    /**
     * Bitmap of the current page, or null until that page's image has loaded; saveCurrentImage
     * refuses to save while it is null.
     */
    Bitmap bitmap;
    Context context;
    SharedPreferences sharedPreferences;
    String deviceId;
    /**
     * Runs the delayed ad reloads; its callbacks are removed in onDestroy.
     */
    final Handler reloadHandler = new Handler();

    /**
     * Any tap on a photo closes the viewer.
     */
    private void onPhotoTap(View view, float x, float y) {
        finish();
    }

    /**
     * The file name comes from the image path. Paths containing "avator" join the last two
     * segments, so ".../u7/head.jpg" gives "u7head.jpg". Paths containing "original" take the
     * second-to-last segment, so ".../p42/original" gives "p42". Any other path uses its last
     * segment.
     */
    private void saveImage(String imagePath) {

        String imgName;
        if (imagePath.contains("avator")) {
            String[] ss = imagePath.split("/");
            imgName = ss[ss.length - 2] + ss[ss.length - 1];
        } else if (imagePath.contains("original")) {
            String[] ss = imagePath.split("/");
            imgName = ss[ss.length - 2];
        } else {
            imgName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
        }

        // contains rather than endsWith: a name with ".jpg" anywhere is kept, and "x.png" becomes
        // "x.png.jpg".
        if (!imgName.contains(".jpg")) {
            imgName = imgName + ".jpg";
        }

        String savePath = Environment.getExternalStorageDirectory() + File.separator
                + "maid" + File.separator + "ailiao" + File.separator;
        String fileName = savePath + imgName;

        File file = new File(fileName);
        // On a failed save the method returns with no toast and no media scan.
        boolean saved = BitmapUtils.save(bitmap, file, Bitmap.CompressFormat.JPEG, false);
        if (!saved) {
            return;
        } else {
            ToastUtils.showLongToast("图片成功保存至:" + fileName);
        }

        Intent intent;
        // 通知媒体库扫描新保存的图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.parse("file://" + fileName));
        } else {
            intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + fileName));
        }
        sendBroadcast(intent);
    }

    private void saveCurrentImage(int type) {
        // The bitmap is only set once the current page's image has loaded, so saving before that
        // fails.
        if (bitmap == null) {
            ToastUtils.showToastText("图片保存失败");
            return;
        }
        // Saves the bitmap loaded for the current page under that page's name.
        saveImage(imageList.get(position).getPath());
    }

    private void initData() {
        context = this;
        sharedPreferences = getSharedPreferences("social_sp", Context.MODE_PRIVATE);
        deviceId = AppHelper.getDeviceId(context);
        intent = getIntent();
        //self表示是否是用户自己的图片
        self = intent.getBooleanExtra("self", true);
        //position表示当前查看那个图片
        position = intent.getIntExtra("position", 0);
        // The list arrives as parcelables under "image_list"; later code calls size() on it
        // unchecked.
        imageList = intent.getParcelableArrayListExtra("image_list");
    }

    private void initViews() {
        titleText = findViewById(R.id.socialalbum_tv_title);
        adContainer = findViewById(R.id.socialalbum_rl_ad);
        moreButton = findViewById(R.id.socialalbum_ib_more);
        viewPager = findViewById(R.id.socialalbum_vp);

        // Title is 1-based: position 2 in a list of 5 shows "3/5".
        titleText.setText((position + 1) + "/" + imageList.size());
        moreButton.setOnClickListener(this);
    }

    private void setupPager() {
        viewList = new ArrayList<>();
        LayoutInflater inflater = getLayoutInflater();
        // One view per image is inflated at once; the adapter hands out these same views rather
        // than creating new ones.
        for (int i = 0; i < imageList.size(); i++) {
            View childView = inflater.inflate(R.layout.album_social_view, null);
            PhotoView photoView = childView.findViewById(R.id.album_social_iv);
            photoView.setImageResource(R.drawable.iv_cover_none);
            photoView.setOnPhotoTapListener(
                    (view, x, y) -> SocialAlbumActivity.this.onPhotoTap(view, x, y)
            );
            viewList.add(childView);
        }

        adapter = new PhotoPagerAdapter();
        viewPager.setAdapter(adapter);
        // The listener is added before setCurrentItem so that page changes from then on reload
        // images and the title.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) { //这个方法在新的页面被选中时调用
                SocialAlbumActivity.this.position = position;
                titleText.setText((position + 1) + "/" + imageList.size());
                // The page's bitmap becomes the one used for saving once it has loaded, if the
                // page is still the current one; until then saving fails.
                bitmap = null;
                PhotoView photoView = viewList.get(position).findViewById(R.id.album_social_iv);
                RequestOptions options = new RequestOptions().placeholder(R.drawable.iv_cover_none);
                Glide.with(SocialAlbumActivity.this.context)
                        .asBitmap()
                        .load(imageList.get(position).getPath())
                        .apply(options)
                        .into(new BitmapImageViewTarget(photoView) {
                            @Override
                            public void onResourceReady(Bitmap arg0, Transition<? super Bitmap> arg1) {
                                super.onResourceReady(arg0, arg1);
                                // The callback compares the field with the page it was started
                                // for. If the user selects page 1 and then page 2 before page 1
                                // finishes, page 1's callback sees position 2 and leaves bitmap
                                // alone.
                                if (SocialAlbumActivity.this.position == position) bitmap = arg0;
                            }
                        });
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        viewPager.setCurrentItem(position);
        // The start index is captured because position may change before the load completes.
        final int startPosition = position;

        // Any exception while loading the start page, such as viewList.get throwing for a position
        // not below the list size, shows a toast and closes with RESULT_OK.
        try {
            photoView = viewList.get(position).findViewById(R.id.album_social_iv);
            RequestOptions options = new RequestOptions().placeholder(R.drawable.iv_cover_none);
            Glide.with(SocialAlbumActivity.this.context)
                    .asBitmap()
                    .load(imageList.get(position).getPath())
                    .apply(options)
                    .into(new BitmapImageViewTarget(photoView) {
                        @Override
                        public void onResourceReady(Bitmap arg0, Transition<? super Bitmap> arg1) {
                            super.onResourceReady(arg0, arg1);
                            // A page swiped to before this load ended keeps its own bitmap.
                            if (SocialAlbumActivity.this.position == startPosition) bitmap = arg0;
                            photoView.setImageBitmap(arg0);
                        }
                    });
            // The more button is made visible here only for photos that are not the user's own.
            if (!self) {
                ViewVisibilityUtils.show(moreButton);
            }
        } catch (Exception e) {
            AppUtils.showMessage(context, "查看失败", Toast.LENGTH_SHORT);
            setResult(RESULT_OK, intent);
            finish();
        }

        if (!AppHelper.isFlagEnabled(context)) {
            // "albumBanner" in the "robot_talk" prefs picks the provider: 1, also the default,
            // shows the Baidu ad, and any other value shows the QQ banner.
            int adShow = getSharedPreferences("robot_talk", MODE_PRIVATE).getInt("albumBanner", 1);
            if (adShow == 1) {
                loadBaiduAd();
            } else {
                loadQqBanner();
            }
        }
    }

    /**
     * Sends the stored token and the id of the photo on the current page. Only success is handled
     * here, so on failure the viewer stays open.
     */
    private void deleteCurrentPhoto() {
        MaidApi maidApi = RetrofitClient.getInstance().createApi();
        String photoId = String.valueOf(imageList.get(position).getId());
        maidApi.postAction(ApiRequests.deletePhoto(TokenStore.getToken(), photoId))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EmptyEntity>() {
                    @Override
                    protected void onSuccess(EmptyEntity data) {
                        ToastUtils.showToastText("相片删除成功");
                        // Records "social_is_alter" = true in "social_sp" before returning
                        // RESULT_OK.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("social_is_alter", true);
                        editor.apply();
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    /**
     * Each call replaces whatever adContainer holds with a new Baidu AdView at full width.
     */
    private void loadBaiduAd() {
        AdSettings.setKey(new String[]{"baidu", "中国"});
        AdView adView = new AdView(this, "YOUR_BAIDU_AD_PLACE_ID");
        adContainer.removeAllViews();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        adContainer.addView(adView, layoutParams);

        adView.setListener(new AdViewListener() {
            @Override
            public void onAdSwitch() {
            }

            @Override
            public void onAdShow(JSONObject arg0) {
                StatService.onEvent(context, "200384", "AlbumBaiduShow");
            }

            @Override
            public void onAdReady(AdView arg0) {
                StatService.onEvent(context, "200383", "AlbumBaiduReady");
            }

            @Override
            public void onAdFailed(String arg0) {
            }

            @Override
            public void onAdClose(JSONObject arg0) {
                //广告已关闭
                //20s后重新加载
                reloadHandler.postDelayed(new Runnable() {
                    public void run() {
                        loadBaiduAd();
                    }
                }, 20000);
            }

            @Override
            public void onAdClick(JSONObject arg0) {
                StatService.onEvent(context, "200385", "AlbumBaiduClick");
            }
        });
    }

    /**
     * Each call puts a new banner into the emptied adContainer and starts its load at the end.
     */
    private void loadQqBanner() {
        BannerView banner;

        banner = new BannerView(this, ADSize.BANNER, "YOUR_QQ_APP_ID", "YOUR_QQ_BANNER_POS_ID");
        adContainer.removeAllViews();
        adContainer.addView(banner);

        banner.setRefresh(30);
        banner.setShowClose(true);
        banner.setADListener(new AbstractBannerADListener() {

            @Override
            public void onADClosed() {
                super.onADClosed();
                //广告关闭 20s后刷新
                reloadHandler.postDelayed(new Runnable() {
                    public void run() {
                        loadQqBanner();
                    }
                }, 20000);
            }

            @Override
            public void onADReceiv() {
            }

            @Override
            public void onNoAD(AdError arg0) {
            }

        });
        banner.loadAD();
    }

    /**
     * Only the more button is handled. For own photos, the sheet's listener ignores which item was
     * chosen and deletes. Otherwise the type is passed to saveCurrentImage, which does not use it.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.socialalbum_ib_more) {
            ActionSheet actionSheet;
            ActionSheet.ActionSheetClickListener listener;
            if (self) {
                //自己相册
                actionSheet = new ActionSheet(context).setLayout(R.layout.actionsheet_simple_3);
                listener = (type) -> {
                    StatService.onEvent(context, "4001034", "DelPhotoClick");
                    deleteCurrentPhoto();
                };
            } else {
                actionSheet = new ActionSheet(context).setLayout(R.layout.actionsheet_simple_2);
                listener = (type) -> saveCurrentImage(type);
            }
            actionSheet.setActionListener(listener);
            actionSheet.setCancelable(true);
            actionSheet.setCanceledOnTouchOutside(true);
            actionSheet.show();
        }
    }

    /**
     * The order matters: initViews reads position and imageList from initData, and setupPager
     * needs viewPager and titleText from initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_socialalbum);
        initData();
        initViews();
        setupPager();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        ((MaidrobotApplication) getApplication()).setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Drops queued ad reloads so that no ad view is built after the activity is gone.
        reloadHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Serves the views built in setupPager. instantiateItem adds the stored view for a position
     * and returns it as the page key, and destroyItem removes the same view, so each view is in
     * the pager at most once.
     */
    class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check works because instantiateItem returns the view itself as the key.
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewGroup) container).addView(viewList.get(position), 0);
            return viewList.get(position);
        }
    }
}
