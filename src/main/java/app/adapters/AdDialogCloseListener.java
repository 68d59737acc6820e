/*
 * Action callback for the full-screen ad dialog shown from a folder row: it closes the adapter's
 * ad dialog and then opens the chosen folder with the row's name view.
 */
package app.adapters;

import android.widget.TextView;

import com.obmeren.FullAdsCustom.FullCustomAdsDailog;

public class AdDialogCloseListener implements FullCustomAdsDailog.OnClickListener {

    public final FolderListAdapter owner;
    public final String path;
    public final TextView view;

    public AdDialogCloseListener(FolderListAdapter adapter, String path, TextView view) {
        this.owner = adapter;
        this.path = path;
        this.view = view;
    }

    /**
     * Despite its name, this removes nothing. It dismisses the ad dialog first and then opens the
     * folder.
     */
    @Override
    public void delete() {
        owner.adDialog.dismiss();
        owner.openSubFolder(path, view);
    }
}
