/*
 * Lays out copies of one ID photo on a printable sheet. onCreate reads the sheet size from the
 * sizeInfo JSON extra into targetWidth and targetHeight, decodes the photo named by the intent
 * URI, resizes it to the size chosen in IDPhotoActivity or to a 500 pixel longest side, and calls
 * updatePreview. updatePreview draws as many whole copies as fit onto a white sheet bitmap, keeps
 * that bitmap in resultBitmap and shows a copy fitted to the screen; the rotate button swaps the
 * sheet's orientation and redraws. The done button shows a progress dialog and runs
 * PrintIdPhotoSaver on a new thread, and PrintDismissListener handles the dialog's dismissal.
 */
package com.obmeren.camscanner;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.jrg.app.document.scanner.docscan.R;
import com.obmeren.FullAdsCustom.FullCustomAdsDailog;

import ads.render.bridge.AppUtils;
import app.callback.PrintDismissListener;
import app.callback.PrintIdPhotoSaver;
import app.download.PageInfo;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class PrintIDPhotoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The new-task and clear-task flags clear the existing task, so MainActivity starts on its
     * own; this activity is then finished.
     */
    public static void returnToMain(PrintIDPhotoActivity printIDPhotoActivity) {
        printIDPhotoActivity.startActivity(new Intent(printIDPhotoActivity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        printIDPhotoActivity.finish();
    }

    public ImageView imageView;

    /**
     * Full-size sheet last drawn by updatePreview; the ImageView shows only a copy fitted to the
     * screen.
     */
    public Bitmap resultBitmap;

    /**
     * Sheet size in pixels, set by parseSizeInfo; both values stay 0 if the JSON fails or its type
     * is neither 1 nor 2.
     */
    public int targetHeight = 0;

    public int targetWidth = 0;
    public String sizeInfo = "";
    public boolean retryAllowed = true;
    /**
     * True keeps the sheet as parsed and false swaps its width and height. The rotate button flips
     * this, and updatePreview may flip it once on its own.
     */
    public boolean rotated = true;
    public Uri sourceUri;
    public Bitmap sourceBitmap;
    /**
     * Longest side of the encoded image, read from a decode of the bounds only in onCreate.
     */
    public int maxDimension = 0;

    public FullCustomAdsDailog adsDialog;

    public int screenHeight = 0;
    public int screenWidth = 0;

    public final void updatePreview() {
        int targetWidth, targetHeight;
        try {
            if (rotated) {
                targetWidth = this.targetWidth;
                targetHeight = this.targetHeight;
            } else {
                targetWidth = this.targetHeight;
                targetHeight = this.targetWidth;
            }
            float scale = 1.0f;

            Bitmap destBitmap = null;
            // Each attempt asks for the sheet size times scale, and scale drops by 0.1 after each
            // failure. The scale reached then shrinks the sheet, the photo and the tiled area
            // alike. A zero sheet size makes every attempt throw, so the dialog follows.
            while (scale >= 0.5f) {
                try {
                    // A null sourceBitmap throws here as well and is caught the same way, so it
                    // also ends in the error dialog.
                    destBitmap = Bitmap.createBitmap((int) (targetWidth * scale), (int) (targetHeight * scale), sourceBitmap.getConfig());
                } catch (OutOfMemoryError | RuntimeException e) {
                    e.printStackTrace();
                    destBitmap = null;
                }
                if (destBitmap != null)
                    break;
                scale -= 0.1f;
            }
            if (destBitmap == null) {
                showErrorDialog(getResources().getString(R.string.invalid_size_title), getResources().getString(R.string.invalid_size_msg));
                return;
            }

            try {
                Bitmap scaledSourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, (int) (sourceBitmap.getWidth() * scale), (int) (sourceBitmap.getHeight() * scale), true);

                int totalWidth = (int) (targetWidth * scale);
                int totalHeight = (int) (targetHeight * scale);

                // Integer division gives the number of whole copies per row and per column; any
                // partial copy is left out.
                int xCount = (int) (totalWidth / scaledSourceBitmap.getWidth());
                int yCount = (int) (totalHeight / scaledSourceBitmap.getHeight());

                // The photo is larger than the sheet on one axis. The first time, this retries
                // with the sheet turned the other way. After that it gives up.
                if (xCount == 0 || yCount == 0) {
                    if (retryAllowed) {
                        retryAllowed = false;
                        rotated = !rotated;
                        updatePreview();
                        return;
                    }

                    showErrorDialog(getResources().getString(R.string.invalid_size_title), getResources().getString(R.string.invalid_size_msg));
                    return;
                }


                // Example at scale 1: a 1200 by 1800 sheet and a 350 by 450 photo give xCount 3
                // and yCount 4. The width leftover of 150 split over 4 gives deltaWidth 37, and
                // the height leftover of 0 gives deltaHeight 0. Copies land at left 0, 387 and 774
                // and at top 0, 450, 900 and 1350, leaving 76 pixels blank on the right.
                int deltaWidth = (totalWidth % scaledSourceBitmap.getWidth()) / (xCount + 1);
                int deltaHeight = (totalHeight % scaledSourceBitmap.getHeight()) / (yCount + 1);

                Canvas canvas = new Canvas(destBitmap);
                canvas.drawColor(Color.WHITE);
                // The loops start at -1 so that i + 1 and j + 1 run from 0 to count - 1. Each copy
                // sits at its index times (copy size + gap), so the first row and column touch the
                // top and left edges.
                for (int i = -1; i < yCount - 1; i++) {
                    float top = (float) ((i + 1) * scaledSourceBitmap.getHeight()) + ((i + 1) * deltaHeight);
                    for (int j = -1; j < xCount - 1; j++) {
                        float left = (float) ((j + 1) * scaledSourceBitmap.getWidth()) + ((j + 1) * deltaWidth);
                        canvas.drawBitmap(scaledSourceBitmap, left, top, null);
                    }
                }

                resultBitmap = destBitmap;
                imageView.setImageBitmap(resizeImgBitmap(resultBitmap, screenWidth, screenHeight));
            } catch (OutOfMemoryError | RuntimeException e) {
                showErrorDialog(getResources().getString(R.string.invalid_size_title), getResources().getString(R.string.invalid_size_msg));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses go through the dispatcher, so any registered callbacks get them first.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Redraws from the same source photo. If the flipped sheet cannot hold one copy and
            // the automatic retry is still allowed, updatePreview flips it back.
            case R.id.imgRotate:
                rotated = !rotated;
                updatePreview();
                break;
            case R.id.done:
                try {
                    // The dialog cannot be cancelled, so the user waits until it is dismissed. It
                    // is handed to PrintIdPhotoSaver, which runs off the main thread.
                    ProgressDialog dialog = ProgressDialog.show(this, "", getResources().getString(R.string.save_image_), true);
                    dialog.setCancelable(false);
                    new Thread(new PrintIdPhotoSaver(PrintIDPhotoActivity.this, false, dialog)).start();
                    dialog.setOnDismissListener(new PrintDismissListener(PrintIDPhotoActivity.this));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_idphoto);

        try {
            Bitmap bitmap;
            imageView = (ImageView) findViewById(R.id.image);
            findViewById(R.id.btn_back).setOnClickListener(this);
            findViewById(R.id.imgRotate).setOnClickListener(this);
            findViewById(R.id.done).setOnClickListener(this);
            Intent intent = getIntent();
            // The URI is passed with this activity to AppUtils.getFilePath, and that result is
            // what gets decoded.
            sourceUri = intent.getData();

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;

            try {
                // A missing extras bundle throws here, and the outer catch ends setup without
                // drawing a preview.
                parseSizeInfo(intent.getExtras().getString("sizeInfo"));
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                // With inJustDecodeBounds set, only outWidth and outHeight are filled and no
                // pixels are allocated; the longer of the two becomes maxDimension, which is
                // passed to AppUtils.decodeFile.
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(AppUtils.getFilePath(sourceUri, this), bounds);
                if (bounds.outWidth > bounds.outHeight)
                    maxDimension = bounds.outWidth;
                else
                    maxDimension = bounds.outHeight;
                try {
                    bitmap = AppUtils.decodeFile(AppUtils.getFilePath(sourceUri, this), maxDimension);
                } catch (Exception e) {
                    bitmap = null;
                    e.printStackTrace();
                }
                sourceBitmap = bitmap;
                // If decoding failed, bitmap is null and this call throws; the outer catch then
                // ends onCreate before updatePreview runs.
                bitmap.getByteCount();
                scaleBitmap(sourceBitmap, 500).getByteCount();
                // The working copy takes the photo size chosen in the country dialog (type 2
                // counts 12 pixels a unit, as the sheet does); with none, a longest side of 500.
                PageInfo photoSize = IDPhotoActivity.selectedSize;
                // Example: a type 2 size of 35 by 45 becomes a 420 by 540 pixel photo, while type
                // 1 uses width and height directly as pixels.
                int unit = photoSize != null && photoSize.type == 2 ? 12 : 1;
                sourceBitmap = photoSize == null ? scaleBitmap(sourceBitmap, 500)
                        : Bitmap.createScaledBitmap(sourceBitmap, photoSize.width * unit, photoSize.height * unit, true);
                sourceBitmap.getByteCount();
                updatePreview();

            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Sets the longer side to maxDimension and the other side by aspect ratio, scaling either up
     * or down; a square image becomes maxDimension on both sides. Example: 1200 by 800 with 500
     * gives multFactor 1.5 and a 500 by 333 result.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int maxDimension) {
        int newWidth = maxDimension;
        int newHeight = maxDimension;
        float multFactor;
        if (bitmap.getWidth() > bitmap.getHeight()) {
            // scale width to fit
            multFactor = (float) bitmap.getWidth() / (float) bitmap.getHeight();
            newHeight = (int) (newWidth / multFactor);
        } else if (bitmap.getHeight() > bitmap.getWidth()) {
            // scale height to fit instead
            multFactor = (float) bitmap.getWidth() / (float) bitmap.getHeight();
            newWidth = (int) (newHeight * multFactor);
        }
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * Type 1 takes width and height as pixels, type 2 multiplies each by 12, and any other type
     * leaves the previous size in place. A missing key, or a value that cannot be read as an int,
     * throws JSONException, which is only logged.
     */
    public final void parseSizeInfo(String sizeInfo) {
        try {
            JSONObject jsonObject = new JSONObject(sizeInfo);
            int width = jsonObject.getInt("width");
            int height = jsonObject.getInt("height");
            if (jsonObject.getInt("type") == 1) {
                targetWidth = width;
                targetHeight = height;
            }
            if (jsonObject.getInt("type") == 2) {
                targetWidth = width * 12;
                targetHeight = height * 12;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pressing OK closes the dialog and also finishes the activity.
     */
    public final void showErrorDialog(String title, String message) {
        try {
            AlertDialog dialog = new AlertDialog.Builder(PrintIDPhotoActivity.this, android.R.style.Theme_DeviceDefault_Dialog)
                    .setTitle(title).setIcon(R.mipmap.ic_launcher).setMessage(message)
                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }).create();
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Fits the bitmap into the given bounds while keeping its aspect ratio
    private static Bitmap resizeImgBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        // Returns null for a null bitmap instead of scaling it.
        if (bitmap == null) {
            return null;
        }
        float width = maxWidth;
        float height = maxHeight;
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        float ratio = bitmapWidth / bitmapHeight;
        float inverseRatio = bitmapHeight / bitmapWidth;
        // A bitmap wider than the box is fitted to the box width, or to the box height if the
        // result would still be too tall. Example: 2000 by 3000 in a 1080 by 1920 box gives height
        // 1.5 × 1080 = 1620, which fits, so the result is 1080 by 1620.
        if (bitmapWidth > width) {
            float fittedHeight = inverseRatio * width;
            if (fittedHeight > height) {
                width = height * ratio;
            } else {
                height = fittedHeight;
            }
        } else if (bitmapHeight > height) {
            float fittedWidth = ratio * height;
            if (fittedWidth > width) {
                height = width * inverseRatio;
            } else {
                width = fittedWidth;
            }
        } else if (ratio <= 0.75f && inverseRatio > 1.5f) {
            width = height * ratio;
        } else {
            height = width * inverseRatio;
        }
        // Passing false selects nearest-neighbour sampling instead of bilinear filtering.
        return Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, false);
    }
}
