/*
 * Maps a File to a content URI through the FileProvider authority formed from the package name
 * plus ".provider".
 */
package app.download;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class ScanFileProvider extends FileProvider {

    public static Uri toUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }
}
