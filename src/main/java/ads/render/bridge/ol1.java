package ads.render.bridge;

/**
 * The app's static helpers: native-library setup, storage, gallery, ads and sizes.
 */
public class ol1 {
    /**
     * Decodes an image Uri (content or file) to a bitmap, sampled down by powers of two until its
     * longer side is at most 2048 px. Returns null when the Uri cannot be read or decoded.
     */
    public static android.graphics.Bitmap T(android.content.Context context, android.net.Uri uri) {
        try {
            android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            java.io.InputStream in = context.getContentResolver().openInputStream(uri);
            android.graphics.BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > 2048) {
                sample *= 2;
            }
            options = new android.graphics.BitmapFactory.Options();
            options.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(uri);
            android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
