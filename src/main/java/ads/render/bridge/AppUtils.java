/*
 * Static helpers used across screens: they gate and load the banner ad, decode images with
 * power-of-two downsampling so large photos fit in memory, copy Uris and bitmaps to files and to
 * the gallery, build the text view a sticker is drawn from, and list ID-photo and paper sizes in
 * millimetres. The setup helpers share one path layout: getSetupFolder is the base, and
 * isLibraryInstalled looks under it in the device ABI's subfolder. Apart from the static camera
 * field, the class holds no state, and its methods can be called in any order.
 */
package ads.render.bridge;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.obmeren.camscanner.MyApplication;

import java.io.File;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.file.Files;

/**
 * The app's static helpers: native-library setup, storage, gallery, ads and sizes.
 */
public class AppUtils {

    /**
     * Banner ad in the container: loads an AdView with the banner unit id while ads may be shown,
     * otherwise hides the container. A failed load only logs (BannerAdListener), leaving it empty.
     */
    public static void loadBanner(android.widget.FrameLayout container, android.app.Activity activity) {
        // A null container returns before the network check, so nothing is loaded and nothing is
        // hidden.
        if (container == null) {
            return;
        }
        // Offline is the only condition shouldShowAds checks; GONE collapses the container so it
        // takes no layout space.
        if (!app.ads.AdConfig.shouldShowAds(activity)) {
            container.setVisibility(android.view.View.GONE);
            return;
        }
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView.setAdUnitId(app.ads.AdConfig.bannerAdId);
        adView.setAdListener(new app.ads.BannerAdListener());
        // Clearing the container before adding keeps a single AdView in it even when loadBanner
        // runs again on the same container.
        container.removeAllViews();
        container.addView(adView);
        // loadAd comes last, after the size, unit id and listener are set, because the ad SDK
        // needs the size and unit id before a request.
        adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }

