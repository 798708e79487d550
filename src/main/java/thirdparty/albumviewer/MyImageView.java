/*
 * An ImageView that, after each measure pass, reports its measured width and height to an optional
 * listener so callers can react to the final size.
 */
package thirdparty.albumviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView
{

	private OnMeasureListener measureListener;

	public MyImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public MyImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// super runs first so getMeasuredWidth and getMeasuredHeight return this pass's values.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (measureListener != null)
		{
			measureListener.onMeasured(getMeasuredWidth(), getMeasuredHeight());
		}
	}

	public void setOnMeasureListener(OnMeasureListener listener)
	{
		// Holds one listener; a later call replaces it, and null stops the reports.
		this.measureListener = listener;
	}

	public interface OnMeasureListener
	{
		public void onMeasured(int width, int height);
	}

}
