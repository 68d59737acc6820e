/*
 * Lets the user adjust a scanned page. The image named by the scannedResult extra is loaded into
 * the static originalBitmap, which every adjustment, rotation and save starts from. Pressing a
 * seek bar stores its mode letter, and moving it previews the value on adjustView. Releasing the
 * bar recomputes resultBitmap from originalBitmap, so only the last-pressed bar's effect is
 * applied. Saving writes the result to a new Uri. It then returns the Uri to a multi-scan caller,
 * writes a PDF, or opens PreviewActivity, sometimes after an ad, and deletes the source image.
 */
package com.obmeren.camscanner;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.hoanganhtuan95ptit.library.TwoLineSeekBar;
import com.jrg.app.document.scanner.docscan.R;
import com.obmeren.FullAdsCustom.FullCustomAdsDailog;
import com.obmeren.editor.adjustment.AdjustmentView;
import com.wang.avi.AVLoadingIndicatorView;

import ads.render.bridge.ImageProcessor;
import app.ads.AdConfig;
import app.ads.InterstitialAdManager;
import app.base.BaseActivity;
import app.callback.AdjustAdCloseListener;
import app.callback.AdjustDeleteListener;
import app.callback.AdjustImageUpdater;
import app.download.StoragePaths;
import app.download.ThemeSettings;
import app.download.UiHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AdjustActivity extends BaseActivity {
    /**
     * Static, so it outlives this activity and is shared by any instance; initViews, reset and
     * rotate replace it, and applyAdjustment and save read it.
     */
    public static Bitmap originalBitmap;
    public FullCustomAdsDailog adsDialog;
    public boolean optionsShown = false;
    /**
     * Read from the isFromMultiScan extra; when true, save returns the new Uri with RESULT_OK
     * instead of opening a preview.
     */
    public boolean fromMultiScan = false;
    /**
     * True from a seek bar press until applyAdjustment runs; updateProgress does nothing while it
     * is false.
     */
    public boolean seekTouching = false;
    /**
     * Keeps the value overlay hidden on the first progress update of this activity; nothing sets
     * it back to true.
     */
    public boolean firstProgress = true;
    public int currentTab = 0;
    /**
     * Empty or one of B, C, S (compared ignoring case), set by the bar last pressed; empty applies
     * no adjustment.
     */
    public String adjustMode = "";
    public Bitmap resultBitmap = null;
    public Bitmap loadedBitmap;
    /**
     * Cycles 0, 90, 180, 270, 360, 0 on rotate presses; the bitmap is turned by a fixed 90 degrees
     * whatever its value.
     */
    public int rotation = 0;
    /**
     * Parsed from the scannedResult extra; close and save delete the content it points to.
     */
    public Uri imageUri;
    @BindView(R.id.adjustView)
    public AdjustmentView adjustView;
    @BindView(R.id.ivLoading)
    public AVLoadingIndicatorView ivLoading;
    @BindView(R.id.iv_adjust)
    public ImageView ivAdjust;
    @BindView(R.id.iv_reset)
    public ImageView ivReset;
    @BindView(R.id.iv_rotate)
    public ImageView ivRotate;
    @BindView(R.id.iv_close)
    public ImageView iv_close;
    @BindView(R.id.iv_save)
    public ImageView iv_save;
    @BindView(R.id.llProcess)
    public LinearLayout llProcess;
    @BindView(R.id.lnr_adjust)
    public LinearLayout lnrAdjust;
    @BindView(R.id.lnr_adjustOptions)
    public LinearLayout lnrAdjustOptions;
    @BindView(R.id.lnr_edit_options)
    public LinearLayout lnrEditOptions;
    @BindView(R.id.lnr_reset)
    public LinearLayout lnrReset;
    @BindView(R.id.lnr_rotate)
    public LinearLayout lnrRotate;
    @BindView(R.id.rl_image)
    public RelativeLayout rl_image;
    @BindView(R.id.seekBar_brightness)
    public TwoLineSeekBar seekBarBrightness;
    @BindView(R.id.seekBar_contrast)
    public TwoLineSeekBar seekBarContrast;
    @BindView(R.id.seekBar_saturation)
    public TwoLineSeekBar seekBarSaturation;
    @BindView(R.id.header)
    public RelativeLayout header;
    @BindView(R.id.tv_action)
    public TextView tvAction;
    @BindView(R.id.tv_adjust)
    public TextView tvAdjust;
    @BindView(R.id.tvProcess)
    public TextView tvProcess;
    @BindView(R.id.tv_reset)
    public TextView tvReset;
    @BindView(R.id.tv_rotate)
    public TextView tvRotate;

    
    /**
     * Builds a one-page PDF with ThemeSettings.onePagePdf and writes it into Doc_PDF under
     * StoragePaths.appDirPath. After a successful write it shows a snackbar, closes ScanActivity,
     * steps CameraActivity back and finishes. A null bitmap only shows a Capture Again toast.
     */
    public final void saveAsPdf(Bitmap bitmap) {
        try {
            if (bitmap != null) {
                WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                windowManager.getDefaultDisplay();
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
                ByteArrayOutputStream pdfBytes = ThemeSettings.onePagePdf(bitmap);
                // The name has one-second resolution, so two saves in the same second reuse one
                // file name and the later write replaces the earlier file.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

                String targetPdf = StoragePaths.appDirPath + "/Doc_PDF";
                File filePath = new File(targetPdf);
                // The mkdirs result is ignored; if the folder cannot be created, opening the
                // stream throws an IOException and the error toast is shown.
                filePath.mkdirs();
                File file = new File(filePath, "PDF_" + timeStamp + ".pdf");
                try (FileOutputStream pdfOut = new FileOutputStream(file)) {
                    pdfBytes.writeTo(pdfOut);
                    UiHelper.showPdfSavedSnackbar(AdjustActivity.this, file);
                    if (ScanActivity.instance != null) {
                        ScanActivity.instance.finish();
                    }
                    if (CameraActivity.instance != null) {
                        CameraActivity.instance.onBackPressed();
                    }
                    finish();

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(AdjustActivity.this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
                }
                return;
            }
            Toast.makeText(AdjustActivity.this, "Capture Again!", Toast.LENGTH_LONG).show();
            return;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Stores the decoded image in loadedBitmap as well as returning it. A missing extra makes
     * Uri.parse throw and the outer catch returns null. An IOException also returns null but keeps
     * any earlier loadedBitmap.
     */
    public final Bitmap loadOriginalBitmap() {
        try {
            imageUri = Uri.parse(getIntent().getStringExtra("scannedResult"));
            try {
                if (imageUri != null) {
                    loadedBitmap = ThemeSettings.loadBitmap(this, imageUri);
                }
                return loadedBitmap;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * The Uri goes in as a Parcelable extra under scannedResult, and finishing means going back
     * from the preview does not return here.
     */
    public final void openPreview(Uri uri) {
        Intent i = new Intent(this, PreviewActivity.class);
        i.putExtra("scannedResult", uri);
        startActivity(i);
        finish();
    }

    @OnClick({R.id.iv_close, R.id.lnr_adjust, R.id.lnr_reset, R.id.lnr_rotate, R.id.iv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                try {
                    // If the delete throws, finish is skipped and the screen stays open.
                    getContentResolver().delete(imageUri, null, null);
                    finish();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.iv_save:
                try {
                    // Rebuilt from originalBitmap with the last-pressed mode, so rotations are
                    // kept and an empty mode saves originalBitmap as it is.
                    Bitmap img = originalBitmap;
                    if (adjustMode.equalsIgnoreCase("B")) {
                        img = ImageProcessor.adjustBrightness(img, (int) adjustView.getBright());
                    } else if (adjustMode.equalsIgnoreCase("C")) {
                        img = ImageProcessor.adjustContrast(img, (int) adjustView.getContrast());
                    } else if (adjustMode.equalsIgnoreCase("S")) {
                        img = ImageProcessor.adjustSaturation(img, adjustView.getSaturation());
                    }
                    resultBitmap = img;
                    if (resultBitmap != null) {
                        Uri temp = ThemeSettings.saveBitmapToUri(AdjustActivity.this, resultBitmap);
                        Log.e("AA_==", "isFromMultiScan>> " + fromMultiScan);
                        if (fromMultiScan) {
                            Intent intent = new Intent();
                            intent.putExtra("scannedResult", temp);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            System.gc();
                            if (ScanActivity.resultMode == 5) {
                                // saveAsPdf works from the bitmap, not from temp.
                                saveAsPdf(resultBitmap);
                            } else if (AdConfig.shouldShowAds(this)) {
                                // With middleCounter 2 and a count starting at 0, the first two
                                // saves add one and open the preview directly. The third finds 2
                                // equal to 2, shows an ad and restarts the count at 0.
                                if (AdConfig.clickCount == AdConfig.middleCounter) {
                                    if (AdConfig.fullAdsEnabled) {
                                        // No preview is opened here; temp is handed to the ad
                                        // close or delete listener instead.
                                        InterstitialAdManager.getInstance().showAd(AdjustActivity.this, new AdjustAdCloseListener(AdjustActivity.this, temp));
                                    } else {
                                        adsDialog = new FullCustomAdsDailog(new AdjustDeleteListener(AdjustActivity.this, temp));
                                        adsDialog.setCancelable(false);
                                        adsDialog.show(getSupportFragmentManager(),"");
                                    }
                                    AdConfig.clickCount = 0;
                                } else {
                                    AdConfig.clickCount++;
                                    openPreview(temp);

                                }
                            } else {
                                openPreview(temp);
                            }
                        }
                        // Runs on every save path, even after finish was called, because finish
                        // does not end this method.
                        getContentResolver().delete(imageUri, null, null);
                    }
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            case R.id.lnr_adjust:
                selectTab(1);
                // 0 is View.VISIBLE, so the sliders appear.
                setAdjustOptionsVisible(0);
                return;
            case R.id.lnr_reset:
                // Reloads the image from the intent's Uri, dropping rotations and adjustments. It
                // zeroes the three bars and the view's rotation property, then hides the sliders
                // (8 is View.GONE). The rotation counter field is left as it is.
                selectTab(3);
                try {
                    adjustView.setRotation(0);
                    adjustMode = "";
                    originalBitmap = loadOriginalBitmap();
                    seekBarBrightness.setValue((float) 0);
                    seekBarContrast.setValue((float) 0);
                    seekBarSaturation.setValue((float) 0);
                    if (loadedBitmap != null) {
                        adjustView.setImageBitmap(loadedBitmap);
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                setAdjustOptionsVisible(8);
                return;
            case R.id.lnr_rotate:
                try {
                    selectTab(2);
                    setAdjustOptionsVisible(8);
                    if (originalBitmap != null) {
                        // 270 becomes 360, and only the press after that wraps the counter to 0.
                        if (rotation < 360) {
                            rotation += 90;
                        } else {
                            rotation = 0;
                        }
                        Matrix matrix = new Matrix();
                        // Each press turns the bitmap 90 degrees clockwise and swaps width and
                        // height; the new bitmap replaces originalBitmap, so turns add up until
                        // reset.
                        matrix.postRotate((float) 90);
                        originalBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
                        if (originalBitmap != null) {
                            adjustView.setImageBitmap(originalBitmap);
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Exception e4) {
                    e4.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Lets code holding only the activity reference open the preview.
     */
    public static void showPreview(AdjustActivity activity, Uri uri) {
        activity.openPreview(uri);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_adjust;
    }

    /**
     * The multi-scan flag is read before loading, and the bitmap is loaded before setupSeekBars,
     * which puts originalBitmap on adjustView.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        try {
            if (getIntent() != null && getIntent().hasExtra("isFromMultiScan")) {
                fromMultiScan = getIntent().getBooleanExtra("isFromMultiScan", false);
            }
            originalBitmap = loadOriginalBitmap();
            setupSeekBars();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes visibility only when it differs, then puts originalBitmap back on adjustView; a
     * failure there is printed and does not undo the visibility change.
     */
    public final void setAdjustOptionsVisible(int visible) {
        try {
            if (!optionsShown) {
                optionsShown = true;
            }
            if (lnrAdjustOptions.getVisibility() != visible) {
                lnrAdjustOptions.setVisibility(visible);
            }
            try {
                adjustView.setImageBitmap(originalBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * All three bars get the same setSeekLength arguments and start at 0. A press sets adjustMode
     * and seekTouching, moving updates the overlay and adjustView, and release calls
     * applyAdjustment, which reads the values back from adjustView.
     */
    public final void setupSeekBars() {
        try {
            adjustView.setImageBitmap(originalBitmap);
            setAdjustOptionsVisible(1);
            seekBarBrightness.reset();
            seekBarBrightness.setSeekLength(-100, 100, 0, 1.0f);
            seekBarBrightness.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
                @Override
                public void onSeekStopped(float value1, float value2) {
                    applyAdjustment(AdjustActivity.this);
                }

                @Override
                public void onSeekChanged(float value1, float value2) {
                    try {
                        updateProgress(AdjustActivity.this, value1, "Brightness");
                        adjustView.setBright(value1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Called before the press listener is attached and while seekTouching is false, so any
            // change callback it causes leaves the overlay untouched.
            seekBarBrightness.setValue(0);
            seekBarBrightness.setOnSeekDownListener(new TwoLineSeekBar.OnSeekDownListener() {
                @Override
                public void onSeekDown() {
                    adjustMode = "B";
                    seekTouching = true;
                }
            });

            seekBarContrast.reset();
            seekBarContrast.setSeekLength(-100, 100, 0, 1.0f);
            seekBarContrast.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
                @Override
                public void onSeekStopped(float value1, float value2) {
                    applyAdjustment(AdjustActivity.this);
                }

                @Override
                public void onSeekChanged(float value1, float value2) {
                    try {
                        updateProgress(AdjustActivity.this, value1, "Contrast");
                        adjustView.setContrast(value1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            seekBarContrast.setValue(0);
            seekBarContrast.setOnSeekDownListener(new TwoLineSeekBar.OnSeekDownListener() {
                @Override
                public void onSeekDown() {
                    adjustMode = "C";
                    seekTouching = true;
                }
            });
            seekBarSaturation.reset();
            seekBarSaturation.setSeekLength(-100, 100, 0, 1.0f);
            seekBarSaturation.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
                @Override
                public void onSeekStopped(float value1, float value2) {
                    applyAdjustment(AdjustActivity.this);
                }

                @Override
                public void onSeekChanged(float value1, float value2) {
                    try {
                        // The saturation bar is labelled Clarity in the overlay.
                        updateProgress(AdjustActivity.this, value1, "Clarity");
                        adjustView.setSaturation(value1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            seekBarSaturation.setValue(0);
            seekBarSaturation.setOnSeekDownListener(new TwoLineSeekBar.OnSeekDownListener() {
                @Override
                public void onSeekDown() {
                    adjustMode = "S";
                    seekTouching = true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repaints only when the tab changes: all labels return to color_text and the chosen one turns
     * white; a tab other than 1, 2 or 3 leaves none highlighted.
     */
    public final void selectTab(int tab) {
        try {
            if (currentTab != tab) {
                TextView tv = null;
                currentTab = tab;
                tvAdjust.setTextColor(getResources().getColor(R.color.color_text));
                tvRotate.setTextColor(getResources().getColor(R.color.color_text));
                tvReset.setTextColor(getResources().getColor(R.color.color_text));
                switch (tab) {
                    case 1:
                        tv = tvAdjust;
                        break;
                    case 2:
                        tv = tvRotate;
                        break;
                    case 3:
                        tv = tvReset;
                        break;
                }
                if (tv != null) {
                    tv.setTextColor(getResources().getColor(R.color.white));
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    
    /**
     * The overlay stays hidden on the first update and is shown from the second on, but the label
     * and value are set on every update. For example, a value of 25 shows as 25.0.
     */
    public static void updateProgress(AdjustActivity activity,
                                      float progress,
                                      String tool) {
        try {
            if (activity.seekTouching) {
                if (activity.llProcess.getVisibility()
                        != View.VISIBLE
                        && !activity.firstProgress) {
                    try {
                        activity.llProcess.setVisibility(
                                View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                activity.firstProgress = false;
                activity.tvAction.setText(tool);
                activity.tvProcess.setText(
                        Float.toString(progress));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    /**
     * Ends the press, hides the overlay and recomputes resultBitmap from originalBitmap.
     * Brightness and contrast are cast to int, so 37.8 becomes 37, while saturation keeps the
     * float. With an empty mode, resultBitmap keeps its earlier value, which is still posted to
     * AdjustImageUpdater on the UI thread.
     */
    public static void applyAdjustment(
            AdjustActivity activity) {
        try {
            activity.seekTouching = false;
            if (activity.llProcess.getVisibility()
                    != View.GONE) {
                activity.llProcess.setVisibility(View.GONE);
            }
            Bitmap img = originalBitmap;
            if (activity.adjustMode.equalsIgnoreCase(
                    "B")) {
                img = ImageProcessor.adjustBrightness(
                        img,
                        (int) activity.adjustView
                                .getBright());
                activity.resultBitmap = img;
            } else if (activity.adjustMode
                    .equalsIgnoreCase("C")) {
                img = ImageProcessor.adjustContrast(
                        img,
                        (int) activity.adjustView
                                .getContrast());
                activity.resultBitmap = img;
            } else if (activity.adjustMode
                    .equalsIgnoreCase("S")) {
                img = ImageProcessor
                        .adjustSaturation(img,
                                activity.adjustView
                                        .getSaturation());
                activity.resultBitmap = img;
            }
            if (activity.resultBitmap != null) {
                activity.runOnUiThread(
                        new AdjustImageUpdater(
                                activity));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The bundle is cleared after super fills it, so a recreated activity gets back no saved view
     * or fragment state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }
}
