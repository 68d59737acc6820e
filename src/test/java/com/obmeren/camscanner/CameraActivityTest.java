/*
 * Robolectric tests that drive CameraActivity through its real views. open starts the activity on
 * a chosen tab and gives the preview a surface; click and fling play user input; frame builds
 * synthetic NV21 camera frames; and shoot feeds one of them to the camera after pressing the
 * shutter. Static fields carry state between the activity and other screens, so setUp resets them
 * before every test. Work done off the main thread is awaited by polling while the main looper is
 * idled.
 */
package com.obmeren.camscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jrg.app.document.scanner.docscan.R;
import com.lowagie.text.pdf.PdfReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import ads.render.bridge.AppUtils;
import app.download.StorageHelper;
import app.download.StoragePaths;
import app.download.UiHelper;

/**
 * Native graphics mode makes bitmaps hold real pixels, which the pixel assertions read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {
    private static final int W = 640, H = 480; // the camera shadow's preview size

    private final Application app = RuntimeEnvironment.getApplication();
    private CameraActivity activity;
    private ActivityController<CameraActivity> controller;

    @Before
    public void setUp() {
        // Grants the permissions the camera screen uses and reports a flash;
        // noFlashShowsErrorAndCloses turns the flash off again.
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.flash", true);
        // Static state survives between tests in the same JVM, so the camera, the ID card pages,
        // the folder name and the failing-camera switch are reset here.
        AppUtils.camera = null;
        IDCardActivity.frontBitmap = IDCardActivity.backBitmap = null;
        StorageHelper.folderName = "";
        FailingCamera.fail = false;
        // Removes any earlier temp JPEG, so the length check in shutterSavesFrameAndOpensScan
        // proves that this run wrote the file.
        new File(StoragePaths.rootPath, "tempImg/.temp.jpg").delete();
    }

    // A camera whose preview will not start while `fail` is set.
    @Implements(Camera.class)
    public static class FailingCamera extends ShadowCamera {
        static boolean fail;

        @Implementation
        protected void startPreview() {
            // Only startPreview fails; opening and releasing the camera behave as in ShadowCamera.
            if (fail) {
                throw new RuntimeException("startPreview failed");
            }
            super.startPreview();
        }
    }

    // As MainActivity.openCamera starts it; the host then creates the preview surface.
    private CameraActivity open(int tab) {
        CameraActivity.currentTab = tab;
        Intent intent = new Intent(app, CameraActivity.class).putExtra("selectTab", tab);
        controller = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        activity = controller.get();
        // Lets main-thread work posted during start-up, up to 200 ms ahead, run before the test
        // continues.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The test delivers surfaceCreated itself, so the preview attaches the camera to its
        // holder.
        activity.mCameraPreview.surfaceCreated(activity.mCameraPreview.getHolder());
        return activity;
    }

    // A quick horizontal fling across the tab overlay.
    private void fling(int fromX, int toX) {
        long t = SystemClock.uptimeMillis();
        View overlay = activity.rlBarcode;
        // Example: fling(500, 200) moves 300 pixels from right to left in 40 ms, passing 350
        // halfway, with y fixed at 300.
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(View view) {
        // Resets UiHelper.lastClickTime to 0 before each click, so every click in a test starts
        // from the same value; the idle then runs whatever the click posts.
        UiHelper.lastClickTime = 0;
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // NV21 frame: luminance from the callback, grey chroma.
    private static byte[] frame(java.util.function.IntBinaryOperator luma) {
        // A Y plane of W×H bytes is followed by interleaved chroma at half that size: 640×480
        // gives 307200 + 153600 = 460800 bytes. Chroma filled with 128 carries no colour.
        byte[] nv21 = new byte[W * H * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                // The callback's int is cast to a byte, so values from 0 to 255 are expected.
                nv21[y * W + x] = (byte) luma.applyAsInt(x, y);
            }
        }
        return nv21;
    }

    // Shutter, then the camera delivers the frame; waits for the capture thread's UI work.
    private void shoot(byte[] nv21, java.util.function.BooleanSupplier done) throws Exception {
        click(activity.ivCamera);
        // The camera shadow passes the frame to whichever preview callback is registered once the
        // shutter has been clicked.
        shadowOf(AppUtils.camera).invokePreviewCallback(nv21);
        // Polls for at most 200 × 20 ms = 4 s. It does not fail on timeout; the assertions that
        // follow do that.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void tabsAndSwipeSwitchModes() {
        open(0);
        // There are six tabs. Tab 2 sets ScanActivity.resultMode and swaps the shutter for the ID
        // card button; tab 4 shows the code scanner in place of the preview and hides the flash.
        assertEquals(6, activity.simpleTabLayout.getTabCount());
        activity.simpleTabLayout.getTabAt(2).select();
        assertEquals(2, ScanActivity.resultMode);
        assertEquals(View.VISIBLE, activity.btIDCard.getVisibility());
        assertEquals(View.INVISIBLE, activity.ivCamera.getVisibility());
        activity.simpleTabLayout.getTabAt(4).select();
        assertEquals(View.VISIBLE, activity.mScannerView.getVisibility());
        assertEquals(View.GONE, activity.mCameraPreview.getVisibility());
        assertEquals(View.GONE, activity.ivFlash.getVisibility());
        activity.simpleTabLayout.getTabAt(3).select();
        // Tab 3's change of currentTab is only visible after the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, CameraActivity.currentTab);

        // A right-to-left fling on the preview goes to the next tab.
        open(1);
        long t = SystemClock.uptimeMillis();
        View overlay = activity.rlBarcode;
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 300, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 350, 300, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, 300, 0));
        // A 300-pixel leftward fling from tab 1 lands on tab 2, both in the static field and in
        // the tab bar.
        assertEquals(2, CameraActivity.currentTab);
        assertEquals(2, activity.simpleTabLayout.getSelectedTabPosition());
    }

    @Test
    public void swipePastFirstOrLastTabKeepsTab() {
        open(5);
        fling(500, 200);
        // Flinging forward on the last tab (5) or back on the first (0) leaves the tab unchanged
        // instead of wrapping around.
        assertEquals(5, CameraActivity.currentTab);
        assertEquals(5, activity.simpleTabLayout.getSelectedTabPosition());
        open(0);
        fling(200, 500);
        assertEquals(0, CameraActivity.currentTab);
        assertEquals(0, activity.simpleTabLayout.getSelectedTabPosition());
    }

    @Test
    @Config(shadows = FailingCamera.class)
    public void failedPreviewStartReleasesCamera() {
        open(0);
        // Kept so that the release check applies to the camera that was running before the
        // failure.
        Camera camera = AppUtils.camera;
        assertTrue(shadowOf(camera).isPreviewing());
        // The surface changes and the preview will not start again.
        FailingCamera.fail = true;
        activity.mCameraPreview.surfaceChanged(activity.mCameraPreview.getHolder(), 0, 480, 800);
        assertNull(activity.mCameraPreview.camera);
        assertTrue(shadowOf(camera).isReleased());
        // A new surface: both the setup and its retry fail.
        activity.mCameraPreview.surfaceCreated(activity.mCameraPreview.getHolder());
        assertNull(activity.mCameraPreview.camera);
        // surfaceCreated opened a new camera into AppUtils.camera, and that camera is released
        // too.
        assertTrue(AppUtils.camera != camera);
        assertTrue(shadowOf(AppUtils.camera).isReleased());
    }

    @Test
    public void shutterSavesFrameAndOpensScan() throws Exception {
        open(0);
        // Left half dark, right half light.
        shoot(frame((x, y) -> x < W / 2 ? 30 : 220), () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("selectContent", 0));
        Bitmap shot = activity.capturedBitmap;
        assertEquals(W, shot.getWidth());
        // Only the low byte, the blue channel, is checked, with margins around 30 and 220 (below
        // 60, above 190) for conversion and compression error.
        assertTrue((shot.getPixel(10, 10) & 0xff) < 60);
        assertTrue((shot.getPixel(W - 10, 10) & 0xff) > 190);
        assertTrue(new File(StoragePaths.rootPath + "/tempImg/.temp.jpg").length() > 0);
        // The shutter read the frame from the camera the preview runs.
        assertTrue(activity.mCameraPreview.camera == AppUtils.camera);
    }

    @Test
    public void idCardTwoShotsOpenIdCardScreen() throws Exception {
        open(2);
        click(activity.btIDCard);
        assertEquals(View.VISIBLE, activity.ivCamera.getVisibility());
        // The first shot, at constant luminance 60, fills the front page and switches the label to
        // the back; tab 0 stops being clickable while a card is half taken.
        shoot(frame((x, y) -> 60), () -> IDCardActivity.frontBitmap != null);
        assertEquals("Back Page", activity.txtSide.getText().toString());
        assertTrue(!activity.simpleTabLayout.getTabAt(0).view.isClickable());
        shoot(frame((x, y) -> 200), () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IDCardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("CALLTYPE", 0));
        // The back page came from the light frame at 200, so its blue channel must exceed 170.
        assertTrue((IDCardActivity.backBitmap.getPixel(5, 5) & 0xff) > 170);
        assertEquals("Front Page", activity.txtSide.getText().toString());
    }

    @Test
    public void failedSaveRestartsPreviewAndDoesNotCountIdCardShot() throws Exception {
        open(2);
        click(activity.btIDCard);
        // A folder where the temp JPEG goes: saving it fails.
        File temp = new File(StoragePaths.rootPath, "tempImg/.temp.jpg");
        // mkdirs turns the temp path into a directory, so writing the JPEG there fails.
        temp.mkdirs();
        // Waits for the preview to run again rather than for a saved page.
        shoot(frame((x, y) -> 60), () -> shadowOf(AppUtils.camera).isPreviewing());
        assertTrue(shadowOf(AppUtils.camera).isPreviewing());
        assertTrue(activity.mCameraPreview.isEnabled());
        assertNull(IDCardActivity.frontBitmap);
        // Once it saves, the next shot is the front page, not the back.
        temp.delete();
        shoot(frame((x, y) -> 60), () -> IDCardActivity.frontBitmap != null);
        assertNotNull(IDCardActivity.frontBitmap);
        assertEquals("Back Page", activity.txtSide.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void flashTogglesTorchAndIcon() {
        open(0);
        // The camera starts in "auto": the toggle knows only "off" and "torch", so auto goes off.
        click(activity.ivFlash);
        assertEquals("off", AppUtils.camera.getParameters().getFlashMode());
        // Each flash state's icon is told apart by its pixel at (24, 24).
        assertEquals(0xFFFFC107, ((BitmapDrawable) activity.ivFlash.getDrawable()).getBitmap().getPixel(24, 24));
        click(activity.ivFlash);
        assertEquals("torch", AppUtils.camera.getParameters().getFlashMode());
        assertEquals(0xFF616161, ((BitmapDrawable) activity.ivFlash.getDrawable()).getBitmap().getPixel(24, 24));
    }

    @Test
    public void noFlashShowsErrorAndCloses() {
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.flash", false);
        open(0);
        // Without a flash the activity builds no tabs and shows only the error dialog.
        assertEquals(0, activity.simpleTabLayout.getTabCount());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sorry, your device doesn't support flash light!", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Finishing alone is not enough; the controller must run the rest of the lifecycle before
        // CameraActivity.instance is null.
        controller.pause().stop().destroy();
        assertNull(CameraActivity.instance);
    }

    // The QR tab reads a QR code from the scanner's frames; returns the result dialog.
    private AlertDialog scan(String text) throws Exception {
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // The 300×300 QR matrix is centred in the 640×480 frame, since (640-300)/2 = 170 and
        // (480-300)/2 = 90. Dark modules become 0 and every other pixel 255.
        byte[] nv21 = frame((x, y) -> x >= 170 && x < 470 && y >= 90 && y < 390 && qr.get(x - 170, y - 90) ? 0 : 255);
        SurfaceView surface = (SurfaceView) activity.mScannerView.getChildAt(0);
        // The scanner has its own SurfaceView as child 0. Giving it a surface starts the scanner's
        // preview, so the shadow has a callback to invoke.
        activity.mScannerView.surfaceCreated(surface.getHolder());
        shadowOf(activity.mScannerView.camera).invokePreviewCallback(nv21);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void qrTabShowsResultAndActsOnIt() throws Exception {
        open(4);
        assertEquals(View.VISIBLE, activity.mScannerView.getVisibility());
        AlertDialog dialog = scan("https://example.com/doc");
        // A found code clears the handler until the dialog has been dealt with.
        assertNull(activity.mScannerView.resultHandler);
        TextView result = dialog.findViewById(R.id.tv_result);
        assertEquals("https://example.com/doc", result.getText().toString());
        // Tapping a web address result opens it with ACTION_VIEW, closes the dialog and re-arms
        // the scanner.
        result.performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/doc", browser.getDataString());
        assertTrue(!dialog.isShowing());
        assertNotNull(activity.mScannerView.resultHandler);

        dialog = scan("Invoice 42");
        ((TextView) dialog.findViewById(R.id.tv_result)).performClick();
        // A plain-text result is copied on tap instead of opened: it lands on the clipboard with a
        // toast, and no activity starts.
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Invoice 42", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied Text", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        dialog = scan("again");
        // Retry also closes the dialog and re-arms scanning.
        dialog.findViewById(R.id.btn_retry).performClick();
        assertTrue(!dialog.isShowing());
        assertNotNull(activity.mScannerView.resultHandler);
        // Pausing the activity releases the scanner's camera.
        controller.pause();
        assertNull(activity.mScannerView.camera);
    }

    @Test
    public void makePdfTabWritesOnePagePdf() throws Exception {
        open(5);
        shoot(frame((x, y) -> 128), () -> shadowOf(activity).peekNextStartedActivity() != null);
        click(activity.ivCapturedImg);
        assertEquals("PDF Generated Sucessfully", ShadowToast.getTextOfLatestToast());
        // Exactly one file in the new folder, named PDF_, then eight digits, an underscore, six
        // digits and .pdf.
        File[] pdfs = new File(StoragePaths.appDirPath, StorageHelper.folderName).listFiles();
        assertEquals(1, pdfs.length);
        assertTrue(pdfs[0].getName().matches("PDF_\\d{8}_\\d{6}\\.pdf"));
        PdfReader pdf = new PdfReader(pdfs[0].getPath());
        assertEquals(1, pdf.getNumberOfPages());
        // The single page is as large as the captured frame, 640 × 480.
        assertEquals(W, pdf.getPageSize(1).getWidth(), 0.1);
        assertEquals(H, pdf.getPageSize(1).getHeight(), 0.1);
        assertTrue(StorageHelper.folderName.startsWith("PDF "));
        assertTrue(activity.isFinishing());
    }
}
