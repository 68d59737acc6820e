/*
 * Converts the part of an NV21 frame inside rect to ARGB pixels one by one, then lets
 * Bitmap.compress write the JPEG to the stream and returns its result.
 */
package host;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

/**
 * Host set-up (robolectric.properties): Robolectric has no YUV to JPEG encoder. This one converts the NV21 frame
 * (luma and the interleaved V/U plane, JFIF full range, as Android's encoder reads it) within the asked rectangle
 * and encodes it at the asked quality.
 */
@Implements(YuvImage.class)
public class ShadowYuvImage {
    @RealObject private YuvImage real;

    @Implementation
    protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
        byte[] nv21 = real.getYuvData();
        int[] strides = real.getStrides();
        // The chroma plane starts right after the luma plane: for a 640x480 frame with row stride
        // 640, that is byte 307,200.
        int chroma = strides[0] * real.getHeight();
        int w = rect.width(), h = rect.height();
        int[] argb = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int px = rect.left + x, py = rect.top + y;
                // Each 2x2 block of pixels shares one V/U pair: row py/2 of the chroma plane,
                // column px rounded down to even, so px 5, py 3 reads offset strides[1] + 4.
                int i = chroma + (py / 2) * strides[1] + (px & ~1);
                float luma = nv21[py * strides[0] + px] & 0xff;
                // NV21 stores V before U, and both are centred on 128.
                float v = (nv21[i] & 0xff) - 128, u = (nv21[i + 1] & 0xff) - 128;
                argb[y * w + x] = 0xff000000 | clamp(luma + 1.402f * v) << 16
                        | clamp(luma - 0.344136f * u - 0.714136f * v) << 8 | clamp(luma + 1.772f * u);
            }
        }
        return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }

    /**
     * Rounds, then limits to 0..255: 260.4 becomes 255 and -3.2 becomes 0.
     */
    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
