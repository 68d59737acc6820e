/*
 * Shrinks the view's text to the largest whole pixel size that fits the content area, searching
 * from a requested target down toward a minimum, and draws an outline stroke under the text.
 * fitTextSize runs a binary search that calls sizeCallback for each candidate size. sizeCallback
 * measures on a separate TextPaint, either as one unwrapped line or as a StaticLayout wrapped to
 * the content width. updateTextSize builds the content rectangle, runs the search or reuses a
 * result cached by text length, and applies the size in pixels. Changes to the text, size, line
 * limits or minimum call it again, and onDraw paints the stroke line by line before the normal
 * text drawing.
 */
package com.obmeren.superSticker;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.jrg.app.document.scanner.docscan.R;
import app.drawable.paint.PaintHolder;

public class AutoResizeTextView  extends AppCompatTextView {


    /**
     * Sign contract used by fitTextSize: a negative result moves the search upward, a positive one
     * lowers the upper bound, and zero stops it at that size; sizeCallback here only returns 1 or
     * -1.
     */
    public interface FitCallback{
        /** Returns a negative value if the text fits at the given size, a positive one if it is too large. */
        int onTestSize(int suggestedSize, RectF availableSpace);
    }
    /**
     * Holds the outline paint; its size, typeface and letter spacing are kept in step with the
     * text so the stroke lines up with the glyphs.
     */
    public PaintHolder strokeHolder;

    public final FitCallback sizeCallback;

    /**
     * The typeface is copied onto it again at every trial, since the paint itself is copied only
     * once.
     */
    public TextPaint textPaint;

    /**
     * Upper bound for the size search, in pixels; the search only tries sizes below (int) of this
     * value.
     */
    public float targetTextSize;

    /** Available space for the text */
    public RectF availableRect;

    /**
     * Maps text length to the fitted size, so any two texts of equal length share one entry; it is
     * cleared by both setTextSize methods and by onSizeChanged.
     */
    public SparseIntArray sizeCache;

    /**
     * Content width set by updateTextSize before each search; the wrapped StaticLayout in
     * sizeCallback breaks lines at this width.
     */
    public int layoutWidth;

    /**
     * Lower bound for the search, in pixels, truncated to int; defaults to 6.
     */
    public float minTextSize;

    /**
     * This field and lineSpacingExtra mirror the values given to setLineSpacing, so multi-line
     * trials measure with the spacing the view uses.
     */
    public float lineSpacingMultiplier;

    public float lineSpacingExtra;

    /**
     * Reused for every trial and moved to the origin, so it can be compared with availableRect,
     * whose left and top stay 0.
     */
    public RectF textBounds;

    /**
     * updateTextSize does nothing until this is true, because the superclass constructor can reach
     * the overridden setText before textPaint and availableRect exist.
     */
    public boolean ready;

    /** Cached from {@link #setMaxLines(int)} and {@link #setSingleLine()}; 1 when single line */
    public int maxLines;

    /**
     * When false, every update runs the full search instead of consulting sizeCache.
     */
    public boolean useCache;

