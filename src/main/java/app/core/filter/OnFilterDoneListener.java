/*
 * Callback interface with a single method that receives the finished filtered bitmap.
 */
package app.core.filter;

import android.graphics.Bitmap;

/**
 * Receives the bitmap an ImageFilterView rendered with its effect.
 */
public interface OnFilterDoneListener {
    void onFilterDone(Bitmap bitmap);
}
