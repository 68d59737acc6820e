package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Stand-in for the sticker base class of the StickerView library (com.xiaopo.flying:sticker, with
 * the app's fork field {@code properties}), which no registry serves: something drawn through its
 * own matrix, that can be hit-tested, flipped and faded. Only the members the app uses.
 */
public abstract class Sticker {
    /** Fork field: the style properties the sticker was rendered from. */
    public StickerProperties properties;
    protected final Matrix matrix = new Matrix();
    protected boolean flippedHorizontally, flippedVertically;
    protected int alpha = 255;

    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getAlpha() {
        return alpha;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix m) {
        matrix.set(m);
    }

    public void setFlippedHorizontally(boolean flipped) {
        flippedHorizontally = flipped;
    }

    public void setFlippedVertically(boolean flipped) {
        flippedVertically = flipped;
    }

    /** The sticker's bounds in view coordinates. */
    public RectF getMappedBound() {
        RectF r = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(r);
        return r;
    }

    /** The four corners (x0,y0..x3,y3: top-left, top-right, bottom-right, bottom-left) in view coordinates. */
    public float[] getMappedCorners() {
        float[] p = {0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight()};
        matrix.mapPoints(p);
        return p;
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) return false;
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= getWidth() && p[1] <= getHeight();
    }

    /** Applies the flips, around the sticker's centre, to a canvas already in sticker coordinates. */
    protected void applyFlips(Canvas canvas) {
        canvas.scale(flippedHorizontally ? -1 : 1, flippedVertically ? -1 : 1, getWidth() / 2f, getHeight() / 2f);
    }
}
