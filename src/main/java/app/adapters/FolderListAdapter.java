/*
 * Lists the app's scan folders in a RecyclerView, one row per name in folderNames. Each row shows
 * the folder's name, last-modified time, file count and a thumbnail taken from one of its files.
 * Rows switch between a normal mode and a selection mode. In normal mode a tap may show an ad
 * before opening the folder in SubFolderActivity; in selection mode checkboxes track folder names
 * in selectedPaths. setSelectionMode flips both mode flags together, and clearSelection empties
 * the list, leaves the mode and notifies MainActivity. Taps, long presses, checkbox clicks and the
 * menu button go to separate listener classes that receive this adapter and the bound position.
 */
package app.adapters;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jrg.app.document.scanner.docscan.R;
import com.obmeren.FullAdsCustom.FullCustomAdsDailog;
import com.obmeren.camscanner.MainActivity;
import com.obmeren.camscanner.SubFolderActivity;
import com.obmeren.utils.RoundRectCornerImageView;

import app.ads.AdConfig;
import app.ads.InterstitialAdManager;
import app.download.ScanFileProvider;
import app.download.StoragePaths;

import ads.render.bridge.AppUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

public class FolderListAdapter extends RecyclerView.Adapter {

    public Activity activity;
    public String[] folderNames;
    public FullCustomAdsDailog adDialog;
    /**
     * Holds folder names, not full paths, because binding compares entries against folderNames.
     */
    public ArrayList<String> selectedPaths;
    /**
     * Decides whether checkboxes are shown on bind; setSelectionMode always sets it and
     * selectionActive to the same value.
     */
    public boolean selectionEnabled = false;
    public boolean selectionActive = false;

    public FolderListAdapter(Activity activity, String[] folderNames) {
        this.activity = activity;
        this.folderNames = folderNames;
        this.selectedPaths = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_folder, parent, false);
        return new FolderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder folderHolder = (FolderViewHolder) holder;
        
