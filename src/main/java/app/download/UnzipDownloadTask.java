/*
 * Downloads a zip archive to a local path. Then, on the same background thread, it empties the
 * folder named by the archive's first entry and extracts every entry beside the archive. It
 * reports a Boolean result to an UnzipListener. The bar shows a percent, while the label shows
 * bytes so far against the total through formatSize, taken from the shared contentLength and
 * bytesDownloaded fields. A cancelled download returns false at once, and onCancelled tries to
 * delete the last folder recorded during extraction.
 */
package app.download;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.obmeren.utils.CustomHorizontalProgresNoNum;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Raw AsyncTask: all params must be Strings, progress values arrive as String[], and the result is
 * a Boolean, each recovered by a cast.
 */
public class UnzipDownloadTask extends AsyncTask {

    public WeakReference<CustomHorizontalProgresNoNum> progressBarRef;
    public WeakReference<TextView> textRef;
    public WeakReference<Context> contextRef;
    public WeakReference<UnzipDownloadTask.UnzipListener> listenerRef;

    public int contentLength = 0;
    public long bytesDownloaded = 0;
    public String downloadPath;
    /**
     * Top folder of the most recent entry handled by unzip; onCancelled deletes it, which succeeds
     * only while it is empty.
     */
    public File extractedFolder;


    /**
     * onSuccess follows a true result and onFailure a false one, both called from onPostExecute on
     * the UI thread.
     */
    public interface UnzipListener {
        public void onSuccess();

        public void onFailure();
    }

    public UnzipDownloadTask(CustomHorizontalProgresNoNum pb, TextView textView, UnzipDownloadTask.UnzipListener listener, Context context) {
        progressBarRef = new WeakReference<CustomHorizontalProgresNoNum>(pb);
        contextRef = new WeakReference<Context>(context);
        textRef = new WeakReference<TextView>(textView);
        listenerRef = new WeakReference<UnzipListener>(listener);
    }

    @Override
    public Object doInBackground(Object[] params) {
        // Arrays.copyOf with String[].class throws ArrayStoreException if any param is not a
        // String; this happens before the try, so it does not become a false result.
        String[] values = java.util.Arrays.copyOf(params, params.length, String[].class);
        this.downloadPath = values[1];
        String urlString = values[0];
        String file = values[1];
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();

            connection.connect();
            contentLength = connection.getContentLength();
            connection.getResponseCode();
            inputStream = connection.getInputStream();
            new File(file).createNewFile();
            outputStream = new FileOutputStream(file);
            byte data[] = new byte[4096];
            bytesDownloaded = 0;
            int downloadedLength;
            while ((downloadedLength = inputStream.read(data)) != -1) {
                bytesDownloaded += downloadedLength;
                // With contentLength 1,000,000 and 250,000 bytes received, 25,000,000 / 1,000,000
                // publishes "25".
                publishProgress(new String[]{(int) ((bytesDownloaded * 100) / contentLength) + ""});
                Log.e("FileSize total", "==" + bytesDownloaded);
                Log.e("FileSize length", "==" + contentLength);
                outputStream.write(data, 0, downloadedLength);
                // Returning here skips extraction. The finally still closes the streams, and
                // AsyncTask then calls onCancelled rather than onPostExecute.
                if (this.isCancelled())
                    return false;
            }
            // The archive is unpacked here, off the UI thread: the folder of its first entry is emptied first
            File zipFile = new File(downloadPath);
            File parentFile = zipFile.getParentFile();
            String workPath = parentFile.getPath();
            FileInputStream fis = new FileInputStream(downloadPath);
            BufferedInputStream bis = new BufferedInputStream(fis);
            ZipInputStream zis = new ZipInputStream(bis);
            ZipEntry entry = zis.getNextEntry();
            // A first entry at the archive's root has no folder to empty
            if (entry != null && entry.getName().indexOf("/") > 0) {
                String fileEntryName = entry.getName();
                Log.e("child", fileEntryName);
                // For a first entry "data/a.bin" the slash is at index 4 and subPath is "data".
                // Only files directly inside that folder are deleted; File.delete fails on a
                // non-empty subfolder and leaves it.
                int indexOfSlash = fileEntryName.indexOf("/");
                String subPath = fileEntryName.substring(0, indexOfSlash);
                // resolveEntry keeps a first entry such as "../x/y" from pointing the deletion
                // outside the archive's folder.
                File folder = resolveEntry(new File(workPath), subPath);
                if (folder.exists()) {
                    if (folder.isDirectory()) {
                        String[] childList = folder.list();
                        for (int i = 0; i < childList.length; i++) {
                            new File(folder, childList[i]).delete();
                        }
                    }
                }
            }
            return unzip(downloadPath);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a path rejected by resolveEntry, gives false and so
            // onFailure.
            return false;
        } finally {
            try {
                if (outputStream != null)
                    outputStream.close();
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (connection != null)
                connection.disconnect();
        }
    }