    /**
     * Decodes an image Uri (content or file) to a bitmap, sampled down by powers of two until its
     * longer side is at most 2048 px. Returns null when the Uri cannot be read or decoded.
     */
    public static android.graphics.Bitmap decodeUri(android.content.Context context, android.net.Uri uri) {
        try {
            android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
            // This first pass fills only outWidth and outHeight and allocates no pixels.
            options.inJustDecodeBounds = true;
            java.io.InputStream in = context.getContentResolver().openInputStream(uri);
            android.graphics.BitmapFactory.decodeStream(in, null, options);
            // The bounds pass consumes the stream, so a second stream is opened for the real
            // decode.
            in.close();
            int sample = 1;
            // Example: a 5000 x 3000 image gives 5000/1 = 5000 and 5000/2 = 2500, both over 2048,
            // then 5000/4 = 1250, so sample stops at 4 and the bitmap is about 1250 x 750.
            while (Math.max(options.outWidth, options.outHeight) / sample > 2048) {
                sample *= 2;
            }
            // A fresh Options object leaves inJustDecodeBounds false, so this pass returns real
            // pixels.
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

    /** The folder of that name under the app's files, made if missing (RawData holds the font pack). */
    public static java.io.File getFilesFolder(android.content.Context context, String name) {
        java.io.File dir = new java.io.File(context.getFilesDir(), name);
        // mkdirs does nothing when the folder already exists, so repeated calls return the same
        // folder.
        dir.mkdirs();
        return dir;
    }

    /**
     * The unattached text view a text sticker is drawn from: the text in its colour, typeface,
     * alignment (0 left, 1 centre, 2 right, 3 justified) and fill shader w or x.
     */
    public static android.widget.TextView createStickerTextView(android.content.Context context, String text, com.xiaopo.flying.sticker.StickerProperties properties) {
        android.widget.TextView textView = new android.widget.TextView(context);
        textView.setText(text);
        textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 32);
        // 4 dp converted to pixels through the screen density, e.g. density 2.75 gives (int) 11.0
        // = 11 px on each side.
        int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        // parseColor takes strings such as "#RRGGBB" or "#AARRGGBB"; with a null colour the
        // TextView keeps its default text colour.
        if (properties.color != null) textView.setTextColor(android.graphics.Color.parseColor(properties.color));
        if (properties.typeface != null) textView.setTypeface(properties.typeface);
        // Alignment 3 falls through to START here; justification is added separately just below.
        textView.setGravity(properties.alignment == 1 ? android.view.Gravity.CENTER_HORIZONTAL : properties.alignment == 2 ? android.view.Gravity.END : android.view.Gravity.START);
        // setJustificationMode exists only from API 26, so on older devices justified text stays
        // left-aligned.
        if (properties.alignment == 3 && android.os.Build.VERSION.SDK_INT >= 26) {
            textView.setJustificationMode(android.text.Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
        // w takes precedence over x; when both are null the shader is cleared and the plain text
        // colour is drawn.
        textView.getPaint().setShader(properties.w != null ? properties.w : properties.x);
        return textView;
    }

    /** True when the setup file libName is unpacked where ScanActivity loads it: getSetupFolder(ctx)/<ABI>/. */
    public static boolean isLibraryInstalled(Context ctx, String libName) {
        // Build.CPU_ABI is the primary ABI, so only that subfolder is checked, e.g.
        // getSetupFolder(ctx) + "/arm64-v8a/" + libName.
        return new File(getSetupFolder(ctx) + "/" + Build.CPU_ABI + "/" + libName).exists();
    }

    /** URL of the setup zip (the scanner's native libraries): the setup_url setting. */
    public static String getSetupUrl() {
        // Reads through MyApplication.instance rather than a passed Context, so the application
        // object must already exist.
        return MyApplication.instance.getString(com.jrg.app.document.scanner.docscan.R.string.setup_url);
    }

    /** The setup folder; the download goes to getSetupFolder(ctx)+".zip" and unpacks beside it into CamScanner/. */
    public static String getSetupFolder(Context ctx) {
        // An absolute path in the app's private files dir with no trailing slash, so callers
        // append "/" or ".zip" themselves.
        return ctx.getFilesDir() + "/CamScanner";
    }

    /** Save to gallery: an image file is copied into MediaStore Images; other files are skipped. */
    public static void saveToGallery(String path, Context ctx) {
        // The type is guessed from the extension alone, e.g. "scan.jpg" gives "image/jpeg"; a .pdf
        // or an unknown extension returns here.
        String mime = URLConnection.guessContentTypeFromName(path);
        if (mime == null || !mime.startsWith("image/")) return;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(path).getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, mime);
            // Inserting creates the gallery entry first; the image bytes are then written into the
            // Uri it returns.
            Uri uri = ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // try-with-resources closes the output stream even when the copy throws; any failure
            // is only printed.
            try (OutputStream out = ctx.getContentResolver().openOutputStream(uri)) {
                Files.copy(new File(path).toPath(), out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The camera the preview runs; the shutter takes its next frame from it. */
    public static android.hardware.Camera camera;

    /** Turns tapping on every tab of the strip on or off. */
    public static void setTabsClickable(com.google.android.material.tabs.TabLayout tabLayout, Boolean enabled) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Only each tab's view changes, so the selected tab stays as it is; getTabAt is
            // non-null for every index below getTabCount.
            tabLayout.getTabAt(i).view.setClickable(enabled);
        }
    }

    /** Writes the bitmap to path (quality 100), creating the folders; true when it was written. */
    public static boolean saveBitmap(android.graphics.Bitmap bitmap, String path, android.graphics.Bitmap.CompressFormat format) {
        java.io.File file = new java.io.File(path);
        // Parent folders are created first so FileOutputStream can open the path; quality 100 is
        // the maximum for JPEG and WEBP, and PNG ignores it.
        file.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // Returns compress's own result, so false also covers an encoder failure that throws
            // nothing.
            return bitmap.compress(format, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * ID photo sizes by country, in the order the country dialog shows them (type 2: millimetres).
     */
    public static java.util.LinkedHashMap<String, java.util.List<app.download.PageInfo>> getIdPhotoSizes(android.content.Context context) {
        // LinkedHashMap keeps insertion order, and that order is the one the dialog lists.
        java.util.LinkedHashMap<String, java.util.List<app.download.PageInfo>> sizes = new java.util.LinkedHashMap<>();
        // The first two numbers match the millimetre label, e.g. 51 and 51 for "51 x 51 mm", and
        // type 2 marks them as millimetres.
        sizes.put("United States", java.util.Arrays.asList(new app.download.PageInfo(51, 51, 2, "Passport / Visa", "2 x 2 in (51 x 51 mm)")));
        sizes.put("United Kingdom", java.util.Arrays.asList(new app.download.PageInfo(35, 45, 2, "Passport / Visa", "35 x 45 mm")));
        sizes.put("European Union", java.util.Arrays.asList(new app.download.PageInfo(35, 45, 2, "Passport / Schengen Visa", "35 x 45 mm")));
        // India maps to two entries, so a country's list can hold more than one size.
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
    public static java.util.ArrayList<app.download.PageInfo> getPaperSheets(android.content.Context context) {
        java.util.ArrayList<app.download.PageInfo> sheets = new java.util.ArrayList<>();
        // Sheets are listed by increasing width, and callers receive them in this order.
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
    public static String getFilePath(android.net.Uri uri, android.content.Context context) throws java.io.IOException {
        // A file Uri already names a readable path, so no copy is made.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The cache name comes from the Uri string's hash, so opening the same Uri again
        // overwrites one copy instead of adding new ones.
        java.io.File copy = new java.io.File(context.getCacheDir(), "uri_" + Math.abs(uri.toString().hashCode()));
        try (java.io.InputStream in = context.getContentResolver().openInputStream(uri);
             java.io.OutputStream out = new java.io.FileOutputStream(copy)) {
            // openInputStream can return null; turning that into FileNotFoundException lets
            // callers handle it like any other IOException.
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
    public static android.graphics.Bitmap decodeFile(String path, int maxDimension) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only pass that fills outWidth and outHeight.
        android.graphics.BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Example with maxDimension 1024 and a 4000 x 3000 file: 4000 > 1024 gives 2, 2000 > 1024
        // gives 4, 1000 fits, so the file decodes at 1000 x 750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxDimension) {
            options.inSampleSize *= 2;
        }
        // The same Options object is reused, so inJustDecodeBounds must be reset or this call
        // would also return no bitmap.
        options.inJustDecodeBounds = false;
        return android.graphics.BitmapFactory.decodeFile(path, options);
    }
}
