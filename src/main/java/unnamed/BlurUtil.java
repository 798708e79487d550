/*
 * Blurs a bitmap with the RenderScript intrinsic blur after scaling it down, and returns the
 * scaled, blurred bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;

public class BlurUtil {
	public static Bitmap blurBitmap(Context context, Bitmap image, int radius, float scale) {
		
		Log.i("BlurUtil", "origin size:"+image.getWidth()+"*"+image.getHeight());
		
		// Scaling first shrinks the work, and the result keeps the scaled size; a scale of 0.5
		// turns 400x300 into 200x150.
		image = Bitmap.createScaledBitmap(image, Math.round(image.getWidth()*scale), Math.round(image.getHeight()*scale), false);
		
		Log.i("BlurUtil", "scale size:"+image.getWidth()+"*"+image.getHeight());

		RenderScript rs = RenderScript.create(context);

		Allocation input = Allocation.createFromBitmap(rs, image);
		Allocation output = Allocation.createTyped(rs, input.getType());
		
		ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs,
				Element.U8_4(rs));
		blurScript.setInput(input);
		// ScriptIntrinsicBlur accepts radii above 0 and up to 25.
		blurScript.setRadius(radius);
		blurScript.forEach(output);

		// The blurred pixels overwrite the scaled bitmap. When the scale leaves the size
		// unchanged, createScaledBitmap can return the caller's own bitmap, which is then changed
		// in place.
		output.copyTo(image);

		rs.destroy();
		return image;
	}
}
