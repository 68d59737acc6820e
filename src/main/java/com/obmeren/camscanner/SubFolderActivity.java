/*
 * Lists the files of one folder under StoragePaths.appDirPath in a two-column grid, newest first,
 * and runs actions on all of them or on a selection: share, build a PDF from the images, delete,
 * save to the gallery, and open FoldersDialog for moving. initViews binds the views, reads the
 * folder name from the "POS" extra and calls loadFiles, which rebuilds filePaths and a new
 * SubFolderAdapter from disk every time; onResume repeats that only after initViews has finished.
 * Selection flows from the adapter's selectedPaths into updateSelection, which refreshes the count
 * label and enables or greys out the bottom menu. enterSelectionMode and exitSelectionMode swap
 * the toolbar for the selection bar. Static helpers take the activity as an argument, and the
 * static instance field lets other code reach the live activity.
 */
package com.obmeren.camscanner;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jrg.app.document.scanner.docscan.R;
import com.obmeren.FullAdsCustom.FullCustomAdsDailog;

import app.ads.AdCallback;
import app.ads.AdConfig;
import app.ads.InterstitialAdManager;
import app.ads.NativeAdRefresherLite;
import app.adapters.SubFolderAdapter;
import app.base.BaseActivity;
import app.callback.SubFolderActionMenuListener;
import app.callback.SubFolderDismissListener;
import app.callback.SubFolderExportMenuListener;
import app.callback.SubFolderRenameListener;
import app.folder.FoldersDialog;
import app.download.StorageHelper;
import app.download.StoragePaths;
import app.download.UiHelper;

import ads.render.bridge.AppUtils;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

