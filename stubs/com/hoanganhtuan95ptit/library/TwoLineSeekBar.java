package com.hoanganhtuan95ptit.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jrg.app.document.scanner.docscan.R;

/**
 * Stand-in for TwoLineSeekBar of com.github.hoanganhtuan95ptit:TwoLineSeekBar (JitPack only, not
 * served): a horizontal slider over start..end whose highlighted line runs from the centre value
 * to the thumb. Touch down, drag and release reach the listeners; setValue moves it silently.
 * Colours from the attrs line_color, high_color, thumb_color.
 */
public class TwoLineSeekBar extends View {
    public interface OnSeekChangeListener {
        void onSeekStopped(float value, float step);

        void onSeekChanged(float value, float step);
    }

    public interface OnSeekDownListener {
        void onSeekDown();
    }

    public int start = 0, end = 100, center = 0;
    public float step = 1f, value = 0f;
    public int lineColor, highColor, thumbColor;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public OnSeekChangeListener changeListener;
    public OnSeekDownListener downListener;

    public TwoLineSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TwoLineSeekBar);
        lineColor = a.getColor(R.styleable.TwoLineSeekBar_line_color, 0xFF9E9E9E);
        highColor = a.getColor(R.styleable.TwoLineSeekBar_high_color, 0xFF1E88E5);
        thumbColor = a.getColor(R.styleable.TwoLineSeekBar_thumb_color, 0xFFFFFFFF);
        a.recycle();
    }

    public void reset() {
        value = center;
        invalidate();
    }

    public void setSeekLength(int start, int end, int center, float step) {
        this.start = start;
        this.end = end;
        this.center = center;
        this.step = step;
        setValue(center);
    }

    public void setValue(float value) {
        this.value = Math.max(start, Math.min(end, value));
        invalidate();
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        changeListener = listener;
    }

    public void setOnSeekDownListener(OnSeekDownListener listener) {
        downListener = listener;
    }

    public float xOf(float v) {
        float left = getPaddingLeft() + radius(), right = getWidth() - getPaddingRight() - radius();
        return left + (v - start) / (end - start) * (right - left);
    }

    public float radius() {
        return getHeight() / 4f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float left = xOf(start), right = xOf(end);
        float v = start + (event.getX() - left) / Math.max(1, right - left) * (end - start);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (downListener != null) downListener.onSeekDown();
            case MotionEvent.ACTION_MOVE:
                setValue(Math.round(v / step) * step);
                if (changeListener != null) changeListener.onSeekChanged(value, step);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (changeListener != null) changeListener.onSeekStopped(value, step);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(y / 4);
        paint.setColor(lineColor);
        canvas.drawLine(xOf(start), y, xOf(end), y, paint);
        paint.setColor(highColor);
        canvas.drawLine(xOf(center), y, xOf(value), y, paint);
        paint.setColor(thumbColor);
        canvas.drawCircle(xOf(value), y, radius(), paint);
    }
}
