/*
 * Process-wide static pair written by ImageProcessFragment's crop task, which sets pendingUri
 * before raising hasPendingUri.
 */
package app.core.folder;

import android.net.Uri;

/**
 * A page that the filter screen deletes when it is done with it (kept when the user closes the
 * screen): the image viewer's own page file, handed to the scan flow for re-editing.
 */
public class FilterSession {
    public static boolean hasPendingUri = false;
    public static Uri pendingUri = null;
}
