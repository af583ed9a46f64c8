/*
 * Plain FrameLayout subclass whose two-argument constructor lets layout XML inflate it; it adds no
 * behaviour of its own.
 */
package com.pixiv.starter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root view of the main screen.
 */
public final class InterceptFrameLayout extends FrameLayout {

    public InterceptFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
