/*
 * Robolectric tests that open SubFolderActivity on a real folder of JPEGs under
 * StoragePaths.appDirPath. They check listing, selection, delete, share, PDF export, rename,
 * import targets, and move or copy through the folders sheet. Each test gets a fresh "Docs" folder
 * from setUp and drives the screen through the static helpers. Before each tap the helpers reset
 * UiHelper.lastClickTime, and after it they idle the main looper so posted work has run before the
 * asserts. The adapter's imagePaths, StorageHelper.folderName, AdConfig.clickCount and the storage
 * root all outlive an activity, so setUp and folder() put them back to known values.
 */
package com.obmeren.camscanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.jrg.app.document.scanner.docscan.R;
import com.lowagie.text.pdf.PdfReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import app.adapters.SubFolderAdapter;
import app.ads.AdConfig;
import app.callback.SubFolderActionMenuListener;
import app.callback.SubFolderExportMenuListener;
import app.folder.FoldersDialog;
import app.download.StorageHelper;
import app.download.StoragePaths;
import app.download.UiHelper;

@RunWith(RobolectricTestRunner.class)
public class SubFolderActivityTest {
    /**
     * The "Docs" folder, emptied and refilled by setUp before every test.
     */
    File dir;

    /**
     * Writes an all-black 40x30 JPEG through ImageIO and sets its modification time, which decides
     * list order: the larger time is listed first, so new.jpg at 2,000,000 comes before old.jpg at
     * 1,000,000.
     */
    static File jpeg(File dir, String name, long modified) throws IOException {
        File f = new File(dir, name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
        f.setLastModified(modified);
        return f;
    }

    /**
     * Passes the folder name as the "POS" extra and runs setup(), which takes the activity through
     * create, start, resume and visible, so its views and list rows exist on return.
     */
    static SubFolderActivity open(String folder) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SubFolderActivity.class).putExtra("POS", folder);
        return Robolectric.buildActivity(SubFolderActivity.class, i).setup().get();
    }

    /** Clicks as a user would, past UiHelper's double-tap guard. */
    static void click(View v) {
        UiHelper.lastClickTime = 0;
        v.performClick();
        // Runs whatever the tap posted to the main looper, so its effects are in place for the
        // next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fires the activity's action-menu listener with a fake item of that id, as a toolbar menu tap
     * would, with the same guard reset and idle as click.
     */
    static void menu(SubFolderActivity a, int itemId) {
        UiHelper.lastClickTime = 0;
        new SubFolderActionMenuListener(a).onMenuItemClick(new RoboMenuItem(itemId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks the id up in the most recently shown AlertDialog; findViewById gives null when that
     * dialog has no such view.
     */
    static View dialogButton(int id) {
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(id);
    }

    /**
     * StoragePaths keeps the first test's storage folder; FileProvider must see the same one. Returns
     * the emptied folder appDirPath/name.
     */
    static File folder(String name) {
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(StoragePaths.rootPath));
        File dir = new File(StoragePaths.appDirPath, name);
        // listFiles is null while the folder does not exist yet, hence the check; delete removes
        // only plain files and empty subfolders.
        File[] old = dir.listFiles();
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
        // mkdirs recreates the folder when it is missing and leaves an existing one as it is.
        dir.mkdirs();
        return dir;
    }

    @Before
    public void setUp() throws IOException {
        // Docs starts each test with exactly old.jpg and new.jpg, the latter newer.
        dir = folder("Docs");
        jpeg(dir, "old.jpg", 1_000_000L);
        jpeg(dir, "new.jpg", 2_000_000L);
        // These statics live across tests in one JVM, so each test resets them; an empty
        // folderName lets the import test see the activity set it.
        AdConfig.clickCount = 0;
        StorageHelper.folderName = "";
    }

    @Test
    public void listsFilesNewestFirstOrEmptyState() throws IOException {
        SubFolderActivity a = open("Docs");
        // Newest first: new.jpg (time 2,000,000) is listed ahead of old.jpg (1,000,000), and both
        // rows are laid out.
        assertEquals(Arrays.asList(new File(dir, "new.jpg").getPath(), new File(dir, "old.jpg").getPath()), SubFolderAdapter.imagePaths);
        assertEquals(2, a.subFolderList.getChildCount());
        assertNotEquals(View.VISIBLE, a.noFilesText.getVisibility());

        // A second, empty folder for the empty-state half of the test.
        folder("Empty");
        SubFolderActivity e = open("Empty");
        assertEquals(View.VISIBLE, e.noFilesText.getVisibility());
        assertEquals(View.GONE, e.subFolderList.getVisibility());
        assertEquals(View.GONE, e.shareButton.getVisibility());

        // files arrive later (a scan into it): back on the screen, the list and its buttons show
        jpeg(new File(StoragePaths.appDirPath, "Empty"), "scan.jpg", 3_000_000L);
        // onResume is called directly; the assertions below pass only if resuming rereads the
        // folder and shows the list, share and PDF buttons again.
        e.onResume();
        assertEquals(View.VISIBLE, e.subFolderList.getVisibility());
        assertEquals(View.VISIBLE, e.shareButton.getVisibility());
        assertEquals(View.VISIBLE, e.pdfButton.getVisibility());
    }

    @Test
    public void selectAllThenDeleteEmptiesFolder() {
        SubFolderActivity a = open("Docs");
        // A long press on the first row starts selection with that row picked; the count reads
        // selected over total, here 1/2.
        a.subFolderList.getChildAt(0).performLongClick();
        assertEquals(View.VISIBLE, a.selectionBar.getVisibility());
        assertEquals("1/2", a.selectedCountText.getText().toString());
        click(a.selectAllText);
        assertEquals("2/2", a.selectedCountText.getText().toString());
        assertEquals("Deselect All", a.selectAllText.getText().toString());

        // Delete asks first; only the dialog's btOk removes the selected files.
        click(a.deleteLayout);
        click(dialogButton(R.id.btOk));
        assertEquals(0, dir.list().length);
        assertEquals(View.VISIBLE, a.noFilesText.getVisibility());
        // With the folder emptied, selection mode ends: the toolbar returns and the bottom menu
        // hides.
        assertEquals(View.VISIBLE, a.toolbar.getVisibility());
        assertEquals(View.GONE, a.bottomMenu.getVisibility());
    }

    @Test
    public void sharesFolderAsContentUris() {
        SubFolderActivity a = open("Docs");
        click(a.shareButton);
        // Sharing starts a chooser that wraps an ACTION_SEND_MULTIPLE intent with one content Uri
        // per file; these go through FileProvider, which is why folder() keeps the storage root
        // aligned.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertEquals("content", uris.get(0).getScheme());
    }

    @Test
    public void pdfOfFolderHasOnePagePerImageAndSkipsText() throws Exception {
        SubFolderActivity a = open("Docs");
        click(a.pdfButton);
        // The PDF is written into the same folder under a name starting PDF_, one page per image,
        // and joins the adapter's list.
        File[] pdfs = dir.listFiles((d, n) -> n.startsWith("PDF_") && n.endsWith(".pdf"));
        assertEquals(1, pdfs.length);
        assertEquals(2, new PdfReader(pdfs[0].getPath()).getNumberOfPages());
        assertTrue(SubFolderAdapter.imagePaths.contains(pdfs[0].getPath()));
        // Lets posted list updates run before the first row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(a.subFolderList.getChildAt(0)); // the new PDF opens in a viewer app
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());

        // Only text and PDF files: nothing to put in a PDF.
        a.createPdf(new ArrayList<>(Arrays.asList(pdfs[0].getPath(), dir + "/note.txt")));
        assertEquals("No files to Create PDF.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, dir.listFiles((d, n) -> n.endsWith(".pdf")).length);
    }

    @Test
    public void renamesFolderToTrimmedNameUnlessTaken() {
        // Taken exists to force a name clash; Receipts is created and then deleted so it is surely
        // absent, even if an earlier test left it.
        folder("Taken");
        folder("Receipts").delete();
        SubFolderActivity a = open("Docs");
        menu(a, R.id.item_rename);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.input)).setText("Taken");
        click(dialogButton(R.id.btOk));
        // On a clash nothing is renamed, and the next step types into the latest dialog again.
        assertEquals("Already Exists!", ShadowToast.getTextOfLatestToast());
        assertTrue(dir.exists());

        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.input)).setText("  Receipts ");
        click(dialogButton(R.id.btOk));
        assertFalse(dir.exists());
        assertTrue(new File(StoragePaths.appDirPath, "Receipts/new.jpg").exists());
        assertEquals("Receipts", a.folderNameText.getText().toString());
    }

    @Test
    public void scanAndGalleryImportTargetThisFolder() {
        SubFolderActivity a = open("Docs");
        // Gallery import opens ScanActivity with selectContent set to 5 and records this folder in
        // StorageHelper.folderName.
        menu(a, R.id.item_importGallery);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(5, pick.getIntExtra("selectContent", 0));
        assertEquals("Docs", StorageHelper.folderName);

        // Cleared so the check below proves the camera button sets it too.
        StorageHelper.folderName = "";
        click(a.startCamButton);
        Intent cam = shadowOf(a).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), cam.getComponent().getClassName());
        assertEquals("Docs", StorageHelper.folderName);
        // Starting the camera also finishes this screen.
        assertTrue(a.isFinishing());
    }

    /** Taps the folder named name in the open folders sheet. */
    static void pasteInto(SubFolderActivity a, String name) {
        // Idles first so the sheet opened by the previous tap is attached and its rows are laid
        // out.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Only FoldersDialog fragments are searched; a row matches when its txtFolName text
            // equals name, and the tap goes to its lnr_main view.
            if (!(f instanceof FoldersDialog)) continue;
            RecyclerView list = f.getView().findViewById(R.id.recyclerView);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (name.equals(((TextView) row.findViewById(R.id.txtFolName)).getText().toString())) {
                    click(row.findViewById(R.id.lnr_main));
                    return;
                }
            }
        }
        // Reached when no sheet row carries the name, for example a folder the sheet leaves out.
        fail("no folder " + name + " in the sheet");
    }

    @Test
    public void movesAndCopiesSelectionThroughFoldersSheet() throws IOException {
        File target = folder("Target");
        SubFolderActivity a = open("Docs");
        // The first row is new.jpg, the newest file.
        a.subFolderList.getChildAt(0).performLongClick();
        click(a.moveLayout);
        pasteInto(a, "Target");
        assertEquals("Moved!", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(target, "new.jpg").exists());
        assertFalse(new File(dir, "new.jpg").exists());
        // Only old.jpg remains listed, and selection mode has ended.
        assertEquals(1, SubFolderAdapter.imagePaths.size());
        assertEquals(View.VISIBLE, a.toolbar.getVisibility());

        // Copy comes from the export menu, so the guard is reset here by hand; pasteInto idles
        // before it looks for the sheet.
        a.subFolderList.getChildAt(0).performLongClick();
        UiHelper.lastClickTime = 0;
        new SubFolderExportMenuListener(a).onMenuItemClick(new RoboMenuItem(R.id.item_copy));
        pasteInto(a, "Target");
        assertEquals("Copied!", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(target, "old.jpg").exists());
        assertTrue(new File(dir, "old.jpg").exists());

        // moved into the folder it is already in: kept whole
        long size = new File(dir, "old.jpg").length();
        a.subFolderList.getChildAt(0).performLongClick();
        click(a.moveLayout);
        pasteInto(a, "Docs");
        assertEquals(size, new File(dir, "old.jpg").length());

        // a folder holding a file with no dot in its name is a target too
        File plain = folder("Plain");
        new File(plain, "notes").createNewFile();
        a.subFolderList.getChildAt(0).performLongClick();
        click(a.moveLayout);
        pasteInto(a, "Plain");
        assertTrue(new File(plain, "old.jpg").exists());
        assertFalse(new File(dir, "old.jpg").exists());
    }

    @Test
    public void fileWithoutDotIsSelectedAndPutInPdf() throws IOException {
        // Time 500,000 is the oldest, so this file is the third row, index 2.
        jpeg(dir, "scan", 500_000L); // a page saved with no extension, listed last
        SubFolderActivity a = open("Docs");
        a.subFolderList.getChildAt(2).performLongClick(); // its cell takes a long press
        assertEquals("1/3", a.selectedCountText.getText().toString());
        click(a.selectAllText);
        assertEquals("3/3", a.selectedCountText.getText().toString());
        click(a.pdfLayout);
        // The latest dialog is the progress dialog, which must be dismissed once the PDF is
        // written.
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the progress dialog closes
        File[] pdfs = dir.listFiles((d, n) -> n.startsWith("PDF_") && n.endsWith(".pdf"));
        assertEquals(1, pdfs.length);
        // Three pages: the extensionless JPEG is included along with the other two.
        assertEquals(3, new PdfReader(pdfs[0].getPath()).getNumberOfPages());
    }
}
