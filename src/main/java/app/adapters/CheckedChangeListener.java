/*
 * A checkbox listener that takes the adapter but keeps no reference to it, and ignores every
 * checked-state change.
 */
package app.adapters;

import android.widget.CompoundButton;

public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public CheckedChangeListener(FolderListAdapter adapter) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Do nothing
    }
}
