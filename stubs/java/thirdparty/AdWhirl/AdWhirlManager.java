// Stand-in for the AdWhirl ad-rotation core (only its adapters are in the project): it has no
// ad network configuration, so nothing is rotated in and no ad is ever shown.
package thirdparty.AdWhirl;

import thirdparty.AdWhirl.obj.Custom;

public class AdWhirlManager {

    public void resetRollover() {
    }

    public void resetConfig() {
    }

    /** There is no custom ad to fetch. */
    public Custom getCustom(String nid) {
        return null;
    }
}
