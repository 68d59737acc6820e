package com.xiaopo.flying.sticker;

import android.graphics.Shader;
import android.graphics.Typeface;

/**
 * Stand-in for the app's StickerView fork's settings snapshot (not served): a copy of a sticker's
 * properties kept so an edit can be cancelled. Fields copied from a named property take its name;
 * the others keep the fork's letters (l, m copy q, r; q, r copy u, v; d_5 copies c; t, s copy x, w).
 */
public class StickerSettings {
    public int alignment, alpha, q, r;
    public boolean hasShadow, isText;
    public float l, m, d_5, shadowBlur, shadowDx, shadowDy;
    public String shadowColor, text, color;
    public Shader t, s;
    public Typeface typeface;
}
