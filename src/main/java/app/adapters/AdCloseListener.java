/*
 * Resumes opening a folder once an ad is done. Whether the ad closes or fails to show, it calls
 * the adapter's openSubFolder with the saved path and view, so the folder opens in either case.
 */
package app.adapters;

import android.widget.TextView;

import app.ads.AdCallback;

public class AdCloseListener implements AdCallback {

    public final FolderListAdapter owner;
    public final String path;
    public final TextView view;

    public AdCloseListener(FolderListAdapter adapter, String path, TextView view) {
        this.owner = adapter;
        this.path = path;
        this.view = view;
    }

    @Override
    public void onAdFailedToShow() {
        owner.openSubFolder(path, view);
    }

    @Override
    public void onAdClosed() {
        // After ad, open sub folder
        owner.openSubFolder(path, view);
    }
}
