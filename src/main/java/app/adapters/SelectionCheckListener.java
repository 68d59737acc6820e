/*
 * Keeps a file row's overlay and the adapter's selectedPaths in step with its checkbox, then
 * pushes the list to SubFolderActivity when that activity exists. It runs for programmatic
 * setChecked calls as well as for taps, but only when the checked state actually changes.
 */
package app.adapters;

import android.view.View;
import android.widget.CompoundButton;

import com.obmeren.camscanner.SubFolderActivity;

public class SelectionCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final SubFolderAdapter owner;
    public final SubFolderAdapter.ItemViewHolder holder;
    public final int position;

    public SelectionCheckListener(SubFolderAdapter owner, SubFolderAdapter.ItemViewHolder holder, int position) {
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            if (isChecked) {
                holder.overlay.setVisibility(View.VISIBLE);

                // The contains check keeps a path from appearing twice, so the single remove on
                // unchecking is enough to drop it.
                if (!owner.selectedPaths.contains(SubFolderAdapter.imagePaths.get(position)))
                    owner.selectedPaths.add(SubFolderAdapter.imagePaths.get(position));
            } else {
                holder.overlay.setVisibility(View.GONE);
                // Removes only the first matching entry and does nothing if the path is absent.
                owner.selectedPaths.remove(SubFolderAdapter.imagePaths.get(position));
            }

            if (SubFolderActivity.instance != null)
                SubFolderActivity.instance.updateSelection(owner.selectedPaths);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
