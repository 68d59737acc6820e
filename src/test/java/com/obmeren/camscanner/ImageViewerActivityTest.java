/*
 * Tests ImageViewerActivity opened the way the folder grid opens it, over a "Pages" folder of two
 * JPEGs, using file, click and dialog helpers from SubFolderActivityTest. openSecond() taps grid
 * cell 1 and launches the viewer with the Intent that tap produced. Each test then uses one viewer
 * action: paging, rename, delete, gallery save, share, re-edit, the mark sheet, or PDF export. The
 * tests assert on the folder's files and on the shared static SubFolderAdapter.imagePaths list.
 * Editors started for result with request 555 hand back an image, and that image replaces the file
 * behind index 1 of that list.
 */
package com.obmeren.camscanner;

import static com.obmeren.camscanner.SubFolderActivityTest.click;
import static com.obmeren.camscanner.SubFolderActivityTest.dialogButton;
import static com.obmeren.camscanner.SubFolderActivityTest.jpeg;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import com.jrg.app.document.scanner.docscan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import com.lowagie.text.pdf.PdfReader;

import app.adapters.SubFolderAdapter;
import app.ads.AdConfig;
import app.callback.ImageViewerMenuListener;
import app.download.StoragePaths;
import app.download.UiHelper;

/**
 * Native graphics are needed so decoded JPEG and PNG files report real sizes and pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewerActivityTest {
    /**
     * Recreated in setUp, so every test starts with exactly a.jpg and b.jpg.
     */
    File dir;

    @Before
    public void setUp() throws IOException {
        dir = SubFolderActivityTest.folder("Pages");
        // The grid order follows these values, largest first: b.jpg (2,000,000) is cell 0, a.jpg
        // (1,000,000) is cell 1, and the 500,000 file added in a later test is last.
        jpeg(dir, "a.jpg", 1_000_000L);
        jpeg(dir, "b.jpg", 2_000_000L);
        // A static counter, so it is reset to give every test the same starting count.
        AdConfig.clickCount = 0;
    }

    /** Opens the viewer as the folder grid does: a tap on the second cell (a.jpg). */
    ImageViewerActivity openSecond() {
        SubFolderActivity folder = SubFolderActivityTest.open("Pages");
        // Cell 1 is a.jpg. The next three lines check that this tap starts the viewer with
        // Position 1 and the folder name.
        click(folder.subFolderList.getChildAt(1));
        Intent i = shadowOf(folder).getNextStartedActivity();
        assertEquals(1, i.getIntExtra("Position", -1));
        assertEquals("Pages", i.getStringExtra("folName"));
        // The captured Intent is replayed into a real viewer, because Robolectric does not launch
        // started activities itself.
        return Robolectric.buildActivity(ImageViewerActivity.class, i).setup().get();
    }

    @Test
    public void swipesThroughFolderFiles() {
        ImageViewerActivity v = openSecond();
        assertEquals("a.jpg", v.nameText.getText().toString());
        // Passing false switches pages at once, and idle runs the queued page callback that
        // updates nameText and currentIndex.
        v.viewPager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("b.jpg", v.nameText.getText().toString());
        assertEquals(0, v.currentIndex);
    }

    @Test
    public void renamesToTrimmedName() {
        ImageViewerActivity v = openSecond();
        // Resets the shared click debounce so the menu click is not ignored.
        UiHelper.lastClickTime = 0;
        new ImageViewerMenuListener(v).onMenuItemClick(new RoboMenuItem(R.id.item_rename));
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.input)).setText(" cover ");
        click(dialogButton(R.id.btOk));
        assertTrue(new File(dir, "cover.jpg").exists());
        assertFalse(new File(dir, "a.jpg").exists());
        // The adapter's static list is updated in place at the same index.
        assertEquals(new File(dir, "cover.jpg").getPath(), SubFolderAdapter.imagePaths.get(1));
        // Renaming closes the viewer.
        assertTrue(v.isFinishing());
    }

    @Test
    public void fileWithoutDotIsShownSavedAndRenamed() throws IOException {
        jpeg(dir, "scan", 500_000L); // a page saved with no extension, listed last
        SubFolderActivity folder = SubFolderActivityTest.open("Pages");
        click(folder.subFolderList.getChildAt(2));
        ImageViewerActivity v = Robolectric.buildActivity(ImageViewerActivity.class, shadowOf(folder).getNextStartedActivity()).setup().get();
        // Page 2 is the extensionless file; idle lets the page change land.
        v.viewPager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("scan", v.nameText.getText().toString());
        click(v.saveImage);
        assertEquals("Saved to Gallery!", ShadowToast.getTextOfLatestToast());
        UiHelper.lastClickTime = 0;
        new ImageViewerMenuListener(v).onMenuItemClick(new RoboMenuItem(R.id.item_rename));
        // With no dot in the name, the rename box is pre-filled with the whole name.
        assertEquals("scan", ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.input)).getText().toString());
    }

    @Test
    public void deletesCurrentFile() {
        ImageViewerActivity v = openSecond();
        // Delete first asks for confirmation; the file goes only after OK.
        click(v.deleteLayout);
        click(dialogButton(R.id.btOk));
        assertFalse(new File(dir, "a.jpg").exists());
        // The shared list shrinks from two paths to one.
        assertEquals(1, SubFolderAdapter.imagePaths.size());
        assertTrue(v.isFinishing());
    }

    @Test
    public void savesToGalleryAndShares() {
        ImageViewerActivity v = openSecond();
        click(v.saveImage);
        assertEquals("Saved to Gallery!", ShadowToast.getTextOfLatestToast());
        // The first MediaStore insert carries the current file's display name.
        assertEquals("a.jpg", shadowOf(v.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));

        click(v.shareLayout);
        // Share opens a chooser, and the real ACTION_SEND Intent sits inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(v).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(uri.toString().endsWith("a.jpg"));
    }

    @Test
    public void reEditGoesThroughScanActivityAndKeepsResult() throws Exception {
        ImageViewerActivity v = openSecond();
        click(v.reEditLayout);
        ShadowActivity.IntentForResult r = shadowOf(v).getNextStartedActivityForResult();
        // Request 555 is the code whose result replaces the current page.
        assertEquals(555, r.requestCode);
        assertEquals(ScanActivity.class.getName(), r.intent.getComponent().getClassName());
        assertTrue(r.intent.getBooleanExtra("isFromMultiScan", false));

        Uri edited = IDCardActivityTest.imageFile("edited.png", 60, 80, Color.RED);
        shadowOf(v).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("scannedResult", edited));
        // After the result, index 1 points to a new file holding the 60x80 red image.
        File slot = new File(SubFolderAdapter.imagePaths.get(1));
        Bitmap kept = BitmapFactory.decodeFile(slot.getPath());
        assertEquals(60, kept.getWidth());
        assertTrue(IDCardActivityTest.near(kept.getPixel(30, 40), Color.RED));
        // The new file stays in the same folder, but the next check shows its path differs from
        // a.jpg.
        assertEquals(dir, slot.getParentFile());
        assertNotEquals(new File(dir, "a.jpg").getPath(), SubFolderAdapter.imagePaths.get(1));
        assertEquals("Image Edited Successfully!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void markSheetOpensWatermarkEditorOnCurrentImage() {
        ImageViewerActivity v = openSecond();
        click(v.markLayout);
        // The mark sheet is the only fragment, so it sits at index 0.
        ImageViewerActivity.MarkOptionsDialog sheet = (ImageViewerActivity.MarkOptionsDialog)
                v.getSupportFragmentManager().getFragments().get(0);
        click(sheet.waterMarkLayout);
        Intent edit = shadowOf(v).getNextStartedActivity();
        assertEquals(WaterMarkActivity.class.getName(), edit.getComponent().getClassName());
        // The watermark editor is started without a result and gets the current image's path as
        // the "uri" string.
        assertTrue(edit.getStringExtra("uri").endsWith("a.jpg"));
    }

    /** A mark editor is started by the viewer itself (request 555), so the page it hands back replaces the current one. */
    @Test
    public void markEditorResultReplacesCurrentImage() throws Exception {
        ImageViewerActivity v = openSecond();
        click(v.markLayout);
        ImageViewerActivity.MarkOptionsDialog sheet = (ImageViewerActivity.MarkOptionsDialog)
                v.getSupportFragmentManager().getFragments().get(0);
        // Unlike the watermark option, the signature option starts its editor for a result.
        click(sheet.signatureLayout);
        ShadowActivity.IntentForResult r = shadowOf(v).getNextStartedActivityForResult();
        assertEquals(SignatureActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(555, r.requestCode);

        Uri edited = IDCardActivityTest.imageFile("signed.png", 70, 90, Color.BLUE);
        shadowOf(v).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("scannedResult", edited));
        Bitmap kept = BitmapFactory.decodeFile(SubFolderAdapter.imagePaths.get(1));
        assertEquals(70, kept.getWidth());
        assertTrue(IDCardActivityTest.near(kept.getPixel(35, 45), Color.BLUE));
    }

    @Test
    public void exportsCurrentImageToPdfInFolder() throws IOException {
        ImageViewerActivity v = openSecond();
        // Running AsyncTask work on the calling thread means the PDF exists as soon as the click
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        click(v.pdfLayout);
        // The PDF is written into the same folder as the images, with a "PDF_" prefix.
        File[] pdfs = dir.listFiles((d, n) -> n.startsWith("PDF_"));
        assertEquals(1, pdfs.length);
        // Only the current image is exported, so the PDF has exactly one page.
        assertEquals(1, new PdfReader(pdfs[0].getPath()).getNumberOfPages());
    }
}
