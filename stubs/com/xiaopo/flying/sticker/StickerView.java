package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.xiaopo.flying.sticker.StickerView (library com.xiaopo.flying:sticker with the
 * app's fork additions; no registry serves it). A FrameLayout that draws its stickers over its
 * children: a tap selects a sticker (a second tap soon after reports a double tap), one finger
 * drags it, two fingers or the blue corner handle scale and rotate it, the red corner handle
 * deletes it. The selected sticker shows a border and the handles unless they are turned off,
 * and setAlpha(int) fades it. Only the members the app uses.
 */
public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        default void onStickerAdded(Sticker sticker) {
        }

        default void onStickerClicked(Sticker sticker) {
        }

        default void onStickerDeleted(Sticker sticker) {
        }

        default void onStickerDoubleTapped(Sticker sticker) {
        }
    }

    /** The stickers shown and the selected one; static, as the app's fork keeps them. */
    public static final List<Sticker> stickers = new ArrayList<>();
    public static Sticker handlingSticker;

    private static final int NONE = 0, DRAG = 1, ZOOM = 2, ICON_ZOOM = 3, ICON_DELETE = 4;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float iconRadius;
    private final int touchSlop;
    private boolean showIcons = true, showBorder = true;
    private OnStickerOperationListener listener;
    private int mode = NONE;
    private float downX, downY, oldDistance, oldRotation;
    private final PointF mid = new PointF();
    private final Matrix downMatrix = new Matrix();
    private Sticker lastTapSticker;
    private long lastTapTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        iconRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStrokeWidth(density);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public void setShowIcons(boolean showIcons) {
        this.showIcons = showIcons;
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    /**
     * Adds a sticker with its properties (fork) and selects it. Position 1 is the centre, the one
     * the app uses; a sticker larger than half the view is shrunk to half. The view must be laid out.
     */
    public void addStickerImmediately(Sticker sticker, int position, StickerProperties properties) {
        // The position is ignored here and every sticker is centred, whereas the library also
        // places stickers elsewhere; the library scales every sticker to half the view, enlarging
        // small ones, which the min with 1 prevents here.
        sticker.properties = properties;
        float w = sticker.getWidth(), h = sticker.getHeight();
        float scale = Math.min(1f, Math.min(getWidth() / w, getHeight() / h) / 2);
        Matrix m = sticker.getMatrix();
        m.setScale(scale, scale);
        m.postTranslate((getWidth() - w * scale) / 2, (getHeight() - h * scale) / 2);
        stickers.add(sticker);
        handlingSticker = sticker;
        if (listener != null) listener.onStickerAdded(sticker);
        invalidate();
    }

    /** Puts sticker in place of the selected one; needStayState keeps its placement and flips. */
    public boolean replace(Sticker sticker, boolean needStayState) {
        // Without needStayState the new sticker keeps its own matrix here, whereas the library
        // recentres it and scales it to half the view.
        if (handlingSticker == null) return false;
        if (needStayState) {
            sticker.setMatrix(handlingSticker.getMatrix());
            sticker.setFlippedHorizontally(handlingSticker.flippedHorizontally);
            sticker.setFlippedVertically(handlingSticker.flippedVertically);
        }
        sticker.setAlpha(handlingSticker.getAlpha());
        int index = stickers.indexOf(handlingSticker);
        if (index >= 0) stickers.set(index, sticker);
        else stickers.add(sticker);
        handlingSticker = sticker;
        invalidate();
        return true;
    }

    /** Fork: fades the selected sticker, 0 to 255 (larger values draw it opaque). */
    public void setAlpha(int alpha) {
        if (handlingSticker != null) {
            handlingSticker.setAlpha(Math.max(0, Math.min(255, alpha)));
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) sticker.draw(canvas);
        if (handlingSticker == null) return;
        float[] c = handlingSticker.getMappedCorners();
        if (showBorder) {
            for (int i = 0; i < 4; i++) {
                canvas.drawLine(c[2 * i], c[2 * i + 1], c[(2 * i + 2) % 8], c[(2 * i + 3) % 8], borderPaint);
            }
        }
        // The handles are plain circles and there is no flip handle, unlike the library, whose
        // default icons also put a flip icon at the top-right corner.
        if (showIcons) {
            iconPaint.setColor(0xFFE53935);
            canvas.drawCircle(c[0], c[1], iconRadius, iconPaint);
            iconPaint.setColor(0xFF1E88E5);
            canvas.drawCircle(c[4], c[5], iconRadius, iconPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                mode = iconAt(x, y);
                if (mode == NONE) {
                    handlingSticker = stickerAt(x, y);
                    if (handlingSticker != null) mode = DRAG;
                }
                if (handlingSticker != null) {
                    downMatrix.set(handlingSticker.getMatrix());
                    float[] centre = {handlingSticker.getWidth() / 2f, handlingSticker.getHeight() / 2f};
                    downMatrix.mapPoints(centre);
                    mid.set(centre[0], centre[1]);
                    oldDistance = distance(mid.x, mid.y, x, y);
                    oldRotation = rotation(mid.x, mid.y, x, y);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (handlingSticker != null && e.getPointerCount() == 2) {
                    mode = ZOOM;
                    mid.set((e.getX(0) + e.getX(1)) / 2, (e.getY(0) + e.getY(1)) / 2);
                    oldDistance = distance(e.getX(0), e.getY(0), e.getX(1), e.getY(1));
                    oldRotation = rotation(e.getX(0), e.getY(0), e.getX(1), e.getY(1));
                    downMatrix.set(handlingSticker.getMatrix());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (handlingSticker == null) break;
                Matrix m = handlingSticker.getMatrix();
                if (mode == DRAG) {
                    m.set(downMatrix);
                    m.postTranslate(x - downX, y - downY);
                } else if (mode == ZOOM && e.getPointerCount() >= 2) {
                    scaleAndRotate(m, distance(e.getX(0), e.getY(0), e.getX(1), e.getY(1)),
                            rotation(e.getX(0), e.getY(0), e.getX(1), e.getY(1)));
                } else if (mode == ICON_ZOOM) {
                    scaleAndRotate(m, distance(mid.x, mid.y, x, y), rotation(mid.x, mid.y, x, y));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == ZOOM) mode = NONE;
                break;
            case MotionEvent.ACTION_UP:
                if (mode == ICON_DELETE && handlingSticker != null) {
                    Sticker deleted = handlingSticker;
                    stickers.remove(deleted);
                    handlingSticker = null;
                    if (listener != null) listener.onStickerDeleted(deleted);
                } else if (mode == DRAG && Math.abs(x - downX) < touchSlop && Math.abs(y - downY) < touchSlop) {
                    boolean doubleTap = handlingSticker == lastTapSticker
                            && e.getEventTime() - lastTapTime < ViewConfiguration.getDoubleTapTimeout();
                    lastTapSticker = handlingSticker;
                    lastTapTime = e.getEventTime();
                    if (listener != null) {
                        listener.onStickerClicked(handlingSticker);
                        if (doubleTap) listener.onStickerDoubleTapped(handlingSticker);
                    }
                }
                mode = NONE;
                invalidate();
                break;
        }
        return true;
    }

    private void scaleAndRotate(Matrix m, float distance, float rotation) {
        float scale = distance / oldDistance;
        m.set(downMatrix);
        m.postScale(scale, scale, mid.x, mid.y);
        m.postRotate(rotation - oldRotation, mid.x, mid.y);
    }

    private int iconAt(float x, float y) {
        if (handlingSticker == null || !showIcons) return NONE;
        float[] c = handlingSticker.getMappedCorners();
        if (distance(c[0], c[1], x, y) <= iconRadius * 1.5f) return ICON_DELETE;
        if (distance(c[4], c[5], x, y) <= iconRadius * 1.5f) return ICON_ZOOM;
        return NONE;
    }

    private Sticker stickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) return stickers.get(i);
        }
        return null;
    }

    private static float distance(float x0, float y0, float x1, float y1) {
        return (float) Math.hypot(x1 - x0, y1 - y0);
    }

    private static float rotation(float x0, float y0, float x1, float y1) {
        return (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
    }
}
