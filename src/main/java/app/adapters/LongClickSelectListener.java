/*
 * Starts selection mode when a file row of a SubFolderAdapter is long-pressed while selection is
 * off. It ticks that row, records its path, and tells SubFolderActivity to enter selection mode
 * and show the current list. If selection is already on, the press changes nothing.
 */
package app.adapters;

import android.view.View;

import com.obmeren.camscanner.SubFolderActivity;

public class LongClickSelectListener implements View.OnLongClickListener {

    public final SubFolderAdapter owner;
    public final SubFolderAdapter.ItemViewHolder holder;
    public final int position;

    public LongClickSelectListener(SubFolderAdapter owner, SubFolderAdapter.ItemViewHolder holder, int position) {
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        try {
            if (!owner.selectionActive) {
                // setSelectionMode refreshes the whole list first; this holder is then ticked and
                // overlaid directly.
                owner.setSelectionMode(true, true);
                holder.checkBox.setChecked(true);
                holder.overlay.setVisibility(View.VISIBLE);

                owner.selectionActive = true;

                // The contains check keeps the pressed file's path from being listed twice.
                if (!owner.selectedPaths.contains(SubFolderAdapter.imagePaths.get(position)))
                    owner.selectedPaths.add(SubFolderAdapter.imagePaths.get(position));

                if (SubFolderActivity.instance != null) {
                    SubFolderActivity.instance.enterSelectionMode();
                    SubFolderActivity.instance.updateSelection(owner.selectedPaths);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true in every case consumes the press, so the row's click listener does not
        // also run for the same gesture.
        return true;
    }
}
