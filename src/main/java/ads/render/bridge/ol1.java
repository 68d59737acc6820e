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
public class ol1 {

    /** True when the setup file libName is unpacked where ScanActivity loads it: R(ctx)/<ABI>/. */
    public static boolean W(Context ctx, String libName) {
        return new File(R(ctx) + "/" + Build.CPU_ABI + "/" + libName).exists();
    }

    /** URL of the setup zip (the scanner's native libraries): the setup_url setting. */
    public static String F() {
        return MyApplication.instance.getString(com.jrg.app.document.scanner.docscan.R.string.setup_url);
    }

    /** The setup folder; the download goes to R(ctx)+".zip" and unpacks beside it into CamScanner/. */
    public static String R(Context ctx) {
        return ctx.getFilesDir() + "/CamScanner";
    }

    /** Save to gallery: an image file is copied into MediaStore Images; other files are skipped. */
    public static void a(String path, Context ctx) {
        String mime = URLConnection.guessContentTypeFromName(path);
        if (mime == null || !mime.startsWith("image/")) return;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(path).getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, mime);
            Uri uri = ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = ctx.getContentResolver().openOutputStream(uri)) {
                Files.copy(new File(path).toPath(), out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
