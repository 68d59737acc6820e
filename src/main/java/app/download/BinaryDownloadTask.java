/*
 * Downloads a URL to a local file on a background thread and reports whole-percent progress to a
 * progress bar and a text view. When the byte count matches the announced length, it unpacks the
 * file as a zip archive beside itself and runs chmod on each extracted file. doInBackground fills
 * contentLength and bytesDownloaded, which onPostExecute reads afterwards. Progress strings go
 * through publishProgress to onProgressUpdate, which hands a ProgressUpdater to the activity only
 * while the app is in the foreground. Views, context and listener are held weakly, so the caller
 * must keep them alive for as long as it wants updates.
 */
package app.download;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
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
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Params are {url, destination path}, progress values are percent strings, and the result is null
 * when the download ran without an exception, or the URL otherwise.
 */
public class BinaryDownloadTask extends AsyncTask<String, String, Object> {

    /**
     * Set to the zip file's parent folder as each entry is read, so it stays null until extraction
     * reaches its first entry; onCancelled builds a delete path from it.
     */
    public File extractDir;
    public WeakReference<CustomHorizontalProgresNoNum> progressBarRef;
    public WeakReference<TextView> textRef;
    public WeakReference<Context> contextRef;
    public WeakReference<BinaryDownloadTask.DownloadListener> listenerRef;

    /**
     * Holds -1 when the server sends no length. It is written on the background thread and read in
     * onPostExecute once the task has finished.
     */
    public int contentLength = 0;
    public long bytesDownloaded = 0;
    public String downloadPath;

    /**
     * onPostExecute calls it once, whatever the outcome, and passes no result, so a caller that
     * needs the outcome has to look at the task's fields or the files.
     */
    public interface DownloadListener {
        void onComplete();
    }

    public BinaryDownloadTask(CustomHorizontalProgresNoNum pb, TextView textView, BinaryDownloadTask.DownloadListener listener, Context context) {
        progressBarRef = new WeakReference<CustomHorizontalProgresNoNum>(pb);
        contextRef = new WeakReference<Context>(context);
        textRef = new WeakReference<TextView>(textView);
        listenerRef = new WeakReference<DownloadListener>(listener);
    }

