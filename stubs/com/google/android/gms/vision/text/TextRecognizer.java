package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Scanner;

/**
 * Stand-in for Mobile Vision's TextRecognizer, whose engine lives in Google Play services (not
 * here). It hands the frame's bitmap, as a PNG temp file, to the machine's `tesseract` command
 * (Debian tesseract-ocr, tesseract-ocr-eng) and returns one TextBlock per paragraph of its
 * output. Not operational when no tesseract is on the PATH.
 */
public class TextRecognizer {
    private final File cacheDir;

    private TextRecognizer(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * Operational only when an executable named tesseract sits in a PATH folder, not when the Play
     * services engine is ready.
     */
    public boolean isOperational() {
        for (String dir : String.valueOf(System.getenv("PATH")).split(File.pathSeparator)) {
            if (new File(dir, "tesseract").canExecute()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any error is printed and yields an empty array; blocks are split at blank lines and keyed 0,
     * 1, 2 in output order.
     */
    public SparseArray<TextBlock> detect(Frame frame) {
        SparseArray<TextBlock> blocks = new SparseArray<>();
        File png = null;
        try {
            png = File.createTempFile("ocr", ".png", cacheDir);
            try (FileOutputStream out = new FileOutputStream(png)) {
                frame.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process process = new ProcessBuilder("tesseract", png.getPath(), "stdout")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            Scanner in = new Scanner(process.getInputStream(), "UTF-8").useDelimiter("\\A");
            String text = in.hasNext() ? in.next() : "";
            process.waitFor();
            for (String paragraph : text.split("\\n\\s*\\n")) {
                if (!paragraph.trim().isEmpty()) {
                    blocks.append(blocks.size(), new TextBlock(paragraph.trim()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (png != null) {
                png.delete();
            }
        }
        return blocks;
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public TextRecognizer build() {
            return new TextRecognizer(context.getCacheDir());
        }
    }
}
