/*
 * Handles a tap on one file row of a SubFolderAdapter list and picks one of four outcomes. In
 * selection mode it toggles the row's checkbox and overlay, adds or removes the file path in the
 * adapter's selectedPaths, and pushes that list to SubFolderActivity. Outside selection mode, .txt
 * and .pdf files open in an external viewer through a FileProvider content URI. Any other file
 * opens in the adapter's image viewer, sometimes behind an ad. Ad pacing uses the static
 * AdConfig.clickCount, which FolderListAdapter.showAdThenOpen also advances, so folder and file
 * taps share one count.
 */
package app.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.obmeren.Ads.AppOpenManager;
import com.obmeren.FullAdsCustom.FullCustomAdsDailog;
import com.obmeren.camscanner.SubFolderActivity;

import app.ads.AdCallback;
import app.ads.AdConfig;
import app.ads.InterstitialAdManager;

import java.io.File;

public class FileItemClickListener implements View.OnClickListener {

    public final SubFolderAdapter owner;
    public final SubFolderAdapter.ItemViewHolder holder;
    /**
     * Captured when the listener is built at bind time and used to index the static
     * SubFolderAdapter.imagePaths list, so it must still match that list when the tap arrives.
     */
    public final int position;
    /**
     * Includes the leading dot and is compared case-sensitively, so ".PDF" is not treated as a PDF
     * and falls through to the image viewer.
     */
    public final String extension;

    public FileItemClickListener(SubFolderAdapter owner, SubFolderAdapter.ItemViewHolder holder, int position,
                                 String extension) {
        this.owner = owner;
        this.holder = holder;
        this.position = position;
        this.extension = extension;
    }

    @Override
    public void onClick(View v) {
        try {
            if (owner.selectionActive) {
                // The checkbox's current state, not selectedPaths, decides which way the toggle
                // goes.
                if (holder.checkBox.isChecked()) {
                    holder.checkBox.setChecked(false);
                    holder.overlay.setVisibility(View.GONE);

                    owner.selectedPaths.remove(SubFolderAdapter.imagePaths.get(position));
                } else {
                    holder.checkBox.setChecked(true);
                    holder.overlay.setVisibility(View.VISIBLE);

                    // Guarded so that a path already in the list, for example one added by an
                    // earlier long press, is not added a second time.
                    if (!owner.selectedPaths.contains(SubFolderAdapter.imagePaths.get(position)))
                        owner.selectedPaths.add(SubFolderAdapter.imagePaths.get(position));
                }

                // The activity is reached through its static instance and may be absent; in that
                // case only the adapter's own list changes.
                if (SubFolderActivity.instance != null)
                    SubFolderActivity.instance.updateSelection(owner.selectedPaths);
            } else if (extension.equals(".txt")) {
                File file = new File(SubFolderAdapter.imagePaths.get(position));
                // The authority is the package name plus ".provider" and must match a declared
                // FileProvider. getUriForFile throws if it does not, or if the file lies outside
                // the provider's configured paths, and the outer catch then only logs the error.
                Uri path = FileProvider.getUriForFile(holder.itemView.getContext(),
                        owner.activity.getPackageName() + ".provider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(String.valueOf(path)), "text/plain");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                owner.activity.startActivity(intent);
                // Set only after startActivity returns, so a launch that throws (for example, when
                // no app handles text/plain) leaves the flag untouched.
                AppOpenManager.skipNextStart = true;
            } else if (extension.equals(".pdf")) {
                try {
                    File file = new File(SubFolderAdapter.imagePaths.get(position));
                    Uri path = FileProvider.getUriForFile(holder.itemView.getContext(),
                            owner.activity.getPackageName() + ".provider", file);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(path, "application/pdf");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    owner.activity.startActivity(intent);
                    AppOpenManager.skipNextStart = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (AdConfig.shouldShowAds(owner.activity)) {
                // Ads are paced by a shared counter. With middleCounter at 2, taps that find
                // clickCount at 0 and then 1 increment it and open directly. The third tap finds
                // 2, shows an ad and resets the counter to 0.
                if (AdConfig.clickCount == AdConfig.middleCounter) {
                    if (AdConfig.fullAdsEnabled) {
                        // The viewer opens whether the ad closes or fails to show, so the tap
                        // still leads to the image.
                        InterstitialAdManager.getInstance().showAd(owner.activity, new AdCallback() {
                            @Override
                            public void onAdClosed() {
                                SubFolderAdapter.openImageViewer(owner, position, owner.folderName);
                            }

                            @Override
                            public void onAdFailedToShow() {
                                SubFolderAdapter.openImageViewer(owner, position, owner.folderName);
                            }
                        });
                    } else {
                        // The custom dialog's delete callback both dismisses the dialog and opens
                        // the viewer. setCancelable(false) stops back presses and outside touches
                        // from closing the dialog without that callback.
                        owner.adsDialog = new FullCustomAdsDailog(new FullCustomAdsDailog.OnClickListener() {
                            @Override
                            public void delete() {
                                owner.adsDialog.dismiss();
                                SubFolderAdapter.openImageViewer(owner, position, owner.folderName);
                            }
                        });
                        owner.adsDialog.setCancelable(false);
                        // The cast requires the owning activity to be a FragmentActivity;
                        // otherwise a ClassCastException reaches the outer catch and nothing
                        // opens.
                        owner.adsDialog.show(((FragmentActivity) owner.activity).getSupportFragmentManager(), "");
                    }

                    // Reset as soon as the ad is requested, not when it closes, so counting
                    // restarts even while the ad is still showing.
                    AdConfig.clickCount = 0;
                } else {
                    AdConfig.clickCount++;
                    SubFolderAdapter.openImageViewer(owner, position, owner.folderName);
                }
            } else {
                SubFolderAdapter.openImageViewer(owner, position, owner.folderName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
