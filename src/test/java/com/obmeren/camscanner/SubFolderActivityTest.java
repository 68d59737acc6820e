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

import androidx.test.core.app.ApplicationProvider;

import com.jrg.app.document.scanner.docscan.R;
import com.lowagie.text.pdf.PdfReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import app.adapters.SubFolderAdapter;
import app.ads.AdConfig;
import app.callback.SubFolderActionMenuListener;
import app.download.StorageHelper;
import app.download.StoragePaths;
import app.download.UiHelper;

@RunWith(RobolectricTestRunner.class)
public class SubFolderActivityTest {
    File dir;

    static File jpeg(File dir, String name, long modified) throws IOException {
        File f = new File(dir, name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
        f.setLastModified(modified);
        return f;
    }

    static SubFolderActivity open(String folder) {
        Intent i = new Intent(ApplicationProvider.getApplicationContext(), SubFolderActivity.class).putExtra("POS", folder);
        return Robolectric.buildActivity(SubFolderActivity.class, i).setup().get();
    }

    /** Clicks as a user would, past UiHelper's double-tap guard. */
    static void click(View v) {
        UiHelper.lastClickTime = 0;
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void menu(SubFolderActivity a, int itemId) {
        UiHelper.lastClickTime = 0;
        new SubFolderActionMenuListener(a).onMenuItemClick(new RoboMenuItem(itemId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View dialogButton(int id) {
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(id);
    }

    @Before
    public void setUp() throws IOException {
        dir = new File(StoragePaths.appDirPath, "Docs");
        dir.mkdirs();
        jpeg(dir, "old.jpg", 1_000_000L);
        jpeg(dir, "new.jpg", 2_000_000L);
        AdConfig.clickCount = 0;
        StorageHelper.folderName = "";
    }

    @Test
    public void listsFilesNewestFirstOrEmptyState() {
        SubFolderActivity a = open("Docs");
        assertEquals(Arrays.asList(new File(dir, "new.jpg").getPath(), new File(dir, "old.jpg").getPath()), SubFolderAdapter.imagePaths);
        assertEquals(2, a.subFolderList.getChildCount());
        assertNotEquals(View.VISIBLE, a.noFilesText.getVisibility());

        new File(StoragePaths.appDirPath, "Empty").mkdirs();
        SubFolderActivity e = open("Empty");
        assertEquals(View.VISIBLE, e.noFilesText.getVisibility());
        assertEquals(View.GONE, e.subFolderList.getVisibility());
        assertEquals(View.GONE, e.shareButton.getVisibility());
    }

    @Test
    public void selectAllThenDeleteEmptiesFolder() {
        SubFolderActivity a = open("Docs");
        a.subFolderList.getChildAt(0).performLongClick();
        assertEquals(View.VISIBLE, a.selectionBar.getVisibility());
        assertEquals("1/2", a.selectedCountText.getText().toString());
        click(a.selectAllText);
        assertEquals("2/2", a.selectedCountText.getText().toString());
        assertEquals("Deselect All", a.selectAllText.getText().toString());

        click(a.deleteLayout);
        click(dialogButton(R.id.btOk));
        assertEquals(0, dir.list().length);
        assertEquals(View.VISIBLE, a.noFilesText.getVisibility());
        assertEquals(View.VISIBLE, a.toolbar.getVisibility());
        assertEquals(View.GONE, a.bottomMenu.getVisibility());
    }

    @Test
    public void sharesFolderAsContentUris() {
        SubFolderActivity a = open("Docs");
        click(a.shareButton);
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
        File[] pdfs = dir.listFiles((d, n) -> n.startsWith("PDF_") && n.endsWith(".pdf"));
        assertEquals(1, pdfs.length);
        assertEquals(2, new PdfReader(pdfs[0].getPath()).getNumberOfPages());
        assertTrue(SubFolderAdapter.imagePaths.contains(pdfs[0].getPath()));

        // Only text and PDF files: nothing to put in a PDF.
        a.createPdf(new ArrayList<>(Arrays.asList(pdfs[0].getPath(), dir + "/note.txt")));
        assertEquals("No files to Create PDF.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, dir.listFiles((d, n) -> n.endsWith(".pdf")).length);
    }

    @Test
    public void renamesFolderToTrimmedNameUnlessTaken() {
        new File(StoragePaths.appDirPath, "Taken").mkdirs();
        SubFolderActivity a = open("Docs");
        menu(a, R.id.item_rename);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.input)).setText("Taken");
        click(dialogButton(R.id.btOk));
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
        menu(a, R.id.item_importGallery);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(5, pick.getIntExtra("selectContent", 0));
        assertEquals("Docs", StorageHelper.folderName);

        StorageHelper.folderName = "";
        click(a.startCamButton);
        Intent cam = shadowOf(a).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), cam.getComponent().getClassName());
        assertEquals("Docs", StorageHelper.folderName);
        assertTrue(a.isFinishing());
    }
}
