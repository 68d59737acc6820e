/*
 * Resolves a Uri to a readable file path in three tiers: the file scheme's own path, a query for
 * the MediaStore data column, and then a byte copy into the cache. Each later tier runs only when
 * the earlier one yields nothing or throws.
 */
package app.core.download;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File path of a picked Uri: a file Uri's own path, the MediaStore "_data" column, or else a
 * copy of the content in the app's cache.
 */
public class UriPathResolver {
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        try {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
            if (cursor != null) {
                try {
                    int column = cursor.getColumnIndex("_data");
                    // A missing column gives index -1, an empty cursor fails moveToFirst, and a
                    // null value is skipped; each of these falls through to the copy.
                    if (column >= 0 && cursor.moveToFirst() && cursor.getString(column) != null) {
                        return cursor.getString(column);
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Each copy is named picked_ followed by the current milliseconds, and this method
            // never deletes the copies.
            File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis());
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            return copy.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            // Null means every tier failed, including openInputStream returning null, whose read
            // then throws.
            return null;
        }
    }
}
