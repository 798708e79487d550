/*
 * Shows the night album as a three-column grid: it loads the user's media and chip balance from
 * the server, fills the counters and lets the user open unlocked photos or spend chips on locked
 * ones. Every successful load replaces `mediaList` and `user` and rebuilds `imageUrls` and
 * `unlockedImages`, which the adapter, the counters and the gallery launch all read. A confirmed
 * exchange reloads the album, so the grid and counts follow the new balance. The public
 * `setSelectedImgUrl` and `scrollToSelectedPhoto`, together with `clickedPosition` and
 * `selectedPosition`, let the exit shared-element callback move the return animation to the grid
 * cell of the image last shown in the gallery.
 */
package com.cyvatix.ui.dailyaction.night;

import android.app.SharedElementCallback;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.night.AlbumInfoBean;
import com.cyvatix.bean.dailyaction.night.ExchangePhotoBean;
import com.cyvatix.ui.dailyaction.night.imageViewer.GalleryActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import unnamed.RetrofitClient;
import unnamed.ApiRequests;
import unnamed.BaseObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import unnamed.ResourceIds;
import unnamed.StringValueHolder;

public class NightAlbumFragment extends Fragment {

    @BindView(R.id.pb_loading)
    ProgressBar mPbLoading;
    @BindView(R.id.rl_main)
    RelativeLayout mLayoutMain;
    @BindView(R.id.tv_owned_count)
    TextView mTxtOwnedCount;
    @BindView(R.id.tv_total_count)
    TextView mTxtTotalCount;
    @BindView(R.id.tv_chip_count)
    TextView mTxtChipCount;
    @BindView(R.id.recycler_album_list)
    RecyclerView mRecyclerView;

    /**
     * The adapter reads this list directly, so after it is replaced the adapter must be notified.
     */
    private List<AlbumInfoBean.MediaBean> mediaList;
    private AlbumInfoBean.UserBean user;
    private AppCompatActivity activity;
    private TipDialog tipDialog;
    /**
     * Set before the exchange request is sent and reset in `doFinally`, so taps on locked photos
     * are ignored while it is true.
     */
    private boolean exchangePending;
    private Disposable exchangeDisposable;

    /**
     * Only the status 1 entries, in grid order; this is the list handed to the gallery.
     */
    private ArrayList<UnlockedImage> unlockedImages;
    /**
     * Holds every item's image URL in `mediaList` order, so an index here equals an adapter
     * position.
     */
    private ArrayList<String> imageUrls;
    private String selectedImgUrl;
    private AlbumAdapter adapter;
    private int selectedPosition;
    /**
     * `clickedPosition` is the cell that opened the gallery and `selectedPosition` is the cell of
     * the image shown last; the exit callback compares the two.
     */
    private int clickedPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.night_album_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shared element transition.
        initSharedElementCallback();

