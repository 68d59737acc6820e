package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the loading-animation view of com.wang.avi:library (not served by a registry):
 * the app only binds it, so a plain view.
 */
public class AVLoadingIndicatorView extends View {
    /**
     * Draws nothing here, unlike the library's animated indicator.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
