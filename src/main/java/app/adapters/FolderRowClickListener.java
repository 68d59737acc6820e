/*
 * Tap handler on a whole folder row, built at bind time with the holder and position. In selection
 * mode it flips the row's checkbox and keeps selectedPaths in step, so each checked folder's name
 * appears once. Outside selection mode it passes the folder name and the row's name view to
 * showAdThenOpen. Each selection change is pushed to MainActivity's selection UI when that
 * activity exists.
 */
package app.adapters;

import android.view.View;

import app.download.UiHelper;

import com.obmeren.camscanner.MainActivity;

public class FolderRowClickListener implements View.OnClickListener {

    public final FolderListAdapter owner;
    public final FolderListAdapter.FolderViewHolder holder;
    /**
     * index is the position captured at bind time, so folderNames must not change without
     * rebinding.
     */
    public final int index;

    public FolderRowClickListener(FolderListAdapter adapter, FolderListAdapter.FolderViewHolder holder, int index) {
        this.owner = adapter;
        this.holder = holder;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps return here before any work.
        if (UiHelper.isRapidClick()) {
            return;
        }
        try {
            FolderListAdapter adapter = owner;
            // selectionActive is read at tap time, not at bind time, so a mode change applies
            // without a rebind.
            if (adapter.selectionActive) {

                // Unlike FolderCheckboxClickListener, this one flips the checkbox itself and then mirrors
                // the new state into selectedPaths.
                if (holder.checkBox.isChecked()) {
                    // setChecked does not fire the checkbox's click listener, so
                    // FolderCheckboxClickListener does not also run for this toggle.
                    holder.checkBox.setChecked(false);
                    adapter.selectedPaths
                            .remove(adapter.folderNames[index]);
                } else {
                    holder.checkBox.setChecked(true);

                    // Adds the name only if it is absent, so repeated checks cannot duplicate it.
                    if (!adapter.selectedPaths
                            .contains(adapter.folderNames[index])) {
                        adapter.selectedPaths
                                .add(adapter.folderNames[index]);
                    }
                }

                // Update main UI
                MainActivity mainActivity = MainActivity.instance;
                // The selection UI is refreshed after every toggle, including when selectedPaths
                // becomes empty.
                if (mainActivity != null) {
                    mainActivity.updateSelectionUi(adapter.selectedPaths);
                }
            } else {
                // Open sub folder
                FolderListAdapter.showAdThenOpen(adapter, adapter.folderNames[index], holder.nameText);
            }
        } catch (Exception e) {
            // Any failure, such as an index past the end of folderNames, is printed and the tap is
            // lost.
            e.printStackTrace();
        }
    }
}