        try {
            folderHolder.nameText.setText(folderNames[position]);

            // Each name resolves to a directory directly under StoragePaths.appDirPath. listFiles
            // returns null if that path is not a readable directory, and the later null branch
            // then shows the default folder icon.
            String folderPath = StoragePaths.appDirPath + "/" + folderNames[position];

            File dir = new File(folderPath);
            File[] files = dir.listFiles();
            
            String dateModified;
            try {
                long lastModified = dir.lastModified();
                // Formats as day/month/year with 24-hour time in the default locale. A long is
                // accepted because DateFormat formats a Number as epoch milliseconds. On failure
                // the catch leaves the date blank rather than failing the whole row.
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                dateModified = formatter.format(lastModified);
            } catch (Exception e) {
                e.printStackTrace();
                dateModified = "";
            }

            folderHolder.dateText.setText(dateModified + "");

            if (files != null) {
                // Counts every entry, subdirectories included, because listFiles does no
                // filtering.
                folderHolder.countText.setText(files.length + " Files");

                if (files.length > 0) {
                    // The sort order decides which file becomes the thumbnail source.
                    Arrays.sort(files, new LastModifiedComparator(this));

                    // Thumbnail comes from the first file
                    for (int i = 0; i < files.length; i++) {
                        File file = files[i];
                        // The extension keeps its dot, e.g. "scan.pdf" gives ".pdf"; "scan" gives "".
                        String extension = file.getName().contains(".") ? file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf(".")) : "";

                        // Text and PDF files get fixed icons; any other file is decoded as an
                        // image through a content URI from ScanFileProvider.
                        if (i == 0) {
                            if (extension.equals(".txt")) {
                                folderHolder.thumbnail.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_txt));
                            } else if (extension.equals(".pdf")) {
                                folderHolder.thumbnail.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_pdf));
                            } else {
                                folderHolder.thumbnail.setImageBitmap(AppUtils.decodeUri(activity, ScanFileProvider.toUri(activity, new File(file.getAbsolutePath()))));
                            }
                        }
                    }
                } else {
                    folderHolder.thumbnail.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_folder_thumb));
                }
            } else {
                folderHolder.thumbnail.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_folder_thumb));
            }
            
            // Checkbox state is rewritten on every bind because holders are recycled and would
            // otherwise keep the previous row's tick.
            if (selectionEnabled) {
                folderHolder.checkBox.setVisibility(View.VISIBLE);

                if (selectedPaths.contains(folderNames[position]))
                    folderHolder.checkBox.setChecked(true);
                else
                    folderHolder.checkBox.setChecked(false);
            } else {
                folderHolder.checkBox.setChecked(false);
                folderHolder.checkBox.setVisibility(View.GONE);
            }
            
            // New listeners are built on each bind so they capture the current position. Setting a
            // listener replaces the one left from the holder's previous row.
            folderHolder.itemLayout.setOnLongClickListener(new ItemLongClickListener(this, folderHolder, position));
            
            folderHolder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this));

            folderHolder.checkBox.setOnClickListener(new FolderCheckboxClickListener(this, folderHolder, position));

            folderHolder.itemLayout.setOnClickListener(new FolderRowClickListener(this, folderHolder, position));
            
            folderHolder.moreButton.setVisibility(View.VISIBLE);
            // The menu listener also gets this bind's files array, which is null if listing failed
            // and sorted when non-empty.
            folderHolder.moreButton.setOnClickListener(new MenuClickListener(this, folderHolder, position, files));
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return folderNames.length;
    }

    /**
     * Order matters. The list is emptied before the refresh, so every redrawn row comes out
     * unchecked, and MainActivity is told last.
     */
    public void clearSelection() {
        try {
            selectedPaths.clear();
            setSelectionMode(false, true);
            if (MainActivity.instance != null)
                MainActivity.instance.resetSelection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing refresh as false lets the caller do the refresh itself.
     */
    public void setSelectionMode(boolean isEnabled, boolean refresh) {
        selectionEnabled = isEnabled;
        selectionActive = isEnabled;
        if (refresh)
            notifyDataSetChanged();
    }

    /**
     * Starts SubFolderActivity with the folder name in the "POS" extra and a shared-element
     * transition on the title view. The target screen needs a view with the transition name
     * "title" for the animation to pair up.
     */
    public final void openSubFolder(String folderName, TextView titleView) {
        try {
            Intent intent = new Intent(activity, SubFolderActivity.class);
            intent.putExtra("POS", folderName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, 
                    Pair.<View, String>create(titleView, "title"));

            ContextCompat.startActivity(activity, intent, options.toBundle());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the same AdConfig.clickCount pacing as file taps. When the counter equals
     * middleCounter, it shows an interstitial (or the custom dialog if full ads are off) and
     * resets the counter. Otherwise it increments the counter and opens the folder at once. When
     * ads are off, the counter is left alone.
     */
    public static void showAdThenOpen(FolderListAdapter adapter, String folderName, TextView titleView) {
        try {
            if (AdConfig.shouldShowAds(adapter.activity)) {
                if (AdConfig.clickCount == AdConfig.middleCounter) {
                    if (AdConfig.fullAdsEnabled) {
                        InterstitialAdManager.getInstance().showAd(adapter.activity, new AdCloseListener(adapter, folderName, titleView));

                    } else {
                        adapter.adDialog = new FullCustomAdsDailog(new AdDialogCloseListener(adapter, folderName, titleView));
                        adapter.adDialog.setCancelable(false);
                        adapter.adDialog.show(((FragmentActivity) adapter.activity).getSupportFragmentManager(), "");

                    }

                    AdConfig.clickCount = 0;

                    // Returns without opening the folder; the folder name and title view go to the
                    // ad listeners instead.
                    return;
                }
                AdConfig.clickCount++;
            }
            adapter.openSubFolder(folderName, titleView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth-first because File.delete fails on a non-empty directory. The return value
     * covers only dir itself, which stays undeleted if any child could not be removed. dir must be
     * a listable directory: for a plain file or unreadable path, listFiles returns null and the
     * loop throws NullPointerException.
     */
    public static boolean deleteRecursive(File dir) {
        File[] files = dir.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                deleteRecursive(file);
            } else
                file.delete();
        }

        return dir.delete();
    }

    /**
     * Looks up the row's views once per inflated layout so that binds reuse them. dateText is the
     * view with id txtFolSize and shows the modification time.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        public ImageView moreButton;
        public TextView nameText;
        public TextView dateText;
        public TextView countText;
        public RoundRectCornerImageView thumbnail;
        public RelativeLayout itemLayout;
        public CheckBox checkBox;

        public FolderViewHolder(View itemView) {
            super(itemView);
            moreButton = itemView.findViewById(R.id.mImgMore);
            nameText = itemView.findViewById(R.id.txtFolName);
            dateText = itemView.findViewById(R.id.txtFolSize);
            countText = itemView.findViewById(R.id.tv_count);
            thumbnail = itemView.findViewById(R.id.imgFirst);
            itemLayout = itemView.findViewById(R.id.lnr_main);
            checkBox = itemView.findViewById(R.id.chb_select);
        }
    }
}
