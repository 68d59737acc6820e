/*
 * Two callbacks handing the implementer a Uri, one for a picked file, one for a shared file.
 */
package app.download;

import android.net.Uri;

public interface UriCallback {
    void onFilePicked(Uri uri);

    void onFileShared(Uri uri);
}
