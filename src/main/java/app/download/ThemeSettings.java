/*
 * Static helpers whose only state is the colour and font lists. loadBitmap decodes any content
 * Uri. saveBitmapToUri writes a cache JPEG for the next screen. onePagePdf turns one bitmap into
 * an in-memory one-page PDF. colorCodes stays null until loadColors is called.
 */
package app.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Shared editor settings and the hand-off of page bitmaps between the scan screens: a page is
 * written to a JPEG in the app's cache and passed on as a content Uri that the reader deletes.
 * Also holds the text colours and font paths of the watermark editor.
 */
public class ThemeSettings {
    public static String[] colorCodes;
    public static String fontFolder = "fonts";
    public static ArrayList<String> fontPathList = new ArrayList<>();

    public static void loadColors() {
        colorCodes = new String[]{"#000000", "#FFFFFF", "#F44336", "#E91E63", "#9C27B0", "#3F51B5",
                "#2196F3", "#03A9F4", "#00BCD4", "#009688", "#4CAF50", "#8BC34A", "#CDDC39",
                "#FFEB3B", "#FFC107", "#FF9800", "#FF5722", "#795548", "#9E9E9E", "#607D8B"};
    }

    public static Bitmap loadBitmap(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        // openInputStream can return null for some providers; turning that into an IOException
        // gives callers a single failure type.
        if (in == null) {
            throw new IOException("No stream for " + uri);
        }
        try {
            // decodeStream returns null rather than throwing for data that is not an image, so
            // callers can still get null.
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /**
     * Writes the bitmap as a JPEG (quality 100) into the cache folder "scan" and returns its
     * FileProvider Uri, or null when the write fails.
     */
    public static Uri saveBitmapToUri(Context context, Bitmap bitmap) {
        try {
            File dir = new File(context.getCacheDir(), "scan");
            dir.mkdirs();
            // createTempFile puts a unique number between the prefix and the suffix, so two
            // hand-offs never share a file.
            File file = File.createTempFile("scan_", ".jpg", dir);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            // The cache file stays until the reader of the Uri deletes it, as
            // ImageProcessFragment.loadPage does.
            return ScanFileProvider.toUri(context, file);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * One PDF page the bitmap's pixel size (one pixel a point), filled white first so transparent
     * pixels show white, with the bitmap drawn at the origin.
     */
    public static ByteArrayOutputStream onePagePdf(Bitmap bitmap) throws DocumentException, IOException {
        // Zero margins make the image fill the page exactly: a 1000×1400 bitmap gives a
        // 1000×1400-point page.
        Document document = new Document(new Rectangle(bitmap.getWidth(), bitmap.getHeight()), 0, 0, 0, 0);
        ByteArrayOutputStream pdfBytes = new ByteArrayOutputStream();
        PdfWriter writer = PdfWriter.getInstance(document, pdfBytes);
        document.open();
        // DirectContentUnder draws beneath the added image, so the white rectangle sits behind it.
        PdfContentByte canvas = writer.getDirectContentUnder();
        canvas.setGrayFill(1f);
        canvas.rectangle(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.fill();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG keeps the pixels lossless and carries alpha, which is why the white fill underneath
        // matters.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Image image = Image.getInstance(png.toByteArray());
        image.setAbsolutePosition(0, 0);
        document.add(image);
        // close finishes writing into pdfBytes, and the bytes are complete only after it.
        document.close();
        return pdfBytes;
    }
}
