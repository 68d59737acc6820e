/*
 * Runs MainActivity under Robolectric against folders that each test writes into a storage folder
 * wiped before every test. The tests cover the setup download, permission requests, the order of
 * the folder list, creating folders, and sharing, saving, deleting and moving a selection. They
 * also cover a folder row with its rename popup and the toolbar and backdrop intents. Each test
 * writes its folders with folder() and then calls start(), or it calls onRefresh when the folders
 * are made after the activity is up. Taps go through click() or menu(), which zero the static
 * UiHelper.lastClickTime so that back-to-back taps are all handled. row() lays out the list before
 * a row is read.
 */
package com.obmeren.camscanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.jrg.app.document.scanner.docscan.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import ads.render.bridge.AppUtils;
import app.ads.AdConfig;
import app.download.StoragePaths;
import app.download.UiHelper;
import server.StubServer;

/** Home screen jobs, started as the app starts MainActivity, on folders made under the app's storage folder. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The running application, used to grant permissions, read strings and inspect content
     * resolver inserts and popups through its shadow.
     */
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Root folder that holds every folder the tests create; it is emptied in setUp, so each test
     * starts with no folders.
     */
    File root = new File(StoragePaths.appDirPath);

    @Before
    public void setUp() {
        // The static click counter would otherwise carry over between tests in the same JVM, so
        // each test starts from zero.
        AdConfig.clickCount = 0;
        // StoragePaths keeps the first test's storage folder: FileProvider's root must be that one too.
        ShadowEnvironment.setExternalStorageDirectory(root.getParentFile().toPath());
        // The folder is created before listing so that listFiles has a directory to read; each
        // entry is then removed with the activity's own recursive delete.
        root.mkdirs();
        for (File f : root.listFiles()) MainActivity.deleteRecursively(f);
    }

    /**
     * setupDone false leaves the library file absent, so the activity shows its setup dialog.
     * granted false leaves the permissions ungranted, so the activity asks for them with request
     * code 100.
     */
    MainActivity start(boolean setupDone, boolean granted) throws Exception {
        if (setupDone) {
            // An empty file at the library's path under the setup folder for this CPU ABI; the
            // setup-download test later checks that path with isLibraryInstalled.
            File lib = new File(AppUtils.getSetupFolder(app) + "/" + Build.CPU_ABI + "/libopencv_java3.so");
            lib.getParentFile().mkdirs();
            lib.createNewFile();
        }
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // setup() takes the activity through create, start, resume and visible, so it has read
        // storage and checked permissions before it is returned.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Writes three bytes into each named file. The folder's time is set only after the writes,
     * because adding files changes a directory's modification time. For example, Old at
     * 1_000_000_000_000 and New at 1_600_000_000_000 keep those times and list as New, Old.
     */
    File folder(String name, long time, String... files) throws Exception {
        File dir = new File(root, name);
        dir.mkdirs();
        for (String f : files) Files.write(new File(dir, f).toPath(), new byte[]{1, 2, 3});
        dir.setLastModified(time);
        return dir;
    }

    /**
     * Exact specs of 320 by 4000 px and a layout pass make the RecyclerView bind view holders.
     * Without them findViewHolderForAdapterPosition returns null. The list is measured again on
     * every call, so rows reflect any change to the adapter since the last call.
     */
    View row(MainActivity a, int position) {
        RecyclerView list = a.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A user's tap: past the app's 500 ms double-tap guard and ButterKnife's one-frame debounce. */
    void click(View v) {
        UiHelper.lastClickTime = 0;
        v.performClick();
        idle();
    }

    /**
     * Unlike click(), this does not idle the looper; callers read the dialog the menu item shows
     * right away.
     */
    void menu(Activity a, int id) {
        UiHelper.lastClickTime = 0;
        shadowOf(a).clickMenuItem(id);
    }

    void idle() {
        // Runs every task queued on the main looper now, such as results posted from background
        // threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent next(Activity a) {
        // Each call takes the next intent off the queue of started activities, so calls must
        // follow the order in which the app started them.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void setupDownloadFromServerLeavesLibrariesScanActivityLoads() throws Exception {
        // The server must be up before the dialog's OK starts the download; the finally block
        // stops it so the port is free for the next test.
        HttpServer server = StubServer.start(StubServer.PORT);
        try {
            MainActivity a = start(false, true);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            click(dialog.findViewById(R.id.btn_ok));
            // Polls for up to 600 × 100 ms, that is 60 s. Each pass sleeps so the download thread
            // can run, then idles so its callbacks reach the dialog.
            for (int i = 0; i < 600 && dialog.isShowing(); i++) {
                Thread.sleep(100);
                idle();
            }
            assertFalse(dialog.isShowing());
            assertTrue(AppUtils.isLibraryInstalled(a, "libopencv_java3.so"));
            String dir = a.getFilesDir() + "/CamScanner/" + Build.CPU_ABI + "/";
            // Loading both libraries proves the installed files are real native libraries, not
            // just names on disk.
            System.load(dir + "libopencv_java3.so");
            System.load(dir + "libScanner.so");
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void permissionsThenFoldersNewestFirstEmptyStateAndRefresh() throws Exception {
        MainActivity denied = start(true, false);
        // Without granted permissions the activity requests them at start with code 100; a result
        // of -1 (PERMISSION_DENIED) must show the warning toast.
        assertEquals(100, shadowOf(denied).getLastRequestedPermission().requestCode);
        denied.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertEquals(app.getString(R.string.permission_warning), ShadowToast.getTextOfLatestToast());

        MainActivity a = start(true, true);
        // setUp emptied the root, so the empty-state text is visible at start.
        assertEquals(View.VISIBLE, a.tvNoData.getVisibility());
        folder("Old", 1_000_000_000_000L);
        folder("New", 1_600_000_000_000L, "a.jpg");
        // The folders are created after start, so only this refresh can list them; afterwards the
        // empty text hides and the spinner stops.
        a.onRefresh();
        assertEquals(View.GONE, a.tvNoData.getVisibility());
        assertArrayEquals(new String[]{"New", "Old"}, a.folderAdapter.folderNames);
        assertFalse(a.swipeRefresh.isRefreshing());
    }

    @Test
    public void newFolderCreatesItAndRejectsExistingOrEmptyNames() throws Exception {
        MainActivity a = start(true, true);
        // "Docs" is created, the second "Docs" hits the existing-name check, and the blank name
        // hits the empty check last. That is why the latest toast is the empty-name one while the
        // existing-name toast only has to have shown.
        for (String name : new String[]{"Docs", "Docs", "  "}) {
            menu(a, R.id.action_newFolder);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.input)).setText(name);
            click(dialog.findViewById(R.id.btOk));
        }
        assertTrue(new File(root, "Docs").isDirectory());
        assertArrayEquals(new String[]{"Docs"}, a.folderNames);
        assertEquals("Please Enter Valid Folder Name!", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.showedToast("Already Exists!"));
    }

    @Test
    public void selectAllShareSaveAndDelete() throws Exception {
        folder("A", 1_000_000_000_000L, "a.jpg", "b.pdf");
        folder("B", 1_100_000_000_000L, "c.jpg");
        folder("Empty", 900_000_000_000L); // selected last: the files of the others are still shared
        MainActivity a = start(true, true);
        // Rows are newest first: B (1_100_000_000_000), A, then Empty. A long press on any row
        // starts selection with one item.
        row(a, 0).performLongClick();
        assertEquals(View.VISIBLE, a.lnrSelection.getVisibility());
        assertEquals("1 Selected", a.tvSelectedCount.getText().toString());
        // Select all takes the count from 1 to all three folders and turns the label into Deselect
        // All.
        click(a.tvSelectAll);
        assertEquals("3 Selected", a.tvSelectedCount.getText().toString());
        assertEquals("Deselect All", a.tvSelectAll.getText().toString());

        click(a.mLLShare);
        Intent chooser = next(a);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // A contributes a.jpg and b.pdf and B contributes c.jpg, which gives 3 URIs; Empty adds
        // none.
        assertEquals(3, uris.size());
        // The URIs come from the app's FileProvider authority, which is why setUp points external
        // storage at root's parent.
        assertEquals(app.getPackageName() + ".provider", uris.get(0).getAuthority());
        assertEquals(View.GONE, a.lnrSelection.getVisibility());

        // Sharing ended selection mode, so it is started again directly rather than by another
        // long press.
        a.startSelection();
        // Row 1 is A, which holds one jpg and one pdf; exactly one insert into the external images
        // table is recorded.
        click(row(a, 1));
        click(a.mLLSave);
        assertEquals("Saved to Gallery!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(app.getContentResolver()).getInsertStatements().size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());

        a.startSelection();
        // Row 0 is B; delete asks for confirmation, and only the dialog's OK removes the folder
        // and refreshes the list.
        click(row(a, 0));
        click(a.mLLDelete);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btOk));
        assertFalse(new File(root, "B").exists());
        assertArrayEquals(new String[]{"A", "Empty"}, a.folderNames);
    }

    @Test
    public void moveSelectedFolderFilesThroughFoldersSheet() throws Exception {
        folder("From", 1_000_000_000_000L, "a.jpg");
        folder("To", 1_100_000_000_000L);
        MainActivity a = start(true, true);
        // Rows are To (newer) then From, so row 1 is From with its a.jpg.
        row(a, 1).performLongClick();
        click(a.mLLMove);
        // A second idle lets the folders sheet, shown after the move tap, finish appearing before
        // it is read.
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's new-folder entry opens the name dialog; the folder it creates must exist on
        // disk at once.
        click(sheet.findViewById(R.id.tv_new));
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.input)).setText("Fresh");
        click(name.findViewById(R.id.btOk));
        assertTrue(new File(root, "Fresh").isDirectory());
        RecyclerView list = sheet.findViewById(R.id.recyclerView);
        // Zero specs are UNSPECIFIED, so the sheet's list sizes to its content; the layout then
        // gives rows bounds so view holders exist.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        // As the assertions require, position 1 of the sheet is To; the tap moves From's files
        // there, shows a toast and ends selection.
        click(list.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(new File(root, "To/a.jpg").exists());
        assertFalse(new File(root, "From/a.jpg").exists());
        assertEquals("Moved!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.lnrSelection.getVisibility());
    }

    @Test
    public void folderRowOpensAndItsMenuRenames() throws Exception {
        folder("Scans", 1_000_000_000_000L, "a.jpg", "notes"); // a file with no dot does not stop the row
        MainActivity a = start(true, true);
        // on a 320 px wide screen the cell shows its name, date and file count whole, below the thumbnail
        View cell = row(a, 0);
        TextView name = cell.findViewById(R.id.txtFolName), date = cell.findViewById(R.id.txtFolSize), count = cell.findViewById(R.id.tv_count);
        // Both files are counted, including the one without an extension.
        assertEquals("2 Files", count.getText().toString());
        // Checks the cell's stacking: the thumbnail, then the name under it, then the date under
        // the name.
        assertTrue(name.getTop() >= cell.findViewById(R.id.imgFirst).getBottom() && date.getTop() >= name.getBottom());
        for (TextView line : new TextView[]{date, count}) {
            // Each line must have text, be at least one line tall and end inside the cell, so
            // nothing is clipped at 320 px.
            assertTrue(line.getText().length() > 0 && line.getHeight() >= line.getLineHeight() && line.getBottom() <= cell.getHeight());
        }
        assertTrue(date.getRight() <= count.getLeft());
        click(row(a, 0));
        Intent open = next(a);
        assertEquals(SubFolderActivity.class.getName(), open.getComponent().getClassName());
        // The folder screen receives the folder's name, not its index, in the "POS" extra.
        assertEquals("Scans", open.getStringExtra("POS"));

        click(row(a, 0).findViewById(R.id.mImgMore));
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        // The popup's content is either the ListView itself or a container whose first child is
        // the list, so both shapes are handled.
        ListView items = (ListView) (popup instanceof ListView ? popup : ((ViewGroup) popup).getChildAt(0));
        // Item 0 of the popup opens the rename dialog; renaming moves the folder with its files
        // and relists it.
        items.performItemClick(null, 0, 0);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.input)).setText("Receipts");
        click(rename.findViewById(R.id.btOk));
        assertTrue(new File(root, "Receipts/a.jpg").exists());
        assertArrayEquals(new String[]{"Receipts"}, a.folderNames);
    }

    @Test
    public void scanTilesBackdropImportAndMenuIntents() throws Exception {
        MainActivity a = start(true, true);
        // The slide button opens the scan backdrop: the title changes to the scan options text and
        // the up arrow shows.
        click(a.ivSlide);
        assertEquals(app.getString(R.string.scan_options), a.toolbar.getTitle().toString());
        assertEquals(View.VISIBLE, a.ivUp.getVisibility());
        // Picking a scan tile closes the backdrop, as the title returning to the app name shows,
        // and starts the camera with tab 5.
        click(a.mBtnPages);
        Intent camera = next(a);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(5, camera.getIntExtra("selectTab", -1));
        assertEquals(app.getString(R.string.app_name), a.toolbar.getTitle().toString());

        // Gallery import opens ScanActivity directly, passing 5 in selectContent.
        menu(a, R.id.action_importFromGallery);
        Intent scan = next(a);
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(5, scan.getIntExtra("selectContent", -1));

        // Each menu item starts one intent, which is read before the next item is clicked so every
        // check sees its own intent.
        menu(a, R.id.action_rateus);
        assertEquals("market://details?id=" + app.getPackageName(), next(a).getDataString());
        menu(a, R.id.action_share);
        Intent share = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + app.getPackageName()));
        menu(a, R.id.action_more);
        assertEquals(app.getString(R.string.playstore_url), next(a).getDataString());
        menu(a, R.id.action_policy);
        assertEquals(app.getString(R.string.policy_url), next(a).getDataString());
    }
}
