/*
 * Touch points go through onTouchEvent into addPoint, which keeps a sliding window of four points
 * and builds one Bezier curve for the middle pair with controlPoints. drawCurve paints that curve
 * straight into the backing bitmap, and onDraw only copies the bitmap to the screen. Width follows
 * a smoothed velocity carried in lastVelocity and lastWidth, so each curve starts at the width the
 * previous one ended with.
 */
package com.obmeren.silkysignature.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.geometry.ControlPoints;
import app.geometry.CubicBezier;
import app.geometry.TimedPoint;
import app.svg.IntPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Signature pad: the finger's path is smoothed into cubic Bezier curves (app.geometry) drawn onto a
 * transparent bitmap, thinner where the finger moves fast. setPenStroke sets the widest stroke.
 */
public class SilkySignaturePad extends View {

    public interface OnSignedListener {
        default void onStartSigning() {
        }

        default void onSigned() {
        }

        default void onClear() {
        }
    }

    /**
     * Share of the newest curve's speed in the smoothed velocity; the rest comes from
     * lastVelocity. Example: a new speed of 2 with a last value of 0 gives 0.9 × 2 + 0.1 × 0 =
     * 1.8.
     */
    public static final float VELOCITY_FILTER_WEIGHT = 0.9f;
    public final List<TimedPoint> points = new ArrayList<>();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public OnSignedListener listener;
    public Bitmap signatureBitmap;
    public Canvas signatureCanvas;
    public float minWidth, maxWidth, lastVelocity, lastWidth;

    public SilkySignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Starts at 4 dp. At density 2 this gives maxWidth 8 and minWidth about 2.67 pixels.
        setPenStroke(4);
    }

    public void setOnSignedListener(OnSignedListener listener) {
        this.listener = listener;
    }

    /** Pen width from the slider: the widest stroke in dp; fast strokes go down to a third of it. */
    public void setPenStroke(int stroke) {
        maxWidth = Math.max(1, stroke) * getResources().getDisplayMetrics().density;
        minWidth = maxWidth / 3;
    }

    public Bitmap getTransparentSignatureBitmap() {
        ensureBitmap();
        return signatureBitmap;
    }

    public void clear() {
        points.clear();
        lastVelocity = 0;
        // Resets the same stroke state that ACTION_DOWN resets. The bitmap is erased in place
        // rather than recreated, so a bitmap already handed out is cleared as well.
        lastWidth = (minWidth + maxWidth) / 2;
        if (signatureBitmap != null) signatureBitmap.eraseColor(Color.TRANSPARENT);
        invalidate();
        if (listener != null) listener.onClear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the gesture mid-stroke; released again
                // on ACTION_UP.
                getParent().requestDisallowInterceptTouchEvent(true);
                points.clear();
                lastVelocity = 0;
                lastWidth = (minWidth + maxWidth) / 2;
                addPoint(new TimedPoint().set(x, y, event.getEventTime()));
                if (listener != null) listener.onStartSigning();
                break;
            case MotionEvent.ACTION_MOVE:
                addPoint(new TimedPoint().set(x, y, event.getEventTime()));
                break;
            case MotionEvent.ACTION_UP:
                addPoint(new TimedPoint().set(x, y, event.getEventTime()));
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) listener.onSigned();
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (signatureBitmap != null) canvas.drawBitmap(signatureBitmap, 0, 0, null);
    }

    /** Keeps the last four points; each new one lets the curve between the middle two be drawn. */
    public void addPoint(TimedPoint point) {
        // a point that rounds to the same pixel as the last one adds nothing
        if (!points.isEmpty() && new IntPoint(point).equals(new IntPoint(points.get(points.size() - 1)))) return;
        points.add(point);
        // Curves appear only from the fourth distinct point of a stroke onward; before that the
        // window is still filling.
        if (points.size() > 3) {
            ControlPoints c1 = controlPoints(points.get(0), points.get(1), points.get(2));
            ControlPoints c2 = controlPoints(points.get(1), points.get(2), points.get(3));
            CubicBezier curve = new CubicBezier().set(points.get(1), c1.second, c2.first, points.get(2));
            float velocity = VELOCITY_FILTER_WEIGHT * curve.end.velocityFrom(curve.start)
                    + (1 - VELOCITY_FILTER_WEIGHT) * lastVelocity;
            // Example with maxWidth 8 and minWidth 2.67: a smoothed velocity of 1 gives 8 / 2 = 4,
            // while a velocity of 5 gives 8 / 6 ≈ 1.33, which is raised to the minimum of 2.67.
            float width = Math.max(maxWidth / (velocity + 1), minWidth);
            drawCurve(curve, lastWidth, width);
            lastVelocity = velocity;
            lastWidth = width;
            // Dropping the oldest point leaves three, so the next point again completes a
            // four-point window.
            points.remove(0);
        }
    }

    /** Control points around s2, along the line through the midpoints of s1-s2 and s2-s3. */
    public static ControlPoints controlPoints(TimedPoint s1, TimedPoint s2, TimedPoint s3) {
        // Example with collinear points s1 (0,0), s2 (2,0), s3 (6,0): the midpoints are (1,0) and
        // (4,0), the lengths 2 and 4, and k = 4/6. The point two thirds of the way from m2 back to
        // m1 is (2,0), which is already s2. The shift is therefore zero, and the controls are
        // (1,0) and (4,0).
        float m1x = (s1.x + s2.x) / 2, m1y = (s1.y + s2.y) / 2;
        float m2x = (s2.x + s3.x) / 2, m2y = (s2.y + s3.y) / 2;
        float l1 = s1.distanceTo(s2), l2 = s2.distanceTo(s3);
        // Avoids a zero division when all three points coincide; k is then 0 and the line is
        // anchored at m2.
        float k = l1 + l2 == 0 ? 0 : l2 / (l1 + l2);
        float cmx = m2x + (m1x - m2x) * k, cmy = m2y + (m1y - m2y) * k;
        float tx = s2.x - cmx, ty = s2.y - cmy;
        TimedPoint first = new TimedPoint().set(m1x + tx, m1y + ty, s2.time);
        TimedPoint second = new TimedPoint().set(m2x + tx, m2y + ty, s2.time);
        return new ControlPoints().set(first, second);
    }

    /** Draws the curve as dots, one per pixel of length, the width easing from startWidth to endWidth. */
    public void drawCurve(CubicBezier curve, float startWidth, float endWidth) {
        ensureBitmap();
        // One dot per pixel of curve length: a length of 10.2 gives 11 dots at t = 0, 1/11, …,
        // 10/11. A zero-length curve draws nothing.
        int steps = (int) Math.ceil(curve.length());
        for (int i = 0; i < steps; i++) {
            float t = (float) i / steps;
            // Cubic easing keeps the width near startWidth for most of the curve: at t = 0.5 only
            // 1/8 of the change is applied.
            paint.setStrokeWidth(startWidth + t * t * t * (endWidth - startWidth));
            signatureCanvas.drawPoint(
                    (float) curve.interpolate(t, curve.start.x, curve.control1.x, curve.control2.x, curve.end.x),
                    (float) curve.interpolate(t, curve.start.y, curve.control1.y, curve.control2.y, curve.end.y), paint);
        }
    }

    public void ensureBitmap() {
        if (signatureBitmap == null) {
            // Sizes below 1 are raised to 1 because Bitmap.createBitmap rejects a zero size, which
            // a call before layout would pass. Once created, the bitmap keeps its size.
            signatureBitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
            signatureCanvas = new Canvas(signatureBitmap);
        }
    }
}
