/*
 * Handles a tap on a colour swatch. It finds the tapped row's adapter position and reports it to
 * the adapter's listener, then records it as the selection and redraws every row so the check mark
 * moves to that row.
 */
package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ColorItemClickListener implements View.OnClickListener {

    public final ColorPickerAdapter adapter;

    public ColorItemClickListener(ColorPickerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        RecyclerView.ViewHolder clickedHolder = adapter.recyclerView.getChildViewHolder(v);
        // A null holder gives -1, and that value is passed on to the listener and stored
        // unchanged.
        int selectedIndex = clickedHolder != null ? clickedHolder.getAdapterPosition() : -1;
        adapter.recyclerView.findViewHolderForLayoutPosition(adapter.selectedIndex);
        adapter.listener.onColorSelected(selectedIndex);
        // The listener runs before selectedIndex changes, so during the callback the adapter still
        // holds the previous selection.
        adapter.selectedIndex = selectedIndex;
        adapter.selectedView = v;
        // A full refresh lets onBindViewHolder hide the old row's mark and show the new one.
        adapter.notifyDataSetChanged();
    }
}
