/*
 * Starts multi-select on a long press of a folder row. If selection mode is not already on, it
 * switches the adapter into it, checks this row and adds the row's folder name to selectedPaths.
 * It then tells the main activity to enter selection and show the current selection.
 */
package app.adapters;

import android.view.View;

import com.obmeren.camscanner.MainActivity;

public class ItemLongClickListener implements View.OnLongClickListener {

    public final FolderListAdapter owner;
    public final FolderListAdapter.FolderViewHolder holder;
    public final int index;

    public ItemLongClickListener(FolderListAdapter adapter, FolderListAdapter.FolderViewHolder holder, int index) {
        this.owner = adapter;
        this.holder = holder;
        this.index = index;
    }

    @Override
    public boolean onLongClick(View v) {
        try {
            FolderListAdapter adapter = owner;
            // Once selection is active, further long presses do nothing here.
            if (!adapter.selectionActive) {
                adapter.setSelectionMode(true, true);
                holder.checkBox.setChecked(true);
                adapter.selectionActive = true;

                // The contains check keeps a folder name from appearing twice in selectedPaths.
                if (!adapter.selectedPaths
                        .contains(adapter.folderNames[index])) {
                    adapter.selectedPaths.add(adapter.folderNames[index]);
                }

                MainActivity mainActivity = MainActivity.instance;
                if (mainActivity != null) {
                    mainActivity.startSelection();
                    mainActivity.updateSelectionUi(adapter.selectedPaths);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true consumes the long press, so the row's normal click does not also fire.
        return true;
    }
}
