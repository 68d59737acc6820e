/*
 * Tests IDCardActivity on solid-colour images that the test creates itself, with native graphics
 * so bitmaps keep real pixels. Helpers build one-colour bitmaps, write them as PNG files in the
 * cache folder, and find the single output folder under StoragePaths.appDirPath. The first test
 * passes two file Uris through the static imageUris list with PICKTYPE 1, then checks the saved
 * JPEG's name, size and colours. The second test seeds the static front and back bitmaps with
 * CALLTYPE 1, sends the back side to ScanActivity, and returns an edited green image flagged as
 * side 1. The static fields are set before each activity is built, because the activity reads them
 * during setup.
 */
package com.obmeren.camscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.jrg.app.document.scanner.docscan.R;
import com.makeramen.roundedimageview.RoundedDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import app.download.StorageHelper;
import app.download.StoragePaths;

/** The ID card screen on front and back images the test makes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IDCardActivityTest {

    /**
     * folderName is static, so each test sets it itself rather than inheriting whatever a previous
     * test left.
     */
    @Before
    public void setUp() {
        StorageHelper.folderName = "";
    }

    /** FileProvider keeps its roots in a static cache, which outlives Robolectric's per-test data folder. */
    static void clearFileProviderCache() throws Exception {
        // Reflection reaches the private static field; get(null) needs no instance because the
        // field is static. Clearing the map makes FileProvider resolve its paths again on next
        // use.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static Bitmap solid(int width, int height, int color) {
        // eraseColor fills every pixel, so any pixel sampled later has exactly this colour.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** A solid PNG in the cache folder, as a file Uri (what the gallery pick hands on). */
    static Uri imageFile(String name, int width, int height, int color) throws Exception {
        // The cache folder belongs to the test application, so files never leave the sandbox.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the colour survives the round trip exactly. The quality argument
            // is ignored for PNG.
            solid(width, height, color).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static File[] outputFiles(String prefix) {
        // If appDirPath does not exist, listFiles returns null and the length check throws a
        // NullPointerException. Otherwise exactly one folder with the prefix must exist.
        File[] dirs = new File(StoragePaths.appDirPath).listFiles((dir, name) -> name.startsWith(prefix));
        assertEquals(1, dirs.length);
        return dirs[0].listFiles();
    }

    static boolean near(int color, int expected) {
        // Each RGB channel may differ by at most 39 and alpha is ignored, so a JPEG red such as
        // (250, 6, 3) still passes against (255, 0, 0).
        return Math.abs(Color.red(color) - Color.red(expected)) < 40 && Math.abs(Color.green(color) - Color.green(expected)) < 40
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 40;
    }

    /** Gallery pick of front and back: save writes one JPEG of the card, front above back, and closes. */
    @Test
    public void savesTheCombinedCard() throws Exception {
        IDCardActivity.imageUris = new ArrayList<>(Arrays.asList(
                imageFile("front.png", 300, 180, Color.RED), imageFile("back.png", 300, 180, Color.BLUE)));
        // PICKTYPE 1 is the gallery-pick route named in the test's doc comment.
        IDCardActivity activity = Robolectric.buildActivity(IDCardActivity.class, new Intent().putExtra("PICKTYPE", 1)).setup().get();

        activity.findViewById(R.id.imgSave).performClick();

        File[] saved = outputFiles("ID Card");
        assertEquals(1, saved.length);
        // The pattern is "IDCard_", eight digits, an underscore, six digits and ".jpg", for
        // example IDCard_12345678_123456.jpg.
        assertTrue(saved[0].getName().matches("IDCard_\\d{8}_\\d{6}\\.jpg"));
        Bitmap card = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved size equals the laid-out cardLayout, so the file is the card view at its
        // on-screen size, not the 300x180 sources.
        assertEquals(activity.cardLayout.getWidth(), card.getWidth());
        assertEquals(activity.cardLayout.getHeight(), card.getHeight());
        // Samples are taken from the centre column at a quarter and three quarters of the height,
        // so a 400-pixel-high card is read at rows 100 and 300.
        int x = card.getWidth() / 2;
        assertTrue(near(card.getPixel(x, card.getHeight() / 4), Color.RED));
        assertTrue(near(card.getPixel(x, card.getHeight() * 3 / 4), Color.BLUE));
        // A pixel near the corner must be white, which requires a white margin around the two
        // images.
        assertTrue(near(card.getPixel(2, 2), Color.WHITE));
        assertTrue(activity.isFinishing());
    }

    /** Editing a side goes through ScanActivity (request 99); the returned image lands on the side its flag names. */
    @Test
    public void editedImageReplacesTheFlaggedSide() throws Exception {
        // Bitmaps are given directly rather than as Uris, because the CALLTYPE 1 route reads them
        // from these static fields.
        IDCardActivity.frontBitmap = solid(300, 180, Color.RED);
        IDCardActivity.backBitmap = solid(300, 180, Color.BLUE);
        IDCardActivity activity = Robolectric.buildActivity(IDCardActivity.class, new Intent().putExtra("CALLTYPE", 1)).setup().get();

        activity.findViewById(R.id.EditBack).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(99, started.requestCode);
        // selectContent 1 marks the back side, and the result below returns the same value as
        // "flag".
        assertEquals(1, started.intent.getIntExtra("selectContent", -1));
        // ScanActivity gets the image through its static galleryBitmap, not through an Intent
        // extra.
        assertEquals(IDCardActivity.backBitmap, ScanActivity.galleryBitmap);

        Uri scanned = imageFile("edited.png", 240, 150, Color.GREEN);
        // receiveResult hands the result to the activity's onActivityResult with request code 99.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("scannedResult", scanned).putExtra("flag", 1));

        Bitmap back = ((RoundedDrawable) activity.backImage.getDrawable()).getSourceBitmap();
        // A width of 240 rather than 300 proves the back now shows the edited image.
        assertEquals(240, back.getWidth());
        assertTrue(near(back.getPixel(120, 75), Color.GREEN));
        // The front keeps the very same bitmap instance.
        assertSame(IDCardActivity.frontBitmap, ((RoundedDrawable) activity.frontImage.getDrawable()).getSourceBitmap());
        // The returned file's Uri must be deleted through the content resolver once it has been
        // loaded.
        assertTrue(shadowOf(activity.getContentResolver()).getDeletedUris().contains(scanned));
    }
}
