/*
 * RecyclerView adapter for one folder's files. Each bind picks a fixed icon for .txt and .pdf and
 * lets Glide load a thumbnail for anything else, restores the checkbox and overlay from
 * selectedPaths, and attaches fresh click, long-click and check listeners that carry the row's
 * position. The selection flags and selectedPaths are shared with those listeners, and
 * SubFolderActivity drives them through setSelectionMode, selectAll and clearSelection, which also
 * report back to the activity's static instance.
 */
package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jrg.app.document.scanner.docscan.R;
import com.obmeren.FullAdsCustom.FullCustomAdsDailog;
import com.obmeren.camscanner.ImageViewerActivity;
import com.obmeren.camscanner.SubFolderActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of one folder's files in SubFolderActivity: a thumbnail and the file name per cell, with a
 * checkbox and a dimming overlay while selecting. imagePaths is static because ImageViewerActivity
 * pages through, and edits, the same list.
 */
public class SubFolderAdapter extends RecyclerView.Adapter<SubFolderAdapter.ItemViewHolder> {

    /**
     * Static, so each new adapter replaces the list for every reader; only one folder's list is
     * live at a time.
     */
    public static ArrayList<String> imagePaths;
    public Activity activity;
    public String folderName;
    public FullCustomAdsDailog adsDialog;
    /**
     * Absolute paths, as they appear in imagePaths.
     */
    public ArrayList<String> selectedPaths;
    /**
     * setSelectionMode always sets both flags to the same value; binding reads only
     * selectionEnabled.
     */
    public boolean selectionEnabled = false;
    public boolean selectionActive = false;

    public SubFolderAdapter(SubFolderActivity activity, ArrayList<String> paths, String folderName) {
        this.activity = activity;
        this.folderName = folderName;
        imagePaths = paths;
        // Every new adapter starts with an empty selection.
        this.selectedPaths = new ArrayList<>();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        try {
            String path = imagePaths.get(position);
            // The extension keeps its dot, e.g. ".pdf"; a name with no dot has none ("").
            String extension = path.contains(".") ? path.substring(path.lastIndexOf(".")) : "";
            holder.nameText.setText(new File(path).getName());
            if (extension.equals(".txt")) {
                holder.thumbnail.setImageResource(R.drawable.ic_txt);
            } else if (extension.equals(".pdf")) {
                holder.thumbnail.setImageResource(R.drawable.ic_pdf);
            } else {
                // Glide loads asynchronously and is tied to the activity's lifecycle.
                Glide.with(activity).load(new File(path)).into(holder.thumbnail);
            }

            // The old listener is removed first, so restoring a recycled checkbox does not report
            // a change for the row it showed before.
            holder.checkBox.setOnCheckedChangeListener(null);
            // With selection off a row always draws unchecked, even if selectedPaths still holds
            // its path.
            boolean selected = selectionEnabled && selectedPaths.contains(path);
            holder.checkBox.setChecked(selected);
            holder.checkBox.setVisibility(selectionEnabled ? View.VISIBLE : View.GONE);
            holder.overlay.setVisibility(selected ? View.VISIBLE : View.GONE);

            // Listeners are rebuilt on every bind, so the position they capture matches the row
            // now shown.
            holder.itemView.setOnClickListener(new FileItemClickListener(this, holder, position, extension));
            holder.itemView.setOnLongClickListener(new LongClickSelectListener(this, holder, position));
            holder.checkBox.setOnCheckedChangeListener(new SelectionCheckListener(this, holder, position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return imagePaths == null ? 0 : imagePaths.size();
    }

    public void setSelectionMode(boolean isEnabled, boolean refresh) {
        selectionEnabled = isEnabled;
        selectionActive = isEnabled;
        // notifyDataSetChanged rebinds every row so checkboxes appear or disappear; refresh false
        // leaves the redraw to the caller.
        if (refresh)
            notifyDataSetChanged();
    }

    /**
     * Empties the selection, hides the checkboxes and gives SubFolderActivity its toolbar back.
     */
    public void clearSelection() {
        try {
            // The list is cleared before the rebind, so no row redraws as selected.
            selectedPaths.clear();
            setSelectionMode(false, true);
            if (SubFolderActivity.instance != null)
                SubFolderActivity.instance.exitSelectionMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void selectAll() {
        try {
            // The contains check keeps paths that are already selected from being added twice.
            for (String path : imagePaths) {
                if (!selectedPaths.contains(path))
                    selectedPaths.add(path);
            }
            // Turns selection mode on even if it was off, so selectAll alone is enough to enter
            // selection mode.
            setSelectionMode(true, true);
            if (SubFolderActivity.instance != null)
                SubFolderActivity.instance.updateSelection(selectedPaths);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the pager on the file at position; it reads imagePaths itself.
     */
    public static void openImageViewer(SubFolderAdapter owner, int position, String folderName) {
        try {
            Intent intent = new Intent(owner.activity, ImageViewerActivity.class);
            intent.putExtra("Position", position);
            intent.putExtra("folName", folderName);
            owner.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView nameText;
        public CheckBox checkBox;
        public View overlay;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder, so binds reuse them instead of searching the
            // layout again.
            thumbnail = itemView.findViewById(R.id.imgThumb);
            nameText = itemView.findViewById(R.id.txtFileName);
            checkBox = itemView.findViewById(R.id.chb_select);
            overlay = itemView.findViewById(R.id.viewOverlay);
        }
    }
}
