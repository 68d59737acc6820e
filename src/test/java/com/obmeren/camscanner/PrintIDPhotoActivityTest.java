/*
 * Tests the ID photo flow: a size is chosen in a country dialog and a sheet in a second dialog,
 * and the print screen tiles the photo on that sheet. A solid red source photo lets photos() count
 * tiles by counting red pixels, with no layout knowledge. IDPhotoActivity.selectedSize is static
 * and carries the chosen size from the first screen to the print screen, so setUp clears it before
 * each test. The second test sets that size directly with a sheet too small to hold it, and checks
 * that the invalid-size dialog closes the screen.
 */
package com.obmeren.camscanner;

import static com.obmeren.camscanner.IDCardActivityTest.imageFile;
import static com.obmeren.camscanner.IDCardActivityTest.near;
import static com.obmeren.camscanner.IDCardActivityTest.outputFiles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.jrg.app.document.scanner.docscan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import ads.render.bridge.AppUtils;
import app.download.PageInfo;
import app.download.StorageHelper;

/** ID photo: a country size, then a sheet size, then the print sheet that tiles the photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintIDPhotoActivityTest {

    @Before
    public void setUp() {
        // Static storage state would otherwise leak from whatever test ran before in the same JVM.
        StorageHelper.folderName = "";
        // Starting with no size makes the assertion on width 35 below prove that the dialog click
        // set it.
        IDPhotoActivity.selectedSize = null;
    }

    /**
     * Counts whole tiles on a sheet, assuming every tile is solid red at exactly tileWidth x
     * tileHeight and that nothing else on the sheet is red.
     */
    static int photos(Bitmap sheet, int tileWidth, int tileHeight) {
        int[] pixels = new int[sheet.getWidth() * sheet.getHeight()];
        sheet.getPixels(pixels, 0, sheet.getWidth(), 0, 0, sheet.getWidth(), sheet.getHeight());
        int red = 0;
        for (int pixel : pixels) {
            if (near(pixel, Color.RED)) red++;
        }
        // A count that is not a whole number of tiles means a tile was clipped, scaled or blended
        // at its edges, so the test fails here and not with a wrong tile count.
        assertEquals(0, red % (tileWidth * tileHeight));
        return red / (tileWidth * tileHeight);
    }

    /**
     * UK 35 x 45 mm (420 x 540 px) on a 4 x 6 in sheet (1224 x 1824 px): 2 x 3 photos; rotated,
     * 4 x 2. Save writes the sheet and returns to the main screen.
     */
    @Test
    public void chosenPhotoSizeTilesThePrintSheet() throws Exception {
        String photo = imageFile("photo.png", 300, 400, Color.RED).toString();
        IDPhotoActivity idPhoto = Robolectric.buildActivity(IDPhotoActivity.class, new Intent().putExtra("IDPhotoURI", photo)).setup().get();

        Dialog countries = ShadowDialog.getLatestDialog();
        ExpandableListView list = countries.findViewById(R.id.expandableListView);
        // The country list is expandable, so group 1 has to be opened before its child 0 (the UK
        // size, per the test's comment) gets a row in the flat list.
        list.expandGroup(1);
        // performItemClick works on flat positions, so the packed group/child position is
        // converted to one first.
        int uk = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        list.performItemClick(list.getAdapter().getView(uk, null, list), uk, uk);
        assertEquals(35, IDPhotoActivity.selectedSize.width);
        assertFalse(countries.isShowing());

        idPhoto.findViewById(R.id.btn_ratio).performClick();
        ListView sheets = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // Position 0 is the 4 x 6 in sheet. Picking it starts the print screen straight away,
        // which is why the next started activity is read.
        sheets.performItemClick(null, 0, 0);
        Intent print = shadowOf(idPhoto).getNextStartedActivity();
        assertEquals(PrintIDPhotoActivity.class.getName(), print.getComponent().getClassName());

        PrintIDPhotoActivity activity = Robolectric.buildActivity(PrintIDPhotoActivity.class, print).setup().get();
        assertEquals(1224, activity.resultBitmap.getWidth());
        assertEquals(1824, activity.resultBitmap.getHeight());
        // 1224 / 420 gives 2 columns (840 px) and 1824 / 540 gives 3 rows (1620 px), so 6 tiles.
        assertEquals(6, photos(activity.resultBitmap, 420, 540));

        activity.findViewById(R.id.imgRotate).performClick();
        assertEquals(1824, activity.resultBitmap.getWidth());
        // Rotated to 1824 x 1224: 1824 / 420 gives 4 columns and 1224 / 540 gives 2 rows, so 8
        // tiles.
        assertEquals(8, photos(activity.resultBitmap, 420, 540));

        activity.findViewById(R.id.done).performClick();
        Intent main = null;
        // The main screen is not started within the click itself. This polls up to 200 times at 50
        // ms, idling the main looper each time so posted work can run.
        for (int i = 0; i < 200 && main == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            main = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Exactly one file is expected, and its width of 1824 shows that the rotated layout is the
        // one written.
        File[] saved = outputFiles("ID Photo");
        assertEquals(1, saved.length);
        assertEquals(1824, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
    }

    /** A photo larger than the sheet either way round: the invalid-size dialog, whose OK closes the screen. */
    @Test
    public void photoLargerThanTheSheetEndsInTheErrorDialog() throws Exception {
        // Sets the static size directly instead of going through the dialogs. The 500 x 500 sheet
        // is smaller than this size in both orientations.
        IDPhotoActivity.selectedSize = AppUtils.getIdPhotoSizes(null).get("Canada").get(0);
        Intent print = new Intent().setData(imageFile("photo.png", 300, 400, Color.RED))
                .putExtra("sizeInfo", new PageInfo(500, 500, 1, "", "").toString());
        PrintIDPhotoActivity activity = Robolectric.buildActivity(PrintIDPhotoActivity.class, print).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.invalid_size_msg), shadowOf(dialog).getMessage());
        // Pressing the positive button is what finishes the activity. Idling lets the dialog's
        // posted click handling run before the check.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
