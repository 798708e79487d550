/*
 * Shows one image from a url in a zoomable PhotoView, as a single page of the gallery pager. The
 * url comes from the fragment arguments, which are read after the view is created, and Glide then
 * loads it into the view. A tap on the image asks the host activity to finish after its
 * transition, which GalleryActivity routes through its result-returning exit.
 */
package com.cyvatix.ui.dailyaction.night.imageViewer;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.github.chrisbanes.photoview.PhotoView;
import com.cyvatix.R;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.engine.GlideException;

public class ImageViewerFragment extends Fragment {
  private String imgUrl;
  /**
   * Held as AppCompatActivity for supportFinishAfterTransition; the cast in readArguments requires
   * the host to be one.
   */
  private AppCompatActivity activity;

  @BindView(R.id.photo_view) PhotoView photoView;

  private void loadImage() {
    Glide.with(activity)
        .load(imgUrl)
        .listener(new RequestListener<Drawable>() {
          @Override
          public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            // Returning true marks the failure as handled, so Glide sets no error drawable and the
            // view keeps what it already showed.
            return true;
          }

          @Override
          public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                  DataSource dataSource, boolean isFirstResource) {
            // Set by hand because returning true below stops Glide from putting the drawable on
            // the target itself.
            photoView.setImageDrawable(resource);
            return true;
          }
        }).into(photoView);
    photoView.setOnClickListener(this::onPhotoClick);
  }

  private void onPhotoClick(View v) {
    // In GalleryActivity this override returns the url of the shown image as the activity result.
    activity.supportFinishAfterTransition();
  }

  private void readArguments() {
    activity = (AppCompatActivity) getActivity();
    Bundle args = getArguments();
    if (args != null) imgUrl = args.getString("imgUrl");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.night_img_pager_fragment_layout, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Order matters: loadImage needs the activity and the url that readArguments sets.
    readArguments();
    loadImage();
  }

  /**
   * Used by the gallery's shared element callback; it is null until the view is bound.
   */
  public PhotoView getPhotoView() {
    return photoView;
  }
}
