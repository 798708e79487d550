/*
 * Binds the activity's views by id when it is constructed and routes the three buttons' clicks
 * through debouncing listeners to NightActivity.onClick. The required-view lookups fail if an id
 * is absent from the layout. unbind nulls every bound field and detaches each listener, and a
 * second call throws because target is already null.
 */
package com.cyvatix.ui.dailyaction.night;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.cyvatix.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NightActivity_ViewBinding
implements Unbinder {
    /**
     * Set to null by unbind, which also makes it the flag for already cleared bindings.
     */
    private NightActivity target;
    /**
     * Button views kept only so that unbind can detach their listeners.
     */
    private View backButtonView;
    private View mengButtonView;
    private View albumButtonView;

    public NightActivity_ViewBinding(final NightActivity nightActivity, View view) {
        this.target = nightActivity;
        // The description string names the field and method in the error raised when the view is
        // missing.
        View view2 = Utils.findRequiredView(view, R.id.ib_back, "field 'mBtnBack' and method 'onClick'");
        nightActivity.mBtnBack = Utils.castView(view2, R.id.ib_back, "field 'mBtnBack'", ImageButton.class);
        this.backButtonView = view2;
        // Clicks that arrive in quick succession after one is handled are dropped before reaching
        // onClick.
        view2.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                nightActivity.onClick(view);
            }
        });
        nightActivity.mImgTabBg = Utils.findRequiredViewAsType(view, R.id.iv_tab_bg, "field 'mImgTabBg'", ImageView.class);
        // view2 is reused for each button once its listener is attached and its view stored.
        view2 = Utils.findRequiredView(view, R.id.ib_meng, "field 'mBtnMeng' and method 'onClick'");
        nightActivity.mBtnMeng = Utils.castView(view2, R.id.ib_meng, "field 'mBtnMeng'", ImageButton.class);
        this.mengButtonView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                nightActivity.onClick(view);
            }
        });
        view2 = Utils.findRequiredView(view, R.id.ib_album, "field 'mBtnAlbum' and method 'onClick'");
        nightActivity.mBtnAlbum = Utils.castView(view2, R.id.ib_album, "field 'mBtnAlbum'", ImageButton.class);
        this.albumButtonView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                nightActivity.onClick(view);
            }
        });
        nightActivity.mLayoutAnimContainer = Utils.findRequiredViewAsType(view, R.id.fl_anim_container, "field 'mLayoutAnimContainer'", FrameLayout.class);
        nightActivity.mVsGiftShow = Utils.findRequiredViewAsType(view, R.id.vs_gift_show, "field 'mVsGiftShow'", ViewStub.class);
        nightActivity.mVsMask = Utils.findRequiredViewAsType(view, R.id.vs_mask, "field 'mVsMask'", ViewStub.class);
    }

    @Override
    public void unbind() {
        NightActivity nightActivity = this.target;
        if (nightActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        nightActivity.mBtnBack = null;
        nightActivity.mImgTabBg = null;
        nightActivity.mBtnMeng = null;
        nightActivity.mBtnAlbum = null;
        nightActivity.mLayoutAnimContainer = null;
        nightActivity.mVsGiftShow = null;
        nightActivity.mVsMask = null;
        // Detaching the listeners stops these views from reaching the activity through the
        // anonymous classes.
        this.backButtonView.setOnClickListener(null);
        this.backButtonView = null;
        this.mengButtonView.setOnClickListener(null);
        this.mengButtonView = null;
        this.albumButtonView.setOnClickListener(null);
        this.albumButtonView = null;
    }

}
