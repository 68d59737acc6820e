/*
 * Checks text recognition from ImageViewerActivity into OCRScanActivity, then that screen's copy,
 * share, save, blank-result dialog and translation. open() builds the OCR screen from an OCR_DATA
 * extra, and click() taps a view by id and idles the looper so toasts, dialogs and started intents
 * are in place. translateTo() drives the language sheet and waits for the network result, which
 * comes either from the StubServer or from a failed request once the server is stopped.
 */
package com.obmeren.camscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import app.adapters.SubFolderAdapter;
import app.download.StorageHelper;
import app.download.StoragePaths;
import app.download.UiHelper;
import app.folder.LanguageDialog;
import server.StubServer;

/** Recognize in the viewer, then the OCR screen's save, copy, share and translate. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OCRScanActivityTest {

    @Before
    public void setUp() {
        // Static folder name shared across test classes; the recognize and save tests read and
        // write files under it.
        StorageHelper.folderName = "OcrTest";
        // A tap left over from another test would still be inside the double-tap guard and be
        // ignored.
        UiHelper.lastClickTime = 0;
    }

    private static OCRScanActivity open(String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OCRScanActivity.class).putExtra("OCR_DATA", text);
        return Robolectric.buildActivity(OCRScanActivity.class, intent).setup().get();
    }

    private static void click(OCRScanActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recognizeSendsThePrintedWordsToTheOcrScreen() throws Exception {
        // Black 72 px text on a white 900 × 300 page, saved as JPEG at quality 100, so the
        // recognizer gets clean glyphs.
        Bitmap page = Bitmap.createBitmap(900, 300, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(72);
        new Canvas(page).drawText("HELLO SCANNER", 40, 180, paint);
        File file = new File(StoragePaths.appDirPath + "/OcrTest", "page.jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            page.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The viewer takes its pages from this static list, and Position 0 picks this file.
        SubFolderAdapter.imagePaths = new ArrayList<>(Arrays.asList(file.getPath()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewerActivity.class)
                .putExtra("Position", 0).putExtra("folName", "OcrTest");
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        viewer.findViewById(R.id.lnr_recognize).performClick();

        Intent next = shadowOf(viewer).getNextStartedActivity();
        assertEquals(OCRScanActivity.class.getName(), next.getComponent().getClassName());
        // The recognized text ends with a newline; the OCR screen shows it unchanged.
        assertEquals("HELLO SCANNER\n", next.getStringExtra("OCR_DATA"));
        OCRScanActivity ocr = Robolectric.buildActivity(OCRScanActivity.class, next).setup().get();
        assertEquals("HELLO SCANNER\n", ocr.resultText.getText().toString());
    }

    @Test
    public void copySharesAndSavesTheEditedText() throws Exception {
        OCRScanActivity activity = open("first line");
        // Leading and trailing whitespace is typed on purpose: copy, share and save must all use
        // the trimmed text "edited text".
        activity.resultText.setText("  edited text \n");

        click(activity, R.id.mTvCopy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("edited text", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text Copied!", ShadowToast.getTextOfLatestToast());

        click(activity, R.id.mTvShare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("edited text", send.getStringExtra(Intent.EXTRA_TEXT));

        click(activity, R.id.mImgSave);
        // The saved file is found by its OCR_ name pattern of eight digits, an underscore and six
        // digits; it is deleted at the end because setUp does not clear this folder.
        File[] saved = new File(StoragePaths.appDirPath, "OcrTest").listFiles((dir, name) -> name.matches("OCR_\\d{8}_\\d{6}\\.txt"));
        assertEquals(1, saved.length);
        assertEquals("edited text", new String(Files.readAllBytes(saved[0].toPath()), "UTF-8"));
        assertTrue(activity.isFinishing());
        saved[0].delete();
    }

    @Test
    public void blankTextShowsTheRetryDialogWhoseOkCloses() {
        // Text that is only whitespace counts as no result, so the screen shows the retry dialog
        // instead of the text.
        OCRScanActivity activity = open(" \n ");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** Picks a language in the sheet; returns once the translation or the failure toast is in. */
    private static void translateTo(OCRScanActivity activity, String language) throws Exception {
        // Clears earlier toasts so a null latest toast reliably means none has appeared yet during
        // the wait.
        ShadowToast.reset();
        click(activity, R.id.mTvTranslate);
        LanguageDialog sheet = (LanguageDialog) activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = sheet.languageList;
        // The sheet lists 53 languages.
        assertEquals(53, list.getAdapter().getItemCount());
        // An 800 × 8000 px layout is tall enough to lay out every row as a child, so the loop can
        // find any language by its name.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.mTvName)).getText().toString().equals(language)) {
                row.performClick();
            }
        }
        String before = activity.resultText.getText().toString();
        // Waits up to 250 × 20 ms, 5 s, until the text changes or a toast appears. Sleeping lets
        // the request thread run, and idling delivers its result.
        for (int i = 0; i < 250 && before.equals(activity.resultText.getText().toString()) && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void translatePutsTheServersAnswerIntoTheText() throws Exception {
        OCRScanActivity activity = open("Hello world");
        HttpServer server = StubServer.start(StubServer.PORT);
        try {
            translateTo(activity, "MARATHI");
            assertEquals("mr", LanguageDialog.selectedLanguage);
            // The server's answer replaces the text, and the picked language is stored as the code
            // "mr".
            assertEquals("[mr] Hello world", activity.resultText.getText().toString());
        } finally {
            server.stop(0);
        }
        // The server is down now, so the request fails: the toast shows and the earlier
        // translation stays.
        translateTo(activity, "MANGOLIA");
        assertEquals("Unable to translate!", ShadowToast.getTextOfLatestToast());
        assertEquals("[mr] Hello world", activity.resultText.getText().toString());
    }
}
