package app.adapters;

import android.view.View;

/**
 * Closes the delete dialog without deleting anything.
 */
public class DismissClickListener implements View.OnClickListener {

    public DismissClickListener(FolderListAdapter adapter, b.b.k.d_2 dialog) {
        this.dialog = dialog;
    }

    public final b.b.k.d_2 dialog;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
