package app.adapters;

import android.view.View;

import app.download.UiHelper;

public class CancelClickListener implements View.OnClickListener {

    public final FolderListAdapter owner;
    public final b.b.k.d_2 dialog;

    public CancelClickListener(FolderListAdapter adapter, b.b.k.d_2 dialog) {
        this.owner = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The rename dialog shows the keyboard when it opens, so it is hidden before dismissing.
        UiHelper.hideKeyboard(owner.activity);
        dialog.dismiss();
    }
}
