/*
 * A ThinProgressView subclass that adds no behavior; each constructor passes its arguments
 * straight to the matching superclass constructor, so the view can be inflated from XML or built
 * in code.
 */
package com.dradatro.android.sleep.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dradatro.android.common.ui.view.ThinProgressView;

public class SleepThinProgressView extends ThinProgressView {
    public SleepThinProgressView(Context context) {
        super(context);
    }

    public SleepThinProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SleepThinProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
