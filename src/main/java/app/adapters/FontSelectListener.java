/*
 * Handles a tap on a font row. It records the row's position as the adapter's selected index,
 * passes that row's typeface to the adapter's listener, and refreshes every row. The index is
 * stored before the refresh so the rebind moves the highlight. A full refresh is used because the
 * previously highlighted row must also lose its colour.
 */
package app.adapters;

import android.view.View;

public class FontSelectListener implements View.OnClickListener {

    public final FontListAdapter owner;
    public final int position;

    public FontSelectListener(FontListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            owner.selectedIndex = position;
            owner.listener.onFontSelected(owner.typefaces[position]);
            owner.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
