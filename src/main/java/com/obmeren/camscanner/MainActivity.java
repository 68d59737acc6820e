/*
 * Runs the main screen of a document scanner. It lists the entries under StoragePaths.appDirPath
 * in a two-column grid, newest first, and holds a backdrop panel of scan tiles that open
 * CameraActivity with a tab index. At startup it checks for the native library libopencv_java3.so;
 * if the library is missing, a download dialog runs BinaryDownloadTask, whose listener leads to
 * checkPermissions, and once every permission is granted loadFolders runs. A selection mode,
 * shared with FolderListAdapter through its selectedPaths list, drives a bottom menu that shares,
 * moves, saves to the gallery or deletes whole folders. Camera launches and the back press pass
 * through ad gates counted by the static AdConfig.clickCount.
 */
package com.obmeren.camscanner;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.jrg.app.document.scanner.docscan.R;
import com.obmeren.Ads.AppOpenManager;
import com.obmeren.FullAdsCustom.FullCustomAdsDailog;
import com.obmeren.backdroplibrary.BackdropContainer;
import com.obmeren.utils.CustomHorizontalProgresNoNum;

import ads.render.bridge.AppUtils;
import app.ads.AdCallback;
import app.ads.AdConfig;
import app.ads.InterstitialAdManager;
import app.ads.RefreshInitListener;
import app.adapters.FolderListAdapter;
import app.backdrop.BackdropCallback;
import app.backdrop.BackdropListener;
import app.backdrop.ExpandToggleListener;
import app.base.BaseActivity;
import app.download.BinaryDownloadTask;
import app.download.StoragePaths;
import app.download.StorageHelper;
import app.download.UiHelper;
import app.core.download.UriPathResolver;
import app.folder.FoldersDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Implements OnRefreshListener so that a pull on swipeRefresh rebuilds the folder grid through
 * onRefresh. The static instance field lets the select-all handler, and any code holding the
 * class, reach this activity.
 */
