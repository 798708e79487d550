/*
 * Measures its height against a very large AT_MOST limit, so it reports the height of all rows.
 */
package com.cyvatix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 用于嵌套在ScrollView中使用的listview
 */

public class NoScrollListView extends ListView {
    public NoScrollListView(Context cxt, AttributeSet attrs) {
        super(cxt, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Two bits are shifted off because MeasureSpec keeps its mode there.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
