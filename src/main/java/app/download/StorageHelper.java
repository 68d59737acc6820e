/*
 * Creates and returns the folder under the app directory where output is written. The static
 * folderName is shared state: the first call while it is blank names it from a prefix and the
 * current time, and later calls reuse that folder until a caller sets folderName back to blank.
 * Both directory methods return null if anything throws.
 */
package app.download;

import android.app.Activity;
import android.content.Context;

import com.obmeren.camscanner.CameraActivity;
import com.obmeren.camscanner.ScanActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StorageHelper {
    public static String folderName = "";

    public static File getOutputDir() {
        File sd = null;
        try {
            String path = StoragePaths.appDirPath;
            if (StorageHelper.folderName.trim().isEmpty()) {
                String prefix = "Doc";
                        // Tab 1 gives OCR, 2 ID Card, 3 ID Photo and 5 PDF; any other tab, such as
                        // 0 or 4, keeps Doc, so on tab 2 the folder is "ID Card " followed by the
                        // formatted time.
                        switch (CameraActivity.currentTab) {
                            case 1:prefix = "OCR"; break;
                            case 2:prefix = "ID Card"; break;
                            case 3:prefix = "ID Photo"; break;
                            case 5:prefix = "PDF"; break;
                    }

                StorageHelper.folderName = prefix + " " + formatNowString();
            }
            path += "/" + StorageHelper.folderName;
            sd = new File(path);
            if (!sd.exists())
                sd.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return sd;
    }

    public static File getNamedOutputDir(String namedFolder) {
        File sd = null;
        try {
            String path = StoragePaths.appDirPath;
            if (StorageHelper.folderName.trim().isEmpty()) {
                // namedFolder is used only while folderName is blank; otherwise the argument is
                // ignored and the existing folder is returned.
                StorageHelper.folderName = namedFolder + " " + formatNowString();
            }
            path += "/" + StorageHelper.folderName;
            sd = new File(path);
            if (!sd.exists())
                sd.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return sd;
    }

    public static String formatNowString() {
        String custom = "";
        long millis = System.currentTimeMillis();
        try {
            // Minute resolution, so two names built in the same minute with the same prefix are
            // equal; returns the empty string if formatting fails.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy HH:mm");
            Date date = new Date(millis);
            custom = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return custom;
    }

    public static void initFilesPath(Context context) {
        try {
            // context must be an Activity; otherwise the cast throws, the error is printed and
            // defaultText keeps its previous value.
            ScanActivity.defaultText = ((Activity) context).getFilesDir().getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
