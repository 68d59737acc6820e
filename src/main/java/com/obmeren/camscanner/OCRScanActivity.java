/*
 * Shows the recognised text passed in the OCR_DATA extra in an editable field and offers copy,
 * share, translate and save. If the field ends up empty, a dialog appears whose only button closes
 * the screen. Save clicks pass through an ad-frequency counter in onClick and end in
 * saveTextToFile, which writes a timestamped .txt file, closes the scan and camera screens and
 * reloads the main folder list. The static instance lets other screens reach this activity while
 * it is alive.
 */
package com.obmeren.camscanner;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jrg.app.document.scanner.docscan.R;
import com.obmeren.FullAdsCustom.FullCustomAdsDailog;

import app.ads.AdCallback;
import app.ads.AdConfig;
import app.ads.InterstitialAdManager;
import app.ads.NativeAdRefresherLite;
import app.download.StorageHelper;
import app.download.UiHelper;
import app.folder.LanguageDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OCRScanActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no OCR screen exists.
     */
    public static OCRScanActivity instance;
    public FullCustomAdsDailog adsDialog;
    public TextView copyButton;
    public TextView shareButton;
    public TextView translateButton;
    public ImageView backButton;
    public ImageView saveButton;
    /**
     * Holds the OCR_DATA extra at first. The share action overwrites it with the trimmed text of
     * the edit field, so it can differ from the original input.
     */
    public String ocrText;
    public EditText resultText;
    /**
     * Blank text returns without a file or a toast. On success the scan and camera screens are
     * closed and the main folder list reloaded before this activity finishes. On an IOException
     * none of this happens; a toast shows the error and the screen stays open.
     */
    public void saveTextToFile(String str) {
        try {
            if (UiHelper.isBlank(str)) {
                return;
            }
            File folder = StorageHelper.getNamedOutputDir("OCR");
            // The name has one-second resolution, so two saves in the same second use the same
            // path, and FileWriter replaces that file's contents.
            File file = new File(folder, "OCR_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".txt");
            // close() here writes the text out before "Saved!"; the try closes the writer when
            // writing fails.
            try (FileWriter fileWriter = new FileWriter(file)) {
                fileWriter.write(str);
                fileWriter.close();
                UiHelper.showToast(this, "Saved!");
                if (ScanActivity.instance != null) {
                    ScanActivity.instance.finish();
                }
                if (CameraActivity.instance != null) {
                    CameraActivity.instance.finish();
                }
                if (MainActivity.instance != null) {
                    MainActivity.instance.loadFolders();
                }
                finish();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ocr_scan);
        // Loads a native ad into the small placeholder frame. This is done before instance is set
        // and the views are bound.
        NativeAdRefresherLite.loadAd(this, (FrameLayout) findViewById(R.id.fl_adplaceholdersmall));
        instance = this;
        try {
            this.backButton = (ImageView) findViewById(R.id.imgBack);
            this.saveButton = (ImageView) findViewById(R.id.mImgSave);
            this.resultText = (EditText) findViewById(R.id.textresult);
            this.copyButton = (TextView) findViewById(R.id.mTvCopy);
            this.shareButton = (TextView) findViewById(R.id.mTvShare);
            this.translateButton = (TextView) findViewById(R.id.mTvTranslate);
            this.copyButton.setOnClickListener(this);
            this.shareButton.setOnClickListener(this);
            this.translateButton.setOnClickListener(this);
            this.backButton.setOnClickListener(this);
            this.saveButton.setOnClickListener(this);
            String stringExtra = getIntent().getStringExtra("OCR_DATA");
            this.ocrText = stringExtra;
            // The extra is copied into the field only if it has non-blank content. A value of "
            // " is left out, so the field stays empty and the check below shows the retry dialog.
            if (stringExtra != null && !stringExtra.trim().isEmpty()) {
                this.resultText.setText(this.ocrText);
            }
            // Tests the field rather than the extra, so a null, empty or whitespace-only OCR_DATA
            // all lead to the same dialog.
            if (this.resultText.getText().toString().equals("")) {
                try {
                    AlertDialog create = new AlertDialog.Builder(this).create();
                    create.setMessage("try again! Select Valid Document for OCR Detection");
                    // The button label is given as HTML so it shows in a set colour.
                    create.setButton(Html.fromHtml("<font color='#1CD1BB'>OK</font>"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            OCRScanActivity.this.finish();
                        }
                    });
                    // The dialog cannot be cancelled, so the only way out is OK, which closes this
                    // activity.
                    create.setCancelable(false);
                    create.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The GC requests only ask the runtime to collect. Clearing instance is what stops other
        // screens from reaching this destroyed activity.
        Runtime.getRuntime().gc();
        System.gc();
        instance = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mImgSave:
                // When ads are off, the counter is left alone and the save happens at once below.
                if (AdConfig.shouldShowAds(this)) {
                    // An ad runs only when clickCount has reached middleCounter. With
                    // middleCounter 2 and clickCount 0, the first two saves raise the count to 1
                    // and 2 and save at once; the third save shows an ad and resets the count to
                    // 0.
                    if (AdConfig.clickCount == AdConfig.middleCounter) {
                        if (AdConfig.fullAdsEnabled) {
                            // With the interstitial, saving happens in the callback, both when the
                            // ad closes and when it fails to show, so the text is saved either
                            // way.
                            InterstitialAdManager.getInstance().showAd(this, new AdCallback() {
                                @Override
                                public void onAdClosed() {
                                    saveTextToFile(resultText.getText().toString().trim());
                                }

                                @Override
                                public void onAdFailedToShow() {
                                    saveTextToFile(resultText.getText().toString().trim());
                                }
                            });
                        } else {
                            // The custom ad dialog cannot be cancelled, and its delete callback is
                            // the one path that closes it and saves the text.
                            FullCustomAdsDailog fullCustomAdsDailog = new FullCustomAdsDailog(new FullCustomAdsDailog.OnClickListener() {
                                @Override
                                public void delete() {
                                    OCRScanActivity.this.adsDialog.dismiss();
                                    saveTextToFile(resultText.getText().toString().trim());
                                }
                            });
                            this.adsDialog = fullCustomAdsDailog;
                            fullCustomAdsDailog.setCancelable(false);
                            this.adsDialog.show(getSupportFragmentManager(), "");
                        }
                        // The counter is reset before the ad closes, and the method returns here
                        // because the save will run from the ad callback.
                        AdConfig.clickCount = 0;
                        return;
                    }
                    AdConfig.clickCount++;
                }
                // The text is trimmed before saving, and saveTextToFile ignores blank text.
                saveTextToFile(this.resultText.getText().toString().trim());
                return;
            case R.id.mTvTranslate:
                try {
                    // Opens the language picker as a fragment dialog; what it does with the text
                    // happens outside this class.
                    LanguageDialog languageDialog = new LanguageDialog();
                    languageDialog.show(getSupportFragmentManager(), languageDialog.getTag());
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.mTvCopy:
                try {
                    // Copies the field as it is now, trimmed, so any edits the user made are
                    // included. Blank text is skipped without a toast.
                    String trim = this.resultText.getText().toString().trim();
                    if (UiHelper.isBlank(trim)) {
                        return;
                    }
                    ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("label", trim));
                    Toast.makeText(this, "Text Copied!", Toast.LENGTH_SHORT).show();
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            case R.id.mTvShare:
                try {
                    // Shares the current trimmed field text through the system chooser, with its
                    // title taken from the share_using string resource.
                    this.ocrText = this.resultText.getText().toString().trim();
                    if (UiHelper.isBlank(this.ocrText)) {
                        return;
                    }
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.TEXT", this.ocrText);
                    startActivity(Intent.createChooser(intent, getString(R.string.share_using)));
                    return;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return;
                }
            default:
                // Of the views registered with this listener, only imgBack has no case of its own,
                // so it reaches this branch and closes the screen.
                finish();
                return;
        }
    }
}
