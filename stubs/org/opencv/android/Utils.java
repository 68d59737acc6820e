package org.opencv.android;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

/**
 * Stand-in for OpenCV's Android helper org.opencv.android.Utils (bitmap <-> Mat), which the
 * org.openpnp:opencv build lacks. Copies the pixels in Java: a bitmap becomes an RGBA CV_8UC4
 * Mat; a CV_8UC1 (grey), CV_8UC3 (RGB) or CV_8UC4 (RGBA) Mat of the bitmap's size fills the
 * bitmap. Colours pass as the bitmap reports them (not premultiplied), whatever the flag.
 */
public class Utils {

    /**
     * Any bitmap config is read through getPixels here, whereas OpenCV accepts only ARGB_8888 and
     * RGB_565.
     */
    public static void bitmapToMat(Bitmap bmp, Mat mat, boolean unPremultiplyAlpha) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] px = new int[w * h];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        byte[] data = new byte[w * h * 4];
        for (int i = 0; i < px.length; i++) {
            data[4 * i] = (byte) Color.red(px[i]);
            data[4 * i + 1] = (byte) Color.green(px[i]);
            data[4 * i + 2] = (byte) Color.blue(px[i]);
            data[4 * i + 3] = (byte) Color.alpha(px[i]);
        }
        mat.create(h, w, CvType.CV_8UC4);
        mat.put(0, 0, data);
    }

    public static void matToBitmap(Mat mat, Bitmap bmp) {
        int w = mat.cols(), h = mat.rows(), n = mat.channels();
        // A mismatch throws IllegalArgumentException here; OpenCV's native check raises
        // CvException instead.
        if (w != bmp.getWidth() || h != bmp.getHeight() || mat.depth() != CvType.CV_8U || n == 2 || n > 4) {
            throw new IllegalArgumentException("Mat " + mat + " does not fit the bitmap");
        }
        byte[] data = new byte[w * h * n];
        mat.get(0, 0, data);
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            int r = data[n * i] & 255;
            px[i] = n == 1 ? Color.rgb(r, r, r)
                    : Color.argb(n == 4 ? data[n * i + 3] & 255 : 255, r, data[n * i + 1] & 255, data[n * i + 2] & 255);
        }
        bmp.setPixels(px, 0, w, 0, 0, w, h);
    }
}
