/*
 * Shows a scanned image, saves it as a JPEG as soon as it opens, and offers sharing, PDF export,
 * renaming, marking and a finish action. initViews reads the "scannedResult" Uri from the intent,
 * decodes it into bitmap, deletes the source, and writes fileBaseName.jpg through
 * saveBitmapAsDocument before closing ScanActivity and CameraActivity. The static filePath and
 * imageUri carry the saved file into the mark flow: the Mark button turns filePath into a
 * FileProvider Uri, and MarkOptionsDialog starts an editor with request code 555. onActivityResult
 * then stores the edited image as a new JPEG. The saved flag decides whether share and back act at
 * once or ask first.
 */
package com.obmeren.camscanner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ads.AdCallback;
import app.ads.AdConfig;
import app.ads.InterstitialAdManager;
import app.ads.NativeAdRefresherLite;
import app.base.BaseActivity;
import app.callback.DialogCancelListener;
import app.callback.DialogDismissClickListener;
import app.callback.PreviewRenameListener;
import app.callback.SaveNameListener;
import app.download.StorageHelper;
import app.download.StoragePaths;
import app.download.ThemeSettings;
import app.download.UiHelper;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.jrg.app.document.scanner.docscan.R;
import com.jsibbold.zoomage.ZoomageView;
import com.obmeren.FullAdsCustom.FullCustomAdsDailog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Screen for one scanned page. The static instance and filePath fields let other screens and the
 * static saveBitmap reach the current page without holding a reference to this activity.
 */