public class SubFolderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set at the start of initViews and cleared in onDestroy, so it is null before the first
     * initViews and after destruction; the Deselect All branch of onClick reaches updateSelection
     * through it.
     */
    public static SubFolderActivity instance;
    /**
     * The bottom-menu rows (move, share, pdf, delete, more) are enabled and disabled together by
     * setBottomMenuEnabled.
     */
    public LinearLayout shareLayout, pdfLayout, deleteLayout, moreLayout, toolbar, selectionBar, bottomMenu, moveLayout;
    public SubFolderAdapter adapter;
    public ImageView backButton, shareButton, pdfButton, moreButton, closeSelectionButton;
    public TextView folderNameText, noFilesText, selectAllText, selectedCountText;
    /**
     * Set true by enterSelectionMode and by updateSelection when the selection is non-empty, and
     * set false by exitSelectionMode and the close button; the Select All label acts only while it
     * is true.
     */
    public boolean selectionMode = false;
    public RecyclerView subFolderList;
    /**
     * Absolute paths from the last loadFiles, in the sorted order; each new SubFolderAdapter is
     * built on this same list object, and its size is the denominator of the "selected/total"
     * label.
     */
    public ArrayList<String> filePaths;
    /**
     * Raw directory listing from the last loadFiles; null when the folder is missing or cannot be
     * listed.
     */
    public File[] files;
    public String folderName;
    /**
     * Becomes true only if initViews reaches its last statement; while it is false, onResume does
     * not reload.
     */
    public boolean initialized = false;

    public FloatingActionButton startCamButton;
    /**
     * Kept in a field so the dialog's own delete callback can dismiss the same instance before the
     * camera opens.
     */
    public FullCustomAdsDailog adDialog;

    /**
     * Passes each selected existing file to AppUtils.saveToGallery, one by one.
     */
    public static void saveSelectedToGallery(SubFolderActivity activity) {
        try {
            if (activity.adapter != null && activity.adapter != null) {
                ArrayList<String> selectedPaths = activity.adapter.selectedPaths;
                String sb = " " + selectedPaths;
                if (selectedPaths != null && !selectedPaths.isEmpty()) {
                    for (int i = 0; i < selectedPaths.size(); i++) {
                        String path = selectedPaths.get(i);
                        // Entries that are null, blank, the literal text "null" or no longer on
                        // disk are skipped without a message.
                        if (path != null && !path.trim().isEmpty() && !path.equalsIgnoreCase("null") && new File(path).exists()) {
                            AppUtils.saveToGallery(path, activity);
                            // The toast and clearSelection depend on the last entry passing the
                            // checks; with selected [a.jpg, b.jpg] where b.jpg was removed, a.jpg
                            // is saved but no toast appears and the selection stays.
                            if (i == selectedPaths.size() - 1) {
                                try {
                                    Toast.makeText(activity, "Saved to Gallery!", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                activity.adapter.clearSelection();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The OK button receives the input field and the dialog through SubFolderRenameListener, and
     * Cancel receives the dialog through SubFolderDismissListener; if folderName is null, length()
     * throws, the catch logs it and no dialog appears.
     */
    public static void showRenameDialog(SubFolderActivity activity) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View viewRename = LayoutInflater.from(activity).inflate(R.layout.dialog_enter_name, null, false);
            EditText input = (EditText) viewRename.findViewById(R.id.input);
            Button btOk = (Button) viewRename.findViewById(R.id.btOk);
            Button btCancel = (Button) viewRename.findViewById(R.id.btCancel);
            builder.setView(viewRename);
            AlertDialog dialog = builder.create();
            input.setText("" + activity.folderName);
            // The cursor is placed at the end and then the whole text is selected, so typing
            // replaces the old name.
            input.setSelection(activity.folderName.length());
            input.selectAll();
            input.requestFocus();
            UiHelper.toggleKeyboard(activity);
            btOk.setOnClickListener(new SubFolderRenameListener(activity, input, dialog));
            btCancel.setOnClickListener(new SubFolderDismissListener(activity, dialog));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes each selected file that still exists; a successful delete removes its path from
     * filePaths at once, and the final loadFiles resyncs everything with the disk.
     */
    public static void deleteSelectedFiles(SubFolderActivity activity) {
        try {
            if (activity.adapter != null) {
                ArrayList<String> selectedPaths = activity.adapter.selectedPaths;
                if (selectedPaths != null && !selectedPaths.isEmpty()) {
                    for (int i = 0; i < selectedPaths.size(); i++) {
                        String path = selectedPaths.get(i);
                        if (path != null && !path.trim().isEmpty() && !path.equalsIgnoreCase("null")) {
                            File file = new File(path);
                            if (file.exists()) {
                                // A failed delete leaves the path in filePaths, so the file stays
                                // listed after the reload.
                                if (file.delete()) {
                                    activity.filePaths.remove(path);
                                    activity.adapter.notifyDataSetChanged();
                                }
                                // The success toast depends only on the last selected file
                                // existing, not on whether its delete succeeded.
                                if (i == selectedPaths.size() - 1) {
                                    try {
                                        Toast.makeText(activity, "Deleted Successfully!", Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
                selectedPaths.clear();
                if (activity.adapter != null) {
                    activity.adapter.clearSelection();
                }
                // Builds a fresh adapter from the directory, so the grid shows what is really left
                // on disk.
                activity.loadFiles();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens FoldersDialog without touching FoldersDialog.copyMode, unlike the move row, which sets
     * it to false first; whatever value it last had still applies.
     */
    public static void showFoldersDialog(SubFolderActivity activity) {
        activity.openMoreSheet();
    }

    /**
     * Content layout whose view ids initViews looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_sub_folder;
    }

    /**
     * Every lookup below must succeed before the listeners are attached; an exception anywhere is
     * logged and leaves initialized false.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        try {
            // Assigned first so the static reference is in place even if a later step throws.
            instance = this;

            NativeAdRefresherLite.loadSmallAd(this, (FrameLayout) findViewById(R.id.fl_adplaceholdersmall));

            // Created before loadFiles, which calls clear() on it.
            filePaths = new ArrayList<>();
            folderNameText = findViewById(R.id.txtFolName);
            toolbar = findViewById(R.id.lnr_toolbar);
            selectionBar = findViewById(R.id.lnr_selection);
            bottomMenu = findViewById(R.id.lnr_bottomMenu);

            moveLayout = findViewById(R.id.lnr_move);
            shareLayout = findViewById(R.id.lnr_share);
            pdfLayout = findViewById(R.id.lnr_pdf);
            deleteLayout = findViewById(R.id.lnr_delete);
            moreLayout = findViewById(R.id.lnr_more);

            selectedCountText = findViewById(R.id.tv_selectedCount);
            selectAllText = findViewById(R.id.tv_selectAll);
            backButton = findViewById(R.id.imgBack);

            startCamButton = findViewById(R.id.ImgStartCam);
            shareButton = findViewById(R.id.mTvShare);
            pdfButton = findViewById(R.id.imgPDF);
            moreButton = findViewById(R.id.iv_more);
            closeSelectionButton = findViewById(R.id.imgCloseSelection);

            subFolderList = findViewById(R.id.recycleSubFolder);
            noFilesText = findViewById(R.id.txtNoFiles);

            backButton.setOnClickListener(this);
            startCamButton.setOnClickListener(this);
            moveLayout.setOnClickListener(this);
            shareLayout.setOnClickListener(this);
            pdfLayout.setOnClickListener(this);
            deleteLayout.setOnClickListener(this);
            moreLayout.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            pdfButton.setOnClickListener(this);
            moreButton.setOnClickListener(this);
            closeSelectionButton.setOnClickListener(this);
            selectAllText.setOnClickListener(this);

            Intent intent = getIntent();
            // A missing "POS" extra leaves folderName null, and loadFiles would then list the path
            // ending in "/null".
            folderName = intent.getStringExtra("POS");
            folderNameText.setText(folderName);
            loadFiles();
            // Set last, so only a fully successful setup lets onResume reload.
            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the adapter's selected paths; a non-empty list turns selection mode on, updates the
     * count and Select All label and enables the menu, while null or empty resets the labels and
     * disables the menu but leaves selectionMode unchanged.
     */
    public void updateSelection(ArrayList<String> selectedPaths) {
        try {
            if (selectedPaths != null && !selectedPaths.isEmpty()) {
                selectionMode = true;

                if (selectedPaths.size() > 0) {
                    for (int i = 0; i < selectedPaths.size(); i++) {
                        // A path with no dot has no extension ("")
                        String extension = selectedPaths.get(i).contains(".") ? selectedPaths.get(i).substring(selectedPaths.get(i).lastIndexOf(".")) : "";
                        // The PDF row is hidden as soon as any selected path ends in .txt or .pdf,
                        // and shown only when the loop reaches the last path without one; [a.jpg,
                        // b.pdf] hides it at index 1, and [a.jpg, b.png] shows it at index 1.
                        if (extension.equals(".txt") || extension.equals(".pdf")) {
                            pdfLayout.setVisibility(View.GONE);
                            break;
                        } else if (i == selectedPaths.size() - 1) {
                            pdfLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Three of ten files selected gives "3/10"; selecting all ten switches the label
                // to "Deselect All", which onClick reads to decide the direction.
                selectedCountText.setText(selectedPaths.size() + "/" + filePaths.size());
                selectAllText.setText(selectedPaths.size() == filePaths.size() ? "Deselect All" : "Select All");

                setBottomMenuEnabled(true);
            } else {
                // selectionMode is not reset here, so the Select All label stays active with an
                // empty selection.
                selectAllText.setText("Select All");
                selectedCountText.setText("");
                setBottomMenuEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call clears filePaths, relists the folder, re-sorts and installs a new adapter, so
     * selection state held by the previous adapter is no longer reachable through the adapter
     * field.
     */
    public void loadFiles() {
        try {
            filePaths.clear();
            // The folder is always a direct child of StoragePaths.appDirPath named after
            // folderName.
            String newPath = StoragePaths.appDirPath + "/" + folderName;
            // listFiles returns null when the path is not a directory or cannot be read, and the
            // empty-state branch handles that case like an empty folder.
            files = new File(newPath).listFiles();

            if (files != null && files.length > 0) {
                // Newest files first
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File f1, File f2) {
                        // Comparing the sign of the long difference avoids casting it to int; f1
                        // modified at 2000 ms and f2 at 1000 ms gives diff 1000, returns -1, and
                        // f1 comes first.
                        long diff = f1.lastModified() - f2.lastModified();
                        return diff > 0 ? -1 : diff == 0 ? 0 : 1;
                    }
                });

                int x;
                for (x = 0; x < files.length; x++) {
                    filePaths.add(files[x].getAbsolutePath());
                }

                if (filePaths != null && filePaths.size() > 0) {
                    try {
                        // A new adapter is made on every reload and shares the filePaths list
                        // object.
                        adapter = new SubFolderAdapter(this, filePaths, folderName);
                        subFolderList.setHasFixedSize(true);
                        // Two columns; the application context is passed to the layout manager.
                        subFolderList.setLayoutManager(new GridLayoutManager(this.getApplicationContext(), 2));
                        subFolderList.setNestedScrollingEnabled(true);
                        subFolderList.setAdapter(adapter);
                        subFolderList.setVisibility(View.VISIBLE);
                        noFilesText.setVisibility(View.INVISIBLE);
                        moreButton.setVisibility(View.VISIBLE);
                        pdfButton.setVisibility(View.VISIBLE);
                        shareButton.setVisibility(View.VISIBLE);

                        // When an ImageViewerActivity is alive, its pager adapter is notified and
                        // it jumps to the first page after this folder is reloaded.
                        if (ImageViewerActivity.instance != null) {
                            ImageViewerActivity viewerActivity = ImageViewerActivity.instance;
                            try {
                                if (viewerActivity.viewPager.getAdapter() != null) {
                                    viewerActivity.viewPager.getAdapter().notifyDataSetChanged();
                                }
                                viewerActivity.viewPager.setCurrentItem(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Empty or unlistable folder: filePaths has already been cleared, the grid is
                // hidden, the empty message is shown and the header actions are removed.
                subFolderList.setVisibility(View.GONE);
                noFilesText.setVisibility(View.VISIBLE);

                moreButton.setVisibility(View.GONE);
                pdfButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on view id; every branch first checks UiHelper.isRapidClick, so a tap too soon
     * after the previous one is ignored.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.imgBack:
                    if (!UiHelper.isRapidClick()) {
                        getOnBackPressedDispatcher().onBackPressed();
                    }
                    break;
                case R.id.imgCloseSelection:
                    if (!UiHelper.isRapidClick()) {
                        // Hides only the selection bar and bottom menu; unlike exitSelectionMode,
                        // it leaves the toolbar and camera button as they are.
                        selectionBar.setVisibility(View.GONE);
                        bottomMenu.setVisibility(View.GONE);
                        selectionMode = false;
                        if (adapter != null) {
                            adapter.clearSelection();
                        }
                    }
                    break;
                case R.id.tv_selectAll:
                    if (!UiHelper.isRapidClick() && selectionMode && adapter != null) {
                        // "Deselect All" empties the adapter's own list, puts the adapter back
                        // into selection mode, then calls updateSelection with the empty list,
                        // which resets the label and disables the menu.
                        if (selectAllText.getText().toString().trim().equalsIgnoreCase("Deselect All")) {
                            SubFolderAdapter selectionAdapter = adapter;
                            try {
                                selectionAdapter.selectedPaths.clear();
                                selectionAdapter.setSelectionMode(true, true);
                                if (instance != null) {
                                    instance.updateSelection(selectionAdapter.selectedPaths);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            adapter.selectAll();
                        }
                    }
                    break;
                case R.id.ImgStartCam:
                    try {
                        if (!UiHelper.isRapidClick()) {
                            // Trace with middleCounter 2 and clickCount 0: the first two taps open
                            // the camera and raise the count to 1 and then 2, and the third tap
                            // finds them equal, shows an ad and resets the count.
                            if (AdConfig.shouldShowAds(this)) {
                                // Show a full-screen ad every clickInterval clicks
                                if (AdConfig.clickCount == AdConfig.middleCounter) {
                                    if (AdConfig.fullAdsEnabled) {
                                        // Both callbacks open the camera, so the camera starts
                                        // whether the interstitial fails or is closed.
                                        InterstitialAdManager.getInstance().showAd(this, new AdCallback() {
                                            @Override
                                            public void onAdFailedToShow() {
                                                openCamera();
                                            }

                                            @Override
                                            public void onAdClosed() {
                                                openCamera();
                                            }
                                        });
                                    } else {
                                        // Used when full-screen ads are turned off;
                                        // setCancelable(false) blocks back-press and outside-touch
                                        // dismissal, and the camera opens through the delete
                                        // callback.
                                        adDialog = new FullCustomAdsDailog(new FullCustomAdsDailog.OnClickListener() {
                                            @Override
                                            public void delete() {
                                                adDialog.dismiss();
                                                openCamera();
                                            }
                                        });
                                        adDialog.setCancelable(false);
                                        adDialog.show(getSupportFragmentManager(), "");
                                    }
                                    // Reset as soon as the ad is requested, before any callback
                                    // runs.
                                    AdConfig.clickCount = 0;
                                } else {
                                    AdConfig.clickCount++;
                                    openCamera();
                                }
                            } else {
                                openCamera();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.lnr_move:
                    try {
                        if (!UiHelper.isRapidClick()) {
                            // Clears the static FoldersDialog.copyMode flag before the dialog
                            // opens.
                            FoldersDialog.copyMode = false;
                            openMoreSheet();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.mTvShare:
                    try {
                        if (!UiHelper.isRapidClick()) {
                            // The header share button sends every file in the folder, not just the
                            // selected ones.
                            shareFiles(filePaths);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.lnr_share:
                    try {
                        if (!UiHelper.isRapidClick()) {
                            if (adapter != null) {
                                shareFiles(adapter.selectedPaths);
                                // The chooser intent already holds the URIs, so clearing the
                                // selection right after starting it does not change what is
                                // shared.
                                adapter.clearSelection();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.imgPDF:
                    try {
                        if (!UiHelper.isRapidClick()) {
                            // A copy: createPdf reloads filePaths after writing, inside its loop over the list.
                            createPdf(new ArrayList<>(filePaths));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.lnr_pdf:
                    try {
                        if (!UiHelper.isRapidClick()) {
                            if (adapter != null) {
                                createPdf(adapter.selectedPaths);
                                // After a successful PDF, createPdf has run loadFiles, so this
                                // clears the selection on the adapter that loadFiles just
                                // installed.
                                adapter.clearSelection();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.iv_more:
                    try {
                        if (!UiHelper.isRapidClick()) {
                            // The header menu's choices are handled by
                            // SubFolderActionMenuListener.
                            PopupMenu popup = new PopupMenu(SubFolderActivity.this, moreButton);
                            popup.inflate(R.menu.menu_folder_more);
                            popup.setOnMenuItemClickListener(new SubFolderActionMenuListener(SubFolderActivity.this));
                            popup.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.lnr_delete:
                    try {
                        if (!UiHelper.isRapidClick()) {
                            showDeleteDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.lnr_more:
                    try {
                        if (!UiHelper.isRapidClick()) {
                            // The themed wrapper makes the popup use the R.style.PopupMenu style;
                            // its choices go to SubFolderExportMenuListener.
                            Context wrapper = new ContextThemeWrapper(SubFolderActivity.this, R.style.PopupMenu);
                            PopupMenu popup = new PopupMenu(wrapper, moreLayout);
                            popup.setOnMenuItemClickListener(new SubFolderExportMenuListener(SubFolderActivity.this));
                            popup.inflate(R.menu.menu_files_more);
                            popup.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Publishes this folder through the static StorageHelper.folderName, opens CameraActivity on
     * tab 0 and finishes this activity, so leaving the camera does not return to this screen.
     */
    public final void openCamera() {
        try {
            StorageHelper.folderName = folderName;
            Intent i_newdoc = new Intent(SubFolderActivity.this, CameraActivity.class);
            i_newdoc.putExtra("selectTab", 0);
            startActivity(i_newdoc);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Imports gallery images into this folder through ScanActivity's picker (selectContent 5), as
     * MainActivity's import does. onResume shows the new pages on return.
     */
    public final void openGalleryImport() {
        try {
            StorageHelper.folderName = folderName;
            StorageHelper.initFilesPath(SubFolderActivity.this);
            Intent intent = new Intent(SubFolderActivity.this, ScanActivity.class);
            intent.putExtra("selectContent", 5);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies sourceFile into destFolder under the same name with one FileChannel.transferTo call;
     * with keepSource false the source is then deleted, which turns the copy into a move.
     */
    public void copyFile(File sourceFile, File destFolder, boolean keepSource) {
        try {
            File destFile = new File(destFolder, sourceFile.getName());
            // A file that already lies in the target folder is kept as it is
            if (destFolder.getPath().equalsIgnoreCase(sourceFile.getParent())) {
                return;
            }
            FileChannel source = null;
            FileChannel destination = null;
            try {
                // FileOutputStream creates the target or truncates an existing file of the same
                // name, and it is opened before the source.
                destination = new FileOutputStream(destFile).getChannel();
                source = new FileInputStream(sourceFile).getChannel();
                source.transferTo(0, source.size(), destination);
                source.close();
                if (!keepSource) {
                    // The original is removed unless it already lies in the target folder
                    if (!destFolder.getPath().equalsIgnoreCase(sourceFile.getPath().substring(0, sourceFile.getPath().lastIndexOf("/")))) {
                       sourceFile.delete();
                    }
                }
            } catch (Throwable th) {
                // Any Throwable closes both channels and is rethrown; the outer catch then logs
                // Exceptions, while Errors keep propagating.
                if (source != null) {
                    source.close();
                }
                if (destination != null) {
                    destination.close();
                }
                throw th;
            }
            // On the normal path the source channel was already closed above, and closing a closed
            // FileChannel has no effect.
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the static reference so later code sees null instead of a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
        System.gc();
        instance = null;
    }

    /**
     * After the first setup, each resume rebuilds the list and adapter from disk, which picks up
     * files written while another screen was in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (initialized) {
                loadFiles();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The screen switches only when an adapter exists; the bottom menu starts disabled until
     * updateSelection reports a non-empty selection.
     */
    public void enterSelectionMode() {
        try {
            selectionMode = true;
            if (adapter != null) {
                adapter.setSelectionMode(true, true);
                // The PDF row is forced visible here, and updateSelection hides it again if a .txt
                // or .pdf is selected.
                bottomMenu.setVisibility(View.VISIBLE);
                selectionBar.setVisibility(View.VISIBLE);
                pdfLayout.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.GONE);

                startCamButton.setVisibility(View.GONE);

                setBottomMenuEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the normal toolbar and camera button and clears the labels; the adapter's selection
     * is left untouched.
     */
    public void exitSelectionMode() {
        try {
            selectAllText.setText("Select All");
            selectionMode = false;
            bottomMenu.setVisibility(View.GONE);
            selectionBar.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
            startCamButton.setVisibility(View.VISIBLE);
            selectedCountText.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a new FoldersDialog on the support fragment manager; the move row and
     * showFoldersDialog both end here.
     */
    public final void openMoreSheet() {
        try {
            FoldersDialog moreDialog = new FoldersDialog();
            moreDialog.show(getSupportFragmentManager(), moreDialog.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void shareFiles(ArrayList<String> filePathsToShare) {
        try {
            if (filePathsToShare != null) {
                if (!filePathsToShare.isEmpty()) {
                    if (filePathsToShare.size() > 0) {
                        ArrayList<Uri> uris = new ArrayList<>();
                        for (String path : filePathsToShare) {
                            File file = new File(path);
                            // FileProvider.getUriForFile throws IllegalArgumentException for a
                            // file outside its configured paths; the outer catch then logs it and
                            // nothing is shared.
                            Uri shareUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
                            uris.add(shareUri);
                        }

                        StringBuilder sb = new StringBuilder();
                        sb.append("== ");
                        sb.append(uris);

                        if (uris.size() > 0) {
                            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                            intent.putExtra(Intent.EXTRA_SUBJECT, "" + folderName);
                            intent.setType("*/*");
                            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_using)));
                        } else {
                            UiHelper.showToast(this, "Nothing to Share!");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirmation dialog; OK closes it and then runs deleteSelectedFiles on the current
     * selection, and Cancel only closes it.
     */
    public final void showDeleteDialog() {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            View viewRename = inflater.inflate(R.layout.dialog_delete, null, false);
            TextView tv_msg = viewRename.findViewById(R.id.tv_msg);
            final Button btOk = viewRename.findViewById(R.id.btOk);
            Button btCancel = viewRename.findViewById(R.id.btCancel);
            builder.setView(viewRename);
            final AlertDialog dialog = builder.create();
            tv_msg.setText("Are you sure to delete selected documents?");

            // Hides any soft keyboard left open before the dialog appears.
            UiHelper.hideKeyboard(this);

            btOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        dialog.dismiss();
                        deleteSelectedFiles(SubFolderActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a single PDF from the image entries of the list (anything not ending in .txt or .pdf)
     * into the directory returned by StorageHelper.getNamedOutputDir("PDF"), then reloads the
     * grid; the progress dialog is dismissed on each handled path.
     */
    public void createPdf(ArrayList<String> allSelectedFileList) {
        try {
            String sb = "allSelectedFileList " +
                    allSelectedFileList;

            // Indeterminate and not cancelable, so the user waits until one of the dismiss calls
            // below.
            final ProgressDialog progressDialog = ProgressDialog.show(this, "Creating PDF", "Please wait ...", true, false);
            ArrayList<String> filesToPDF = new ArrayList<>();

            if (allSelectedFileList != null) {
                if (allSelectedFileList.size() > 0) {
                    for (int i = 0; i < allSelectedFileList.size(); i++) {
                        String filePath = allSelectedFileList.get(i);
                        String extension = filePath.contains(".") ? filePath.substring(filePath.lastIndexOf(".")) : "";
                        // With [a.jpg, notes.txt, b.png], the list to convert becomes [a.jpg,
                        // b.png].
                        if (!extension.equals(".txt") && !extension.equals(".pdf")) {
                            filesToPDF.add(filePath);
                        }

                        // The PDF is written only on the last index, after every entry has been
                        // filtered; if no image passed the filter, a toast is shown instead.
                        if (i == allSelectedFileList.size() - 1) {
                            if (filesToPDF.size() > 0) {
                                // The name has the form PDF_<yyyyMMdd>_<HHmmss>.pdf at one-second
                                // resolution.
                                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                                StorageHelper.folderName = folderName;
                                File outputDir = StorageHelper.getNamedOutputDir("PDF");
                                String pdfNAme = "PDF_" + timeStamp + ".pdf";
                                File pdfForDoc = new File(outputDir, pdfNAme);
                                String pdfPath = String.valueOf(pdfForDoc);
                                try {
                                    // The document starts with the first image's dimensions as its
                                    // page size, because Image is a Rectangle.
                                    Image firstImage = Image.getInstance(filesToPDF.get(0));
                                    Document document = new Document(firstImage);
                                    PdfWriter.getInstance(document, new FileOutputStream(pdfPath));
                                    document.open();
                                    // One page per image, sized to the image
                                    for (String imagePath : filesToPDF) {
                                        Image image = Image.getInstance(imagePath);
                                        image.setAlignment(Image.MIDDLE);
                                        // The page size is set before newPage, so each page takes
                                        // the size of the image about to be placed on it.
                                        document.setPageSize(image);
                                        document.setMargins(0.0f, 0.0f, 0.0f, 0.0f);
                                        document.newPage();
                                        // With zero margins and an absolute position of (0,0), the
                                        // image sits in the bottom-left corner and fills its page
                                        // exactly.
                                        image.setAbsolutePosition(0.0f, 0.0f);
                                        document.add(image);
                                    }

                                    document.close();
                                    progressDialog.dismiss();
                                } catch (BadElementException e) {
                                    e.printStackTrace();
                                    progressDialog.dismiss();
                                    // The loop is already at its last index, so continue ends it;
                                    // after a failure there is no snackbar and no reload.
                                    continue;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    progressDialog.dismiss();
                                    continue;
                                } catch (DocumentException e) {
                                    e.printStackTrace();
                                    progressDialog.dismiss();
                                    continue;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    progressDialog.dismiss();
                                    continue;
                                }
                                try {
                                    // On success, the snackbar points to the new file, and
                                    // loadFiles then rebuilds the grid from disk.
                                    UiHelper.showPdfSavedSnackbar(this, pdfForDoc);
                                    filesToPDF.clear();
                                    loadFiles();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                UiHelper.showToast(this, "No files to Create PDF.");
                                progressDialog.dismiss();
                            }
                        }
                    }
                } else {
                    UiHelper.showToast(this, "No files to Create PDF.");
                    progressDialog.dismiss();
                }
            } else {
                UiHelper.showToast(this, "No files to Create PDF.");
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disabled means half alpha and rows that are neither enabled nor clickable, so taps on them
     * no longer reach onClick; enabled restores full alpha and both flags.
     */
    public final void setBottomMenuEnabled(boolean enabled) {
        try {
            if (enabled) {
                bottomMenu.setAlpha(1.0f);
            } else {
                bottomMenu.setAlpha(0.5f);
            }
            // The container and every row get the same flag, so none of the rows can stay active
            // while the others are disabled.
            bottomMenu.setEnabled(enabled);
            bottomMenu.setClickable(enabled);
            pdfLayout.setEnabled(enabled);
            pdfLayout.setClickable(enabled);
            shareLayout.setEnabled(enabled);
            shareLayout.setClickable(enabled);
            deleteLayout.setEnabled(enabled);
            deleteLayout.setClickable(enabled);
            moveLayout.setEnabled(enabled);
            moveLayout.setClickable(enabled);
            moreLayout.setEnabled(enabled);
            moreLayout.setClickable(enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
