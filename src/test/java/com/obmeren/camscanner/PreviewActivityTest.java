/*
 * Runs PreviewActivity on a page the test generates and the three mark editors reached through its
 * mark sheet, then reads back the saved JPEG and PDF files, the signature database and pixel
 * counts. The usual chain is openPreview, which saves the page into the "Test" folder, then
 * openEditor, which returns the intent the sheet started. That intent is then built into the
 * editor with open(), because Robolectric records started activities but does not run them.
 * Editors write back into PreviewActivity.filePath and close the preview. StickerView keeps its
 * stickers in static fields, so tearDown clears them between tests.
 */
package com.obmeren.camscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.jrg.app.document.scanner.docscan.R;
import com.lowagie.text.pdf.PdfReader;
import com.sun.net.httpserver.HttpServer;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerProperties;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.IntPredicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.adapters.FontListAdapter;
import app.ads.AdConfig;
import app.download.StorageHelper;
import app.download.StoragePaths;
import app.download.ThemeSettings;
import app.download.UiHelper;
import server.StubServer;

/** The preview screen and the three mark editors its mark sheet opens, on a page the test makes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {
    /**
     * Used to make FileProvider URIs, find the cache, files and database folders, and read the
     * package name.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The folder matching StorageHelper.folderName "Test", where the preview saves pages and PDFs.
     */
    private final File folder = new File(StoragePaths.appDirPath, "Test");

    @Before
    public void setUp() throws Exception {
        // StoragePaths and FileProvider keep the first test's storage folder: one folder for all tests
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(StoragePaths.rootPath));
        StorageHelper.folderName = "Test";
        File[] old = folder.listFiles();
        // Only top-level files are removed; the null check covers the first run, before the folder
        // exists.
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
        // FileProvider caches its path roots per authority in this private static map. Clearing it
        // makes getUriForFile read the roots again for the storage folder set above.
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() {
        // Leftover stickers would change the sticker counts asserted in the next test.
        StickerView.stickers.clear();
        StickerView.handlingSticker = null;
    }

    /** As AdjustActivity hands it on: a white page with a grey block, as a content Uri. */
    private PreviewActivity openPreview() throws Exception {
        Bitmap page = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        Paint grey = new Paint();
        grey.setColor(Color.GRAY);
        // A grey block, 100 × 40 px, on white, so the saved page has known content.
        new Canvas(page).drawRect(20, 20, 120, 60, grey);
        File scan = new File(app.getCacheDir(), "scan.jpg");
        try (FileOutputStream out = new FileOutputStream(scan)) {
            page.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The URI goes through the app's own provider authority, as the app's scanning flow hands
        // a page on; the preview removes scan.jpg after copying it.
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".provider", scan);
        return Robolectric.buildActivity(PreviewActivity.class,
                new Intent(app, PreviewActivity.class).putExtra("scannedResult", uri)).setup().get();
    }

    private static void idle(long millis) {
        // Advances the looper clock by millis and runs every task due by then, so posts with that
        // much delay fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void click(View view) {
        UiHelper.lastClickTime = 0;
        view.performClick();
        idle(0);
    }

    /** Mark button, then a row of its sheet: returns the editor's intent. */
    private static Intent openEditor(PreviewActivity pa, int row) {
        AdConfig.clickCount = 0; // no house ad before this click
        click(pa.findViewById(R.id.mLLMark));
        // The sheet is the only fragment, at index 0, once the mark button is tapped.
        Fragment sheet = pa.getSupportFragmentManager().getFragments().get(0);
        click(sheet.getView().findViewById(row));
        // 100 ms lets the sheet's delayed start of the editor run before the intent is read.
        idle(100);
        return shadowOf(pa).getNextStartedActivity();
    }

    private static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // 300 ms lets delayed setup work, such as loading the page into the editor, finish before
        // the test reads the activity.
        idle(300);
        return activity;
    }

    private static int count(Bitmap b, IntPredicate pixel) {
        // Tests every pixel, so a 300 × 400 page means 120,000 checks.
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (pixel.test(b.getPixel(x, y))) n++;
            }
        }
        return n;
    }

    /**
     * Pure black, with a sum of 0, counts as dark; the page's grey block (about 128 per channel, a
     * sum near 384) does not, so only drawn text passes.
     */
    private static final IntPredicate DARK = p -> Color.red(p) + Color.green(p) + Color.blue(p) < 150;

    @Test
    public void opensAndSavesPageInCurrentFolder() throws Exception {
        PreviewActivity pa = openPreview();
        // The page is copied into the current folder at start, and its name is shown in the title
        // field.
        File saved = new File(PreviewActivity.filePath);
        assertEquals(folder, saved.getParentFile());
        assertTrue(pa.saved);
        assertEquals(saved.getName(), pa.mTvFileName.getText().toString());
        // The saved copy keeps the original 300 px width.
        assertEquals(300, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        assertFalse(new File(app.getCacheDir(), "scan.jpg").exists());
    }

    @Test
    public void pdfAndRename() throws Exception {
        PreviewActivity pa = openPreview();
        click(pa.findViewById(R.id.mLLPDF));
        File[] pdfs = folder.listFiles((d, n) -> n.startsWith("PDF_") && n.endsWith(".pdf"));
        assertEquals(1, pdfs.length);
        PdfReader pdf = new PdfReader(pdfs[0].getPath());
        assertEquals(1, pdf.getNumberOfPages());
        // The PDF page takes the picture's size, 400 high in points, rather than a fixed paper
        // size.
        assertEquals(400, pdf.getPageSize(1).getHeight(), 0.1);

        click(pa.mIvRename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText("invoice");
        click(dialog.findViewById(R.id.btOk));
        // Rename keeps the .jpg extension, and the static filePath follows the new name.
        assertTrue(new File(folder, "invoice.jpg").exists());
        assertEquals("invoice.jpg", pa.mTvFileName.getText().toString());
        assertEquals(new File(folder, "invoice.jpg").getAbsolutePath(), PreviewActivity.filePath);

        // typed with spaces around it: the file takes the trimmed name
        click(pa.mIvRename);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText(" bill ");
        click(dialog.findViewById(R.id.btOk));
        assertTrue(new File(folder, "bill.jpg").exists());
        assertEquals("bill.jpg", pa.mTvFileName.getText().toString());
    }

    @Test
    public void markSheetOpensTheThreeEditors() throws Exception {
        PreviewActivity pa = openPreview();
        // Each editor must get the saved page's provider URI as a string in the "uri" extra.
        String page = FileProvider.getUriForFile(app, app.getPackageName() + ".provider", new File(PreviewActivity.filePath)).toString();
        int[] rows = {R.id.mLLWaterMark, R.id.mLLSignature, R.id.mLLAntiCounterFeit};
        Class<?>[] editors = {WaterMarkActivity.class, SignatureActivity.class, AntiCounterFeitActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // The same preview is reused for all three rows; openEditor zeroes the ad counter
            // before each one.
            Intent next = openEditor(pa, rows[i]);
            assertEquals(editors[i].getName(), next.getComponent().getClassName());
            assertEquals(page, next.getStringExtra("uri"));
        }
    }

    /** A mark editor is started by the preview itself (request 555), so the page it hands back is saved in the folder. */
    @Test
    public void markEditorResultIsSavedInTheFolder() throws Exception {
        PreviewActivity pa = openPreview();
        openEditor(pa, R.id.mLLSignature);
        // Besides the plain started intent, the signature editor is also recorded as started for a
        // result with request code 555.
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(pa).getNextStartedActivityForResult();
        assertEquals(SignatureActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(555, r.requestCode);

        Uri edited = IDCardActivityTest.imageFile("signed.png", 70, 90, Color.BLUE);
        shadowOf(pa).receiveResult(r.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("scannedResult", edited));
        // Any jpg in the folder other than the preview's own file must be the result: one file, 70
        // px wide like signed.png.
        File[] pages = folder.listFiles((d, n) -> n.endsWith(".jpg") && !new File(d, n).getPath().equals(PreviewActivity.filePath));
        assertEquals(1, pages.length);
        assertEquals(70, BitmapFactory.decodeFile(pages[0].getPath()).getWidth());
    }

    @Test
    public void markActivityShowsPageAndSheet() throws Exception {
        PreviewActivity pa = openPreview();
        MarkActivity mark = open(MarkActivity.class, openEditor(pa, R.id.mLLWaterMark));
        // The editor's bitmap matches the preview's width, showing it loaded the same page.
        assertEquals(pa.bitmap.getWidth(), mark.imageBitmap.getWidth());
        Fragment sheet = mark.getSupportFragmentManager().getFragments().get(0);
        click(sheet.getView().findViewById(R.id.mLLSignature));
        // Picking a row in the editor's own mark sheet dismisses the sheet.
        assertTrue(mark.getSupportFragmentManager().getFragments().isEmpty());
        click(mark.ivClose);
        assertTrue(mark.isFinishing());
    }

    @Test
    public void watermarkTextIsDrawnIntoTheSavedPage() throws Exception {
        PreviewActivity pa = openPreview();
        WaterMarkActivity wm = open(WaterMarkActivity.class, openEditor(pa, R.id.mLLWaterMark));
        // a second text in the first colour of the picker, at half opacity
        click(wm.mLLAddNew);
        wm.edtText.setText("MARK");
        // After the new text is confirmed, one more sticker exists, and the colour picked next
        // applies to it as the handled sticker.
        click(wm.ivTextdone);
        click(wm.mLLColor);
        click(wm.recyclerView.getChildAt(2));
        assertEquals(ThemeSettings.colorCodes[2], StickerView.handlingSticker.properties.color);
        assertEquals(2, StickerView.stickers.size());

        click(wm.ivSave);
        idle(300);
        // Saving closes both the editor and the preview, having written over the preview's file.
        assertTrue(wm.isFinishing() && pa.isFinishing());
        Bitmap saved = BitmapFactory.decodeFile(PreviewActivity.filePath);
        int colour = Color.parseColor(ThemeSettings.colorCodes[2]);
        // More than 50 dark pixels and more than 50 pixels within a summed channel distance of 40
        // from the picked colour: both texts reached the page.
        assertTrue(count(saved, DARK) > 50);
        assertTrue(count(saved, p -> Math.abs(Color.red(p) - Color.red(colour)) + Math.abs(Color.green(p) - Color.green(colour))
                + Math.abs(Color.blue(p) - Color.blue(colour)) < 40) > 50);
        // ORing with 0xff0f0f0f sets alpha and each channel's low four bits, so any channel of 240
        // or more reads as 255. JPEG noise near white still passes, but text at the top centre
        // would not.
        assertEquals(Color.WHITE, saved.getPixel(saved.getWidth() / 2, 2) | 0xff0f0f0f);
    }

    @Test
    public void stickerEditAlignOpacityAndCancel() throws Exception {
        PreviewActivity pa = openPreview();
        WaterMarkActivity wm = open(WaterMarkActivity.class, openEditor(pa, R.id.mLLWaterMark));
        // a double tap on the starter sticker opens its text for editing
        StickerView view = wm.mStickerView;
        float x = StickerView.handlingSticker.getMappedBound().centerX(), y = StickerView.handlingSticker.getMappedBound().centerY();
        long t = SystemClock.uptimeMillis();
        // Down, up, down, up at 50 ms steps on the sticker's centre make a double tap, which opens
        // the text editor with the starter text.
        for (int i = 0; i < 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, x, y, 0));
        }
        assertEquals(View.VISIBLE, wm.lnrText.getVisibility());
        assertEquals("Double Tap  To Edit", wm.edtText.getText().toString());
        wm.edtText.setText("Paid");
        click(wm.ivTextdone);
        // Editing changes the existing sticker instead of adding another.
        assertEquals(1, StickerView.stickers.size());
        assertEquals("Paid", StickerView.handlingSticker.properties.text);

        click(wm.mLLAlignment);
        assertEquals(View.VISIBLE, wm.llAlign.getVisibility());
        click(wm.ivAlignCenter);
        // Centre alignment is stored as 1; cancelling later restores 0.
        assertEquals(1, StickerView.handlingSticker.properties.alignment);
        click(wm.mLLOpacity);
        wm.sbAlpha.setProgress(10);
        assertEquals("10%", wm.txtAlpha.getText().toString());
        // An opacity progress of 10 shows "10%" and sets the sticker's alpha to 50.
        assertEquals(50, StickerView.handlingSticker.getAlpha());
        // cancel goes back to the sticker as it was when selected
        click(wm.ivCloseEditor);
        assertEquals(0, StickerView.handlingSticker.properties.alignment);
        assertEquals(255, StickerView.handlingSticker.getAlpha());
    }

    /** A picture sticker rendered with its shadow on: the shadow punches no hole in the picture. */
    @Test
    public void pictureStickerShadowKeepsThePicture() throws Exception {
        PreviewActivity pa = openPreview();
        WaterMarkActivity wm = open(WaterMarkActivity.class, openEditor(pa, R.id.mLLWaterMark));
        Bitmap picture = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLACK);
        StickerProperties properties = new StickerProperties();
        properties.color = "#FF0000";
        properties.hasShadow = true;
        properties.shadowColor = "#0000FF";
        properties.shadowAlpha = 51;
        properties.shadowDx = 10;
        properties.shadowDy = 10;
        // The picture is 100 × 50 px, black, with a blue shadow offset by 10 px in both
        // directions.
        Bitmap sticker = wm.renderStickerBitmap(picture, 60, 110, properties);
        // Every pixel of the picture's own 100 × 50 area stays fully opaque, so the shadow drawn
        // under it cuts nothing out.
        assertEquals(0, count(Bitmap.createBitmap(sticker, 0, 0, 100, 50), p -> Color.alpha(p) < 255));
        // The picture is drawn in the sticker colour, so its centre reads red.
        assertEquals(Color.RED, sticker.getPixel(50, 25));
        // The point (105, 55) lies past the picture's edges but inside the shadow offset by 10, so
        // only the shadow covers it.
        assertEquals(Color.BLUE, sticker.getPixel(105, 55));
    }

    @Test
    public void signatureIsStoredThenReused() throws Exception {
        PreviewActivity pa = openPreview();
        Intent toSignature = openEditor(pa, R.id.mLLSignature);
        SignatureActivity sa = open(SignatureActivity.class, toSignature);
        assertEquals(View.VISIBLE, sa.mTvHint.getVisibility());
        long t = SystemClock.uptimeMillis();
        // The first touch anywhere on the hint hides it, before any stroke is drawn.
        sa.mTvHint.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.GONE, sa.mTvHint.getVisibility());
        int[][] stroke = {{20, 60}, {60, 90}, {100, 70}, {140, 100}, {180, 60}, {220, 90}};
        for (int i = 0; i < stroke.length; i++) {
            // Six points drawn as one stroke: DOWN, four MOVEs and UP, 30 ms apart.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == stroke.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            sa.signaturePad.dispatchTouchEvent(MotionEvent.obtain(t, t + 30L * i, action, stroke[i][0], stroke[i][1], 0));
        }
        click(sa.ivSave);
        Intent toWm = shadowOf(sa).getNextStartedActivity();
        assertEquals(WaterMarkActivity.class.getName(), toWm.getComponent().getClassName());
        assertTrue(toWm.getBooleanExtra("isFromSignature", false));

        // The saved signature must be stored as one PNG row in the signatures database, with more
        // than 100 mostly opaque pixels.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("signatures").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("select image_data from table_signature", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            byte[] png = c.getBlob(0);
            assertTrue(count(BitmapFactory.decodeByteArray(png, 0, png.length), p -> Color.alpha(p) > 128) > 100);
        }

        // placed on the page (a cancel keeps it as placed) in the colour picked, and saved back into the preview's file
        WaterMarkActivity wm = open(WaterMarkActivity.class, toWm);
        click(wm.findViewById(R.id.iv_closeEditor));
        click(wm.recyclerView.getChildAt(2));
        // The colour tap replaces the sticker's drawable with a recoloured bitmap of the same
        // height as the signature.
        Bitmap tinted = ((BitmapDrawable) ((DrawableSticker) StickerView.handlingSticker).getDrawable()).getBitmap();
        assertEquals(SignatureActivity.signatureBitmap.getHeight(), tinted.getHeight());
        click(wm.ivSave);
        idle(300);
        assertTrue(sa.isFinishing() && pa.isFinishing());
        Bitmap signed = BitmapFactory.decodeFile(PreviewActivity.filePath);
        // The page is white and grey, where red equals green, so pixels with red more than 30
        // above green can only come from the placed signature.
        assertTrue(count(signed, p -> Color.red(p) - Color.green(p) > 30) > 15);

        // the next time the stored signature is listed, without the hint, and a tap places it
        SignatureActivity.signatureBitmap = null;
        SignatureActivity again = open(SignatureActivity.class, toSignature);
        assertEquals(View.GONE, again.mTvHint.getVisibility());
        // With one stored signature the list shows it and the hint stays hidden; tapping it starts
        // the watermark editor.
        assertEquals(1, again.recyclerView.getAdapter().getItemCount());
        click(again.recyclerView.getChildAt(0).findViewById(R.id.image));
        assertEquals(WaterMarkActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(SignatureActivity.signatureBitmap);
    }

    @Test
    public void antiCounterfeitTextIsTiledOverThePage() throws Exception {
        PreviewActivity pa = openPreview();
        AntiCounterFeitActivity acf = open(AntiCounterFeitActivity.class, openEditor(pa, R.id.mLLAntiCounterFeit));
        // texts that wrap to one, three and five lines
        String[] texts = {"VOID", "HARBOUR LEASE COPY 2031 ANNA", "CERTIFIED COPY OF THE HARBOUR LEASE FOR ANNA 2031"};
        int[] lines = {1, 3, 5};
        for (int i = 0; i < texts.length; i++) {
            click(acf.mLLEditContent);
            acf.edtText.setText(texts[i]);
            click(acf.ivTextdone);
            // 600 ms lets the tile grid be rebuilt with the new text before the bitmap is read.
            idle(600);
            assertEquals(texts[i], acf.watermarkText);
            // each of the 32 tiles shows the whole text: as much ink as 32 unturned copies
            TextView one = View.inflate(acf, R.layout.item_anti_counterfit, null).findViewById(R.id.mTvText);
            one.setText(acf.watermarkText);
            one.setRotation(0);
            one.measure(0, 0);
            one.layout(0, 0, one.getMeasuredWidth(), one.getMeasuredHeight());
            // The tile layout wraps the three texts to 1, 3 and 5 lines, so the check covers
            // multi-line tiles.
            assertEquals(lines[i], one.getLineCount());
            Bitmap flat = Bitmap.createBitmap(one.getWidth(), one.getHeight(), Bitmap.Config.ARGB_8888);
            one.draw(new Canvas(flat));
            int ink = 32 * count(flat, p -> Color.alpha(p) > 128);
            // A 20 % tolerance (ink / 5) covers edge effects. For example, 400 opaque pixels in
            // one tile means 12,800 ± 2,560 across the grid.
            assertEquals(ink, count(acf.bitmap, p -> Color.alpha(p) > 128), ink / 5);
        }
        // Save writes the page with the last text: as much ink as its grid stretched over the page
        acf.mSeekAlpha.setProgress(255);
        // Taken at full opacity and scaled to the page's 300 × 400 without filtering, so its ink
        // count can be compared with the saved page.
        Bitmap grid = Bitmap.createScaledBitmap(acf.bitmap, 300, 400, false);
        click(acf.ivSave);
        assertTrue(acf.isFinishing() && pa.isFinishing());
        Bitmap saved = BitmapFactory.decodeFile(PreviewActivity.filePath);
        assertEquals(300, saved.getWidth());
        int ink = count(grid, p -> Color.alpha(p) > 128);
        // Pixels where blue exceeds red by more than 60 count as mark ink, because the page's
        // white and grey have equal channels.
        assertEquals(ink, count(saved, p -> Color.blue(p) - Color.red(p) > 60), ink / 5);
    }

    /** The anti-counterfeit editor opened from the preview's mark sheet, with the preview gone. */
    AntiCounterFeitActivity openAntiCounterFeitAlone() throws Exception {
        PreviewActivity pa = openPreview();
        Intent intent = openEditor(pa, R.id.mLLAntiCounterFeit);
        // The preview is finished and its static instance cleared, so the editor works with no
        // preview to write back into.
        pa.finish();
        PreviewActivity.instance = null;
        AntiCounterFeitActivity acf = open(AntiCounterFeitActivity.class, intent);
        return acf;
    }

    @Test
    public void antiCounterfeitWithoutPreviewSavesAndShares() throws Exception {
        AntiCounterFeitActivity acf = openAntiCounterFeitAlone();
        click(acf.findViewById(R.id.mLLShare));
        // Sharing first writes the page into the folder as mFileName.jpg, then sends that file in
        // a chooser.
        assertTrue(new File(folder, acf.mFileName + ".jpg").exists());
        Intent chooser = shadowOf(acf).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Share, a new opacity, share again: the second share writes and sends the page as now shown. */
    @Test
    public void antiCounterfeitSharesAgainAfterAnEdit() throws Exception {
        AntiCounterFeitActivity acf = openAntiCounterFeitAlone();
        click(acf.findViewById(R.id.mLLShare));
        acf.mSeekAlpha.setProgress(255);
        click(acf.findViewById(R.id.mLLShare));
        Bitmap shared = BitmapFactory.decodeFile(new File(folder, acf.mFileName + ".jpg").getPath());
        IntPredicate ink = p -> Color.blue(p) - Color.red(p) > 60;
        int shown = count(acf.resultBitmap, ink);
        // The second share must rewrite the file: its ink count matches the page now shown to
        // within 10 %.
        assertEquals(shown, count(shared, ink), shown / 10);
    }

    @Test
    public void fontPackDownloadsFromTheStubServer() throws Exception {
        HttpServer server = StubServer.start(StubServer.PORT);
        try {
            PreviewActivity pa = openPreview();
            WaterMarkActivity wm = open(WaterMarkActivity.class, openEditor(pa, R.id.mLLWaterMark));
            click(wm.mLLFont);
            // The font tap asks to download the pack; the dialog's OK starts the download from the
            // server.
            click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
            // Polls up to 400 × 25 ms, 10 s, until the font adapter replaces the list's adapter,
            // which happens only once the fonts are unpacked.
            for (int i = 0; i < 400 && !(wm.recyclerView.getAdapter() instanceof FontListAdapter); i++) {
                Thread.sleep(25);
                idle(0);
            }
            assertEquals(6, new File(app.getFilesDir(), "RawData/fonts").list().length);
            FontListAdapter fonts = (FontListAdapter) wm.recyclerView.getAdapter();
            assertEquals(6, fonts.getItemCount());
            click(wm.recyclerView.getChildAt(3));
            // Picking the fourth font sets that very typeface object on the handled sticker.
            assertSame(fonts.typefaces[3], StickerView.handlingSticker.properties.typeface);
        } finally {
            server.stop(0);
        }
    }

    /** A broken font pack ends the download; one with a file at its root is unpacked off the main thread and listed. */
    @Test
    public void brokenFontPackEndsTheDownloadAndOneWithARootFileIsListed() throws Exception {
        // A second pack is built: a text file at the root plus two fonts under fonts/.
        byte[] whole = StubServer.fontsZip();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("readme.txt"));
            zip.write("DejaVu fonts".getBytes());
            for (String font : new String[]{"DejaVuSans.ttf", "DejaVuSerif.ttf"}) {
                zip.putNextEntry(new ZipEntry("fonts/" + font));
                zip.write(Files.readAllBytes(Paths.get(StubServer.FONT_DIR, font)));
            }
        }
        File fonts = new File(app.getFilesDir(), "RawData/fonts");
        PreviewActivity pa = openPreview();
        try {
            // The first pack is the normal zip cut to half its length, so unpacking fails; the
            // second is the pack built above.
            byte[][] packs = {Arrays.copyOf(whole, whole.length / 2), bytes.toByteArray()};
            for (byte[] pack : packs) {
                // The route is swapped before each server start so the download gets this pass's
                // pack.
                StubServer.ROUTES.put("/fonts.zip", () -> pack);
                HttpServer server = StubServer.start(StubServer.PORT);
                try {
                    WaterMarkActivity wm = open(WaterMarkActivity.class, openEditor(pa, R.id.mLLWaterMark));
                    click(wm.mLLFont);
                    Dialog download = ShadowDialog.getLatestDialog();
                    click(download.findViewById(R.id.btn_ok));
                    if (pack == packs[0]) { // broken
                        for (int i = 0; i < 400 && download.isShowing(); i++) {
                            Thread.sleep(25);
                            idle(0);
                        }
                        assertFalse(download.isShowing());
                        // The failed pass may leave files; removing the folder lets the next pass
                        // count only its own fonts.
                        MainActivity.deleteRecursively(fonts);
                        continue;
                    }
                    // the main looper stands still meanwhile
                    for (int i = 0; i < 400 && !new File(fonts, "DejaVuSerif.ttf").exists(); i++) Thread.sleep(25);
                    assertTrue(new File(fonts, "DejaVuSerif.ttf").exists());
                    for (int i = 0; i < 400 && !(wm.recyclerView.getAdapter() instanceof FontListAdapter); i++) {
                        Thread.sleep(25);
                        idle(0);
                    }
                    // Only the two fonts end up in the folder, and the list shows two.
                    assertEquals(2, fonts.list().length);
                    assertEquals(2, wm.recyclerView.getAdapter().getItemCount());
                } finally {
                    server.stop(0);
                }
            }
        } finally {
            // Restores the normal pack for later tests and clears the static font list these
            // passes filled.
            StubServer.ROUTES.put("/fonts.zip", StubServer::fontsZip);
            ThemeSettings.fontPathList.clear();
        }
    }
}
