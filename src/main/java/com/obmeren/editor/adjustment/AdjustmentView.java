/*
 * Each setter stores its value and replaces the whole colour filter with a matrix built from that
 * one value, with the other two passed as zero. The preview therefore shows only the slider being
 * moved. Example: after setContrast(20), setBright(40) previews matrix(40, 0, 0), while
 * getContrast() still returns 20 for the save.
 */
package com.obmeren.editor.adjustment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import ads.render.bridge.ImageProcessor;

/**
 * The adjustment screen's image: while a slider moves, shows the page with a live preview of
 * that slider's brightness, contrast or saturation (-100..100) through a colour filter, and
 * keeps the values for the save, which redoes the work on the full bitmap with ImageProcessor.
 * Setting a new bitmap drops the preview.
 */
public class AdjustmentView extends AppCompatImageView {
    public float bright, contrast, saturation;

    public AdjustmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getBright() {
        return bright;
    }

    public float getContrast() {
        return contrast;
    }

    public float getSaturation() {
        return saturation;
    }

    public void setBright(float bright) {
        this.bright = bright;
        preview(bright, 0, 0);
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
        preview(0, contrast, 0);
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
        preview(0, 0, saturation);
    }

    public void preview(float brightness, float contrast, float saturation) {
        setColorFilter(new ColorMatrixColorFilter(ImageProcessor.matrix(brightness, contrast, saturation)));
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // The new bitmap is shown without a filter, but the stored values are kept, so the getters
        // still return them.
        clearColorFilter();
    }
}
