/*
 * Binds ImageViewerFragment's photoView field to the photo_view view in the inflated layout and
 * nulls it again on unbind.
 */
package com.cyvatix.ui.dailyaction.night.imageViewer;

import android.view.View;

import butterknife.Unbinder;

import com.github.chrisbanes.photoview.PhotoView;
import com.cyvatix.R;

import butterknife.internal.Utils;

public class ImageViewerFragment_ViewBinding implements Unbinder {
    private ImageViewerFragment target;

    public ImageViewerFragment_ViewBinding(ImageViewerFragment target, View source) {
        this.target = target;

        // Throws if the view is missing or is not a PhotoView.
        target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", PhotoView.class);
    }

    @Override
    public void unbind() {
        ImageViewerFragment target = this.target;
        // Unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.photoView = null;
    }
}
