/*
 * Draws a horizontal progress bar as two flat bars inside a rounded clip. The first bar runs from
 * the left padding to the progress point in trackColor, and the second runs from there to the
 * content's right edge in progressColor. Colors, bar heights and text size come from the
 * CustomHorizontalProgresStyle styleable; heights default to 10dp and text to 10sp. onMeasure
 * gives an unconstrained width 200dp. The height is the largest of the two bar heights and the
 * text line height, plus padding. labelPaint supplies the text metrics for measuring and paints
 * both bars.
 */
package com.obmeren.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import com.jrg.app.document.scanner.docscan.R;

public class CustomHorizontalProgresNoNum extends ProgressBar {

    public Path clipPath;
    public int progressHeight;
    public int progressColor;


    public int trackHeight;
    public int trackColor;


    public int textSize;
    public Paint labelPaint = new Paint();
    public int textColor;
    /**
     * Eight values, x and y radius for each of the four corners, 15px each; only the clip path
     * uses them.
     */
    public float[] cornerRadiiTop = {15, 15, 15, 15, 15, 15, 15, 15};

    public CustomHorizontalProgresNoNum(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);
        final TypedArray obtainStyledAttributes = this.getContext().obtainStyledAttributes(attrs, R.styleable.CustomHorizontalProgresStyle);
        this.progressColor = obtainStyledAttributes.getColor(5, -2894118);
        this.trackColor = obtainStyledAttributes.getColor(0, -261935);
        this.trackHeight = (int)obtainStyledAttributes.getDimension(1, (float)dpToPx(this.getContext(), 10.0f));
        this.progressHeight = (int)obtainStyledAttributes.getDimension(6, (float)dpToPx(this.getContext(), 10.0f));
        this.textColor = obtainStyledAttributes.getColor(2, -2894118);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the default text size scales with the user's
        // font setting.
        this.textSize = (int)obtainStyledAttributes.getDimension(4, (float)(int)TypedValue.applyDimension(2, 10.0f, this.getContext().getResources().getDisplayMetrics()));
        obtainStyledAttributes.getDimension(3, 10.0f);
        obtainStyledAttributes.recycle();
        this.labelPaint.setTextSize((float)this.textSize);
        this.labelPaint.setColor(this.textColor);
        this.clipPath = new Path();
    }

    @Override
    public synchronized void onMeasure(final int n, final int n2) {
        super.onMeasure(n, n2);
        final int mode = View.MeasureSpec.getMode(n);
        int size = View.MeasureSpec.getSize(n);
        if (mode != 1073741824) {
            final int dpToPx = dpToPx(this.getContext(), 200.0f);
            if (mode == Integer.MIN_VALUE) {
                size = Math.min(dpToPx, size);
            }
            else {
                size = dpToPx;
            }
        }
        final int mode2 = View.MeasureSpec.getMode(n2);
        int size2 = View.MeasureSpec.getSize(n2);
        if (mode2 != 1073741824) {
            // Text line height from the paint's ascent and descent; it counts toward the height
            // even though onDraw draws no text.
            final int n3 = (int)(this.labelPaint.descent() - this.labelPaint.ascent());
            int n4;
            if (this.trackHeight > this.progressHeight) {
                n4 = this.trackHeight;
            }
            else {
                n4 = this.progressHeight;
            }
            int contentHeight = n4;
            if (n3 > n4) {
                contentHeight = n3;
            }
            final int size3 = contentHeight + this.getPaddingTop() + this.getPaddingBottom();
            if (mode2 == Integer.MIN_VALUE) {
                size2 = Math.min(size3, size2);
            }
            else {
                size2 = size3;
            }
        }
        this.setMeasuredDimension(size, size2);
    }

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP; the result is truncated, not rounded.
     */
    public static int dpToPx(final Context context, final float n) {
        return (int)TypedValue.applyDimension(1, n, context.getResources().getDisplayMetrics());
    }

    @Override
    public synchronized void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // After this translation y = 0 is the vertical center, so bars from -h/2 to h/2 sit
        // centered, shifted down by the top padding.
        canvas.translate(0.0f, (float)(this.getHeight() / 2));
        final float n = this.getProgress() * 1.0f / this.getMax();
        final float n2 = (float)(this.getWidth() - this.getPaddingLeft() - this.getPaddingRight());
        // Progress 40 of 100 over a 500px content width puts the boundary 200px right of the left
        // padding.
        final float n3 = n * n2;
        this.clipPath.reset();
        // The clip spans the full content width with rounded corners, so the square-cornered bars
        // drawn next get rounded ends.
        this.clipPath.addRoundRect(new RectF(this.getPaddingLeft(), this.getPaddingTop() - this.trackHeight / 2, this.getPaddingLeft() + n2, this.trackHeight / 2), this.cornerRadiiTop, Path.Direction.CW);
        canvas.clipPath(this.clipPath);
        this.labelPaint.setColor(this.trackColor);
        this.labelPaint.setStrokeWidth((float)this.trackHeight);
        final RectF rectF = new RectF(this.getPaddingLeft(), this.getPaddingTop() - this.trackHeight / 2, (int)(this.getPaddingLeft() + n3), this.trackHeight / 2);
        int n4 = 0;
        int n5 = 0;
        canvas.drawRoundRect(rectF, (float)n4, (float)n5, this.labelPaint);
        // The second bar is drawn only while progress is short of the full content width.
        if (n3 < this.getWidth() - this.getPaddingLeft() - this.getPaddingRight()) {
            this.labelPaint.setColor(this.progressColor);
            this.labelPaint.setStrokeWidth((float)this.progressHeight);
            // Starts 15px left of the boundary, so it overlaps the end of the first bar by that
            // much and covers it.
            canvas.drawRoundRect(new RectF(this.getPaddingLeft() + n3 - 15.0f, this.getPaddingTop() - this.progressHeight / 2, this.getPaddingLeft() + n2, this.progressHeight / 2), n4, n5, this.labelPaint);
        }
        canvas.restore();
    }


}
