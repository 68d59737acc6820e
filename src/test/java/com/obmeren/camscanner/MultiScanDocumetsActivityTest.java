/*
 * Builds MultiScanDocumetsActivity on solid-colour PNGs that the test passes through the static
 * IDCardActivity.imageUris, then checks the page counter, deleting a page, PDF export, save and
 * editing one page. The helpers imageFile, outputFiles, clearFileProviderCache and near are taken
 * from IDCardActivityTest. Native graphics mode gives real pixels, so each page's colour
 * identifies it after pages move. AsyncTask work is made to run inline, so a PDF or save is
 * complete once the click and an idle return.
 */
package com.obmeren.camscanner;

import static com.obmeren.camscanner.IDCardActivityTest.imageFile;
import static com.obmeren.camscanner.IDCardActivityTest.outputFiles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.jrg.app.document.scanner.docscan.R;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.download.StorageHelper;

/** The multi-page screen on three gallery picks the test makes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiScanDocumetsActivityTest {
    /**
     * Built fresh in setUp on the three pages; the large-page test replaces it with one built on a
     * single page.
     */
    private MultiScanDocumetsActivity activity;

    @Before
    public void setUp() throws Exception {
        // The folder name is static and shared with the other test classes in the JVM, so it is
        // reset before every test.
        StorageHelper.folderName = "";
        IDCardActivityTest.clearFileProviderCache();
        // Background tasks run on the calling thread, so the files they write exist as soon as the
        // click that started them returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Red, green and blue pages at 200 × 300: after the green middle page is deleted, index 1
        // must read blue.
        IDCardActivity.imageUris = new ArrayList<>(Arrays.asList(imageFile("p1.png", 200, 300, Color.RED),
                imageFile("p2.png", 200, 300, Color.GREEN), imageFile("p3.png", 200, 300, Color.BLUE)));
        activity = Robolectric.buildActivity(MultiScanDocumetsActivity.class).setup().get();
        // Runs work the activity posted during setup before the counter or bitmaps are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String counter() {
        return activity.pageCounter.getText().toString();
    }

    /** Pages show "N of M"; deleting the second leaves two; the PDF of all pages has two pages. */
    @Test
    public void pagesDeleteAndPdfOfAll() throws Exception {
        assertEquals("1 of 3", counter());
        // Moving the pager updates the counter synchronously, from "1 of 3" to "2 of 3".
        activity.viewPager.setCurrentItem(1);
        assertEquals("2 of 3", counter());

        activity.findViewById(R.id.imgDelete).performClick();
        // The delete only happens after the confirmation dialog's OK; the counter then reads "1 of
        // 2".
        ShadowDialog.getLatestDialog().findViewById(R.id.btOk).performClick();
        assertEquals(2, activity.bitmaps.size());
        assertEquals(Color.BLUE, activity.bitmaps.get(1).getPixel(5, 5));
        assertEquals("1 of 2", counter());

        activity.findViewById(R.id.imgPdf).performClick();
        // The all-pages choice writes one PDF of the two remaining pages, named PDF_, eight
        // digits, an underscore and six digits.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File[] pdfs = outputFiles("PDF");
        assertEquals(1, pdfs.length);
        assertTrue(pdfs[0].getName().matches("PDF_\\d{8}_\\d{6}\\.pdf"));
        PdfReader reader = new PdfReader(pdfs[0].getPath());
        assertEquals(2, reader.getNumberOfPages());
        reader.close();
    }

    /** A page larger than A4 (a 1240 x 1754 scan) is shrunk to fit the PDF page whole, centred. */
    @Test
    public void largePageFitsThePdfPage() throws Exception {
        IDCardActivity.imageUris = new ArrayList<>(Arrays.asList(imageFile("big.png", 1240, 1754, Color.RED)));
        activity = Robolectric.buildActivity(MultiScanDocumetsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.imgPdf).performClick();
        // With a single page, the single choice writes a one-page PDF.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_single).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File[] pdfs = outputFiles("PDF");
        assertEquals(1, pdfs.length);
        PdfReader reader = new PdfReader(pdfs[0].getPath());
        assertFitsA4(reader, 1);
        reader.close();
        // The file is removed so that the one-PDF count in the other test, which shares this
        // output folder, still holds.
        pdfs[0].delete();
    }

    /** The page's image ("w 0 0 h x y cm") lies within A4, centred, keeping the picture's aspect. */
    static void assertFitsA4(PdfReader reader, int page) throws Exception {
        // Reads the page's content stream as ISO-8859-1, which maps each byte to one char, so
        // binary bytes cannot break the regex. Groups 1 and 2 are the scale and groups 3 and 4 the
        // offset.
        Matcher cm = Pattern.compile("([-\\d.]+) 0 0 ([-\\d.]+) ([-\\d.]+) ([-\\d.]+) cm").matcher(new String(reader.getPageContent(page), "ISO-8859-1"));
        assertTrue(cm.find());
        float w = Float.parseFloat(cm.group(1)), h = Float.parseFloat(cm.group(2));
        float x = Float.parseFloat(cm.group(3)), y = Float.parseFloat(cm.group(4));
        // The image must lie inside A4 (595 × 842 pt), with 0.5 pt of slack for rounding.
        assertTrue(x >= 0 && y >= 0 && x + w <= PageSize.A4.getWidth() + 0.5 && y + h <= PageSize.A4.getHeight() + 0.5);
        // Equal margins on both sides, to within 1 pt. For the 1240 × 1754 page the width limits
        // the scale: 595 / 1240 ≈ 0.4798, so h ≈ 841.6. That gives x = 0 and y ≈ 0.2.
        assertEquals(PageSize.A4.getWidth() - w, 2 * x, 1);
        assertEquals(PageSize.A4.getHeight() - h, 2 * y, 1);
        // At least one side must reach the page edge, so a small image drawn unscaled in the
        // middle does not pass.
        assertTrue(w >= PageSize.A4.getWidth() - 1 || h >= PageSize.A4.getHeight() - 1);
    }

    /** Save writes every page to a file of its own and closes. */
    @Test
    public void saveWritesEachPageToItsOwnFile() {
        activity.findViewById(R.id.imgSave).performClick();
        // outputFiles with "Doc" must find one file per page, three in all, and the activity
        // closes after saving.
        assertEquals(3, outputFiles("Doc").length);
        assertTrue(activity.isFinishing());
    }

    /** Editing a page goes through ScanActivity (request 555); the result replaces that page only. */
    @Test
    public void editedPageReplacesTheCurrentOne() throws Exception {
        activity.viewPager.setCurrentItem(2);
        // Bitmap does not override equals, so this reference later proves page 0 is the very same
        // object, untouched.
        Bitmap first = activity.bitmaps.get(0);
        activity.findViewById(R.id.imgEdit).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(555, started.requestCode);
        assertTrue(started.intent.getBooleanExtra("isFromMultiScan", false));

        Uri scanned = imageFile("edited.png", 150, 220, Color.YELLOW);
        // The returned URI, a 150 × 220 yellow image, replaces only the current page, index 2; the
        // pager stays on that page.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("scannedResult", scanned));
        assertEquals(3, activity.bitmaps.size());
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals(first, activity.bitmaps.get(0));
        assertEquals(150, activity.bitmaps.get(2).getWidth());
        // near() allows small colour drift from decoding.
        assertTrue(IDCardActivityTest.near(activity.bitmaps.get(2).getPixel(75, 110), Color.YELLOW));
        // The scanned file is deleted through the content resolver once its bitmap has been taken.
        assertTrue(shadowOf(activity.getContentResolver()).getDeletedUris().contains(scanned));
    }
}
