/*
 * Thin delegate: fromFile hands the file to ScanFileProvider.toUri and returns its answer
 * unchanged.
 */
package app.core.download;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import app.download.ScanFileProvider;

/**
 * Uri of an app file, through the app's FileProvider.
 */
public class UriHelper {
    public static Uri fromFile(Context context, File file) {
        return ScanFileProvider.toUri(context, file);
    }
}