public class MainActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.iv_up)
    public ImageView ivUp;
    @BindView(R.id.iv_slide)
    public ImageView ivSlide;
    @BindView(R.id.backdropcontainer)
    public BackdropContainer backdropcontainer;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.mRelMain)
    public RelativeLayout mRelMain;
    @BindView(R.id.lnr_scannedDocsList)
    public LinearLayout lnrScannedDocsList;

    // ===== Folder list =====
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * Shown in place of the grid whenever folderNames is null or empty after a reload; the grid is
     * made INVISIBLE, not GONE, in that case.
     */
    @BindView(R.id.tv_noData)
    public TextView tvNoData;
    /**
     * Names of the entries directly under appDirPath, sorted newest-modified first and rebuilt by
     * each loadFolders call. updateSelectionUi compares the selection size against its length to
     * choose the select-all label. It stays null until loadFolders can list the directory, and it
     * keeps its previous value when a later listing fails.
     */
    public String[] folderNames;
    /**
     * Created anew by every loadFolders call that finds names. Its selectedPaths list is the
     * shared selection that share, save, delete and select-all read and change. It is null before
     * the first non-empty load, which is why the click handlers check it first.
     */
    public FolderListAdapter folderAdapter;
    @BindView(R.id.swipeRefresh)
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Captured in onCreateOptionsMenu. Until then showMenuItem and hideMenuItem skip their work,
     * so visibility changes made before the menu exists are not applied.
     */
    public Menu optionsMenu;

    // ===== Selection top bar =====
    @BindView(R.id.lnr_selection)
    public LinearLayout lnrSelection;
    @BindView(R.id.tv_selectedCount)
    public TextView tvSelectedCount;
    /**
     * Its text also serves as state: the select-all handler reads whether it says "Deselect All"
     * to decide between clearing the selection and selecting every folder.
     */
    @BindView(R.id.tv_selectAll)
    public TextView tvSelectAll;
    @BindView(R.id.imgCloseSelection)
    public ImageView imgCloseSelection;

    /**
     * Hidden by startSelection and shown again by resetSelection; it shares the click counter of
     * the ad gate with the scan tiles.
     */
    @BindView(R.id.mFabScanNow)
    public ExtendedFloatingActionButton mFabScanNow;
    @BindView(R.id.tv_toolbar_title)
    public TextView tvToolbarTitle;
    @BindView(R.id.lnr_scan_options)
    public LinearLayout lnrScanOptions;
    @BindView(R.id.mTvLabel)
    public TextView mTvLabel;

    // ===== Bottom menu =====
    @BindView(R.id.mLLBottomMenu)
    public LinearLayout mLLBottomMenu;
    @BindView(R.id.mLLShare)
    public LinearLayout mLLShare;
    @BindView(R.id.mImgShare)
    public ImageView mImgShare;
    @BindView(R.id.mTvShare)
    public TextView mTvShare;
    @BindView(R.id.mLLMove)
    public LinearLayout mLLMove;
    @BindView(R.id.mIvMove)
    public ImageView mIvMove;
    @BindView(R.id.mTvMove)
    public TextView mTvMove;
    @BindView(R.id.mLLSave)
    public LinearLayout mLLSave;
    @BindView(R.id.mIvSave)
    public ImageView mIvSave;
    @BindView(R.id.mTvSave)
    public TextView mTvSave;
    @BindView(R.id.mLLDelete)
    public LinearLayout mLLDelete;
    @BindView(R.id.mIvDelete)
    public ImageView mIvDelete;
    @BindView(R.id.mtvDelete)
    public TextView mtvDelete;

    // ===== Scan tiles =====
    @BindView(R.id.mBtnScanned)
    public MaterialButton mBtnScanned;
    @BindView(R.id.mBtnDoc)
    public MaterialButton mBtnDoc;
    @BindView(R.id.mBtnOcr)
    public MaterialButton mBtnOcr;
    @BindView(R.id.mBtnIdCard)
    public MaterialButton mBtnIdCard;
    @BindView(R.id.mBtnIdPhoto)
    public MaterialButton mBtnIdPhoto;
    @BindView(R.id.mBtnQr)
    public MaterialButton mBtnQr;
    @BindView(R.id.mBtnPages)
    public MaterialButton mBtnPages;

    // ===== State =====
    public boolean selectionMode = false;
    /**
     * Mirrors the revealed state reported by the BackdropCallback. When it is true, the back press
     * and openCamera close the backdrop instead of leaving the screen or opening over it.
     */
    public boolean backdropOpen = false;
    /**
     * Holds the custom full-screen ad dialog so that the dialog's own delete callback can dismiss
     * it. Each ad gate that shows one assigns a new instance here.
     */
    public FullCustomAdsDailog fullAdsDialog;

    /**
     * Static reference set in initViews; the select-all handler sends selection UI updates through
     * it.
     */
    public static MainActivity instance;

    /**
     * Supplies the layout that holds the backdrop container, the toolbar, the folder grid and the
     * bottom menu whose ids are bound above.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_main_backdrop;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Published first so that callbacks reaching the activity through the static reference
        // find it during the rest of setup.
        instance = this;

        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit();

        // Loads a banner ad into the adBar frame before any other setup, so the banner request
        // does not depend on the library check below.
        AppUtils.loadBanner((FrameLayout) findViewById(R.id.adBar), this);

        try {
            // When the native library is missing, the permission check is put off until the
            // download listener calls onDownloadComplete. Otherwise the permissions are checked at
            // once, which loads the folders when all three are already granted.
            if (!AppUtils.isLibraryInstalled(this, "libopencv_java3.so")) {
                showDownloadDialog(this,
                        "Download Setup File",
                        "Download Size: 5 MB.\n\n" +
                                "CamScanner needs to download this file to scan documents.");
            } else {
                checkPermissions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Gives the grid two columns before any adapter exists; loadFolders installs a fresh
        // manager of the same shape on every reload.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                boolean isScrollUp = mFabScanNow.isExtended();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });

        // Pixel size of sneek_height, taken from dropHeight below before the toggle listener is
        // built. With a dropHeight of 600 px and a 56 px dimension, the listener receives 544 px.
        int toolbarHeight = getResources().getDimensionPixelSize(R.dimen.sneek_height);

        // ── Toolbar ────────────────────────────────────────────────────
        toolbar.setTitleTextColor(getResources().
                getColor(R.color.white));
        toolbar.setTitle(getResources().getString(R.string.app_name));
        // Making the toolbar the action bar is what lets the menu inflated in onCreateOptionsMenu
        // appear on it.
        setSupportActionBar(toolbar);

        // ── BackdropContainer ──────────────────────────────────────────
        backdropcontainer.toolbar = toolbar;
        // The navigation icon starts as openIcon. The toggle listener receives both icons so it
        // can switch between them as the backdrop opens and closes.
        backdropcontainer.toolbar.setNavigationIcon(backdropcontainer.openIcon);
        backdropcontainer.interpolator = new LinearInterpolator();
        // Changes the container's own field, so a second run of initViews on the same container
        // would subtract the height twice.
        backdropcontainer.dropHeight -= toolbarHeight;
        // The toggle listener moves child index 1 against the back view. More than two children
        // throws here, before any listener is attached.
        if (backdropcontainer.getChildCount() > 2) {
            throw new ArrayIndexOutOfBoundsException("Backdrop should contain only two child");
        }
        // Built from the container fields set just above, so the toolbar, interpolator and
        // adjusted dropHeight must be assigned before this line; the listener keeps the values
        // passed now.
        backdropcontainer.toggleListener = new ExpandToggleListener(backdropcontainer.context,
                backdropcontainer.getChildAt(1), backdropcontainer.getBackview(),
                backdropcontainer.openIcon, backdropcontainer.closeIcon,
                backdropcontainer.dropHeight, backdropcontainer.interpolator,
                backdropcontainer.duration);
        // Gives the toggle listener a BackdropListener bound to this container, so that toggle
        // events reach the container as well as the animation.
        backdropcontainer.toggleListener.listener = new BackdropListener(backdropcontainer);
        backdropcontainer.toolbar.setNavigationOnClickListener(backdropcontainer.toggleListener);

        // Keeps backdropOpen in step with the panel. While the scan options are revealed, the
        // title changes, the up arrow appears and all seven menu items are hidden. Closing the
        // panel restores the app title and shows the same seven items again.
        backdropcontainer.setOnStateListener(new BackdropCallback() {
            @Override
            public void setRevealed(boolean isDropped) {
                Log.e("BackdropStateListener", "Dropped: " + isDropped);
                backdropOpen = isDropped;
                if (isDropped) {
                    toolbar.setTitle(getResources()
                            .getString(R.string.scan_options));
                    ivUp.setVisibility(View.VISIBLE);
                    hideMenuItems();
                } else {
                    toolbar.setTitle(
                            getResources().getString(R.string.app_name));
                    ivUp.setVisibility(View.GONE);
                    showMenuItem(R.id.action_newFolder);
                    showMenuItem(R.id.action_select);
                    showMenuItem(R.id.action_importFromGallery);
                    showMenuItem(R.id.action_rateus);
                    showMenuItem(R.id.action_share);
                    showMenuItem(R.id.action_more);
                    showMenuItem(R.id.action_policy);
                }
            }
        });

        // In this class the menu items are shown again only by the backdrop callback reporting a
        // closed panel; until then they stay hidden.
        hideMenuItems();
        // Registers this activity as the pull-to-refresh handler; onRefresh reloads the folders
        // and stops the spinner.
        swipeRefresh.setOnRefreshListener(this);
    }

    // =========================================================
    // PERMISSIONS & FILE LOADING
    // =========================================================
    public final void checkPermissions() {
        // Loads the folders at once only when camera, write and read storage are all granted.
        // Otherwise it asks for all three with request code 100, and onRequestPermissionsResult
        // loads the folders after a full grant.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            loadFolders();
        } else {
            requestPermissions(new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            }, 100);
        }
    }

    /**
     * Rebuilds folderNames from appDirPath, newest first, then either installs a fresh adapter or
     * shows the empty text. It runs after a permission grant, a pull-to-refresh, folder creation
     * and deletion, and it also reloads SubFolderActivity when that screen has a live instance.
     */
    public void loadFolders() {
        File directory = new File(StoragePaths.appDirPath);

        // File.listFiles returns null when the directory does not exist or cannot be read. In that
        // case the sorting is skipped and folderNames keeps whatever it held before.
        File[] files = directory.listFiles();

        if (files != null) {
            if (files.length > 0)
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        long aLastModified = o1.lastModified();
                        long bLastModified = o2.lastModified();
                        long diff = aLastModified - bLastModified;
                        // Sorts by descending lastModified using only the sign of the long
                        // difference, so large gaps never overflow an int. With o1 at 1000 and o2
                        // at 2000, diff is -1000 and the result is 1, so o2, the newer entry,
                        // comes first.
                        return diff > 0 ? -1 : diff == 0 ? 0 : 1;
                    }
                });

            // Names are taken from this second listing, which holds every entry under appDirPath,
            // plain files as well as directories.
            File[] folders = directory.listFiles();
            if (folders != null) {
                if (folders.length > 0)
                    Arrays.sort(folders, new Comparator<File>() {
                        @Override
                        public int compare(File o1, File o2) {
                            long aLastModified = o1.lastModified();
                            long bLastModified = o2.lastModified();
                            long diff = aLastModified - bLastModified;
                            return diff > 0 ? -1 : diff == 0 ? 0 : 1;
                        }
                    });

                // Replaced as a new array on every successful listing; the adapter built below
                // receives this same array.
                folderNames = new String[folders.length];
                for (int i = 0; i < folders.length; i++) {
                    folderNames[i] = folders[i].getName();
                }
            }
            int size = folderNames.length;
        }

        // A new layout manager on each reload resets the grid's scroll position to the top.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        if (folderNames != null && folderNames.length > 0) {
            tvNoData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            try {
                // A new adapter on each reload drops any selection held by the previous one, so
                // the selection does not survive a refresh.
                folderAdapter = new FolderListAdapter(this, folderNames);
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setAdapter(folderAdapter);
                folderAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Keeps an open SubFolderActivity in step after the folder set changes; this runs only
            // when names exist.
            if (SubFolderActivity.instance != null)
                SubFolderActivity.instance.loadFiles();
        } else {
            // Covers both a null and an empty folderNames.
            tvNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }
    }

    // =========================================================
    // OPTIONS MENU
    // =========================================================
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Saved before inflating so that showMenuItem and hideMenuItem can find items by id later.
        optionsMenu = menu;
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Opens a name dialog. A valid, new name creates the folder, reloads the grid and closes
        // the dialog. An invalid or existing name only shows a toast and leaves the dialog open
        // for another try.
        if (id == R.id.action_newFolder) {
            try {
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(MainActivity.this);
                // The content view serves only as the parent for layout parameters, because the
                // inflated view is not attached to it.
                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView = LayoutInflater
                        .from(getApplicationContext())
                        .inflate(R.layout.dialog_enter_name, viewGroup, false);

                final EditText edtName =
                        dialogView.findViewById(R.id.input);
                Button btOk =
                        dialogView.findViewById(R.id.btOk);
                Button btCancel =
                        dialogView.findViewById(R.id.btCancel);

                FrameLayout fl_adplaceholder =
                        dialogView.findViewById(R.id.fl_adplaceholder);
                // Starts the ads SDK with a listener that fills the dialog's ad placeholder. Any
                // exception is swallowed so that the name dialog still opens.
                try {
                    MobileAds.initialize(this,
                            new RefreshInitListener(this, fl_adplaceholder));
                } catch (Exception ignored) {
                }

                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();

                // Focus goes to the name field before UiHelper.toggleKeyboard runs, so the
                // keyboard opens for that field.
                edtName.requestFocus();
                UiHelper.toggleKeyboard(this);
                btOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String folderName = edtName.getText().toString();
                        // Rejects blank names, the literal text null in any case, and any name
                        // containing a path separator, so a new folder is always a direct child of
                        // appDirPath. The path uses the trimmed text, so " Bills " becomes
                        // appDirPath/Bills, and the duplicate check applies to that trimmed name.
                        if (folderName != null && !folderName.trim().isEmpty()
                                && !folderName.equalsIgnoreCase("null")
                                && !folderName.contains(File.separator)) {
                            File file = new File(StoragePaths.appDirPath +
                                    "/" + folderName.trim());
                            if (!file.exists()) {
                                // The folder is created before loadFolders runs, so the new entry
                                // appears in the reloaded grid, where its fresh modification time
                                // puts it first.
                                file.mkdirs();
                                loadFolders();
                                alertDialog.dismiss();
                            } else {
                                UiHelper.showToast(MainActivity.this,
                                        "Already Exists!");
                            }
                        } else {
                            UiHelper.showToast(MainActivity.this,
                                    "Please Enter Valid Folder Name!");
                        }
                    }
                });
                btCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;

        } else if (id == R.id.action_importFromGallery) {
            try {
                // Every menu and button action below is skipped when UiHelper.isRapidClick reports
                // true.
                if (!UiHelper.isRapidClick()) {
                    try {
                        // Clears the shared StorageHelper.folderName and re-runs initFilesPath
                        // before ScanActivity starts with selectContent 5. The result comes back
                        // with request code 100, which onActivityResult here does not act on.
                        StorageHelper.folderName = "";
                        StorageHelper.initFilesPath(MainActivity.this);
                        Intent intent = new Intent(MainActivity.this,
                                ScanActivity.class);
                        intent.putExtra("selectContent", 5);
                        startActivityForResult(intent, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;

        } else if (id == R.id.action_select) {
            try {
                if (!UiHelper.isRapidClick()) {
                    startSelection();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;

        } else if (id == R.id.action_rateus) {
            try {
                // Tries the market scheme first. If no installed app handles it,
                // ActivityNotFoundException sends the same package id to the web store page
                // instead.
                final String appPackageName =
                        getApplicationContext().getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?"
                                    + "id=" + appPackageName)));
                }
                // Set after the app hands control to another app, as openUrl also does.
                AppOpenManager.skipNextStart = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;

        } else if (id == R.id.action_share) {
            try {
                // Shares a plain-text recommendation, with the app name as subject and a store
                // link built from this package name, through a system chooser.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                        getResources().getString(R.string.app_name));
                String appPkg = getApplicationContext().getPackageName();
                String shareMsg = "\nLet me recommend you this application\n\n"
                        + "https://play.google.com/store/apps/details?id="
                        + appPkg + "\n\n";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
                startActivity(Intent.createChooser(shareIntent,
                        "choose one"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;

        } else if (id == R.id.action_more) {
            openUrl(getString(R.string.playstore_url));
            return true;
        } else if (id == R.id.action_policy) {
            openUrl(getString(R.string.policy_url));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Any failure to start the view intent is swallowed, yet skipNextStart is still set.
     */
    public final void openUrl(String url) {
        try {
            Intent urlIntent =
                    new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(urlIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppOpenManager.skipNextStart = true;
    }

    // =========================================================
    // onBackPressed
    // =========================================================
    @Override
    public void onBackPressed() {
        // An open backdrop only closes on back. Otherwise every path ends in
        // openCustomAdsAndFinish or the same intent, so back always replaces this screen with
        // CustomAdsActivity in a cleared task, after an interstitial or a custom dialog when ads
        // are on.
        if (backdropOpen) {
            backdropcontainer.toggle();
        } else {
            if (AdConfig.shouldShowAds(this)) {
                if (AdConfig.fullAdsEnabled) {
                    InterstitialAdManager manager =
                            InterstitialAdManager.getInstance();
                    // Failure and close both lead to the same exit, so leaving the screen does not
                    // depend on how the interstitial ends.
                    manager.listener = new AdCallback() {
                        @Override
                        public void onAdFailedToShow() {
                            openCustomAdsAndFinish(MainActivity.this);
                        }

                        @Override
                        public void onAdClosed() {
                            openCustomAdsAndFinish(MainActivity.this);
                        }
                    };
                    // Sets the manager's skipReload flag before the ad is shown or loaded.
                    manager.skipReload = true;
                    // The second shouldShowAds check can send control to the listener's failure
                    // callback directly, which still runs the exit.
                    if (AdConfig.shouldShowAds(this)) {
                        if (manager.interstitialAd != null) {
                            manager.interstitialAd.show(this);
                        } else {
                            // With no ad loaded yet, a progress indicator is shown and a load
                            // starts; the exit then waits for the manager to call the listener
                            // assigned above.
                            InterstitialAdManager.showProgress(this);
                            manager.listener = manager.listener;
                            manager.loadAd(this);
                        }
                    } else {
                        if (manager.listener != null)
                            manager.listener.onAdFailedToShow();
                    }
                } else {
                    // When the interstitial option is off, a custom ad dialog is used. It is not
                    // cancelable, so only its delete callback dismisses it and continues to the
                    // exit.
                    fullAdsDialog =
                            new FullCustomAdsDailog(new FullCustomAdsDailog.OnClickListener() {
                                @Override
                                public void delete() {
                                    fullAdsDialog.dismiss();
                                    openCustomAdsAndFinish(MainActivity.this);
                                }
                            });
                    fullAdsDialog.setCancelable(false);
                    fullAdsDialog.show(getSupportFragmentManager(), "");
                }
            } else {
                // With ads off, CustomAdsActivity starts straight away with the same task-clearing
                // flags as openCustomAdsAndFinish.
                Intent intent = new Intent(this, CustomAdsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Static and given the activity so that ad callbacks can call it. NEW_TASK together with
     * CLEAR_TASK starts CustomAdsActivity in a cleared task, and finish removes this screen as
     * well.
     */
    public static void openCustomAdsAndFinish(MainActivity activity) {
        Intent intent = new Intent(activity, CustomAdsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    // =========================================================
    // onDestroy
    // =========================================================
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A download still running at destroy time is cancelled, and the entry at
        // getFilesDir()/CamScanner is deleted. The listener sets downloadTask to null on
        // completion, so a finished download is left alone.
        if (downloadTask != null) {
            downloadTask.cancel(true);
            File libfile = new File(getFilesDir() + "/CamScanner");
            if (libfile.exists()) {
                libfile.delete();
            }
        }
        if (MyApplication.instance == null) {
            MyApplication.instance = new MyApplication();
        }
    }

    // =========================================================
    // ON REFRESH
    // =========================================================
    @Override
    public void onRefresh() {
        // The reload runs on the calling thread, so the spinner stops only after the grid has been
        // rebuilt.
        loadFolders();
        swipeRefresh.setRefreshing(false);
    }

    // =========================================================
    // SCAN BUTTONS
    // =========================================================
    public final void openCameraWithAd(int tab) {
        // Gate for the scan tiles. The library check comes first; then, with ads on, a click whose
        // count equals middleCounter shows an ad and resets the count to 0, while any other click
        // adds one and opens the camera. With middleCounter 2, clicks at counts 0 and 1 open
        // directly, and the third shows the ad. The static count is shared with the scan button.
        try {
            if (!UiHelper.isRapidClick()) {
                try {
                    if (!AppUtils.isLibraryInstalled(this,
                            "libopencv_java3.so")) {
                        showDownloadDialog(this,
                                "Download Setup File",
                                "Download Size: 5 MB.\n\n" +
                                        "CamScanner needs to download this file to scan documents.");
                    } else {
                        if (AdConfig.shouldShowAds(this)) {
                            if (AdConfig.clickCount == AdConfig.middleCounter) {
                                if (AdConfig.fullAdsEnabled) {
                                    InterstitialAdManager manager =
                                            InterstitialAdManager.getInstance();
                                    manager.showAd(this, new AdCallback() {
                                        @Override
                                        public void onAdFailedToShow() {
                                            // After an interstitial closes or fails, the camera
                                            // opens on the tab captured by this callback.
                                            openCameraFromAd(MainActivity.this, tab);
                                        }

                                        @Override
                                        public void onAdClosed() {
                                            openCameraFromAd(MainActivity.this, tab);
                                        }
                                    });
                                } else {
                                    // The custom dialog cannot be cancelled, so the camera opens
                                    // only from its delete callback.
                                    fullAdsDialog = new FullCustomAdsDailog(
                                            new FullCustomAdsDailog.OnClickListener() {
                                                @Override
                                                public void delete() {
                                                    fullAdsDialog.dismiss();
                                                    openCamera(tab);
                                                }
                                            });
                                    fullAdsDialog.setCancelable(false);
                                    fullAdsDialog.show(getSupportFragmentManager(), "");
                                }
                                AdConfig.clickCount = 0;
                            } else {
                                AdConfig.clickCount++;
                                openCamera(tab);
                            }
                        } else {
                            openCamera(tab);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static bridge so that ad callbacks can open the camera through the activity instance.
     */
    public static void openCameraFromAd(MainActivity activity, int tab) {
        activity.openCamera(tab);
    }

    public final void openCamera(int tab) {
        // Closes an open backdrop first, so that returning from the camera shows the folder grid.
        if (backdropOpen) backdropcontainer.toggle();
        // The tab is passed twice, in the static CameraActivity.currentTab and as the selectTab
        // extra, so it reaches the camera screen by either route.
        CameraActivity.currentTab = tab;
        Intent intent = new Intent(MainActivity.this, CameraActivity.class);
        intent.putExtra("selectTab", tab);
        startActivity(intent);
    }

    // =========================================================
    // CLICK LISTENER
    // =========================================================
    @OnClick({R.id.mFabScanNow, R.id.iv_slide, R.id.mLLShare,
            R.id.mLLMove, R.id.mLLSave, R.id.mLLDelete,
            R.id.mBtnDoc, R.id.mBtnOcr, R.id.mBtnIdCard, R.id.mBtnIdPhoto,
            R.id.mBtnQr, R.id.mBtnPages, R.id.tv_selectAll,
            R.id.imgCloseSelection, R.id.iv_up})
    public void onViewClicked(View view) {
        // Dispatches the clicks bound in the annotation above; ids missing from that list never
        // reach this switch.
        switch (view.getId()) {
            // The up arrow and the slide icon both toggle the backdrop, and the callback then
            // updates backdropOpen.
            case R.id.iv_up:
            case R.id.iv_slide:
            case R.id.mBtnScanned:
                backdropcontainer.toggle();
                break;

            // Uses the same library check and ad counter as openCameraWithAd, but opens
            // CameraActivity through openActivity without setting a tab or closing the backdrop.
            case R.id.mFabScanNow:
                try {
                    if (!UiHelper.isRapidClick()) {
                        if (!AppUtils.isLibraryInstalled(this,
                                "libopencv_java3.so")) {
                            showDownloadDialog(this,
                                    "Download Setup File",
                                    "Download Size: 5 MB.\n\n" +
                                            "CamScanner needs to download this file to scan documents.");
                        } else {
                            if (AdConfig.shouldShowAds(this)) {
                                if (AdConfig.clickCount == AdConfig.middleCounter) {
                                    if (AdConfig.fullAdsEnabled) {
                                        InterstitialAdManager manager =
                                                InterstitialAdManager.getInstance();
                                        manager.showAd(this, new AdCallback() {
                                            @Override
                                            public void onAdFailedToShow() {
                                                openActivity(CameraActivity.class);
                                            }

                                            @Override
                                            public void onAdClosed() {
                                                openActivity(CameraActivity.class);
                                            }
                                        });
                                    } else {
                                        fullAdsDialog = new FullCustomAdsDailog(
                                                new FullCustomAdsDailog.OnClickListener() {
                                                    @Override
                                                    public void delete() {
                                                        fullAdsDialog.dismiss();
                                                        openActivity(CameraActivity.class);
                                                    }
                                                });
                                        fullAdsDialog.setCancelable(false);
                                        fullAdsDialog.show(getSupportFragmentManager(), "");
                                    }
                                    AdConfig.clickCount = 0;
                                } else {
                                    AdConfig.clickCount++;
                                    openActivity(CameraActivity.class);
                                }
                            } else {
                                openActivity(CameraActivity.class);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Selection top bar
            case R.id.imgCloseSelection:
                // Leaves selection mode: hides the selection and bottom bars, shows the label
                // again and clears the adapter's selection.
                try {
                    if (!UiHelper.isRapidClick()) {
                        lnrSelection.setVisibility(View.GONE);
                        mLLBottomMenu.setVisibility(View.GONE);
                        mTvLabel.setVisibility(View.VISIBLE);
                        selectionMode = false;
                        if (folderAdapter != null)
                            folderAdapter.clearSelection();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Acts only in selection mode with an adapter. The label chooses the branch: "Deselect
            // All" empties the list and calls setSelectionMode(true, true) as startSelection does.
            // Otherwise every folder name is added, which makes the count equal
            // folderNames.length, so updateSelectionUi switches the label to "Deselect All".
            case R.id.tv_selectAll:
                if (!UiHelper.isRapidClick()) {
                    if (selectionMode && folderAdapter != null) {
                        if (tvSelectAll.getText().toString().trim()
                                .equalsIgnoreCase("Deselect All")) {
                            try {
                                folderAdapter.selectedPaths.clear();
                                folderAdapter.setSelectionMode(true, true);
                                if (instance != null)
                                    instance.updateSelectionUi(folderAdapter.selectedPaths);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                folderAdapter.selectedPaths.clear();
                                // Copies the names from the adapter's own folderNames, so the
                                // selection matches exactly what the grid shows.
                                folderAdapter.selectedPaths.addAll(
                                        Arrays.asList(folderAdapter.folderNames));
                                if (instance != null)
                                    instance.updateSelectionUi(folderAdapter.selectedPaths);
                                folderAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;

            // Scan tiles
            case R.id.mBtnDoc:
                // Tiles map in order to tabs 0 through 5; the same index reaches CameraActivity
                // through openCameraWithAd and openCamera.
                openCameraWithAd(0);
                break;
            case R.id.mBtnOcr:
                openCameraWithAd(1);
                break;
            case R.id.mBtnIdCard:
                openCameraWithAd(2);
                break;
            case R.id.mBtnIdPhoto:
                openCameraWithAd(3);
                break;
            case R.id.mBtnQr:
                openCameraWithAd(4);
                break;
            case R.id.mBtnPages:
                openCameraWithAd(5);
                break;

            // Bottom menu
            case R.id.mLLShare:
                try {
                    // Shares the files of the selected folders, then clears the selection.
                    if (!UiHelper.isRapidClick() && folderAdapter != null) {
                        shareSelectedFiles(folderAdapter.selectedPaths);
                        folderAdapter.clearSelection();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.mLLMove:
                try {
                    if (!UiHelper.isRapidClick()) {
                        // Sets the static FoldersDialog.copyMode to false before the folder picker
                        // opens.
                        FoldersDialog.copyMode = false;
                        try {
                            FoldersDialog mFoldersDialog =
                                    new FoldersDialog();
                            mFoldersDialog.show(getSupportFragmentManager(),
                                    mFoldersDialog.getTag());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.mLLSave:
                // Saving needs an adapter, since the selection lives in its selectedPaths.
                if (folderAdapter != null) {
                    try {
                        if (!UiHelper.isRapidClick()) {
                            saveSelectedToGallery();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.mLLDelete:
                try {
                    if (!UiHelper.isRapidClick()) {
                        // Deletion happens only after the user confirms in the dialog.
                        showDeleteConfirmDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    // =========================================================
    // HELPERS
    // =========================================================

    /** Updates the selection bar and bottom menu for the given selection */
    public void updateSelectionUi(ArrayList<String> selectedPaths) {
        // A non-empty list turns on selection mode, shows the count such as "2 Selected" and
        // enables the bottom menu. The label depends only on size: 3 of 3 folders gives "Deselect
        // All", 2 of 3 gives "Select All". An empty or null list resets the label and text and
        // disables the menu, but leaves selectionMode as it was.
        try {
            if (selectedPaths != null && !selectedPaths.isEmpty()) {
                selectionMode = true;
                if (selectedPaths.size() > 0) {
                    tvSelectedCount.setText(selectedPaths.size() + " Selected");
                    tvSelectAll.setText(
                            selectedPaths.size() == folderNames.length
                                    ? "Deselect All" : "Select All");
                    setBottomMenuEnabled(true);
                }
            } else {
                tvSelectAll.setText("Select All");
                tvSelectedCount.setText("");
                setBottomMenuEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Resets the selection state and shows the scan button again */
    public void resetSelection() {
        // Restores the scan button and hides both bars, but does not touch the adapter's selected
        // list.
        try {
            tvSelectAll.setText("Select All");
            selectionMode = false;
            mLLBottomMenu.setVisibility(View.GONE);
            lnrSelection.setVisibility(View.GONE);
            mFabScanNow.setVisibility(View.VISIBLE);
            tvSelectedCount.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies sourceFile into newDirectory under the same name and deletes the source afterwards
     * when keepSource is false. Nothing happens when the target path equals the source's parent,
     * compared without case, so /a/b/x.pdf into /a/B is skipped. A path with no slash makes
     * substring throw, which the outer catch absorbs.
     */
    public void moveOrCopyFile(File sourceFile, File newDirectory,
                               boolean keepSource) {
        try {
            if (!newDirectory.getPath().equalsIgnoreCase(
                    sourceFile.getPath().substring(0,
                            sourceFile.getPath().lastIndexOf("/")))) {
                File destinationFile =
                        new File(newDirectory, sourceFile.getName());
                FileChannel source = null;
                FileChannel destination = null;
                try {
                    // The destination is opened before the source, so it is created, or truncated
                    // if it exists, even when opening the source then fails.
                    FileOutputStream dest =
                            new FileOutputStream(destinationFile);
                    destination = dest.getChannel();
                    source = new FileInputStream(sourceFile).getChannel();
                    long count = source.size();
                    // Copies the whole file in one transferTo call over the source's size; the
                    // source is deleted only after this returns.
                    source.transferTo(0L, count, destination);
                    source.close();
                    if (!keepSource) {
                        sourceFile.delete();
                    }
                } finally {
                    if (source != null) source.close();
                    if (destination != null) destination.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gathers a FileProvider URI for every entry in each selected folder and sends them in one
     * ACTION_SEND_MULTIPLE chooser. The authority is the package name plus .provider and must
     * match a FileProvider declared with that authority.
     */
    public final void shareSelectedFiles(ArrayList<String> folderList) {
        try {
            if (folderList != null && !folderList.isEmpty()
                    && folderList.size() > 0) {
                ArrayList<Uri> uris = new ArrayList<Uri>();
                if (!folderList.isEmpty()) {
                    // Set once any selected folder had entries; it decides whether the
                    // empty-folder toast appears at the end.
                    boolean flag = false;
                    // The chooser opens at the last file of the last selected folder that has files
                    int lastFolder = folderList.size() - 1;
                    String[] names;
                    // Walks back from the last selected index while that folder lists as null or
                    // empty, stopping at index 0. For [A, B, C] with C empty and B holding two
                    // files, lastFolder is 1. Every folder after lastFolder is empty, so the
                    // chooser still carries every file of the selection.
                    while (lastFolder > 0 && ((names = new File(StoragePaths.appDirPath + "/" + folderList.get(lastFolder)).list()) == null || names.length == 0)) {
                        lastFolder--;
                    }
                    for (int i = 0; i < folderList.size(); i++) {
                        String currentFolderName = folderList.get(i);
                        File directory = new File(StoragePaths.appDirPath +
                                "/" + currentFolderName);
                        File[] allFiles = directory.listFiles();
                        if (allFiles != null && allFiles.length > 0) {
                            for (int j = 0; j < allFiles.length; j++) {
                                File cFile = allFiles[j];
                                if (cFile != null && cFile.exists()) {
                                    Uri mUri = FileProvider.getUriForFile(
                                            this,
                                            getPackageName() + ".provider",
                                            cFile);
                                    uris.add(mUri);
                                    // The chooser is sent once, right after the last entry of
                                    // lastFolder is added, when the list already holds every URI.
                                    if (i == lastFolder
                                            && j == allFiles.length - 1) {
                                        try {
                                            if (uris.size() > 0) {
                                                Intent shareIntent = new Intent();
                                                shareIntent.setAction(
                                                        Intent.ACTION_SEND_MULTIPLE);
                                                shareIntent.putExtra(
                                                        Intent.EXTRA_SUBJECT,
                                                        "Shared from "
                                                                + getResources()
                                                                .getString(R.string.app_name));
                                                // A wildcard type allows mixed files, and the read
                                                // grant lets the receiving app open the content
                                                // URIs.
                                                shareIntent.setType("*/*");
                                                shareIntent.putParcelableArrayListExtra(
                                                        Intent.EXTRA_STREAM,
                                                        uris);
                                                shareIntent.addFlags(
                                                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                startActivity(Intent.createChooser(
                                                        shareIntent,
                                                        getResources()
                                                                .getString(R.string.share_using)));
                                            } else {
                                                UiHelper.showToast(
                                                        MainActivity.this,
                                                        "Nothing to Share!");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        folderAdapter.clearSelection();
                                        // Ends only the inner loop; the outer loop goes on to the
                                        // final index, where the selection is cleared again.
                                        break;
                                    }
                                }
                            }
                            flag = true;
                        }
                        try {
                            // On the final selected index the empty toast appears only when no
                            // folder had entries, since the condition reduces to !flag; a single
                            // empty folder gives that toast.
                            if (i == folderList.size() - 1) {
                                try {
                                    if (!flag &&
                                            (folderList.size() == 1 || !flag))
                                        Toast.makeText(this,
                                                        "Empty folder cant be " +
                                                                "Share!",
                                                        Toast.LENGTH_SHORT)
                                                .show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                folderAdapter.clearSelection();
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the path of every entry in each selected folder to AppUtils.saveToGallery and clears
     * the selection at the end. The closing toast reports success when any folder had entries and
     * the empty-folder message otherwise.
     */
    public final void saveSelectedToGallery() {
        try {
            if (folderAdapter == null) return;
            if (folderAdapter == null) return;
            // Reads the adapter's live list, the same list that clearSelection works on.
            ArrayList<String> folderList = folderAdapter.selectedPaths;
            if (folderList != null && !folderList.isEmpty()) {
                // Set once any selected folder had files; stays set for the rest of the loop
                boolean flag = false;
                for (int i = 0; i < folderList.size(); i++) {
                    String currentFolderName = folderList.get(i);
                    File directory = new File(StoragePaths.appDirPath +
                            "/" + currentFolderName);
                    File[] allFiles = directory.listFiles();
                    if (allFiles != null && allFiles.length > 0) {
                        for (int j = 0; j < allFiles.length; j++) {
                            File mFile = allFiles[j];
                            if (mFile != null && mFile.exists()) {
                                // Saving goes one entry at a time, so an exception from one entry
                                // skips the rest of the loop through the outer catch.
                                AppUtils.saveToGallery(mFile.getPath(), this);
                                if (i == folderList.size() - 1
                                        && j == allFiles.length - 1) {
                                    try {
                                        Toast.makeText(this,
                                                "Saved to Gallery!", Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    folderAdapter.clearSelection();
                                    break;
                                }
                            }
                        }
                        flag = true;
                    }
                    try {
                        // The final index always ends the loop, after the message and a guarded
                        // clearSelection.
                        if (i == folderList.size() - 1) {
                            try {
                                if (flag) {
                                    Toast.makeText(this, "Saved to Gallery!",
                                            Toast.LENGTH_SHORT).show();
                                } else if (folderList.size() == 1 || !flag) {
                                    Toast.makeText(this, "Empty folder cant be " +
                                                    "Save!",
                                            Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                folderAdapter.clearSelection();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes children depth-first, because File.delete fails on a directory that is not empty,
     * and returns whether the top directory itself was removed; results for the children are
     * ignored. The argument must be a listable directory, since listFiles gives null otherwise and
     * the loop then throws NullPointerException.
     */
    public static boolean deleteRecursively(File currentFile) {
        for (File file : currentFile.listFiles()) {
            if (file.isDirectory())
                deleteRecursively(file);
            else
                file.delete();
        }
        return currentFile.delete();
    }

    /**
     * Static, taking the activity, so the confirm dialog's callback can call it. Blank names and
     * the text null are skipped. Each remaining folder under appDirPath is removed recursively,
     * and the grid reloads when the last index is processed.
     */
    public static void deleteSelectedFolders(MainActivity activity) {
        try {
            if (activity.folderAdapter != null) {
                ArrayList<String> selectedPaths = activity.folderAdapter.selectedPaths;
                if (selectedPaths != null && !selectedPaths.isEmpty()) {
                    for (int i = 0; i < selectedPaths.size(); i++) {
                        String currentFolderName = selectedPaths.get(i);
                        if (currentFolderName != null
                                && !currentFolderName.trim().isEmpty()
                                && !currentFolderName.equalsIgnoreCase("null")) {
                            try {
                                String mCurrentPath =
                                        StoragePaths.appDirPath + "/" +
                                                currentFolderName;
                                deleteRecursively(new File(mCurrentPath));
                                // loadFolders builds a new folderAdapter, so the clear below
                                // empties the list captured from the old adapter, while
                                // clearSelection goes to the new one.
                                if (i == selectedPaths.size() - 1) {
                                    activity.loadFolders();
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                selectedPaths.clear();
                if (activity.folderAdapter != null)
                    activity.folderAdapter.clearSelection();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The confirm button dismisses the dialog before deleting, so the reload inside
     * deleteSelectedFolders happens with no dialog covering the grid.
     */
    public final void showDeleteConfirmDialog() {
        try {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(MainActivity.this);
            View dialogView = LayoutInflater.from(MainActivity.this).inflate(
                    R.layout.dialog_delete, null, false);
            TextView tvMsg = dialogView.findViewById(R.id.tv_msg);
            Button btOk = dialogView.findViewById(R.id.btOk);
            Button btCancel = dialogView.findViewById(R.id.btCancel);
            builder.setView(dialogView);
            final AlertDialog alertDialog = builder.create();
            // Closes any open keyboard so that it does not cover the confirmation dialog.
            UiHelper.hideKeyboard(MainActivity.this);
            btOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        alertDialog.dismiss();
                        deleteSelectedFolders(MainActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setBottomMenuEnabled(boolean enabled) {
        try {
            // Half alpha marks the menu as disabled. Every item is also disabled and made
            // non-clickable, so taps on it do not reach onViewClicked.
            if (enabled) mLLBottomMenu.setAlpha(1f);
            else         mLLBottomMenu.setAlpha(0.5f);
            mLLBottomMenu.setEnabled(enabled);
            mLLBottomMenu.setClickable(enabled);
            mLLShare.setEnabled(enabled);
            mLLShare.setClickable(enabled);
            mLLMove.setEnabled(enabled);
            mLLMove.setClickable(enabled);
            mLLSave.setEnabled(enabled);
            mLLSave.setClickable(enabled);
            mLLDelete.setEnabled(enabled);
            mLLDelete.setClickable(enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the same seven ids that the backdrop callback shows again when the panel closes.
     */
    public final void hideMenuItems() {
        hideMenuItem(R.id.action_newFolder);
        hideMenuItem(R.id.action_select);
        hideMenuItem(R.id.action_importFromGallery);
        hideMenuItem(R.id.action_rateus);
        hideMenuItem(R.id.action_share);
        hideMenuItem(R.id.action_more);
        hideMenuItem(R.id.action_policy);
    }

    /**
     * findItem returns null for an id that is not in the menu; the resulting NullPointerException
     * is caught, so a missing item is skipped.
     */
    public final void showMenuItem(int id) {
        try {
            if (optionsMenu != null)
                optionsMenu.findItem(id).setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void hideMenuItem(int id) {
        try {
            if (optionsMenu != null)
                optionsMenu.findItem(id).setVisible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on request code 555 with RESULT_OK. It resolves the returned URI to a file path,
     * opens it read-only and renders each page into an ARGB_8888 bitmap of the page's size. A 612
     * by 792 page takes 1,938,816 bytes at four bytes per pixel.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 555 && resultCode == RESULT_OK) {
            try {
                Uri uri = data.getData();
                // Try-with-resources closes the renderer and then the descriptor, even when a page
                // fails to render.
                try (ParcelFileDescriptor parcelFileDescriptor =
                            ParcelFileDescriptor.open(
                                    new File(UriPathResolver.getPathFromUri(this, uri)),
                                    ParcelFileDescriptor.MODE_READ_ONLY);
                     PdfRenderer pdfRenderer =
                            new PdfRenderer(parcelFileDescriptor)) {
                    int pageCount = pdfRenderer.getPageCount();
                    for (int i = 0; i < pageCount; i++) {
                        PdfRenderer.Page page = pdfRenderer.openPage(i);
                        Bitmap bitmap = Bitmap.createBitmap(
                                page.getWidth(), page.getHeight(),
                                Bitmap.Config.ARGB_8888);
                        page.render(bitmap, null, null,
                                PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        // PdfRenderer allows one open page at a time, so each page must be closed
                        // before the next openPage call.
                        page.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Handles only the storage and camera request made with code 100. The first denied result
        // shows a warning and returns before the super call. The folders load when the count of
        // granted results reaches the array length, so three grants load them on the third. An
        // empty result array loads nothing.
        if (requestCode == 100) {
            try {
                int count = 0;
                int length = grantResults.length;
                for (int i = 0; i < length; i++) {
                    int grantResult = grantResults[i];
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        Toast.makeText(this, R.string.permission_warning,
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        count++;
                        if (count == grantResults.length) {
                            loadFolders();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * Without an adapter only the flag is set and the bars stay hidden. With one, the bars appear,
     * the scan button and label hide, and the bottom menu stays disabled until updateSelectionUi
     * receives a non-empty selection.
     */
    public void startSelection() {
        try {
            selectionMode = true;
            if (folderAdapter != null) {
                folderAdapter.setSelectionMode(true, true);
                mLLBottomMenu.setVisibility(View.VISIBLE);
                lnrSelection.setVisibility(View.VISIBLE);
                mTvLabel.setVisibility(View.GONE);
                mFabScanNow.setVisibility(View.GONE);
                setBottomMenuEnabled(false);
                tvSelectAll.setText("Select All");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // =========================================================
    // DOWNLOAD
    // =========================================================

    public void showDownloadDialog(Context context, String title,
                                   String message) {
        // Shows a non-cancelable dialog whose button starts BinaryDownloadTask. The task gets the
        // progress bar, the progress text, downloadListener and the passed context, fetches
        // AppUtils.getSetupUrl() and writes to getSetupFolder() plus .zip. Without a network the
        // button only shows a toast and the dialog stays open.
        try {
            androidx.appcompat.app.AlertDialog.Builder builder =
                    new androidx.appcompat.app.AlertDialog.Builder(this);
            View dialogView = getLayoutInflater()
                    .inflate(R.layout.dialog_download_progress, null);

            TextView tvTitle = dialogView.findViewById(R.id.tv_title);
            TextView tvMsg   = dialogView.findViewById(R.id.tv_msg);
            TextView tvProgress = dialogView.findViewById(R.id.tv_progress);
            CustomHorizontalProgresNoNum progress =
                    dialogView.findViewById(R.id.progress);
            Button btnOk = dialogView.findViewById(R.id.btn_ok);

            tvTitle.setText(title);
            tvMsg.setText(message);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (UiHelper.isNetworkConnected(MainActivity.this)) {
                            // The button is disabled before the task starts, so repeated taps
                            // cannot start a second download.
                            tvProgress.setVisibility(View.VISIBLE);
                            progress.setVisibility(View.VISIBLE);
                            btnOk.setText("Downloading...");
                            btnOk.setEnabled(false);
                            btnOk.setClickable(false);

                            downloadTask = new BinaryDownloadTask(
                                    progress, tvProgress,
                                    downloadListener, context);

                            downloadTask.execute(
                                    AppUtils.getSetupUrl(),
                                    AppUtils.getSetupFolder(
                                            MainActivity.this) + ".zip");
                        } else {
                            UiHelper.showToast(context,
                                    "Please check your Internet!");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            builder.setView(dialogView);

            // Stored in a field so that downloadListener can dismiss this same dialog when the
            // download finishes.
            progressDialog = builder.create();
            // A transparent window background lets the custom layout's own shape show instead of
            // the default dialog frame.
            progressDialog.getWindow()
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);

            // Skips showing when the activity is finishing or the dialog is already visible.
            if (!isFinishing() && progressDialog != null
                    && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-null from the button tap until downloadListener runs; onDestroy uses that to decide
     * whether to cancel the task and delete the entry under getFilesDir().
     */
    public BinaryDownloadTask downloadTask;

    /**
     * Called when the download task finishes: dismisses the download
     * dialog and continues with the permission check.
     */
    public BinaryDownloadTask.DownloadListener downloadListener =
            () -> {
                try {
                    // Cleared first, so a destroy after completion neither cancels the finished
                    // task nor deletes its result.
                    downloadTask = null;
                    if (MainActivity.this.progressDialog != null
                            && MainActivity.this.progressDialog.isShowing()) {
                        MainActivity.this.progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sits outside the try, so the permission check still runs when dismissing the
                // dialog throws.
                onDownloadComplete(MainActivity.this);
            };

    public androidx.appcompat.app.AlertDialog progressDialog = null;

    // Called by downloadListener after the download completes
    public static void onDownloadComplete(
            final MainActivity activity) {
        // Goes straight to the permission check, which loads the folders when everything is
        // granted; the library is not checked again here.
        activity.checkPermissions();
    }
}
