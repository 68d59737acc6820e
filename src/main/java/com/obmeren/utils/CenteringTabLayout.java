/*
 * Pads the tab strip (the first child) after each layout so the first and last tabs can scroll to
 * the horizontal center. The left padding is half the layout width minus half the first tab's
 * width, and the right padding is worked out the same way from the last tab. For example, a 1080px
 * layout and a 200px tab give 440px. Exceptions are printed instead of thrown.
 */
package com.obmeren.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import com.google.android.material.tabs.TabLayout;

public class CenteringTabLayout extends TabLayout {


    public CenteringTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        try {

            View firstTab = ((ViewGroup) getChildAt(0)).getChildAt(0);
            View lastTab = ((ViewGroup) getChildAt(0)).getChildAt(((ViewGroup) getChildAt(0)).getChildCount() - 1);


            if (firstTab != null && lastTab != null) {

                try {
                    // pad the tab strip so the first and last tabs can be scrolled to the center
                    int width = (getWidth() / 2) - (firstTab.getWidth() / 2);
                    int width1 = (getWidth() / 2) - (lastTab.getWidth() / 2);

                    ViewCompat.setPaddingRelative(getChildAt(0), width, 0, width1, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
