/*
 * A RecyclerView adapter, generic over its view holder type, that reports zero items, so
 * RecyclerView never asks it to create or bind a holder.
 */
package app.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class BaseGenericAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(VH vh, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
