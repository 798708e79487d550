// Stand-in for the AdWhirl ad-rotation core (only its adapters are in the project): it has no
// ad network configuration, so nothing is rotated in and no ad is ever shown.
package thirdparty.AdWhirl.obj;

import android.graphics.drawable.Drawable;

public class Custom {

    public int type;
    public Drawable image;
    public String description;
}
