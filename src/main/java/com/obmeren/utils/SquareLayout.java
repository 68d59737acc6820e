package com.obmeren.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Relative layout whose height is measured from the width spec.
 */
public class SquareLayout extends RelativeLayout {

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {

        /*Use the width spec for the height too, keeping the layout square*/
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);

    }
}
