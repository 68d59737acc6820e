package com.xiaopo.flying.sticker;

import android.graphics.Shader;
import android.graphics.Typeface;

/**
 * Stand-in for the app's StickerView fork's settings snapshot (not served): a copy of a sticker's
 * properties kept so an edit can be cancelled. Field names are the fork's, as the app uses them.
 */
public class StickerSettings {
    public int k, b, q, r;
    public boolean v, a;
    public float l, m, d_5, g, h, i;
    public String j, f, e;
    public Shader t, s;
    public Typeface u;
}
