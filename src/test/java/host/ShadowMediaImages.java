/*
 * Replaces MediaStore.Images.Media.getBitmap by reading through the given ContentResolver. The
 * stream is closed after decoding, even when decoding fails.
 */
package host;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Host set-up (robolectric.properties): Robolectric's MediaStore hands back a blank 100x100 bitmap; this one
 * decodes the Uri's stream as Android does.
 */
@Implements(MediaStore.Images.Media.class)
public class ShadowMediaImages {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        // openInputStream throws FileNotFoundException when the Uri has no data; undecodable bytes
        // give null rather than an exception.
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
