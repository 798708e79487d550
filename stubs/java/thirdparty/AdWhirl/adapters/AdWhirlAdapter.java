// Stand-in for the AdWhirl ad-rotation core (only its adapters are in the project): it has no
// ad network configuration, so nothing is rotated in and no ad is ever shown.
package thirdparty.AdWhirl.adapters;

import java.lang.ref.WeakReference;

import thirdparty.AdWhirl.AdWhirlLayout;
import thirdparty.AdWhirl.obj.Ration;

public abstract class AdWhirlAdapter {

    protected final WeakReference<AdWhirlLayout> adWhirlLayoutReference;
    protected Ration ration;

    public AdWhirlAdapter(AdWhirlLayout adWhirlLayout, Ration ration) {
        this.adWhirlLayoutReference = new WeakReference<>(adWhirlLayout);
        this.ration = ration;
    }

    public abstract void handle();

    public void willDestroy() {
    }
}