    /**
     * Reads stroke width and color from the OutlinedTextView styleable; with the default width of
     * 0, onDraw draws no stroke.
     */
    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.textBounds = new RectF();
        this.lineSpacingMultiplier = 1.0f;
        this.lineSpacingExtra = 0.0f;
        this.minTextSize = 6.0f;
        this.useCache = true;
        this.strokeHolder = new PaintHolder();
        // Measures on textPaint, a copy of the view's paint, so the search does not change the
        // visible text size. The stroke paint follows each tried size, and updateTextSize then
        // gives it the chosen one.
        this.sizeCallback = new FitCallback() {
            @Override
            public int onTestSize(int suggestedSize, RectF availableSpace) {
                textPaint.setTypeface(getTypeface());
                float size = suggestedSize;
                textPaint.setTextSize(size);
                strokeHolder.paint.setTextSize(size);
                String text = getText().toString();
                // On one line the needed box is one font spacing high and as wide as the measured
                // advance of the whole text.
                if (getMaxLines() == 1) {
                    textBounds.bottom = textPaint.getFontSpacing();
                    textBounds.right = textPaint.measureText(text);
                } else {
                    StaticLayout layout = new StaticLayout(text, textPaint, layoutWidth,
                            Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);
                    // Wrapping into more lines than allowed counts as too large, whatever the
                    // height.
                    if (getMaxLines() != -1 && layout.getLineCount() > getMaxLines()) {
                        return 1;
                    }
                    textBounds.bottom = layout.getHeight();
                    // The needed width is the widest wrapped line, truncated to int.
                    int maxWidth = -1;
                    for (int line = 0; line < layout.getLineCount(); line++) {
                        if (maxWidth < layout.getLineWidth(line)) {
                            maxWidth = (int) layout.getLineWidth(line);
                        }
                    }
                    textBounds.right = maxWidth;
                }
                textBounds.offsetTo(0.0f, 0.0f);
                if (!availableSpace.contains(textBounds)) {
                    return 1;
                }
                return -1;
            }
        };
        final TypedArray array = this.getContext().obtainStyledAttributes(attrs, R.styleable.OutlinedTextView);
        final float strokeWidth = array.getDimension(1, 0.0f);
        final int strokeColor = array.getColor(0, 0);
        array.recycle();
        this.strokeHolder.paint.setColor(strokeColor);
        this.strokeHolder.paint.setTextAlign(Paint.Align.LEFT);
        this.strokeHolder.paint.setTextSize(this.getTextSize());
        this.strokeHolder.paint.setStyle(Paint.Style.STROKE);
        this.strokeHolder.paint.setStrokeWidth(strokeWidth);
        this.strokeHolder.paint.setAntiAlias(true);
        this.strokeHolder.paint.setTypeface(this.getPaint().getTypeface());
        // Goes through this class's override, which sets maxLines to 1; its refit is skipped
        // because ready is still false.
        this.setSingleLine(true);
        this.textPaint = new TextPaint((Paint)this.getPaint());
        this.targetTextSize = this.getTextSize();
        this.availableRect = new RectF();
        this.sizeCache = new SparseIntArray();
        // -1 is the value sizeCallback treats as no line limit.
        if (this.maxLines == 0) {
            this.maxLines = -1;
        }
        this.ready = true;
    }

    /** Binary search for the largest text size in [min, size) that fits into the available space. */
    public static int fitTextSize(int min, int size, FitCallback callback,RectF availableRect) {
        // Example with min 6 and size 10: it tries 7, 8, then 9; if all fit it returns 9, and if
        // only 9 fails hi drops to 8, which is returned. When size <= min the loop never runs and
        // min is returned.
        int lastBest = min;
        int lo = min;
        int hi = size - 1;
        while (lo <= hi) {
            // + binds tighter than >>>, so this is (lo + hi) >>> 1, the midpoint.
            int targetSize = lo + hi >>> 1;
            int result = callback.onTestSize(targetSize, availableRect);
            // The size fits, so the search continues above it.
            if (result < 0) {
                lastBest = lo;
                lo = targetSize + 1;
                continue;
            }
            if (result <= 0) {
                lastBest = targetSize;
                break;
            }
            // Too large: the bound drops below it and the new bound becomes the fallback answer.
            hi = targetSize - 1;
            lastBest = hi;
        }
        return lastBest;
    }

    /**
     * Uses the measured size minus compound padding, so it gives meaningful results only after the
     * view has been measured.
     */
    public final void updateTextSize() {
        if (!this.ready) {
            return;
        }
        int heightLimit = this.getMeasuredHeight() - this.getCompoundPaddingBottom() - this.getCompoundPaddingTop();
        this.layoutWidth = this.getMeasuredWidth() - this.getCompoundPaddingLeft() - this.getCompoundPaddingRight();
        this.availableRect.right = (float)this.layoutWidth;
        this.availableRect.bottom = (float)heightLimit;
        int min = (int)this.minTextSize;
        int size = (int)this.targetTextSize;
        final FitCallback sizeCallback = this.sizeCallback;
        final int n = 0;
        int value;
        if (!this.useCache) {
            value = fitTextSize(min, size, sizeCallback, this.availableRect);
        }
        else {
            final String string = this.getText().toString();
            int length;
            if (string == null) {
                length = n;
            }
            else {
                length = string.length();
            }
            // SparseIntArray.get returns 0 for a missing key, so 0 means not cached and triggers a
            // search.
            value = this.sizeCache.get(length);
            if (value == 0) {
                value = fitTextSize(min, size, sizeCallback, this.availableRect);
                this.sizeCache.put(length, value);
            }
        }
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, the unit targetTextSize holds; calling super skips
        // this class's setTextSize, which would replace the target with the fitted size.
        super.setTextSize(n, (float)value);
        this.strokeHolder.paint.setTextSize(value);
    }

    @Override
    public void onDraw(Canvas canvas) {
        final PaintHolder strokeHolder = this.strokeHolder;
        strokeHolder.paint.setLetterSpacing(this.getLetterSpacing());
        if (strokeHolder.paint.getStrokeWidth() > 0.0f) {
            strokeHolder.paint.setTypeface(this.getPaint().getTypeface());
            final Layout layout = this.getLayout();
            final int lineCount = this.getLineCount();
            final int layoutHeight = layout.getHeight();
            final int width = this.getWidth();
            final int height = this.getHeight();
            final int paddingLeft = this.getCompoundPaddingLeft();
            final int paddingRight = this.getCompoundPaddingRight();
            final int paddingTop = this.getCompoundPaddingTop();
            final int paddingBottom = this.getCompoundPaddingBottom();
            // Vertical slack between content height and text height, never negative. Example:
            // height 100, no padding, layout height 60 gives 40.
            final int max = Math.max(height - paddingTop - paddingBottom - layoutHeight, 0);
            // Reduces gravity to top (48, Gravity.TOP), bottom (80, Gravity.BOTTOM) or center
            // vertical (16), which is used for anything that is neither top nor bottom.
            int gravity = 48;
            if ((this.getGravity() & 0x30) != 48) {
                if ((this.getGravity() & 0x50) == 80) {
                    gravity = 80;
                }
                else {
                    gravity = 16;
                }
            }
            int clipBottom;
            int clipTop;
            if (gravity == 80) {
                if (height > layoutHeight) {
                    clipBottom = height + paddingTop;
                }
                else {
                    clipBottom = layoutHeight + paddingTop;
                }
                clipTop = height - paddingBottom - layoutHeight;
                if (clipTop <= paddingTop) {
                    clipTop = (paddingTop << 1) - clipTop;
                }
            }
            else {
                // For top and center gravity the clip is the content band between the top and
                // bottom padding.
                clipBottom = height - paddingBottom;
                clipTop = paddingTop;
            }
            if (clipTop <= clipBottom) {
                final int clipRight = width - paddingRight;
                if (paddingLeft <= clipRight) {
                    canvas.save();
                    canvas.clipRect(paddingLeft, clipTop, clipRight, clipBottom);
                    final String string = this.getText().toString();
                    // bottom gravity draws from the last line upwards
                    int line;
                    if (gravity != 80) {
                        line = 0;
                    }
                    else {
                        line = lineCount - 1;
                    }
                    final int step = gravity != 80 ? 1 : -1;
                    for (; gravity == 80 ? line >= 0 : line < lineCount; line += step) {
                        final String substring = string.substring(layout.getLineStart(line), layout.getLineEnd(line));
                        final int left = (int)layout.getLineLeft(line) + paddingLeft;
                        int baseline = layout.getLineBaseline(line) + paddingTop;
                        // Bottom gravity shifts baselines by the whole slack and center by half;
                        // with slack 40 that is 40 and 20.
                        if (gravity != 16) {
                            if (gravity == 80) {
                                baseline += max;
                            }
                        }
                        else {
                            baseline += max >> 1;
                        }
                        // Stops once a line lies entirely past the clip edge in the direction of
                        // travel, since every later line would too.
                        if (gravity != 80 ? baseline - this.getLineHeight() >= clipBottom : this.getLineHeight() + baseline <= clipTop) {
                            break;
                        }
                        // Each line is drawn one pixel left of and one pixel below where the
                        // layout places it.
                        canvas.drawText(substring, (float)(left - 1), (float)(baseline + 1), strokeHolder.paint);
                    }
                    canvas.restore();
                }
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Color -1 is 0xFFFFFFFF, fully opaque, so the paint's alpha does not fade the shader's
     * colors.
     */
    public void setGrdStrokeColor(final Shader shader) {
        final PaintHolder strokeHolder = this.strokeHolder;
        strokeHolder.paint.setStyle(Paint.Style.STROKE);
        strokeHolder.paint.setShader(shader);
        strokeHolder.paint.setColor(-1);
    }

    public void setStrokeColor(final int color) {
        this.strokeHolder.paint.setColor(color);
    }

    public void setStrokeWidth(final float strokeWidth) {
        this.strokeHolder.paint.setStrokeWidth(strokeWidth);
    }

    /**
     * Converts the size to pixels as the new target, clears the cache because cached sizes depend
     * on the target, refits, then gives the stroke the applied size.
     */
    @Override
    public void setTextSize(final int n, final float n2) {
        final Context context = this.getContext();
        Resources system;
        if (context == null) {
            system = Resources.getSystem();
        }
        else {
            system = context.getResources();
        }
        this.targetTextSize = TypedValue.applyDimension(n, n2, system.getDisplayMetrics());
        this.sizeCache.clear();
        this.getText().toString();
        this.updateTextSize();
        final PaintHolder strokeHolder = this.strokeHolder;
        final float textSize = this.getTextSize();
        strokeHolder.paint.setTextSize(textSize);
    }

    /**
     * Returns the cached value rather than asking TextView, so sizeCallback sees 1 for single line
     * and -1 for no limit.
     */
    @Override
    public int getMaxLines() {
        return this.maxLines;
    }

    public final void resizeText() {
        this.getText().toString();
        this.updateTextSize();
    }


    /**
     * Clears the cache because cached sizes depend on the dimensions, but refits only when width
     * or height actually changed.
     */
    @Override
    public void onSizeChanged(final int n, final int n2, final int n3, final int n4) {
        this.sizeCache.clear();
        super.onSizeChanged(n, n2, n3, n4);
        if (n != n3 || n2 != n4) {
            this.resizeText();
        }
    }

    @Override
    public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        super.onTextChanged(charSequence, n, n2, n3);
        this.resizeText();
    }

    /**
     * TextView passes the extra spacing first and the multiplier second; no refit happens here, so
     * the values take effect at the next one.
     */
    @Override
    public void setLineSpacing(final float n, final float n2) {
        super.setLineSpacing(n, n2);
        this.lineSpacingMultiplier = n2;
        this.lineSpacingExtra = n;
    }

    @Override
    public void setLines(final int maxLines) {
        super.setLines(maxLines);
        this.maxLines = maxLines;
        this.resizeText();
    }

    @Override
    public void setMaxLines(final int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        this.resizeText();
    }

    /**
     * The value is in pixels, like targetTextSize.
     */
    public void setMinTextSize(final float minTextSize) {
        this.minTextSize = minTextSize;
        this.resizeText();
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        this.maxLines = 1;
        this.resizeText();
    }

    @Override
    public void setSingleLine(final boolean singleLine) {
        super.setSingleLine(singleLine);
        int maxLines;
        // Single line stores maxLines 1, so the fit check measures the text unwrapped on one
        // line, as the view shows it.
        if (singleLine) {
            maxLines = 1;
        }
        else {
            maxLines = -1;
        }
        this.maxLines = maxLines;
        this.resizeText();
    }

    /**
     * onTextChanged also refits, so a text change can run the fit twice.
     */
    @Override
    public void setText(final CharSequence text, final TextView.BufferType bufferType) {
        super.setText(text, bufferType);
        this.updateTextSize();
    }

    @Override
    public void setTextSize(final float targetTextSize) {
        // As in the two-argument version with TypedValue.COMPLEX_UNIT_SP, the value is in scaled
        // pixels and is stored converted to pixels.
        this.targetTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, targetTextSize, this.getResources().getDisplayMetrics());
        this.sizeCache.clear();
        this.getText().toString();
        this.updateTextSize();
    }

}
