package com.xiaopo.flying.sticker;

import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the app's StickerView fork's sticker-properties class (no upstream counterpart, not
 * served): the style a sticker is rendered from. Fields named by their use in the app; those whose
 * use shows no meaning keep the fork's letters.
 */
public class StickerProperties {
    /** text sticker (else a drawable sticker) */
    public boolean isText;
    /** 255 when added; cancelling an edit restores the sticker's alpha as this times 5 */
    public int alpha;
    public float c;
    /** colour "#RRGGBB" */
    public String color;
    public String text;
    /** shadow blur, shadow dx, shadow dy */
    public float shadowBlur, shadowDx, shadowDy;
    /** shadow colour "#RRGGBB" */
    public String shadowColor;
    /** 0 left, 1 centre, 2 right, 3 justified */
    public int alignment;
    public float q, r;
    /** set to 0 with w and x when a plain colour is picked */
    public int u, v;
    /** fill shaders, w drawn in preference to x, both over the colour */
    public Shader w, x;
    public Typeface typeface;
    public boolean hasShadow;
    /** original drawable of a picture sticker */
    public Drawable originalDrawable;
    /** shadow alpha, in seek-bar steps of 5 */
    public int shadowAlpha;
}
