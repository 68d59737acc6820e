/*
 * Tap handler on a folder row's checkbox, built at bind time with the row's holder and position.
 * In selection mode it brings the adapter's selectedPaths in line with the checkbox and passes the
 * list to MainActivity's selection UI. Outside selection mode the tap opens the folder through
 * showAdThenOpen. Rapid repeat taps are dropped, and any exception is only printed.
 */
package app.adapters;

import android.view.View;

import app.download.UiHelper;

import com.obmeren.camscanner.MainActivity;

public class FolderCheckboxClickListener implements View.OnClickListener {


    public final FolderListAdapter owner;
    public final FolderListAdapter.FolderViewHolder holder;
    public final int index;

    public FolderCheckboxClickListener(FolderListAdapter adapter, FolderListAdapter.FolderViewHolder holder, int index) {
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

            if (adapter.selectionActive) {

                // Reads the checkbox as it already stands. This listener never toggles it and only
                // brings selectedPaths in line with it.
                if (holder.checkBox.isChecked()) {
                    // Adds the name only when it is absent, so each folder appears once.
                    if (!adapter.selectedPaths.contains(adapter.folderNames[index])) {
                        adapter.selectedPaths.add(adapter.folderNames[index]);

                    }
                } else {
                    // Removing a name that is absent changes nothing, so unchecking twice leaves
                    // the list as it was.
                    adapter.selectedPaths.remove(adapter.folderNames[index]);
                }

                // Update main UI
                MainActivity mainActivity = MainActivity.instance;
                // With no live MainActivity the UI update is skipped, but selectedPaths has
                // already changed.
                if (mainActivity != null) {
                    mainActivity.updateSelectionUi(adapter.selectedPaths);
                }
            } else {

                // Outside selection mode a tap opens the folder through showAdThenOpen.
                FolderListAdapter.showAdThenOpen(adapter, adapter.folderNames[index], holder.nameText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