    @Override
    public Object doInBackground(final String[] values) {
        // values[0] is the URL and values[1] the destination path; fewer than two values throws
        // here, before the try.
        this.downloadPath = values[1];
        final String urlString = values[0];
        final String file = values[1];
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            final URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();

            connection.connect();
            // The response code is read but not checked. An HTTP error status makes getInputStream
            // throw an IOException, which ends in the catch and returns the URL.
            contentLength = connection.getContentLength();
            connection.getResponseCode();
            inputStream = connection.getInputStream();

            // createNewFile leaves an existing file in place, and FileOutputStream then truncates
            // it, so an earlier download at the same path is overwritten.
            new File(file).createNewFile();
            outputStream = new FileOutputStream(file);
            int downloadedLength;
            final byte data[] = new byte[4096];
            bytesDownloaded = 0;
            while ((downloadedLength = inputStream.read(data)) != -1) {
                bytesDownloaded += downloadedLength;
                // The percent is worked out in long arithmetic before the cast: 2,048,000 of
                // 4,096,000 bytes gives 204,800,000 / 4,096,000 = 50, sent as "50".
                publishProgress(new String[]{(int) ((bytesDownloaded * 100) / contentLength) + ""});
                outputStream.write(data, 0, downloadedLength);
                // Cancellation is checked only after the current buffer is written, so a cancelled
                // download leaves a partial file and skips extraction below.
                if (this.isCancelled())
                    break;
            }
            // Without a Content-Length (-1) the whole file has come when the stream ends
            if (contentLength == -1)
                contentLength = (int) bytesDownloaded;
            // A whole download is unpacked here, off the UI thread
            if (!isCancelled() && contentLength != 0 && contentLength == bytesDownloaded)
                extractZip(file);
            // The finally block still closes both streams and disconnects before this null reaches
            // onPostExecute.
            return null;
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null)
                    outputStream.close();
                if (inputStream != null)
                    inputStream.close();
            } catch (final IOException e) {
                e.printStackTrace();
            }
            if (connection != null)
                connection.disconnect();
        }
        // A failed download hands back the URL
        return urlString;
    }

    @Override
    public void onPostExecute(final Object result) {
        try {
            if (contentLength == 0 || bytesDownloaded == 0) {
                if (listenerRef.get() != null) {
                    listenerRef.get().onComplete();
                }
            } else if (contentLength != bytesDownloaded) {
                if (listenerRef.get() != null) {
                    listenerRef.get().onComplete();
                }
            } else {
                // A whole download was unpacked in doInBackground, whether or not that succeeded
                if (listenerRef.get() != null) {
                    listenerRef.get().onComplete();
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(result);
    }

    @Override
    public void onProgressUpdate(final String[] values) {
        if (values != null && contextRef != null && values.length > 0) {
            if (!isAppInBackground(contextRef.get())) {
                Activity activity = (Activity) contextRef.get();
                activity.runOnUiThread(new ProgressUpdater(this, values));
            }
            super.onProgressUpdate(values);
        }
    }

    /**
     * Returns false only when a running process of foreground importance lists this context's
     * package. A null context, no match, or a SecurityException from the query all give true.
     */
    public final boolean isAppInBackground(Context context) {
        if (context == null) {
            return true;
        }
        boolean appInBackground = true;
        try {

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
        } catch (SecurityException throwable) {
            throwable.printStackTrace();
        }
        return appInBackground;
    }

    /**
     * Runs chmod 777 on the path in a child process and waits for it to end. Returns false if
     * starting or waiting throws, and true otherwise, whatever chmod's exit status. Any exception
     * from destroy in the finally is ignored.
     */
    public final boolean makeExecutable(final String file) {
        File f = new File(file);
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("chmod 777 " + f.toString());
            process.waitFor();

        } catch (final Exception e) {
            return false;
        } finally {
            try {
                process.destroy();
            } catch (final Exception e) {

            }
        }
        return true;
    }

    /**
     * Unpacks every entry into the zip file's own parent folder, checks each path through
     * resolveEntry, and makes each written file executable. Each finished file publishes "100".
     * Returns false on any IOException, including an entry that would land outside the folder, and
     * true otherwise, even when cancellation stops it early.
     */
    public final boolean extractZip(final String zipFileName) {
        try {
            final String parentPath = new File(zipFileName).getParentFile().getPath();
            final FileInputStream fis = new FileInputStream(zipFileName);
            final BufferedInputStream bis = new BufferedInputStream(fis);
            final ZipInputStream zis = new ZipInputStream(bis);
            ZipEntry entry;
            final byte[] buffer = new byte[1024];

            while ((entry = zis.getNextEntry()) != null) {
                final String fileEntryName = entry.getName();
                // Every entry uses the same parent folder; mkdir creates only that one level.
                final File outFile = new File(parentPath);
                extractDir = outFile;
                if (!outFile.exists()) {
                    outFile.mkdir();
                }
                if (entry.isDirectory()) {
                    // A directory entry creates its whole path with mkdirs. A file entry needs its
                    // folders to exist already; otherwise FileOutputStream throws and extraction
                    // returns false.
                    resolveEntry(outFile, fileEntryName).mkdirs();
                } else {
                    if (!isCancelled()) {
                        File entryFile = resolveEntry(outFile, fileEntryName);
                        final FileOutputStream fos = new FileOutputStream(entryFile);
                        int size;
                        // If cancellation arrives mid-entry, that file is left partly written, but
                        // it is still chmodded and closed before the outer break.
                        while ((size = zis.read(buffer)) != -1) {
                            if (this.isCancelled())
                                break;
                            fos.write(buffer, 0, size);
                        }
                        makeExecutable(entryFile.getPath());

                        fos.close();
                        zis.closeEntry();
                        publishProgress("100");
                        if (this.isCancelled())
                            break;
                    } else {
                        break;
                    }
                }
            }
            zis.close();
        } catch (final IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Joins the entry name onto the base folder and compares canonical paths. Example: base
     * /data/x with entry ../y resolves to /data/y, which neither equals /data/x nor starts with
     * /data/x/, so it throws; the separator suffix also rejects a sibling such as /data/xy.
     */
    private static File resolveEntry(final File baseDir, final String entryName) throws IOException {
        final File target = new File(baseDir, entryName);
        final String basePath = baseDir.getCanonicalPath();
        final String targetPath = target.getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Zip entry is outside of the target folder: " + entryName);
        }
        return target;
    }

    @Override
    public void onCancelled() {

        final File ffmpeg = new File(extractDir, "ffmpeg");
        if (ffmpeg.exists())
            ffmpeg.delete();

        final File folder = new File(((Activity) contextRef
                .get()).getFilesDir() + "/CamScanner");
        if (folder.exists()) {
            folder.delete();
        }
        super.onCancelled();
    }

    @Override
    public void onPreExecute() {
        try {
            if (!isAppInBackground(contextRef.get())) {
                progressBarRef.get().setProgress(0);
                textRef.get().setText("0%");
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        super.onPreExecute();
    }
}
