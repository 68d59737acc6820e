/*
 * Computes once, at class load, the external storage root and the app folder directly beneath it.
 */
package app.download;

import android.os.Environment;

public class StoragePaths {
    public static final String rootPath = Environment.getExternalStorageDirectory().getPath();
    public static final String appDirPath = Environment.getExternalStorageDirectory().getPath() + "/" + "CamScannerApp";
}