        // Must come after `initSharedElementCallback`, which sets `activity` and creates the two
        // lists that `loadAlbum`'s success path fills.
        loadAlbum(false);
    }

    @Override
    public void onDestroyView() {
        // Stops a running exchange so its `onSuccess` cannot show a dialog or reload the album
        // after the views are gone.
        if (exchangeDisposable != null) {
            exchangeDisposable.dispose();
        }
        super.onDestroyView();
    }

    /**
     * Has no list of its own; every call reads the fragment's current `mediaList` and `user`.
     */
    class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

        @Override
        public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        public AlbumViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.night_album_item_layout, parent, false);
            AlbumViewHolder holder = new AlbumViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(AlbumViewHolder holder, int position) {
            bindPhoto(holder, position);
        }

        public void bindPhoto(AlbumViewHolder holder, int position) {
            AlbumInfoBean.MediaBean mediaBean = mediaList.get(position);
            // `media_id` counts from 1, so ID 1 uses `groupTwoIds[0]`; with a 12-entry array, ID
            // 13 gives index 12, which is past the end, so its icon URL is loaded with Glide
            // instead.
            int picIndex = mediaBean.getMedia_id() - 1;
            if (picIndex > ResourceIds.groupTwoIds.length - 1) {
                Glide.with(activity).load(mediaBean.getIcon()).into(holder.mImgPhoto);
            } else {
                holder.mImgPhoto.setImageResource(ResourceIds.groupTwoIds[picIndex]);
            }
            if (mediaBean.getStatus() == 1) {
                // Unlocked.
                holder.mLayoutLock.setVisibility(View.GONE);
                // The listener captures this holder and bean, and the position is read again on
                // click because the holder may be rebound.
                holder.mImgPhoto.setOnClickListener(view -> this.onPhotoClick(holder, mediaBean, view));
            } else {
                // Locked.
                holder.mLayoutLock.setVisibility(View.VISIBLE);
                int chipCount = mediaBean.getFragments();
                holder.mTxtLockCount.setText(String.valueOf(chipCount));
                // Only the look changes: with 5 chips and a cost of 5 the button is enabled, and
                // with 4 it is disabled, but both still call `onLockedPhotoClick`, which decides.
                if (user.getFragments() >= chipCount) {
                    holder.mLayoutUnlock.setBackgroundResource(R.drawable.night_album_button_selector);
                } else {
                    holder.mLayoutUnlock.setBackgroundResource(R.drawable.night_album_button_disable_bg);
                }
                holder.mLayoutUnlock.setOnClickListener(view -> this.onUnlockClick(mediaBean, view));
            }
        }

        private void onPhotoClick(AlbumViewHolder holder, AlbumInfoBean.MediaBean mediaBean, View view) {
            // Recorded so the exit callback can tell whether the gallery was paged to another
            // photo.
            clickedPosition = holder.getAdapterPosition();
            // The image URL is the shared element name, and the exit callback uses the same URL as
            // the key when it remaps.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, holder.mImgPhoto,
                    mediaBean.getImg());
            Intent intent = new Intent(getActivity(), GalleryActivity.class);
            intent.putExtra("selectedImgUrl", mediaBean.getImg());
            // Only unlocked images are passed, so the gallery can page through those alone.
            intent.putParcelableArrayListExtra("unlockedParceImgUrls", unlockedImages);
            ActivityCompat.startActivity(activity, intent, options.toBundle());
        }

        private void onUnlockClick(AlbumInfoBean.MediaBean mediaBean, View view) {
            onLockedPhotoClick(mediaBean);
        }

        @Override
        public int getItemCount() {
            return mediaList.size();
        }

        class AlbumViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_photo)
            ImageView mImgPhoto;
            @BindView(R.id.rl_lock)
            RelativeLayout mLayoutLock;
            @BindView(R.id.ll_unlock)
            LinearLayout mLayoutUnlock;
            @BindView(R.id.tv_lock_count)
            TextView mTxtLockCount;

            AlbumViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    private void refreshImageLists() {
        // Both lists are cleared first; without that, every reload would append duplicates.
        unlockedImages.clear();
        imageUrls.clear();
        for (AlbumInfoBean.MediaBean mediaBean : mediaList) {
            String imgUrl = mediaBean.getImg();
            imageUrls.add(imgUrl);
            if (mediaBean.getStatus() == 1) {
                UnlockedImage unlockedImage = new UnlockedImage(imgUrl);
                unlockedImages.add(unlockedImage);
            }
        }
    }

    /**
     * With 9 items of which 4 have status 1, the counters show 4 owned of 9 next to the user's
     * chip balance.
     */
    private void updateCounts() {
        mTxtChipCount.setText(String.valueOf(user.getFragments()));
        mTxtTotalCount.setText(String.valueOf(mediaList.size()));
        int ownedCount = 0;
        for (int idx = 0; idx < mediaList.size(); idx++) {
            if (mediaList.get(idx).getStatus() == 1) {
                ownedCount++;
            }
        }
        mTxtOwnedCount.setText(String.valueOf(ownedCount));
        // The main layout is revealed only on the first load; on a refresh it is already visible
        // and nothing changes.
        if (mLayoutMain.getVisibility() == View.INVISIBLE) {
            mLayoutMain.setVisibility(View.VISIBLE);
            mPbLoading.setVisibility(View.GONE);
        }
    }

    private void setupRecyclerView() {
        adapter = new AlbumAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    private void onLockedPhotoClick(AlbumInfoBean.MediaBean bean) {
        // A second tap is ignored while a tip dialog is still showing or an exchange is pending.
        if (exchangePending || (tipDialog != null && tipDialog.isVisible())) {
            return;
        }
        tipDialog = new TipDialog();
        Bundle args = new Bundle();
        // Only a cost strictly above the balance is refused, so an equal balance is enough, which
        // matches the enabled background in `bindPhoto`.
        if (bean.getFragments() > user.getFragments()) {
            // Insufficient chips.
            args.putInt("type", 2);
            tipDialog.setArguments(args);
        } else {
            // Exchange chips to unlock the photo.
            exchangePending = true;
            RetrofitClient.getInstance().createApi()
                    .exchangePhoto(ApiRequests.exchangeNightMedia(bean.getMedia_id()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> exchangePending = false)
                    .doOnSubscribe(d -> exchangeDisposable = d)
                    .subscribe(new BaseObserver<ExchangePhotoBean>() {
                        @Override
                        protected void onSuccess(ExchangePhotoBean bean) {
                            // `args` is the bundle created before the request, and the dialog is
                            // given its type only now, once the exchange has succeeded.
                            args.putInt("type", 1);
                            args.putInt("spentChip", bean.getMedia().getFragments());
                            tipDialog.setArguments(args);
                            tipDialog.show(getFragmentManager(), "tipDialog");
                            // A refresh load reuses the existing adapter and only notifies it.
                            loadAlbum(true);
                        }
                    });
            // Returns so the dialog is not shown before the exchange finishes; `onSuccess` shows
            // it.
            return;
        }
        tipDialog.show(getFragmentManager(), "tipDialog");
    }

    // === Shared element transition. ===

    public void setSelectedImgUrl(String selectedImgUrl) {
        this.selectedImgUrl = selectedImgUrl;
    }

    public void scrollToSelectedPhoto() {
        // `imageUrls` follows `mediaList` order, so this turns the gallery's URL back into a grid
        // position.
        selectedPosition = imageUrls.indexOf(selectedImgUrl);
        GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();

        int firstVisibleItem, lastVisibleItem;
        // If there is no layout manager, both bounds are 0, so only position 0 counts as visible.
        firstVisibleItem = layoutManager != null ? layoutManager.findFirstVisibleItemPosition() : 0;
        lastVisibleItem = layoutManager != null ? layoutManager.findLastVisibleItemPosition() : 0;

        // If the cell is already on screen, the transition is not postponed and it runs at once.
        if (selectedPosition >= firstVisibleItem && selectedPosition <= lastVisibleItem) {
            return;
        }

        // The enter transition is paused and restarted from a posted runnable, so it starts only
        // after the scroll's queued layout has run.
        activity.supportPostponeEnterTransition();
        mRecyclerView.scrollToPosition(selectedPosition);
        mRecyclerView.post(() -> startPostponedTransition());
    }

    private void startPostponedTransition() {
        activity.supportStartPostponedEnterTransition();
    }

    private void initSharedElementCallback() {
        // The adapter and the transition calls use this cached activity.
        activity = (AppCompatActivity) getActivity();
        unlockedImages = new ArrayList<>();
        imageUrls = new ArrayList<>();
        // Shared element callbacks exist only from Lollipop on, so older devices keep the plain
        // transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.setExitSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    // Nothing to remap when no image was selected in the gallery.
                    if (selectedImgUrl == null || "".equals(selectedImgUrl)) {
                        return;
                    }

                    // Locate the item view of the image shown last in the gallery.
                    if (clickedPosition != selectedPosition) {
                        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                        View selectedViewHolder = layoutManager != null ?
                                layoutManager.findViewByPosition(selectedPosition) : null;
                        // A cell that is not laid out returns null, and the mapping made at launch
                        // is kept.
                        if (selectedViewHolder != null) {
                            // Map the shared element name to the child ImageView.
                            sharedElements.clear();
                            ImageView imageView = (ImageView) selectedViewHolder.findViewById(R.id.iv_photo);
                            sharedElements.put(selectedImgUrl, imageView);
                        }
                    }
                    // Cleared after each mapping, so a later return without a new selection takes
                    // the early exit above.
                    selectedImgUrl = null;
                }
            });
        }
    }

    /**
     * When `isRefresh` is false the adapter is created, and when true the existing one is
     * notified, so a refresh must not come before a first load has succeeded.
     */
    private void loadAlbum(boolean isRefresh) {
        RetrofitClient.getInstance().createApi()
                .getAlbumInfo(ApiRequests.requestWithToken("night_fragments.user_media_page"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AlbumInfoBean>() {
                    @Override
                    protected void onSuccess(AlbumInfoBean albumInfoBean) {
                        user = albumInfoBean.getUser();
                        mediaList = albumInfoBean.getMedia();
                        // The lists are rebuilt before the counts and the adapter are updated,
                        // because both read them.
                        refreshImageLists();
                        updateCounts();
                        if (isRefresh) {
                            adapter.notifyDataSetChanged();
                        } else {
                            setupRecyclerView();
                        }
                    }

                    @Override
                    protected void showMessage(AlbumInfoBean albumInfoBean, String audioId) {
                        // Posts the response's audio value to EventBus wrapped in a
                        // `StringValueHolder`.
                        EventBus.getDefault().post(new StringValueHolder(albumInfoBean.getAudio()));
                    }
                });
    }
}
