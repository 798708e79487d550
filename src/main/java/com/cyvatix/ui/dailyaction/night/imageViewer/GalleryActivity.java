/*
 * Shows a swipeable pager of unlocked images that opens on the image the caller selected and
 * reports which image is on screen when it closes. onCreate reads the intent extras into a static
 * list and a start index, then builds the pager. The static nested adapter reads that same static
 * list for its count and page urls, so the list must be set before the adapter is created. The
 * adapter records the primary fragment so the shared element callback can map the shown page's url
 * to its PhotoView. Back presses and transition finishes both go through finishWithResult, which
 * returns that url.
 */
package com.cyvatix.ui.dailyaction.night.imageViewer;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.chrisbanes.photoview.PhotoView;
import com.cyvatix.R;
import com.cyvatix.ui.dailyaction.night.UnlockedImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import unnamed.BaseActivity;
import unnamed.StatusBarUtils;

public class GalleryActivity extends BaseActivity {
    /**
     * Static so the static nested adapter can reach it; it is shared by every instance of this
     * activity and replaced each time one reads its intent.
     */
    private static ArrayList<UnlockedImage> unlockedImages;

    @BindView(R.id.view_pager) ViewPager mViewPager;
    private ImagePagerAdapter pagerAdapter;

    /**
     * Index of the first page shown; it stays 0 when no entry's url matches the selected one.
     */
    private int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.apply(getApplicationContext(), getWindow());
        setContentView(R.layout.night_image_viewer_activity);
        ButterKnife.bind(this);

        // Must run before setupViewPager, which needs both the list and the index.
        readIntentExtras();
        setupViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtils.apply(getApplicationContext(), getWindow());
    }

    private void readIntentExtras() {
        currentIndex = 0;
        Intent intent = getIntent();
        String selectedImgUrl = intent.getStringExtra("selectedImgUrl");
        unlockedImages = intent.getParcelableArrayListExtra("unlockedParceImgUrls");
        // Every entry is compared with no break, so if the selected url appears more than once the
        // last match wins; e.g. urls [a, b, a] with a selected gives index 2.
        for (int i = 0; i < unlockedImages.size(); i++) {
            if(selectedImgUrl.equals(unlockedImages.get(i).getImgUrl())){
                currentIndex = i;
            }
        }
    }

    private void setupViewPager() {
        // With no images the pager gets no adapter and no transition callback.
        if (unlockedImages == null || unlockedImages.isEmpty()) return;
        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());
        // A 30 dp gap between pages, converted to pixels for the current screen.
        mViewPager.setPageMargin(AutoSizeUtils.dp2px(getApplicationContext(), 30));
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(currentIndex);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Activity shared element callbacks only exist from Lollipop on.
            setEnterSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    // map the current page's image url to its photo view for the return transition
                    ImageViewerFragment currentFragment = pagerAdapter.getPrimaryFragment();
                    // Before the pager has set a primary page there is no view to map, so the map
                    // is left as the framework built it.
                    if (currentFragment == null) return;
                    PhotoView view = currentFragment.getPhotoView();
                    // The url of the page now shown is the key, so the transition runs from the
                    // image the user swiped to, not the one first opened.
                    sharedElements.put(unlockedImages.get(mViewPager.getCurrentItem()).getImgUrl(), view);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void supportFinishAfterTransition() {
        finishWithResult();
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("backImgUrl", unlockedImages.get(mViewPager.getCurrentItem()).getImgUrl());
        setResult(Activity.RESULT_OK, intent);
        // Calls the superclass version directly, because this class's override would route
        // straight back into finishWithResult.
        super.supportFinishAfterTransition();
    }

    /**
     * A static nested class, so it reads the outer static list instead of an instance field.
     */
    static class ImagePagerAdapter extends FragmentStatePagerAdapter {
        private ImageViewerFragment primaryFragment;

        ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        ImageViewerFragment getPrimaryFragment() {
            return primaryFragment;
        }

        @Override
        public int getCount() {
            // setupViewPager creates this adapter only when the list is non-empty, so the count
            // starts at one or more.
            return unlockedImages.size();
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment for each position, with its url passed under "imgUrl", the key
            // ImageViewerFragment reads in readArguments.
            ImageViewerFragment imgPagerFragment = new ImageViewerFragment();
            String imgUrl = unlockedImages.get(position).getImgUrl();
            Bundle args = new Bundle();
            args.putString("imgUrl", imgUrl);
            imgPagerFragment.setArguments(args);
            return imgPagerFragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager calls this as the selected page changes; the cast holds because getItem
            // only creates ImageViewerFragment pages.
            this.primaryFragment = (ImageViewerFragment) object;
            super.setPrimaryItem(container, position, object);
        }
    }
}
