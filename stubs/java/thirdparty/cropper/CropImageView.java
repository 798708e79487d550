// Replacement for the crop view that the app kept under a renamed package: the served edmodo
// cropper (com.edmodo:cropper) under this name.
package thirdparty.cropper;

import android.content.Context;
import android.util.AttributeSet;

public class CropImageView extends com.edmodo.cropper.CropImageView {

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