public class PreviewActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.mTvFileName)
    public TextView mTvFileName;
    @BindView(R.id.mLLShare)
    public LinearLayout mLLShare;
    @BindView(R.id.mLLCamera)
    public LinearLayout mLLCamera;
    @BindView(R.id.mLLPDF)
    public LinearLayout mLLPDF;
    @BindView(R.id.mLLMark)
    public LinearLayout mLLMark;
    @BindView(R.id.mBtnShare)
    public ImageView mBtnShare;
    @BindView(R.id.mBtnContinue)
    public ImageView mBtnContinue;
    @BindView(R.id.mBtnPDF)
    public ImageView mBtnPDF;
    @BindView(R.id.mBtnMark)
    public ImageView mBtnMark;
    @BindView(R.id.mIvRename)
    public ImageView mIvRename;
    @BindView(R.id.mTxtDone)
    public TextView mTxtDone;
    @BindView(R.id.myZoomageView)
    public ZoomageView myZoomageView;

    /**
     * Decoded scan shown in the zoom view. The PDF action replaces it with a full copy before
     * export, and the share dialog passes it to SaveNameListener.
     */
    public Bitmap bitmap;
    /**
     * Content Uri received under the "scannedResult" extra. It is deleted once decoded, so it
     * cannot be read again after initViews.
     */
    public Uri scannedUri;

    /**
     * Becomes true only after saveBitmapAsDocument has written and closed its file. While it is
     * false, share asks for a name and back asks for confirmation before discarding.
     */
    public boolean saved = false;
    /**
     * Millisecond timestamp set once in initViews. saveBitmapAsDocument uses it to name the file,
     * and shareImage uses it to find that file again, so both see the same name. For example,
     * 1234567890123 gives "1234567890123.jpg".
     */
    public String fileBaseName;
    /**
     * Filled by the rename dialog from the shown file name: "123.jpg" gives baseName "123" and
     * extension ".jpg". They stay empty until that dialog opens.
     */
    public String baseName = "", extension = "";
    /**
     * Absolute path of the last saved JPEG. It is static, so it outlives this instance, and it is
     * the file that saveBitmap overwrites and that the Mark action opens.
     */
    public static String filePath;
    /**
     * Set in initViews and cleared in onDestroy. It is non-null only while this screen exists.
     */
    public static PreviewActivity instance;

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Published first, so other screens can see this one even if the steps below fail.
        instance = this;

        // The ad placeholder is filled before the image loads. A failure in the image steps below
        // does not stop the ad.
        NativeAdRefresherLite.loadAd(this, (FrameLayout) findViewById(R.id.fl_adplaceholdersmall));


        if (getIntent() != null) {
            scannedUri = getIntent().getParcelableExtra("scannedResult");
            try {
                // The Uri is turned into a string and parsed back, which gives an equal Uri. If
                // decoding throws, the catch below skips the delete, the display and the save, so
                // saved stays false.
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.parse(String.valueOf(scannedUri)));

                // The source is removed right after decoding. From here on, the bitmap in memory
                // is the only copy until the save below writes it out.
                getContentResolver().delete(scannedUri, null, null);
                myZoomageView.setImageBitmap(bitmap);

                // The name is fixed here, before the save that uses it. A later share looks for
                // exactly this name.
                fileBaseName = "" + System.currentTimeMillis();

                // Passing false saves without sharing. On success, this sets saved, filePath and
                // the shown file name.
                saveBitmapAsDocument(bitmap, false);
                // The scanning screens are closed only after the image is saved. If anything above
                // throws, they stay open.
                if (ScanActivity.instance != null) {
                    ScanActivity.instance.finish();
                }

                if (CameraActivity.instance != null) {
                    CameraActivity.instance.finish();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this, getWindow().getDecorView());
    }

    /**
     * Clears the static handle so nothing reaches a destroyed screen. It also asks MainActivity to
     * reload its folders, so the saved file shows up in that list.
     */
    @Override
    public void onDestroy() {
        instance = null;
        Runtime.getRuntime().gc();
        System.gc();
        if (MainActivity.instance != null) MainActivity.instance.loadFolders();
        super.onDestroy();
    }

    /**
     * One handler serves each button together with its row: the icon and the layout run the same
     * case.
     */
    @OnClick({R.id.iv_back, R.id.mLLCamera, R.id.mLLShare, R.id.mLLMark, R.id.mIvRename, R.id.mLLPDF, R.id.mTxtDone, R.id.mBtnShare, R.id.mBtnContinue, R.id.mBtnMark, R.id.mBtnPDF})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.mBtnShare:
            case R.id.mLLShare:
                // Rapid repeat taps are ignored, so the share dialog or share chooser does not
                // open twice.
                if (UiHelper.isRapidClick()) {
                    return;
                }
                // After a successful save, the file is shared right away. Otherwise the user is
                // first asked for a name, and SaveNameListener takes over with the current bitmap.
                if (saved) {
                    shareImage();
                } else {
                    try {
                        Bitmap bitm = bitmap;
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        ViewGroup viewGroup = findViewById(android.R.id.content);
                        View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_enter_name, viewGroup, false);
                        EditText etName = dialogView.findViewById(R.id.input);
                        Button btOk = (Button) dialogView.findViewById(R.id.btOk);
                        Button btCancel = (Button) dialogView.findViewById(R.id.btCancel);
                        builder.setView(dialogView);
                        AlertDialog alertDialog = builder.create();
                        btOk.setOnClickListener(new SaveNameListener(this, etName, bitm, true, false, alertDialog));
                        btCancel.setOnClickListener(new DialogDismissClickListener(this, alertDialog));
                        alertDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            case R.id.mBtnContinue:
            case R.id.mLLCamera:
                // Continue and Camera close this screen and any ScanActivity still open. Unlike
                // Done, they do not open the folder screen.
                if (ScanActivity.instance != null) ScanActivity.instance.finish();
                finish();
                break;
            case R.id.mBtnMark:
            case R.id.mLLMark:
                try {
                    // Marking needs the saved file on disk. An empty path or a missing file ends
                    // the tap with nothing shown.
                    if ((filePath == null || filePath.trim().isEmpty())) {
                        return;
                    }
                    File file = new File(filePath);
                    if (!file.exists()) {
                        return;
                    }

                    // The authority is the package name plus ".provider", so it must match the
                    // provider declared for this app. If the file is outside the provider's paths,
                    // this throws, and the outer catch ends the tap.
                    Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);

                    if (fileUri != null) {
                        try {
                            // The dialog reads this static field when the user picks an option. It
                            // must be set before the dialog is shown.
                            imageUri = fileUri;
                            MarkOptionsDialog bottomSheetDialog = new MarkOptionsDialog();
                            bottomSheetDialog.show(getSupportFragmentManager(), bottomSheetDialog.getTag());
                        } catch (Exception e) {
                            e.toString();
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.mBtnPDF:
            case R.id.mLLPDF:
                if (UiHelper.isRapidClick()) {
                    return;
                }
                try {
                    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    wm.getDefaultDisplay();
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    // The page size equals the bitmap size, so one pixel maps to one PDF point. A
                    // 1000x1400 bitmap gives a 1000x1400 point page with the image at the origin.
                    // The page is filled white first, so any transparent areas of the bitmap show
                    // as white.
                    // Scaling to the same width and height makes a full copy, and that copy
                    // replaces the bitmap field.
                    bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
                    // The PDF bytes are built fully in memory first. They are written to a file
                    // only after the folder below exists.
                    ByteArrayOutputStream pdfBytes = ThemeSettings.onePagePdf(bitmap);
                    // The pattern gives a four-digit year, month and day, an underscore, then
                    // hour, minute and second. Two exports in the same second get the same name,
                    // and the second export overwrites the first.
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    Date currentDate = new Date();
                    String dateStr = sdf.format(currentDate);
                    // The PDF goes into the app folder named by StorageHelper.folderName. If that
                    // name is empty, the path ends in "/" and the app folder itself is used.
                    String targetPdf = StoragePaths.appDirPath + "/" + StorageHelper.folderName;
                    File pdfDir = new File(targetPdf);
                    if (!pdfDir.exists()) {
                        pdfDir.mkdirs();
                    }
                    File file = new File(pdfDir, "PDF_" + dateStr + ".pdf");
                    // try-with-resources closes the stream even when writing fails. The snackbar
                    // is shown only after all the bytes are written.
                    try (FileOutputStream pdfOut = new FileOutputStream(file.getAbsoluteFile())) {
                        pdfBytes.writeTo(pdfOut);
                        UiHelper.showPdfSavedSnackbar(this, file);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.mIvRename:
                if (!UiHelper.isRapidClick()) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_enter_name, null, false);
                        EditText etName = dialogView.findViewById(R.id.input);
                        Button btOk = (Button) dialogView.findViewById(R.id.btOk);
                        Button btCancel = (Button) dialogView.findViewById(R.id.btCancel);
                        builder.setView(dialogView);
                        AlertDialog alertDialog = builder.create();
                        // The shown name has the form "base.ext", as set by saveBitmapAsDocument.
                        // If it has no dot, lastIndexOf returns -1, substring throws, and the
                        // catch below stops the dialog from opening.
                        String fileName = mTvFileName.getText().toString().trim();
                        if (fileName != null) {
                            baseName = fileName.substring(0, fileName.lastIndexOf("."));
                            extension = fileName.substring(fileName.lastIndexOf("."));
                            etName.setText(baseName);
                            etName.setSelection(baseName.length());
                            // selectAll after setSelection leaves the whole base name selected, so
                            // typing replaces it. The extension is kept aside in extension.
                            etName.selectAll();
                        }
                        etName.requestFocus();
                        UiHelper.hideKeyboard(this);
                        // PreviewRenameListener gets the dialog and the text field. The values in
                        // baseName and extension stay on this activity, where it can read them.
                        btOk.setOnClickListener(new PreviewRenameListener(this, etName, alertDialog));
                        btCancel.setOnClickListener(new DialogCancelListener(this, alertDialog));
                        alertDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.mTxtDone:
                if (UiHelper.isRapidClick()) {
                    return;
                }
                // Done closes the scanning screen and refreshes MainActivity's folder list before
                // it leaves.
                if (ScanActivity.instance != null) ScanActivity.instance.finish();

                if (MainActivity.instance != null) MainActivity.instance.loadFolders();
                // A folder screen is started only if none exists. It gets the current folder name
                // under "POS", and the shared folder name is cleared only on this path.
                if (SubFolderActivity.instance == null) {
                    Intent intent = new Intent(PreviewActivity.this, SubFolderActivity.class);
                    intent.putExtra("POS", StorageHelper.folderName);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    StorageHelper.folderName = "";
                }
                finish();
                break;
        }
    }

    /**
     * Writes the given image as a JPEG at quality 100 into the output folder, under a new
     * millisecond name. It does not change filePath, saved or the preview, so the edited image
     * becomes a separate file. Failures are only printed.
     */
    public final void saveBitmapToCache(Bitmap bitmap1) {
        try {
            File mediaStorageDir = StorageHelper.getOutputDir();

            File mediaFile = new File(mediaStorageDir, System.currentTimeMillis() + ".jpg");

            // A file is deleted first only if one with the same timestamp name already exists. The
            // stream that follows would overwrite it anyway.
            if (mediaFile.exists()) {
                mediaFile.delete();
            }
            try {
                FileOutputStream out = new FileOutputStream(mediaFile);
                bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
                e.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the file at the static filePath with the given image and reloads MainActivity's
     * folders. The bitmap is always recycled in finally, whether the write succeeded or failed, so
     * the caller must not use it afterwards. A null filePath makes the File constructor throw, and
     * that is caught and printed.
     */
    public static void saveBitmap(Bitmap bitmap1) {
        try {
            File mediaFile = new File(filePath);
            if (mediaFile.exists()) {
                mediaFile.delete();
            }
            try {
                FileOutputStream out = new FileOutputStream(mediaFile);
                bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                if (MainActivity.instance != null) MainActivity.instance.loadFolders();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bitmap1 != null) {
                    bitmap1.recycle();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the image as fileBaseName.jpg in the output folder at JPEG quality 100. Only after
     * the stream is closed does it set saved and filePath and show the name. With share true, it
     * then hands the file to shareImage. On any failure, the earlier state is left as it was.
     */
    public final void saveBitmapAsDocument(Bitmap bitmap1, boolean share) {
        try {
            File mediaStorageDir = StorageHelper.getOutputDir();

            File mediaFile = new File(mediaStorageDir, fileBaseName + ".jpg");

            // Deleting first makes a repeat save with the same fileBaseName replace the old file.
            if (mediaFile.exists()) {
                mediaFile.delete();
            }
            try {
                FileOutputStream out = new FileOutputStream(mediaFile);
                bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                saved = true;
                filePath = mediaFile.getAbsolutePath();

                mTvFileName.setText("" + mediaFile.getName());
                if (share) {
                    shareImage();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the app folder named by StorageHelper.folderName for a file called fileBaseName.jpg.
     * For each match, it opens a chooser that sends that file as image/jpeg through a FileProvider
     * Uri, with the file name as text. If the folder is missing, listFiles returns null and
     * nothing happens.
     */
    public final void shareImage() {
        try {
            String targetPdf = StoragePaths.appDirPath + "/" + StorageHelper.folderName;
            File filesFolder = new File(String.valueOf(new File(targetPdf)));
            File[] listFiles = filesFolder.listFiles();
            if (listFiles != null) {
                for (int index = 0; index < listFiles.length; index++) {
                    if (listFiles[index].getName().equals(fileBaseName + ".jpg")) {
                        String path = listFiles[index].getAbsolutePath();
                        Uri URI = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(path));
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        share.putExtra(Intent.EXTRA_TEXT, listFiles[index].getName());
                        share.putExtra(Intent.EXTRA_STREAM, URI);
                        share.setType("image/jpeg");
                        // NEW_TASK is set on the inner intent. createChooser wraps it, so the
                        // chooser is started as a normal activity from this screen.
                        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(Intent.createChooser(share, "send"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 555 is the request code launchMarkActivity uses. Only a successful result from one
        // of the mark editors is handled here.
        if (resultCode == RESULT_OK && requestCode == 555) {
            // The edited image comes back as a content Uri under the same "scannedResult" key that
            // initViews reads.
            Uri uri = data.getExtras().getParcelable("scannedResult");

            if (uri != null) {
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                    // A recycled or null bitmap is not written. The source Uri is still deleted
                    // below.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        saveBitmapToCache(bitmap);
                    }
                    // The temporary edited image is removed once its copy is stored. The toast is
                    // shown even if the copy was skipped.
                    getContentResolver().delete(uri, null, null);
                    UiHelper.showToast(this, "Image Edited Successfully!");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Without a successful save, leaving needs confirmation. Confirming also clears
     * StorageHelper.folderName, which Done and the PDF export use.
     */
    @Override
    public void onBackPressed() {
        try {
            if (!saved) {
                new AlertDialog.Builder(this).setTitle("Alert").setMessage("Are you sure you want Discard Document?").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        StorageHelper.folderName = "";
                        dialog.dismiss();
                        finish();
                    }
                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setIcon(android.R.drawable.ic_dialog_alert).show();
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared between the activity and the static dialog: the Mark action sets it, and each option
     * passes it to its editor.
     */
    public static Uri imageUri;
    /**
     * Bottom sheet with watermark, signature and anti-counterfeit options. Each one opens its
     * editor for imageUri through launchMarkActivity. All three share the static ad counter in
     * AdConfig, so clicks on different options count together.
     */
    public static class MarkOptionsDialog extends BottomSheetDialogFragment {
        public LinearLayout waterMarkLayout, signatureLayout, antiCounterFeitLayout;
        /**
         * Kept in a field so the delete callback can dismiss the same dialog it belongs to.
         */
        public FullCustomAdsDailog adsDialog;

        /**
         * A public no-argument constructor lets the fragment manager recreate the sheet.
         */
        public MarkOptionsDialog() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The style is set in onCreate, before the dialog is built.
            setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme2);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.bs_dialog_mark_options, container, false);
            try {
                LayoutInflater layoutInflater = ((Activity) getContext()).getLayoutInflater();
                waterMarkLayout = view.findViewById(R.id.mLLWaterMark);
                signatureLayout = view.findViewById(R.id.mLLSignature);
                antiCounterFeitLayout = view.findViewById(R.id.mLLAntiCounterFeit);

                waterMarkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Every clickLimit-th click shows an ad first and opens the screen once it is done
                        if (AdConfig.shouldShowAds(getActivity())) {
                            // The counter is static and shared. With middleCounter 2, counts 0 and
                            // 1 only increase it, the third click finds 2, shows an ad and resets
                            // it to 0, so every third click shows one.
                            if (AdConfig.clickCount == AdConfig.middleCounter) {
                                if (AdConfig.fullAdsEnabled) {
                                    // Opening the editor waits for the interstitial: it happens on
                                    // close, or at once if the ad fails to show.
                                    InterstitialAdManager.getInstance().showAd(getActivity(), new AdCallback() {
                                        @Override
                                        public void onAdFailedToShow() {
                                            launchMarkActivity(MarkOptionsDialog.this, WaterMarkActivity.class, imageUri);
                                        }

                                        @Override
                                        public void onAdClosed() {
                                            launchMarkActivity(MarkOptionsDialog.this, WaterMarkActivity.class, imageUri);
                                        }
                                    });
                                } else {
                                    // When full ads are off, a custom dialog is shown instead. It
                                    // cannot be cancelled, so the editor opens only through its
                                    // delete callback.
                                    adsDialog = new FullCustomAdsDailog(new FullCustomAdsDailog.OnClickListener() {
                                        @Override
                                        public void delete() {
                                            adsDialog.dismiss();
                                            launchMarkActivity(MarkOptionsDialog.this, WaterMarkActivity.class, imageUri);
                                        }
                                    });
                                    adsDialog.setCancelable(false);
                                    adsDialog.show(getActivity().getSupportFragmentManager(), "");
                                }
                                // Reset as soon as the ad is requested, and the return keeps the
                                // editor from also opening directly below.
                                AdConfig.clickCount = 0;
                                return;
                            } else {
                                AdConfig.clickCount++;
                            }
                        }
                        // Reached when ads are off, or when the count was not yet due.
                        launchMarkActivity(MarkOptionsDialog.this, WaterMarkActivity.class, imageUri);
                    }
                });

                signatureLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same rule as the watermark option, but it opens SignatureActivity.
                        if (AdConfig.shouldShowAds(getActivity())) {
                            if (AdConfig.clickCount == AdConfig.middleCounter) {
                                if (AdConfig.fullAdsEnabled) {
                                    InterstitialAdManager.getInstance().showAd(getActivity(), new AdCallback() {
                                        @Override
                                        public void onAdFailedToShow() {
                                            launchMarkActivity(MarkOptionsDialog.this, SignatureActivity.class, imageUri);
                                        }

                                        @Override
                                        public void onAdClosed() {
                                            launchMarkActivity(MarkOptionsDialog.this, SignatureActivity.class, imageUri);
                                        }
                                    });
                                } else {
                                    adsDialog = new FullCustomAdsDailog(new FullCustomAdsDailog.OnClickListener() {
                                        @Override
                                        public void delete() {
                                            adsDialog.dismiss();
                                            launchMarkActivity(MarkOptionsDialog.this, SignatureActivity.class, imageUri);
                                        }
                                    });
                                    adsDialog.setCancelable(false);
                                    adsDialog.show(getActivity().getSupportFragmentManager(), "");
                                }
                                AdConfig.clickCount = 0;
                                return;
                            } else {
                                AdConfig.clickCount++;
                            }
                        }
                        launchMarkActivity(MarkOptionsDialog.this, SignatureActivity.class, imageUri);
                    }
                });

                antiCounterFeitLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same rule again, opening AntiCounterFeitActivity.
                        if (AdConfig.shouldShowAds(getActivity())) {
                            if (AdConfig.clickCount == AdConfig.middleCounter) {
                                if (AdConfig.fullAdsEnabled) {
                                    InterstitialAdManager.getInstance().showAd(getActivity(), new AdCallback() {
                                        @Override
                                        public void onAdFailedToShow() {
                                            launchMarkActivity(MarkOptionsDialog.this, AntiCounterFeitActivity.class, imageUri);
                                        }

                                        @Override
                                        public void onAdClosed() {
                                            launchMarkActivity(MarkOptionsDialog.this, AntiCounterFeitActivity.class, imageUri);
                                        }
                                    });
                                } else {
                                    adsDialog = new FullCustomAdsDailog(new FullCustomAdsDailog.OnClickListener() {
                                        @Override
                                        public void delete() {
                                            adsDialog.dismiss();
                                            launchMarkActivity(MarkOptionsDialog.this, AntiCounterFeitActivity.class, imageUri);
                                        }
                                    });
                                    adsDialog.setCancelable(false);
                                    adsDialog.show(getActivity().getSupportFragmentManager(), "");
                                }
                                AdConfig.clickCount = 0;
                                return;
                            } else {
                                AdConfig.clickCount++;
                            }
                        }
                        launchMarkActivity(MarkOptionsDialog.this, AntiCounterFeitActivity.class, imageUri);
                    }
                });
            } catch (Exception e) {
                // Any failure while wiring the options is only printed. The sheet still shows,
                // possibly with options that do not react.
                e.printStackTrace();
                e.toString();
            }
            return view;
        }

        /**
         * The Uri is passed as its string form, so a null imageUri arrives as the text "null". The
         * activity starts the editor, so its result comes to PreviewActivity.onActivityResult with
         * request code 555. The dialog dismisses only after starting the activity, so it is still
         * attached when the activity starts.
         */
        public static void launchMarkActivity(MarkOptionsDialog markOptionsDialog, Class editorClass, Uri imageUri) {
            // Requires the dialog to be attached to an activity. getActivity() is null after
            // detach, and then this throws.
            Intent intent = new Intent(markOptionsDialog.getActivity(), editorClass);
            intent.putExtra("uri", imageUri + "");
            markOptionsDialog.getActivity().startActivityForResult(intent, 555);
            markOptionsDialog.dismiss();
        }

        /**
         * Adds nothing beyond the base dismissal.
         */
        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
        }

        /**
         * Only defers to the base class.
         */
        @Override
        public void onResume() {
            super.onResume();
        }

        /**
         * Only defers to the base class.
         */
        @Override
        public void onPause() {
            super.onPause();
        }
    }
}