    @Override
    public void onPostExecute(final Object result) {
        // Unboxing: false covers both download and extraction errors. UiHelper.dismissProgress is
        // called only on success, before onSuccess. A collected listener throws a
        // NullPointerException, which the catch absorbs.
        Boolean status = (Boolean) result;
        try {
            // Downloaded and unpacked in doInBackground
            if (status) {
                UiHelper.dismissProgress();
                listenerRef.get().onSuccess();
            } else {
                listenerRef.get().onFailure();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(result);
    }

    @Override
    public void onPreExecute() {
        try {
            boolean appInBackground = true;
            Context context = contextRef.get();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            appInBackground = false;
                        }
                    }
                }

            }

            if (!appInBackground) {
                progressBarRef.get().setProgress(0);
                textRef.get().setText("0 Bytes(s)");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPreExecute();
    }

    @Override
    public void onProgressUpdate(Object[] values1) {
        String[] values = (String[]) values1;
        try {
            Log.e("FileSize==", "==" + values[0]);
            progressBarRef.get().setProgress(Integer.parseInt(values[0]));
            textRef.get().setText(formatSize(bytesDownloaded) + "/" + formatSize(contentLength));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        super.onProgressUpdate(values);
    }

    /**
     * Picks the largest 1024-based unit the size reaches and prints up to two decimals with a
     * default-locale DecimalFormat, which also groups digits. Example: 1,572,864 is not below
     * 1,048,576, so it prints 1,572,864 / 1,048,576 = "1.5 MB"; 500 prints "500 Byte(s)", and
     * negative sizes fall into the bytes branch.
     */
    public static String formatSize(long size) {
        DecimalFormat dec = new DecimalFormat();
        dec.setMaximumFractionDigits(2);
        double value = size;
        try {
            if (value < 1024.0) {
                return dec.format(size) + " Byte(s)";
            }
            if (value < 1024.0 * 1024.0) {
                return dec.format(value / 1024.0) + " KB";
            }
            if (value < 1024.0 * 1024.0 * 1024.0) {
                return dec.format(value / (1024.0 * 1024.0)) + " MB";
            }
            if (value < 1024.0 * 1024.0 * 1024.0 * 1024.0) {
                return dec.format(value / (1024.0 * 1024.0 * 1024.0)) + " GB";
            }
            return dec.format(value / (1024.0 * 1024.0 * 1024.0 * 1024.0)) + " TB";
        } catch (Exception e) {
            return size + " Byte(s)";
        }

    }


    /**
     * Extracts every entry into the archive's parent folder, checking each target through
     * resolveEntry. Returns true once all entries are written and false on any IOException. Unlike
     * BinaryDownloadTask.extractZip, it does not check for cancellation and does not change file
     * permissions.
     */
    public final boolean unzip(String zipFileName) {
        try {
            Log.e("filepath", zipFileName);
            File zipFile = new File(zipFileName);
            File parentFile = zipFile.getParentFile();
            String filename = parentFile.getPath();
            Log.e("filename", filename);
            FileInputStream fis = new FileInputStream(zipFileName);
            BufferedInputStream bis = new BufferedInputStream(fis);
            ZipInputStream zis = new ZipInputStream(bis);
            ZipEntry entry;
            int size;
            byte[] buffer = new byte[1024];

            // loop to unzip all files and folders done here
            while ((entry = zis.getNextEntry()) != null) {


                String fileEntryName = entry.getName();
                Log.e("child", fileEntryName);
                // For "data/a.bin", indexOfSlash is 4 and subPath is "data/". For a root entry it
                // is -1, so subPath is "" and resolves to parentFile.
                int indexOfSlash = fileEntryName.indexOf("/");
                // An entry at the archive's root (no slash) goes into parentFile itself
                String subPath = fileEntryName.substring(0, indexOfSlash + 1);
                File outFile = resolveEntry(parentFile, subPath);
                extractedFolder = outFile;
                Log.e("folder", String.valueOf(outFile));
                // mkdir creates only this top folder. A file entry whose deeper folders were not
                // created by an earlier directory entry fails to open, and unzip returns false.
                if (!outFile.exists()) {
                    outFile.mkdir();
                    Log.e("test", "created");
                }

                if (entry.isDirectory()) {
                    File currentDir = resolveEntry(parentFile, fileEntryName);
                    currentDir.mkdirs();
                    Log.e("file", "created");
                } else {

                    // Write the current file to disk
                    FileOutputStream fos = new FileOutputStream(resolveEntry(parentFile, fileEntryName));

                    // Read output and write to buffer
                    while ((size = zis.read(buffer)) != -1) {
                        // Write buffer to output file
                        fos.write(buffer, 0, size);
                    }

                    // Close file output stream
                    fos.close();

                    // Close the current entry
                    zis.closeEntry();
                }
            }
            zis.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The same check as BinaryDownloadTask's resolveEntry: the canonical target must be baseDir
     * itself or lie under baseDir plus a separator, or an IOException is thrown.
     */
    private static File resolveEntry(File baseDir, String entryName) throws IOException {
        File target = new File(baseDir, entryName);
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Zip entry is outside of the target folder: " + entryName);
        }
        return target;
    }

    @Override
    public void onCancelled() {
        if (extractedFolder != null) {
            if (extractedFolder.exists()) {
                boolean deleteStatus = extractedFolder.delete();
                Log.e("folder", deleteStatus ? "deleted" : "delete error");
            }
        }
        super.onCancelled();
    }

}
