/*
 * Adds no behaviour to TextView, only the constructors for creation in code and for inflation from
 * XML.
 */
package com.cyvatix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of a chat bubble.
 */
public class CusTextView extends TextView {

    public CusTextView(Context context) {
        super(context);
    }

    public CusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
