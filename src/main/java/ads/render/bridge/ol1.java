package ads.render.bridge;

/**
 * The app's static helpers: native-library setup, storage, gallery, ads and sizes.
 */
public class ol1 {

    /** The camera the preview runs; the shutter takes its next frame from it. */
    public static android.hardware.Camera d_5;

    /** Turns tapping on every tab of the strip on or off. */
    public static void z(com.google.android.material.tabs.TabLayout tabLayout, Boolean enabled) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).view.setClickable(enabled);
        }
    }

    /** Writes the bitmap to path (quality 100), creating the folders; true when it was written. */
    public static boolean r0(android.graphics.Bitmap bitmap, String path, android.graphics.Bitmap.CompressFormat format) {
        java.io.File file = new java.io.File(path);
        file.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * ID photo sizes by country, in the order the country dialog shows them (type 2: millimetres).
     */
    public static java.util.LinkedHashMap<String, java.util.List<app.download.PageInfo>> K(android.content.Context context) {
        java.util.LinkedHashMap<String, java.util.List<app.download.PageInfo>> sizes = new java.util.LinkedHashMap<>();
        sizes.put("United States", java.util.Arrays.asList(new app.download.PageInfo(51, 51, 2, "Passport / Visa", "2 x 2 in (51 x 51 mm)")));
        sizes.put("United Kingdom", java.util.Arrays.asList(new app.download.PageInfo(35, 45, 2, "Passport / Visa", "35 x 45 mm")));
        sizes.put("European Union", java.util.Arrays.asList(new app.download.PageInfo(35, 45, 2, "Passport / Schengen Visa", "35 x 45 mm")));
        sizes.put("India", java.util.Arrays.asList(new app.download.PageInfo(35, 45, 2, "Passport", "35 x 45 mm"),
                new app.download.PageInfo(51, 51, 2, "Visa", "2 x 2 in (51 x 51 mm)")));
        sizes.put("China", java.util.Arrays.asList(new app.download.PageInfo(33, 48, 2, "Passport / Visa", "33 x 48 mm")));
        sizes.put("Canada", java.util.Arrays.asList(new app.download.PageInfo(50, 70, 2, "Passport", "50 x 70 mm")));
        sizes.put("Japan", java.util.Arrays.asList(new app.download.PageInfo(35, 45, 2, "Passport / Visa", "35 x 45 mm")));
        return sizes;
    }

    /**
     * Paper sheets the ID photos are tiled on (type 2: millimetres).
     */
    public static java.util.ArrayList<app.download.PageInfo> P(android.content.Context context) {
        java.util.ArrayList<app.download.PageInfo> sheets = new java.util.ArrayList<>();
        sheets.add(new app.download.PageInfo(102, 152, 2, "4 x 6 in", "102 x 152 mm photo paper"));
        sheets.add(new app.download.PageInfo(127, 178, 2, "5 x 7 in", "127 x 178 mm photo paper"));
        sheets.add(new app.download.PageInfo(148, 210, 2, "A5", "148 x 210 mm"));
        sheets.add(new app.download.PageInfo(210, 297, 2, "A4", "210 x 297 mm"));
        sheets.add(new app.download.PageInfo(216, 279, 2, "Letter", "8.5 x 11 in (216 x 279 mm)"));
        return sheets;
    }

    /**
     * A readable file path for the Uri: a file Uri's own path, else a cache copy of its content.
     */
    public static String Q(android.net.Uri uri, android.content.Context context) throws java.io.IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        java.io.File copy = new java.io.File(context.getCacheDir(), "uri_" + Math.abs(uri.toString().hashCode()));
        try (java.io.InputStream in = context.getContentResolver().openInputStream(uri);
             java.io.OutputStream out = new java.io.FileOutputStream(copy)) {
            if (in == null) {
                throw new java.io.FileNotFoundException(uri.toString());
            }
            in.transferTo(out);
        }
        return copy.getAbsolutePath();
    }

    /**
     * Decodes the image file, sampled down by powers of two until its longest side fits maxDimension.
     */
    public static android.graphics.Bitmap m0(String path, int maxDimension) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxDimension) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return android.graphics.BitmapFactory.decodeFile(path, options);
    }
}
