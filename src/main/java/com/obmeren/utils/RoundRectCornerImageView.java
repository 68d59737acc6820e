/*
 * Clips the image to a rounded rectangle over the whole view, with a 20px corner radius on both
 * axes, before the normal image drawing. The path is rebuilt on every draw from the current size.
 * Any exception from clipping or drawing is printed rather than thrown.
 */
package com.obmeren.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundRectCornerImageView extends AppCompatImageView {
    public float cornerRadius = 20;
    public RectF bounds;
    public Path clipPath;

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        try {

            clipPath = new Path();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        try {

            bounds = new RectF(0, 0, this.getWidth(), this.getHeight());
            clipPath.reset();
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
