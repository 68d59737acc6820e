/*
 * Each setter stores its input and calls render. render runs the effect only when both a source
 * and an effect are present, keeps the result in filteredBitmap and displays it. The source and
 * the effect may therefore be set in either order; rendering happens once both exist.
 */
package com.obmeren.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.core.filter.FilterEffect;
import app.core.filter.OnFilterDoneListener;

/**
 * Shows a source bitmap with a filter effect, rendered at the source's size whenever either
 * changes. A done-listener receives the rendered bitmap as soon as it is set.
 */
public class ImageFilterView extends AppCompatImageView {
    public Bitmap sourceBitmap, filteredBitmap;
    public FilterEffect effect;

    public ImageFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        render();
    }

    public void setFilterEffect(FilterEffect effect) {
        this.effect = effect;
        render();
    }

    public void setOnFilterDoneListener(OnFilterDoneListener listener) {
        // The listener is not stored: it is called at most once, with the current result. Nothing
        // happens if no bitmap has been rendered yet.
        if (listener != null && filteredBitmap != null) {
            listener.onFilterDone(filteredBitmap);
        }
    }

    public void render() {
        if (sourceBitmap != null && effect != null) {
            filteredBitmap = effect.apply(sourceBitmap);
            setImageBitmap(filteredBitmap);
        }
    }
}
