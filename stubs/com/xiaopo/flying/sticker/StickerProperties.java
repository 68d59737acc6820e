package com.xiaopo.flying.sticker;

import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the app's StickerView fork's sticker-properties class (no upstream counterpart, not
 * served): the style a sticker is rendered from. Field names are the fork's, as the app uses them.
 */
public class StickerProperties {
    /** text sticker (else a drawable sticker) */
    public boolean a;
    /** alpha 0-255 */
    public int b;
    public float c;
    /** colour "#RRGGBB" */
    public String e;
    /** text */
    public String k;
    /** shadow blur, shadow dx, shadow dy */
    public float l, m, n;
    /** shadow colour */
    public String o;
    /** alignment: 0 left, 1 centre, 2 right, 3 justified */
    public int p;
    public float q, r;
    public int u, v;
    /** fill shaders */
    public Shader w, x;
    public Typeface y;
    /** shadow on */
    public boolean A;
    /** original drawable of a picture sticker */
    public Drawable B;
    /** shadow alpha, in seek-bar steps of 5 */
    public int C;
}
