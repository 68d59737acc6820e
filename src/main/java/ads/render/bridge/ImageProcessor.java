/*
 * Image adjustments that build one ColorMatrix from three slider values and draw the source
 * through it into a new bitmap. Each public adjuster passes its own value and zeros for the other
 * two; zero is neutral (factor 1, offset 0). matrix and draw are public too, so a caller can apply
 * all three adjustments in a single pass.
 */
package ads.render.bridge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * The adjustment screen's pixel work: brightness, contrast and saturation, each from a slider
 * value of -100..100 (0 leaves the image as it is), drawn through a colour matrix into a new
 * bitmap.
 */
public class ImageProcessor {

    public static Bitmap adjustBrightness(Bitmap src, int value) {
        return draw(src, matrix(value, 0, 0));
    }

    public static Bitmap adjustContrast(Bitmap src, int value) {
        return draw(src, matrix(0, value, 0));
    }

    public static Bitmap adjustSaturation(Bitmap src, float value) {
        return draw(src, matrix(0, 0, value));
    }

    /**
     * Brightness adds value * 1.275 to each channel (+-127), contrast scales each channel about
     * mid-grey by (100 + value) / 100, saturation scales the colour away from grey by the same
     * factor.
     */
    public static ColorMatrix matrix(float brightness, float contrast, float saturation) {
        ColorMatrix cm = new ColorMatrix();
        // Saturation is applied first, and postConcat puts the scale and offset after it;
        // saturation -100 gives a factor of 0, which is full grey.
        cm.setSaturation((100 + saturation) / 100f);
        float scale = (100 + contrast) / 100f;
        // The offset keeps mid-grey fixed: contrast 50 gives scale 1.5, and 128 maps to 1.5 * 128
        // + 128 * (1 - 1.5) = 128; brightness 100 then adds 127.5.
        float offset = 128 * (1 - scale) + brightness * 1.275f;
        cm.postConcat(new ColorMatrix(new float[]{
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, 1, 0}));
        return cm;
    }

    public static Bitmap draw(Bitmap src, ColorMatrix cm) {
        // Always a new ARGB_8888 bitmap the size of src, so src itself is never changed.
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }
}
