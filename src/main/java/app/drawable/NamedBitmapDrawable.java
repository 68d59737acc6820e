/*
 * A plain BitmapDrawable subclass, built from resources and a bitmap through the superclass
 * constructor.
 */
package app.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class NamedBitmapDrawable extends BitmapDrawable {

    public NamedBitmapDrawable(final Resources resources, final Bitmap bitmap, final String text) {
        super(resources, bitmap);
    }

}
