/*
 * Each constant carries a pixel rule, and apply is the entry point. The two pass-through effects
 * return the source. Every other effect fills a new ARGB_8888 bitmap row by row. AUTO_FIX first
 * gathers channel levels, SHARPEN uses a five-point kernel, and the rest map each pixel through
 * pixel. clamp keeps channel values within 0..255.
 */
package app.core.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The filter screen's effects and their pixel work. NONE and MAGIC_SCAN show the page as it is
 * (the magic-scan page itself is made by the filter screen). Work goes row by row, so a large
 * page needs no second full-size pixel array.
 */
public enum FilterEffect {
    NONE, MAGIC_SCAN, AUTO_FIX, BRIGHTNESS, LIGHTEN, BLACK_WHITE, POSTERIZE, SATURATE, SHARPEN,
    GRAY_SCALE, NEGATIVE;

    public Bitmap apply(Bitmap src) {
        if (this == NONE || this == MAGIC_SCAN) {
            // Returns src itself, not a copy, so recycling the result also recycles the source.
            return src;
        }
        int w = src.getWidth(), h = src.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        int[] row = new int[w], above = new int[w], below = new int[w];
        int[] low = new int[3], high = new int[3];
        // AUTO_FIX needs a whole-image histogram before any row is written, so levels first reads
        // every row, reusing the row buffer.
        if (this == AUTO_FIX) {
            levels(src, row, low, high);
        }
        for (int y = 0; y < h; y++) {
            src.getPixels(row, 0, w, 0, y, w, 1);
            if (this == SHARPEN) {
                src.getPixels(above, 0, w, 0, Math.max(y - 1, 0), w, 1);
                src.getPixels(below, 0, w, 0, Math.min(y + 1, h - 1), w, 1);
                // The output goes to a fresh array because the current row's original values are
                // still needed as neighbours for the next x.
                int[] sharp = new int[w];
                for (int x = 0; x < w; x++) {
                    int l = row[Math.max(x - 1, 0)], r = row[Math.min(x + 1, w - 1)];
                    int[] c = new int[3];
                    for (int k = 0; k < 3; k++) {
                        // s is 16, 8 and 0 for red, green and blue. Each channel becomes five
                        // times the centre minus its four neighbours: a centre of 100 with
                        // neighbours of 90 gives 500 - 360 = 140.
                        int s = 16 - 8 * k;
                        c[k] = 5 * (row[x] >> s & 255) - (l >> s & 255) - (r >> s & 255)
                                - (above[x] >> s & 255) - (below[x] >> s & 255);
                    }
                    sharp[x] = Color.argb(Color.alpha(row[x]), clamp(c[0]), clamp(c[1]), clamp(c[2]));
                }
                row = sharp;
            } else {
                for (int x = 0; x < w; x++) {
                    row[x] = pixel(row[x], low, high);
                }
            }
            out.setPixels(row, 0, w, 0, y, w, 1);
        }
        return out;
    }

    public int pixel(int c, int[] low, int[] high) {
        int a = Color.alpha(c), r = Color.red(c), g = Color.green(c), b = Color.blue(c);
        int grey = (r * 299 + g * 587 + b * 114) / 1000;
        switch (this) {
            case AUTO_FIX:
                return Color.argb(a, stretch(r, low[0], high[0]), stretch(g, low[1], high[1]), stretch(b, low[2], high[2]));
            case BRIGHTNESS:
                return Color.argb(a, clamp(r * 14 / 10), clamp(g * 14 / 10), clamp(b * 14 / 10));
            case LIGHTEN:
                return Color.argb(a, gamma(r), gamma(g), gamma(b));
            case BLACK_WHITE:
                int v = grey < 128 ? 0 : 255;
                return Color.argb(a, v, v, v);
            case POSTERIZE:
                // Four levels per channel: 0-63 gives 0, 64-127 gives 85, 128-191 gives 170 and
                // 192-255 gives 255.
                return Color.argb(a, r / 64 * 85, g / 64 * 85, b / 64 * 85);
            case SATURATE:
                // Pushes each channel 1.5 times further from grey: r 200 with grey 150 becomes
                // 225.
                return Color.argb(a, clamp(grey + (r - grey) * 3 / 2), clamp(grey + (g - grey) * 3 / 2), clamp(grey + (b - grey) * 3 / 2));
            case GRAY_SCALE:
                return Color.argb(a, grey, grey, grey);
            case NEGATIVE:
                return Color.argb(a, 255 - r, 255 - g, 255 - b);
            default:
                return c;
        }
    }

    /**
     * Per channel, the values below which 1% and above which 1% of the pixels lie.
     */
    public static void levels(Bitmap src, int[] row, int[] low, int[] high) {
        int w = src.getWidth(), h = src.getHeight();
        int[][] hist = new int[3][256];
        for (int y = 0; y < h; y++) {
            src.getPixels(row, 0, w, 0, y, w, 1);
            for (int x = 0; x < w; x++) {
                hist[0][Color.red(row[x])]++;
                hist[1][Color.green(row[x])]++;
                hist[2][Color.blue(row[x])]++;
            }
        }
        // cut is 1% of the pixels, for example 10000 for a 1000×1000 page. Each scan steps inward
        // while its running count stays within cut.
        int cut = w * h / 100;
        for (int k = 0; k < 3; k++) {
            int sum = 0;
            low[k] = 0;
            while (low[k] < 255 && (sum += hist[k][low[k]]) <= cut) low[k]++;
            sum = 0;
            high[k] = 255;
            while (high[k] > 0 && (sum += hist[k][high[k]]) <= cut) high[k]--;
        }
    }

    public static int stretch(int v, int low, int high) {
        // Maps low to 0 and high to 255. With low 20 and high 220, v 120 gives 100*255/200 = 127.
        // An empty range leaves v as it is.
        return high <= low ? v : clamp((v - low) * 255 / (high - low));
    }

    public static int gamma(int v) {
        // The exponent 0.6 lifts mid tones and keeps the ends: 0 stays 0, 255 stays 255, and 64
        // becomes 111.
        return (int) Math.round(255 * Math.pow(v / 255.0, 0.6));
    }

    public static int clamp(int v) {
        return v < 0 ? 0 : Math.min(v, 255);
    }
}
