package com.google.android.gms.vision;

import android.graphics.Bitmap;

/**
 * Stand-in for Google Play services Mobile Vision's Frame (not served): an image handed to a
 * detector. Only the members the app uses, plus getBitmap for the stand-in TextRecognizer.
 */
public class Frame {
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public static class Builder {
        private final Frame frame = new Frame();

        /**
         * A bitmap is the only image source here; the SDK's setImageData is absent.
         */
        public Builder setBitmap(Bitmap bitmap) {
            frame.bitmap = bitmap;
            return this;
        }

        public Frame build() {
            if (frame.bitmap == null) {
                throw new IllegalStateException("Missing image data.  Call either setBitmap or setImageData to specify the image");
            }
            return frame;
        }
    }
}
