/*
 * Mutable holder for one Paint instance with default settings.
 */
package app.drawable.paint;

import android.graphics.Paint;

public class PaintHolder {
    public Paint paint = new Paint();
}
