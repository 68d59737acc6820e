/*
 * Drives the scanning screens end to end under Robolectric with native graphics. Covers gallery
 * pick or camera frame, then corner detection and crop, filter, adjust, and preview or return to
 * the caller. Also covers routing by the "selectContent" extra and the static
 * ScanActivity.resultMode, the setup-library download, and the PDF output of mode 5. Many values
 * pass between screens through static fields (resultMode, cameraBitmap, ScanSettings.fromViewer,
 * UiHelper.lastClickTime, AdConfig.clickCount), so tests set them explicitly, and installSetup
 * resets what every test relies on. The steps are asynchronous, so waitFor idles the main looper
 * in a loop until a fragment, view or result shows up.
 */
package com.obmeren.camscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.jrg.app.document.scanner.docscan.R;
import com.lowagie.text.pdf.PdfReader;
import com.obmeren.fragment.FilterFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import ads.render.bridge.ImageProcessor;
import ads.render.bridge.AppUtils;
import app.ads.AdConfig;
import app.core.scan.ScanSettings;
import app.download.ScanFileProvider;
import app.download.StoragePaths;
import app.download.ThemeSettings;
import app.download.UiHelper;
import app.folder.ImageProcessFragment;
import server.StubServer;

/** The scan flow: routing, camera frame to saved page, crop, filters, adjustment, mode 5's PDFs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanFlowTest {
    /** The setup file's libraries, unpacked once; each test's files dir links to them. */
    private static File setup;
    /**
     * The paper's corners in clockwise order from top-left. The crop test compares detected points
     * index by index, so this order must match the detector's.
     */
    private static final float[][] CORNERS = {{60, 50}, {330, 80}, {350, 450}, {40, 420}};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installSetup() throws Exception {
        // The archive is unpacked only once per JVM because setup is static. The per-test part
        // below then links the libraries into this test's files dir.
        if (setup == null) {
            setup = Files.createTempDirectory("setup").toFile();
            try (ZipInputStream zip = new ZipInputStream(new java.io.ByteArrayInputStream(StubServer.setupZip()))) {
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                    File f = new File(setup, e.getName());
                    // Directory entries are created and file entries copied. Files.copy reads only
                    // the current entry from the zip stream.
                    if (e.isDirectory()) f.mkdirs(); else Files.copy(zip, f.toPath());
                }
            }
        }
        // The native libraries are looked for under CamScanner/<first ABI> in the files dir. A
        // link that is missing here is what triggers the download dialog in other tests.
        File dir = new File(app.getFilesDir(), "CamScanner/" + StubServer.ABIS[0]);
        dir.mkdirs();
        for (String lib : new String[]{"libopencv_java3.so", "libScanner.so"}) {
            // A symbolic link avoids copying the libraries for each test. Deleting the link later
            // removes only the link, not the unpacked copy.
            Files.createSymbolicLink(new File(dir, lib).toPath(), new File(setup, "CamScanner/" + StubServer.ABIS[0] + "/" + lib).toPath());
        }
        // Static, and set to 2, 3 and 5 by some tests. Resetting it keeps the default routing for
        // the rest.
        ScanActivity.resultMode = 0;
        // FileProvider keeps the first test's data dir in a static cache: each test has its own
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // Points external storage at the app's root path, so the files the code writes under
        // StoragePaths land where the tests read them.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(StoragePaths.rootPath));
        // ButterKnife's click debounce is re-armed by a main-looper post that a test's end drops
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // Without this, a click in the next test could be dropped as a double tap.
        enabled.set(null, true);
    }

    /** A light quadrilateral (CORNERS) on a dark 400x500 background. */
    private static Bitmap page(int background, int paper) {
        // The 400 x 500 size is assumed by the PDF page-size checks below (400 x 500 points) and
        // by the camera frame, which copies only the first 400 columns.
        Bitmap b = Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        canvas.drawColor(background);
        Path quad = new Path();
        quad.moveTo(CORNERS[0][0], CORNERS[0][1]);
        for (int i = 1; i < 4; i++) quad.lineTo(CORNERS[i][0], CORNERS[i][1]);
        Paint paint = new Paint();
        paint.setColor(paper);
        // Paint's default fill style fills the quadrilateral, giving the detector a solid light
        // area to outline.
        canvas.drawPath(quad, paint);
        return b;
    }

    /**
     * Polls for up to 1000 rounds of 10 ms, idling the main looper each round so posted callbacks
     * and finished background work get delivered. The final assert fails the test if the condition
     * never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static int grey(Bitmap b) {
        // Reads only the red channel of the centre pixel, which stands for the grey level as long
        // as the image is grey (r = g = b).
        return Color.red(b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
    }

    /**
     * After setup, the activity should have started a chooser wrapping ACTION_GET_CONTENT. Feeding
     * a RESULT_OK with data back to it stands in for the user's pick.
     */
    private ScanActivity pickFromGallery(ActivityController<ScanActivity> c, Intent data) {
        ScanActivity sa = c.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(sa).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(sa).receiveResult(chooser, Activity.RESULT_OK, data);
        return sa;
    }

    @Test
    public void galleryPageGoesThroughCropFilterAndAdjustToPreview() throws Exception {
        Uri picked = ThemeSettings.saveBitmapToUri(app, page(Color.rgb(30, 30, 30), Color.rgb(235, 235, 235)));
        // selectContent 5 is the gallery route, which pickFromGallery checks through the
        // GET_CONTENT chooser.
        ScanActivity sa = pickFromGallery(Robolectric.buildActivity(ScanActivity.class,
                new Intent(app, ScanActivity.class).putExtra("selectContent", 5)), new Intent().setData(picked));
        waitFor(() -> sa.getFragmentManager().findFragmentById(R.id.content) instanceof ImageProcessFragment);
        ImageProcessFragment crop = (ImageProcessFragment) sa.getFragmentManager().findFragmentById(R.id.content);
        waitFor(() -> crop.cornerView.points != null);
        for (int i = 0; i < 4; i++) {
            PointF p = crop.cornerView.points[i];
            // Corner points are in view coordinates. Subtracting the image's left/top offset and
            // multiplying by ratio maps them back to bitmap pixels, within 6 px of CORNERS.
            assertEquals(CORNERS[i][0], (p.x - crop.left) * crop.ratio, 6);
            assertEquals(CORNERS[i][1], (p.y - crop.top) * crop.ratio, 6);
        }
        crop.scanButton.performClick();
        waitFor(() -> sa.getFragmentManager().findFragmentById(R.id.content) instanceof FilterFragment);
        FilterFragment filters = (FilterFragment) sa.getFragmentManager().findFragmentById(R.id.content);
        // 11 thumbnails means every filter has been built. Index 0 is NONE and index 10 is
        // NEGATIVE.
        waitFor(() -> filters.lnr_effects != null && filters.lnr_effects.getChildCount() == 11);
        // warped to the page's longer sides: 311 x 370
        assertEquals(311, filters.originalBitmap.getWidth(), 8);
        assertEquals(370, filters.originalBitmap.getHeight(), 8);

        // Clearing lastClickTime before each click keeps UiHelper's click throttle from ignoring
        // clicks that come milliseconds apart.
        UiHelper.lastClickTime = 0;
        filters.lnr_effects.getChildAt(10).findViewById(R.id.rl_main).performClick(); // NEGATIVE
        UiHelper.lastClickTime = 0;
        shadowOf(Looper.getMainLooper()).idle();
        filters.iv_save.performClick();
        Intent adjust = shadowOf(sa).getNextStartedActivity();
        assertEquals(AdjustActivity.class.getName(), adjust.getComponent().getClassName());
        // The negative of paper grey 235 is 20, read back from the Uri that the filter screen
        // passed as a string extra.
        assertEquals(255 - 235, grey(ThemeSettings.loadBitmap(app, Uri.parse(adjust.getStringExtra("scannedResult")))), 6);

        AdjustActivity aa = Robolectric.buildActivity(AdjustActivity.class, adjust).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // xOf(50) is the thumb position for value 50. A down, move and up at that same point set
        // the brightness to exactly 50.
        float x = aa.seekBarBrightness.xOf(50), y = aa.seekBarBrightness.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            aa.seekBarBrightness.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        }
        assertEquals(50, aa.adjustView.getBright(), 0.01);
        aa.iv_save.performClick();
        // Saving on the adjust screen does not start the preview synchronously, hence the wait.
        waitFor(() -> shadowOf(aa).peekNextStartedActivity() != null);
        Intent preview = shadowOf(aa).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The negative's 20 plus a lift of 64 from brightness 50. Here scannedResult is a
        // parcelable Uri, unlike the string extra that reached the adjust screen.
        assertEquals(20 + 64, grey(ThemeSettings.loadBitmap(app, (Uri) preview.getParcelableExtra("scannedResult"))), 8);
    }

    /** A flat grey viewer page re-edited as the viewer starts it, scanned whole, up to its filter screen. */
    ActivityController<ScanActivity> reEditToFilters(File pageFile) throws Exception {
        Bitmap flat = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        flat.eraseColor(Color.rgb(100, 100, 100));
        try (FileOutputStream out = new FileOutputStream(pageFile)) {
            flat.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Static flag that makes ScanActivity treat the page as a viewer re-edit. It is not reset
        // in installSetup.
        ScanSettings.fromViewer = true;
        ActivityController<ScanActivity> c = Robolectric.buildActivity(ScanActivity.class, new Intent(app, ScanActivity.class)
                .putExtra("isFromMultiScan", true).putExtra("uri", "" + ScanFileProvider.toUri(app, pageFile)));
        ScanActivity sa = c.setup().get();
        waitFor(() -> sa.getFragmentManager().findFragmentById(R.id.content) instanceof ImageProcessFragment);
        ImageProcessFragment crop = (ImageProcessFragment) sa.getFragmentManager().findFragmentById(R.id.content);
        waitFor(() -> crop.cornerView.points != null);
        crop.scanButton.performClick(); // no page outline: the whole image
        waitFor(() -> sa.getFragmentManager().findFragmentById(R.id.content) instanceof FilterFragment);
        FilterFragment filters = (FilterFragment) sa.getFragmentManager().findFragmentById(R.id.content);
        // Waiting for processedBitmap as well ensures the default filter has run before callers
        // press save or back.
        waitFor(() -> filters.processedBitmap != null && filters.lnr_effects.getChildCount() == 11);
        return c;
    }

    @Test
    public void viewerPageIsEnhancedAndReturnedToTheCaller() throws Exception {
        File pageFile = new File(app.getFilesDir(), "page.jpg");
        ActivityController<ScanActivity> c = reEditToFilters(pageFile);
        ScanActivity sa = c.get();
        FilterFragment filters = (FilterFragment) sa.getFragmentManager().findFragmentById(R.id.content);
        // The whole 200 px width comes through because the crop kept the full image.
        assertEquals(200, filters.originalBitmap.getWidth(), 2);
        UiHelper.lastClickTime = 0;
        filters.iv_save.performClick(); // magic scan: +60
        Intent adjust = shadowOf(sa).getNextStartedActivity();
        // The multi-scan flag travels on to the adjust screen, which then returns its result
        // instead of opening the preview.
        assertTrue(adjust.getBooleanExtra("isFromMultiScan", false));

        AdjustActivity aa = Robolectric.buildActivity(AdjustActivity.class, adjust).setup().get();
        aa.iv_save.performClick();
        assertTrue(aa.isFinishing());
        Intent result = shadowOf(aa).getResultIntent();
        // Grey 100 plus the magic-scan +60 gives 160.
        assertEquals(160, grey(ThemeSettings.loadBitmap(app, (Uri) result.getParcelableExtra("scannedResult"))), 6);
        // ScanActivity finishes with the very same result Intent it received, passing the edit
        // back to the viewer.
        shadowOf(sa).receiveResult(adjust, Activity.RESULT_OK, result);
        assertTrue(sa.isFinishing());
        assertEquals(result, shadowOf(sa).getResultIntent());
        assertTrue(pageFile.exists()); // kept until the edit is done
        c.destroy();
        // The page file is deleted only when the activity is destroyed after a finished edit.
        assertFalse(pageFile.exists());
    }

    /** Backing out of a viewer page's re-edit from the filter screen keeps the page file; the closed filter screen lets go of its views. */
    @Test
    public void backFromFiltersKeepsTheViewerPage() throws Exception {
        File pageFile = new File(app.getFilesDir(), "page.jpg");
        ActivityController<ScanActivity> c = reEditToFilters(pageFile);
        ScanActivity sa = c.get();
        FilterFragment filters = (FilterFragment) sa.getFragmentManager().findFragmentById(R.id.content);

        // Back: Activity.onBackPressed pops the back stack first (Robolectric's shadow only finishes)
        sa.getFragmentManager().popBackStackImmediate(); // off the filter screen, back to the crop
        assertTrue(sa.getFragmentManager().findFragmentById(R.id.content) instanceof ImageProcessFragment);
        assertTrue(pageFile.exists());
        // The popped filter fragment has let go of its bound views, so none of these fields still
        // refers to the closed screen.
        assertNull(filters.iv_close);
        assertNull(filters.iv_save);
        assertNull(filters.header);
        // Backing out of the crop screen too returns no edit, so even a full teardown must leave
        // the page file in place.
        sa.onBackPressed(); // off the crop screen: no edit comes back
        c.pause().stop().destroy();
        assertTrue(pageFile.exists());
    }

    @Test
    public void routesBySelectContentAndMode() throws Exception {
        // A 40 x 20 frame is written to the temp path that selectContent 4 reads. Landscape input
        // makes the turn to upright show as 20 x 40.
        Bitmap shot = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        File temp = new File(StoragePaths.rootPath + "/tempImg/.temp.jpg");
        temp.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(temp)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ScanActivity sa = Robolectric.buildActivity(ScanActivity.class, new Intent(app, ScanActivity.class).putExtra("selectContent", 4)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap routed = sa.getFragmentManager().findFragmentById(R.id.content).getArguments().getParcelable("selectedBitmap");
        assertEquals(20, routed.getWidth()); // the camera frame, turned upright
        assertEquals(40, routed.getHeight());

        // selectContent 0 takes the static cameraBitmap instead of a file. It passes "type" true
        // to the crop fragment.
        ScanActivity.cameraBitmap = shot;
        sa = Robolectric.buildActivity(ScanActivity.class, new Intent(app, ScanActivity.class).putExtra("selectContent", 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sa.getFragmentManager().findFragmentById(R.id.content).getArguments().getBoolean("type"));

        Uri scanned = Uri.parse("content://x/1");
        ScanActivity.resultMode = 2; // ID card: the Uri goes back
        // With resultMode 2, the picked Uri goes back as the scannedResult result and the activity
        // finishes.
        sa.onFilePicked(scanned);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sa.isFinishing());
        assertEquals(scanned, shadowOf(sa).getResultIntent().getParcelableExtra("scannedResult"));
        ScanActivity.resultMode = 3; // ID photo
        sa = Robolectric.buildActivity(ScanActivity.class, new Intent(app, ScanActivity.class).putExtra("selectContent", 0)).setup().get();
        sa.onFilePicked(scanned);
        shadowOf(Looper.getMainLooper()).idle();
        // With resultMode 3, the Uri is passed on as the string extra IDPhotoURI, the same key
        // IDPhotoActivity reads.
        assertEquals(scanned.toString(), shadowOf(sa).getNextStartedActivity().getStringExtra("IDPhotoURI"));

        // A TRIM_MEMORY_COMPLETE callback leaves a dialog showing on the scan screen.
        sa.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Removing the library link makes the scan screen show the download dialog with its OK
        // button instead of opening the gallery.
        new File(app.getFilesDir(), "CamScanner/" + StubServer.ABIS[0] + "/libScanner.so").delete();
        Robolectric.buildActivity(ScanActivity.class, new Intent(app, ScanActivity.class).putExtra("selectContent", 5)).setup();
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download.isShowing());
        assertNotNull(download.findViewById(R.id.btn_ok));
    }

    /** Setup download from the scan screen: unpacked off the main thread, then the screen goes on to the camera page. */
    @Test
    public void downloadedSetupIsUnpackedOffTheMainThreadAndTheScreenGoesOn() throws Exception {
        File libs = new File(app.getFilesDir(), "CamScanner/" + StubServer.ABIS[0]);
        ScanActivity.cameraBitmap = page(Color.BLACK, Color.WHITE);
        byte[] setupZip = StubServer.setupZip();
        // the stub server, then one that sends half of the setup
        for (int round = 0; round < 2; round++) {
            // Each round starts with no libraries, so both rounds go through the download dialog.
            for (File lib : libs.listFiles()) lib.delete();
            HttpServer server;
            if (round == 0) {
                server = StubServer.start(StubServer.PORT);
            } else {
                // Half of the archive, sent with a matching length, so the HTTP transfer completes
                // but the zip is broken.
                byte[] body = java.util.Arrays.copyOf(setupZip, setupZip.length / 2);
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", StubServer.PORT), 0);
                server.createContext("/setup.zip", exchange -> {
                    exchange.sendResponseHeaders(200, body.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                });
                server.start();
            }
            try {
                ActivityController<ScanActivity> c = Robolectric.buildActivity(ScanActivity.class,
                        new Intent(app, ScanActivity.class).putExtra("selectContent", 0)).setup();
                Dialog download = ShadowDialog.getLatestDialog();
                download.findViewById(R.id.btn_ok).performClick();
                if (round == 1) { // the broken setup ends the download, and it is offered again
                    // After the failed unpack the old dialog closes and a new download dialog is
                    // shown. The library must still be missing, so no partial install counts.
                    waitFor(() -> !download.isShowing());
                    assertTrue(ShadowDialog.getLatestDialog() != download && ShadowDialog.getLatestDialog().isShowing());
                    assertFalse(AppUtils.isLibraryInstalled(app, "libScanner.so"));
                    continue;
                }
                // the main looper stands still meanwhile
                for (int i = 0; i < 600 && !AppUtils.isLibraryInstalled(app, "libScanner.so"); i++) Thread.sleep(50);
                assertTrue(AppUtils.isLibraryInstalled(app, "libScanner.so"));
                // Only now is the main looper idled, letting the screen go on to the crop fragment
                // with the static cameraBitmap.
                waitFor(() -> c.get().getFragmentManager().findFragmentById(R.id.content) instanceof ImageProcessFragment);
                assertFalse(download.isShowing());
            } finally {
                // Stopped in finally so the port is free for the next round even when an assertion
                // fails.
                server.stop(0);
            }
        }
    }

    /** A progress dialog left showing on a closed screen does not keep the next screen's from showing. */
    @Test
    public void progressShowsOnTheNextScreenAfterOneClosedWhileItShowed() {
        // No camera frame, so setup stops short of the crop screen and only the progress dialog is
        // exercised.
        ScanActivity.cameraBitmap = null;
        ActivityController<ScanActivity> first = Robolectric.buildActivity(ScanActivity.class,
                new Intent(app, ScanActivity.class).putExtra("selectContent", 0)).setup();
        UiHelper.showProgress(first.get());
        Dialog closed = ShadowDialog.getLatestDialog();
        // The first screen is destroyed while its progress dialog is still showing.
        first.destroy();
        ScanActivity next = Robolectric.buildActivity(ScanActivity.class,
                new Intent(app, ScanActivity.class).putExtra("selectContent", 0)).setup().get();
        UiHelper.showProgress(next);
        // A new, different dialog must show on the next screen, so no stale dialog from the
        // destroyed screen is reused.
        assertTrue(ShadowDialog.getLatestDialog() != closed && ShadowDialog.getLatestDialog().isShowing());
        // dismissProgress takes no screen: it hides whichever progress dialog is current.
        UiHelper.dismissProgress();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The one PDF in Doc_PDF, taken out of the folder. */
    private static PdfReader takePdf() throws Exception {
        // Doc_PDF must hold exactly one file. Deleting it after reading means each later call sees
        // only the PDF written since.
        File[] pdfs = new File(StoragePaths.appDirPath + "/Doc_PDF").listFiles();
        assertEquals(1, pdfs.length);
        PdfReader pdf = new PdfReader(pdfs[0].getPath());
        pdfs[0].delete();
        return pdf;
    }

    @Test
    public void makePdfModeWritesOnePagePerPickedImage() throws Exception {
        // Mode 5 turns the picked images into a PDF in Doc_PDF instead of going on to cropping.
        ScanActivity.resultMode = 5;
        // Two images in ClipData, the way a multiple pick comes back. A single pick uses setData
        // instead.
        ClipData clip = ClipData.newRawUri("", ThemeSettings.saveBitmapToUri(app, page(Color.BLACK, Color.WHITE)));
        clip.addItem(new ClipData.Item(ThemeSettings.saveBitmapToUri(app, page(Color.BLUE, Color.WHITE))));
        Intent data = new Intent();
        data.setClipData(clip);
        ScanActivity sa = pickFromGallery(Robolectric.buildActivity(ScanActivity.class,
                new Intent(app, ScanActivity.class).putExtra("selectContent", 5)), data);
        // Several images finish asynchronously, hence the wait. The single-image pick below is
        // checked as finished right away.
        waitFor(sa::isFinishing);
        assertEquals(2, takePdf().getNumberOfPages());

        // one picked image: one page of its size
        ScanActivity one = pickFromGallery(Robolectric.buildActivity(ScanActivity.class, new Intent(app, ScanActivity.class)
                .putExtra("selectContent", 5)), new Intent().setData(ThemeSettings.saveBitmapToUri(app, page(Color.BLACK, Color.WHITE))));
        assertTrue(one.isFinishing());
        PdfReader pdf = takePdf();
        assertEquals(1, pdf.getNumberOfPages());
        // The page takes the picture's pixel size as its size in points: 400 x 500.
        assertEquals(400, pdf.getPageSize(1).getWidth(), 0.1);
        assertEquals(500, pdf.getPageSize(1).getHeight(), 0.1);

        // Save on the adjust screen
        AdjustActivity aa = Robolectric.buildActivity(AdjustActivity.class, new Intent(app, AdjustActivity.class)
                .putExtra("scannedResult", "" + ThemeSettings.saveBitmapToUri(app, Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)))).setup().get();
        aa.iv_save.performClick();
        assertTrue(aa.isFinishing());
        pdf = takePdf();
        assertEquals(1, pdf.getNumberOfPages());
        assertEquals(300, pdf.getPageSize(1).getWidth(), 0.1);
        assertEquals(200, pdf.getPageSize(1).getHeight(), 0.1);
    }

    /** Make PDF from two gallery pictures larger than A4: each page shows its whole picture, centred. */
    @Test
    public void makePdfModeFitsLargePicturesOnTheirPages() throws Exception {
        ScanActivity.resultMode = 5;
        // Portrait and landscape pictures, both larger than A4's 595 x 842 points in both
        // dimensions, so each must be scaled down to fit.
        ClipData clip = ClipData.newRawUri("", ThemeSettings.saveBitmapToUri(app, Bitmap.createBitmap(1240, 1754, Bitmap.Config.ARGB_8888)));
        clip.addItem(new ClipData.Item(ThemeSettings.saveBitmapToUri(app, Bitmap.createBitmap(1754, 1240, Bitmap.Config.ARGB_8888))));
        Intent data = new Intent();
        data.setClipData(clip);
        ScanActivity sa = pickFromGallery(Robolectric.buildActivity(ScanActivity.class,
                new Intent(app, ScanActivity.class).putExtra("selectContent", 5)), data);
        waitFor(sa::isFinishing);
        File[] pdfs = new File(StoragePaths.appDirPath + "/Doc_PDF").listFiles();
        assertEquals(1, pdfs.length);
        // The whole file is read into memory before it is deleted.
        PdfReader pdf = new PdfReader(Files.readAllBytes(pdfs[0].toPath()));
        pdfs[0].delete();
        assertEquals(2, pdf.getNumberOfPages());
        for (int page = 1; page <= 2; page++) {
            MultiScanDocumetsActivityTest.assertFitsA4(pdf, page);
        }
    }

    /** Document tab: a coloured camera frame goes shutter, crop, filter, adjust and preview, and is saved in its colours. */
    @Test
    public void cameraFrameIsSavedInItsColoursAtTheCroppedSize() throws Exception {
        // Camera permission and a flash feature let CameraActivity open the camera and build its
        // controls.
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.flash", true);
        CameraActivity ca = Robolectric.buildActivity(CameraActivity.class, new Intent(app, CameraActivity.class).putExtra("selectTab", 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Called by hand so the preview is started on the shadow camera.
        ca.mCameraPreview.surfaceCreated(ca.mCameraPreview.getHolder());
        UiHelper.lastClickTime = 0;
        ca.ivCamera.performClick();
        // 640x480 NV21: the page's luma, then a V 170 / U 100 chroma plane (light paper: about 255, 180, 150)
        Bitmap paper = page(Color.rgb(30, 30, 30), Color.rgb(200, 200, 200));
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        // In the first 400 columns, luma is the paper bitmap's red channel (grey, so the same as
        // its level); the other 240 columns are filled with 30 like the background. Rows beyond
        // 500 read no bitmap because 480 < 500.
        for (int i = 0; i < 640 * 480; i++) nv21[i] = (byte) (i % 640 < 400 ? Color.red(paper.getPixel(i % 640, i / 640)) : 30);
        // NV21 keeps chroma interleaved as V then U, one pair per 2 x 2 block, so one constant
        // pair colours the whole frame.
        for (int i = 640 * 480; i < nv21.length; i += 2) {
            nv21[i] = (byte) 170;
            nv21[i + 1] = (byte) 100;
        }
        // Delivers the frame as a preview callback. The camera screen then starts ScanActivity,
        // which is waited for.
        shadowOf(AppUtils.camera).invokePreviewCallback(nv21);
        waitFor(() -> shadowOf(ca).peekNextStartedActivity() != null);

        ScanActivity sa = Robolectric.buildActivity(ScanActivity.class, shadowOf(ca).getNextStartedActivity()).setup().get();
        waitFor(() -> sa.getFragmentManager().findFragmentById(R.id.content) instanceof ImageProcessFragment);
        ImageProcessFragment crop = (ImageProcessFragment) sa.getFragmentManager().findFragmentById(R.id.content);
        waitFor(() -> crop.cornerView.points != null);
        crop.scanButton.performClick();
        waitFor(() -> sa.getFragmentManager().findFragmentById(R.id.content) instanceof FilterFragment);
        FilterFragment filters = (FilterFragment) sa.getFragmentManager().findFragmentById(R.id.content);
        waitFor(() -> filters.lnr_effects != null && filters.lnr_effects.getChildCount() == 11);
        UiHelper.lastClickTime = 0;
        // NONE keeps the colours, so the saved centre can be checked against the frame's own
        // colour.
        filters.lnr_effects.getChildAt(0).findViewById(R.id.rl_main).performClick(); // NONE
        shadowOf(Looper.getMainLooper()).idle();
        UiHelper.lastClickTime = 0;
        filters.iv_save.performClick();

        AdjustActivity aa = Robolectric.buildActivity(AdjustActivity.class, shadowOf(sa).getNextStartedActivity()).setup().get();
        AdConfig.clickCount = 0; // no house ad before the preview
        aa.iv_save.performClick();
        waitFor(() -> shadowOf(aa).peekNextStartedActivity() != null);
        Robolectric.buildActivity(PreviewActivity.class, shadowOf(aa).getNextStartedActivity()).setup();
        Bitmap saved = BitmapFactory.decodeFile(PreviewActivity.filePath);
        // The saved file keeps the cropped bitmap's exact size. It must be larger than 200 in both
        // dimensions, so it is more than a thumbnail.
        assertEquals(filters.originalBitmap.getWidth(), saved.getWidth());
        assertEquals(filters.originalBitmap.getHeight(), saved.getHeight());
        assertTrue(saved.getWidth() > 200 && saved.getHeight() > 200);
        assertTrue(IDCardActivityTest.near(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2), Color.rgb(255, 180, 150)));
    }

    @Test
    public void contrastAndSaturationChangeThePixels() {
        Bitmap src = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.rgb(200, 100, 100));
        // Red 128 + (200 - 128) * 1.5 = 236 and green 128 + (100 - 128) * 1.5 = 86.
        int c = ImageProcessor.adjustContrast(src, 50).getPixel(1, 1); // 128 + (v - 128) * 1.5
        assertEquals(236, Color.red(c), 2);
        assertEquals(86, Color.green(c), 2);
        // -100 removes all saturation, so the three channels must agree within 2.
        c = ImageProcessor.adjustSaturation(src, -100).getPixel(1, 1); // grey
        assertEquals(Color.red(c), Color.green(c), 2);
        assertEquals(Color.green(c), Color.blue(c), 2);
    }
}
