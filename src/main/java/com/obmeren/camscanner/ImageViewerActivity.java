/*
 * Shows the images of one folder in a ViewPager backed by the shared static list
 * SubFolderAdapter.imagePaths, starting at the index passed in the launching intent. It tracks the
 * page on screen in currentIndex and imagePath. Taps on the toolbar and bottom-menu views go
 * through onClick to PDF export, gallery save, a popup menu, text recognition, delete, mark
 * options, share and re-edit. Re-edit and the three mark editors are started with request code
 * 555, and onActivityResult writes the returned bitmap as a new JPEG and swaps it into the list at
 * the current index. The static fields folderName, currentUri and instance carry state into the
 * nested dialog, and folderName is copied into StorageHelper.folderName just before each
 * StorageHelper directory lookup.
 */
package com.obmeren.camscanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdCallback;
import app.ads.AdConfig;
import app.ads.InterstitialAdManager;
import app.adapters.PreviewPagerAdapter;
import app.adapters.SubFolderAdapter;
import app.callback.ImageViewerDismissListener;
import app.callback.ImageViewerMenuListener;
import app.callback.ImageViewerRenameListener;
import app.download.StorageHelper;
import app.download.StoragePaths;
import app.download.ThemeSettings;
import app.download.UiHelper;
import app.core.download.UriHelper;
import app.core.scan.ScanSettings;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.jrg.app.document.scanner.docscan.R;
import com.obmeren.FullAdsCustom.FullCustomAdsDailog;

import ads.render.bridge.AppUtils;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The activity is its own page-change and click listener; onCreate registers it with the pager and
 * with each toolbar and menu view.
 */
public class ImageViewerActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public ImageView backImage;
    /**
     * Path of the page on screen. onCreate and onPageScrolled set it from the shared list,
     * isMissingImage refills it when blank, and replaceCurrentImage points it at the newly written
     * file.
     */
    public String imagePath;
    /**
     * Start index from the "Position" extra; it is read only in onCreate, and later page tracking
     * uses currentIndex.
     */
    public int position;
    /**
     * Index used by share, delete and replace. It starts at 0 and changes only in onPageScrolled.
     */
    public int currentIndex;
    public TextView nameText;
    public ImageView saveImage;
    public ImageView moreImage;
    /**
     * Folder name from the "folName" extra. It is static so MarkOptionsDialog.openEditor can read
     * it, and it is copied into StorageHelper.folderName before each output-directory lookup.
     */
    public static String folderName;
    /**
     * Content uri of the image being marked; the mark click sets it before the dialog opens, and
     * openEditor passes it to the chosen editor.
     */
    public static Uri currentUri;
    /**
     * Filled by showRenameDialog, which splits the file name at its last dot into baseName and
     * extension.
     */
    public String baseName = "";
    public String extension = "";
    /**
     * Kept in a field so the dialog's own delete callback can dismiss it.
     */
    public FullCustomAdsDailog adsDialog;
    /**
     * Set in onCreate and cleared in onDestroy; the mark click shows the bottom sheet through its
     * fragment manager.
     */
    public static ImageViewerActivity instance;
    public ViewPager viewPager;
    public LinearLayout markLayout;
    public LinearLayout reEditLayout;
    public LinearLayout pdfLayout;
    public LinearLayout recognizeLayout;
    public LinearLayout shareLayout;
    public LinearLayout deleteLayout;
    public LinearLayout bottomMenuLayout;
    public LinearLayout toolbarLayout;

    /**
     * Bottom sheet with three options: watermark, signature and anti-counterfeit. Each option runs
     * the same ad gate and then calls openEditor with a different editor class.
     */
    public static class MarkOptionsDialog extends BottomSheetDialogFragment {

        public LinearLayout waterMarkLayout, signatureLayout, antiCounterFeitLayout;
        public FullCustomAdsDailog adsDialog;
        /**
         * The viewer that built this dialog. openEditor starts editors from it, so their results
         * return to the viewer's onActivityResult.
         */
        public Activity activity;

        public MarkOptionsDialog(ImageViewerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The style must be set in onCreate, before the dialog and its view are built, for the
            // bottom-sheet theme to apply.
            setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme2);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.bs_dialog_mark_options, container, false);

            // Any exception while wiring the options is logged, and the inflated view is still
            // returned, possibly with some options not wired.
            try {
                ((Activity) getContext()).getLayoutInflater();

                waterMarkLayout = view.findViewById(R.id.mLLWaterMark);
                signatureLayout = view.findViewById(R.id.mLLSignature);
                antiCounterFeitLayout = view.findViewById(R.id.mLLAntiCounterFeit);

                // The click order is fixed: the ad gate runs first, and the editor opens only once
                // on each path.
                waterMarkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // When ads are allowed, the shared static clickCount is compared with
                        // middleCounter. If they are equal, an ad is shown, the count is reset to
                        // 0 and the editor opens only from the ad's callback. Otherwise the count
                        // goes up by one and the editor opens at once. With middleCounter 2,
                        // clicks one and two take the count from 0 to 1 to 2 and open directly,
                        // and click three finds 2 and shows the ad.
                        if (AdConfig.shouldShowAds(activity)) {
                            if (AdConfig.clickCount == AdConfig.middleCounter) {

                                // fullAdsEnabled chooses between the interstitial manager and the
                                // in-app FullCustomAdsDailog.
                                if (AdConfig.fullAdsEnabled) {
                                    // Both callbacks open the editor, so an ad that fails to show
                                    // still leads to the watermark editor.
                                    InterstitialAdManager.getInstance().showAd(activity, new AdCallback() {
                                        @Override
                                        public void onAdFailedToShow() {
                                            openEditor(MarkOptionsDialog.this, WaterMarkActivity.class, ImageViewerActivity.folderName, ImageViewerActivity.currentUri);
                                        }

                                        @Override
                                        public void onAdClosed() {
                                            Toast.makeText(activity, "okay", Toast.LENGTH_SHORT).show();
                                            openEditor(MarkOptionsDialog.this, WaterMarkActivity.class, ImageViewerActivity.folderName, ImageViewerActivity.currentUri);
                                        }
                                    });
                                } else {
                                    // The custom ad dialog's delete callback both closes the
                                    // dialog and opens the editor.
                                    adsDialog = new FullCustomAdsDailog(new FullCustomAdsDailog.OnClickListener() {
                                        @Override
                                        public void delete() {
                                            adsDialog.dismiss();
                                            openEditor(MarkOptionsDialog.this, WaterMarkActivity.class, ImageViewerActivity.folderName, ImageViewerActivity.currentUri);
                                        }
                                    });
                                    // Not cancelable, so the user can leave it only through its
                                    // delete callback, which then opens the editor.
                                    adsDialog.setCancelable(false);
                                    adsDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "");
                                }
                                // The reset happens as soon as the ad is requested, before it
                                // closes. The return stops the direct openEditor below from
                                // running as well.
                                AdConfig.clickCount = 0;
                                return;
                            } else {
                                AdConfig.clickCount++;
                            }
                        }
                        // Reached when ads are off or the count had not yet reached middleCounter.
                        openEditor(MarkOptionsDialog.this, WaterMarkActivity.class, ImageViewerActivity.folderName, ImageViewerActivity.currentUri);
                    }
                });
                // Same ad gate as the watermark option, but it takes the activity from the
                // dialog's context instead of the activity field.
                signatureLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AdConfig.shouldShowAds((Activity) MarkOptionsDialog.this.getContext())) {
                            if (AdConfig.clickCount == AdConfig.middleCounter) {
                                if (AdConfig.fullAdsEnabled) {
                                    InterstitialAdManager.getInstance().showAd((Activity) MarkOptionsDialog.this.getContext(), new AdCallback() {
                                        @Override
                                        public void onAdFailedToShow() {
                                            openEditor(MarkOptionsDialog.this, SignatureActivity.class, ImageViewerActivity.folderName, ImageViewerActivity.currentUri);
                                        }

                                        @Override
                                        public void onAdClosed() {
                                            openEditor(MarkOptionsDialog.this, SignatureActivity.class, ImageViewerActivity.folderName, ImageViewerActivity.currentUri);
                                        }
                                    });
                                } else {
                                    adsDialog = new FullCustomAdsDailog(new FullCustomAdsDailog.OnClickListener() {
                                        @Override
                                        public void delete() {
                                            adsDialog.dismiss();
                                            openEditor(MarkOptionsDialog.this, SignatureActivity.class, ImageViewerActivity.folderName, ImageViewerActivity.currentUri);
                                        }
                                    });
                                    adsDialog.setCancelable(false);
                                    adsDialog.show(((FragmentActivity) MarkOptionsDialog.this.getContext()).getSupportFragmentManager(), "");
                                }
                                AdConfig.clickCount = 0;
                                return;
                            } else {
                                AdConfig.clickCount++;
                            }
                        }
                        openEditor(MarkOptionsDialog.this, SignatureActivity.class, ImageViewerActivity.folderName, ImageViewerActivity.currentUri);
                    }
                });

                // Same ad gate again, ending in the anti-counterfeit editor.
                antiCounterFeitLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AdConfig.shouldShowAds((Activity) MarkOptionsDialog.this.getContext())) {
                            if (AdConfig.clickCount == AdConfig.middleCounter) {

                                if (AdConfig.fullAdsEnabled) {
                                    InterstitialAdManager.getInstance().showAd((Activity) MarkOptionsDialog.this.getContext(), new AdCallback() {
                                        @Override
                                        public void onAdFailedToShow() {
                                            openEditor(MarkOptionsDialog.this, AntiCounterFeitActivity.class, ImageViewerActivity.folderName, ImageViewerActivity.currentUri);
                                        }

                                        @Override
                                        public void onAdClosed() {
                                            openEditor(MarkOptionsDialog.this, AntiCounterFeitActivity.class, ImageViewerActivity.folderName, ImageViewerActivity.currentUri);
                                        }
                                    });
                                } else {
                                    adsDialog = new FullCustomAdsDailog(new FullCustomAdsDailog.OnClickListener() {
                                        @Override
                                        public void delete() {
                                            adsDialog.dismiss();
                                            openEditor(MarkOptionsDialog.this, AntiCounterFeitActivity.class, ImageViewerActivity.folderName, ImageViewerActivity.currentUri);
                                        }
                                    });
                                    adsDialog.setCancelable(false);
                                    adsDialog.show(((FragmentActivity) MarkOptionsDialog.this.getContext()).getSupportFragmentManager(), "");
                                }
                                AdConfig.clickCount = 0;
                                return;
                            } else {
                                AdConfig.clickCount++;
                            }
                        }
                        openEditor(MarkOptionsDialog.this, AntiCounterFeitActivity.class, ImageViewerActivity.folderName, ImageViewerActivity.currentUri);
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }


        /**
         * Copies folderName into StorageHelper.folderName before starting, because StorageHelper
         * keeps a single static folder name. The uri travels as a string, so a null uri arrives as
         * the text "null". The activity starts the editor with request code 555, the same one
         * openScanner uses, so the result reaches its onActivityResult rather than this dialog,
         * which is dismissed at once. If starting the activity throws, the exception is logged and
         * the dialog is not dismissed.
         */
        public static void openEditor(MarkOptionsDialog dialog, Class clazz, String folderName, Uri uri) {
            Log.e("activity", "=====" + clazz);

            try {
                StorageHelper.folderName = folderName;
                Intent intent = new Intent(dialog.activity, clazz);
                intent.putExtra("uri", "" + uri);
                dialog.activity.startActivityForResult(intent, 555);
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                e.getMessage();
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
        }

        @Override
        public void onPause() {
            super.onPause();
        }

        @Override
        public void onResume() {
            super.onResume();
        }

    }

    /**
     * Runs createPdf on a background thread while a progress indicator is shown. The string
     * argument and the result are ignored.
     */
    public class PdfExportTask extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            // The progress indicator appears before the background work starts; onPostExecute
            // removes it.
            UiHelper.showProgress(ImageViewerActivity.this);
        }

        public String doInBackground(String[] strArr) {
            try {
                // createPdf catches its own exceptions, so this normally returns "" either way.
                ImageViewerActivity.createPdf(ImageViewerActivity.this);
                return "";
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        public void onPostExecute(String str) {
            try {
                // If dismissing the progress indicator throws, the error text is shown in a long
                // toast.
                UiHelper.dismissProgress();
            } catch (Exception e) {
                e.printStackTrace();
                StringBuilder message = new StringBuilder("Something wrong: ");
                message.append(e.toString());
                Toast.makeText(ImageViewerActivity.this, message.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Writes a one-page A4 PDF of the current imagePath into the "PDF" output directory. The file
     * is named PDF_ followed by the yyyyMMdd_HHmmss timestamp.
     */
    public static void createPdf(ImageViewerActivity imageViewerActivity) {
        try {
            String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            // getNamedOutputDir reads the static StorageHelper.folderName, so it is set from this
            // activity's folder first and cleared to "" after the document closes.
            StorageHelper.folderName = folderName;
            File mPdfOutputDir = StorageHelper.getNamedOutputDir("PDF");
            // If there is no output directory, nothing is written and no snackbar is shown.
            if (mPdfOutputDir != null) {
                File file = new File(mPdfOutputDir, "PDF_" + stamp + ".pdf");
                try {
                    Document document = new Document(PageSize.A4);
                    PdfWriter.getInstance(document, new FileOutputStream(file));
                    document.open();

                    // The file path is turned into a FileProvider content uri under the authority
                    // packageName + ".provider", because AppUtils.decodeUri reads from a uri.
                    Uri image = FileProvider.getUriForFile(imageViewerActivity, imageViewerActivity.getPackageName() + ".provider", new File(imageViewerActivity.imagePath));
                    Bitmap pageBitmap = AppUtils.decodeUri(imageViewerActivity, image);
                    // If decoding returns null, no image is added, but the document is still
                    // closed and the saved-PDF snackbar is still shown.
                    if (pageBitmap != null) {
                        // The bitmap is scaled to its own width and height, so its pixel size does
                        // not change.
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(pageBitmap, pageBitmap.getWidth(), pageBitmap.getHeight(), true);

                        ByteArrayOutputStream bO = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality argument of 100 has no effect on the
                        // bytes.
                        scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, bO);
                        byte[] bytes = bO.toByteArray();
                        try {
                            // Center the image on the page
                            Image pdfImage = Image.getInstance(bytes);
                            // The image is centred on an A4 page of 595 by 842 points at its
                            // native scale. A 400-point-wide image gets x = (595 - 400) / 2 =
                            // 97.5. An image wider than the page gets a negative x and spills past
                            // both edges.
                            float x = ((PageSize.A4.getWidth() - pdfImage.getScaledWidth()) / 2.0f);
                            float y = ((PageSize.A4.getHeight() - pdfImage.getScaledHeight()) / 2.0f);
                            pdfImage.setAbsolutePosition(x, y);
                            // The scale stays at 100 percent, so the size used for centring above
                            // is the size that gets drawn.
                            pdfImage.scalePercent(100.0f);
                            pdfImage.setAlignment(Image.MIDDLE);
                            document.add(pdfImage);
                            // The bitmap is recycled only after its PNG bytes have been read into
                            // the PDF image.
                            scaledBitmap.recycle();
                        } catch (BadElementException documentException) {
                            documentException.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    document.close();
                    StorageHelper.folderName = "";
                    UiHelper.showPdfSavedSnackbar(imageViewerActivity, file);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG, named with the current epoch milliseconds, into the
     * folder's output directory. It then asks MainActivity to reload its folders. The bitmap is
     * always recycled in the finally block, so callers must not use it afterwards.
     */
    public static void saveBitmap(Bitmap bitmap) {
        try {
            StorageHelper.folderName = folderName;
            File outputDir = StorageHelper.getOutputDir();
            String stamp = "" + System.currentTimeMillis();
            File file = new File(outputDir, stamp + ".jpg");
            // A same-millisecond name collision is handled by deleting the older file first.
            if (file.exists()) {
                file.delete();
            }
            try {
                FileOutputStream output = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                output.flush();
                output.close();
                // MainActivity.instance may be null when that screen is not alive, so the folder
                // reload is skipped in that case.
                if (MainActivity.instance != null) {
                    MainActivity.instance.loadFolders();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static entry used by the re-edit ad callbacks; it opens the scanner on the current image.
     */
    public static void openReEdit(ImageViewerActivity activity) {
        activity.openScanner();
    }

    /**
     * Static wrapper that shares the current page's file.
     */
    public static void openShare(ImageViewerActivity activity) {
        activity.shareImage();
    }


    /**
     * Page tracking happens in onPageScrolled instead, so this callback and
     * onPageScrollStateChanged do nothing.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    /**
     * Handles results with request code 555 from the scanner and the mark editors; any other code
     * or a non-OK result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 555) {
            // The edited image comes back as a Parcelable uri in the "scannedResult" extra.
            Uri uri = data.getExtras().getParcelable("scannedResult");
            StringBuilder sb = new StringBuilder();
            sb.append(" ");
            sb.append(uri);
            if (uri != null) {
                try {
                    // The whole edited image is loaded into memory from the content resolver.
                    Bitmap image = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    if (image != null && !image.isRecycled()) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(" ");
                        sb2.append(image);
                        // replaceCurrentImage writes the bitmap to a new file and points the
                        // current list entry at it.
                        replaceCurrentImage(image);
                    }
                    // The returned uri is deleted even when the bitmap could not be used. The
                    // success toast still shows afterwards.
                    getContentResolver().delete(uri, null, null);
                    UiHelper.showToast(this, "Image Edited Successfully!");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_image_viewer);
            // Set first so that instance is available to the mark click and other code from the
            // start.
            instance = this;
            AppUtils.loadBanner((FrameLayout) findViewById(R.id.adBar), this);

            this.viewPager = findViewById(R.id.view_pager);
            this.nameText = findViewById(R.id.txtName);
            this.backImage = findViewById(R.id.imgBack);
            this.saveImage = findViewById(R.id.iv_saveToGallery);
            this.moreImage = findViewById(R.id.iv_more);
            this.markLayout = findViewById(R.id.lnr_mark);
            this.reEditLayout = findViewById(R.id.lnr_reEdit);
            this.pdfLayout = findViewById(R.id.lnr_pdf);
            this.recognizeLayout = findViewById(R.id.lnr_recognize);
            this.shareLayout = findViewById(R.id.lnr_share);
            this.deleteLayout = findViewById(R.id.lnr_delete);
            this.bottomMenuLayout = findViewById(R.id.lnr_bottomMenu);
            this.toolbarLayout = findViewById(R.id.toolbar);
            this.viewPager = findViewById(R.id.view_pager);

            // Without extras, no adapter is attached, and imagePath stays null until
            // isMissingImage or a page scroll fills it.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                this.position = extras.getInt("Position");
                folderName = extras.getString("folName");
                // The pager is set up only when the list is non-empty and the "Position" extra is
                // within range. Position defaults to 0 when the extra is missing.
                if (!(SubFolderAdapter.imagePaths == null || SubFolderAdapter.imagePaths.isEmpty() || SubFolderAdapter.imagePaths.size() <= this.position)) {
                    String imgPath = SubFolderAdapter.imagePaths.get(this.position);
                    this.imagePath = imgPath;
                    // The title is the text after the last '/'. For "/a/b/scan1.jpg" it shows
                    // "scan1.jpg"; a path with no '/' shows whole, because lastIndexOf returns -1.
                    if (!(imgPath == null || imgPath.trim().isEmpty() || this.imagePath.equalsIgnoreCase("null"))) {
                        this.nameText.setText(this.imagePath.substring(this.imagePath.lastIndexOf("/") + 1));
                    }
                    if (SubFolderAdapter.imagePaths != null) {
                        // The adapter wraps the shared list itself, so deleteImage's removal and
                        // replaceCurrentImage's change act on the same data the pager shows.
                        this.viewPager.setAdapter(new PreviewPagerAdapter(this, SubFolderAdapter.imagePaths));
                        this.viewPager.setCurrentItem(this.position);
                        this.viewPager.addOnPageChangeListener(this);
                    }
                }
            }


            // Listeners are attached even when no adapter was set, so each handler guards against
            // a blank path on its own.
            backImage.setOnClickListener(this);
            saveImage.setOnClickListener(this);
            moreImage.setOnClickListener(this);
            reEditLayout.setOnClickListener(this);
            pdfLayout.setOnClickListener(this);
            shareLayout.setOnClickListener(this);
            recognizeLayout.setOnClickListener(this);
            deleteLayout.setOnClickListener(this);
            markLayout.setOnClickListener(this);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
        System.gc();
        instance = null;
    }

    /**
     * Dispatches on the view id. Most actions are skipped when UiHelper.isRapidClick reports a
     * quick repeat, but the mark option has no such check.
     */
    public void onClick(View v) {

        int clickId = v.getId();
        try {

            if (clickId == R.id.lnr_pdf) {
                try {
                    if (!UiHelper.isRapidClick()) {
                        try {
                            // Export runs only for image paths. isMissingImage may first fill
                            // imagePath from the current index.
                            if (!isMissingImage(imagePath) && isImageFile(imagePath)) {
                                new PdfExportTask().execute(new String[]{""});
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else if (clickId != R.id.imgBack) {
                if (clickId == R.id.iv_saveToGallery) {
                    if (!UiHelper.isRapidClick()) {
                        try {
                            if (!isMissingImage(imagePath) && isImageFile(imagePath)) {
                                // The file must also exist on disk before it is saved to the
                                // gallery.
                                if (new File(imagePath).exists()) {
                                    AppUtils.saveToGallery(imagePath, this);
                                    Toast
                                            .makeText(this, "Saved to Gallery!", Toast.LENGTH_SHORT)
                                            .show();
                                }
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                } else if (clickId == R.id.iv_more) {

                    if (!UiHelper.isRapidClick()) {

                        try {
                            // The popup opens for any path that is not blank, including .txt and
                            // .pdf files; ImageViewerMenuListener handles the chosen item.
                            if (!isMissingImage(imagePath)) {
                                ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(ImageViewerActivity.this, R.style.PopupMenu);
                                PopupMenu popup = new PopupMenu(contextThemeWrapper, moreImage);

                                popup.setOnMenuItemClickListener(new ImageViewerMenuListener(this));
                                popup.inflate(R.menu.menu_img_more);
                                popup.show();
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                } else if (clickId == R.id.lnr_recognize) {
                    if (!UiHelper.isRapidClick()) {
                        recognizeText();
                    }
                } else if (clickId == R.id.lnr_delete) {
                    if (!UiHelper.isRapidClick()) {
                        showDeleteDialog();
                    }
                } else if (clickId == R.id.lnr_mark) {
                    // The content uri is stored in the static currentUri before the sheet opens,
                    // because openEditor reads it from there.
                    if (!isMissingImage(imagePath) && isImageFile(imagePath)) {
                        Uri uri = FileProvider.getUriForFile(ImageViewerActivity.this, getPackageName() + ".provider", new File(imagePath));
                        String.valueOf(uri);
                        if (uri != null) {
                            try {

                                currentUri = uri;

                                MarkOptionsDialog markOptionsDialog = new MarkOptionsDialog(this);
                                // instance is this activity while it is alive, so the sheet
                                // attaches to this activity's fragment manager.
                                markOptionsDialog.show(instance.getSupportFragmentManager(), markOptionsDialog.getTag());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (clickId == R.id.lnr_share) {
                    if (!UiHelper.isRapidClick()) {
                        shareImage();
                    }
                } else if (clickId == R.id.lnr_reEdit && !UiHelper.isRapidClick()) {

                    // Same ad gate as in MarkOptionsDialog. Because clickCount is static, re-edit
                    // taps and mark-option taps move one shared counter.
                    if (AdConfig.shouldShowAds(this)) {
                        if (AdConfig.clickCount == AdConfig.middleCounter) {

                            if (AdConfig.fullAdsEnabled) {

                                InterstitialAdManager.getInstance().showAd(this, new AdCallback() {
                                    @Override
                                    public void onAdFailedToShow() {
                                        ImageViewerActivity.openReEdit(ImageViewerActivity.this);
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        ImageViewerActivity.openReEdit(ImageViewerActivity.this);
                                    }
                                });

                            } else {
                                // The custom ad dialog calls openScanner directly, while the
                                // interstitial callbacks go through openReEdit.
                                adsDialog = new FullCustomAdsDailog(new FullCustomAdsDailog.OnClickListener() {
                                    @Override
                                    public void delete() {
                                        adsDialog.dismiss();
                                        openScanner();
                                    }
                                });
                                adsDialog.setCancelable(false);
                                adsDialog.show(getSupportFragmentManager(), "");
                            }
                            AdConfig.clickCount = 0;
                            return;
                        } else {
                            AdConfig.clickCount++;
                        }
                    }

                    openScanner();
                }
            } else if (!UiHelper.isRapidClick()) {
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a confirm dialog from a custom layout. Confirm closes the dialog before deleteImage
     * runs, and cancel only closes it.
     */
    public final void showDeleteDialog() {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ImageViewerActivity.this);
            LayoutInflater inflater = LayoutInflater.from(ImageViewerActivity.this);
            View dialogView = inflater.inflate(R.layout.dialog_delete, null, false);
            final TextView tvMsg = (TextView) dialogView.findViewById(R.id.tv_msg);
            final Button buttonConfirm = (Button) dialogView.findViewById(R.id.btOk);
            final Button buttonCancel = (Button) dialogView.findViewById(R.id.btCancel);
            dialogBuilder.setView(dialogView);
            final AlertDialog alertDialog = dialogBuilder.create();
            tvMsg.setText("Are you sure to delete selected document?");

            // Any soft keyboard is hidden before the dialog appears.
            UiHelper.hideKeyboard(ImageViewerActivity.this);

            buttonConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        alertDialog.dismiss();
                        deleteImage(ImageViewerActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });

            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void shareImage() {
        try {
            if (SubFolderAdapter.imagePaths != null && !SubFolderAdapter.imagePaths.isEmpty()) {
                if (SubFolderAdapter.imagePaths.size() > this.currentIndex) {
                    String str = SubFolderAdapter.imagePaths.get(this.currentIndex);
                    if (!(str == null || str.trim().isEmpty() || str.equalsIgnoreCase("null"))) {
                        File file = new File(str);
                        // getUriForFile throws IllegalArgumentException for a file outside the
                        // provider's configured paths; the catch below logs it and nothing is
                        // shared.
                        Uri uri = FileProvider.getUriForFile(ImageViewerActivity.this, getPackageName() + ".provider", file);
                        String.valueOf(uri);
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.SEND");
                        intent.putExtra("android.intent.extra.STREAM", uri);
                        intent.setType("image/*");
                        startActivity(Intent.createChooser(intent, "Share Image"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The pager calls this many times during a drag, with i as the index of the leftmost visible
     * page. Each call syncs currentIndex, imagePath and the title, and shows or hides the
     * image-only actions.
     */
    @Override
    public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {
        try {
            this.currentIndex = i;
            if (SubFolderAdapter.imagePaths != null && !SubFolderAdapter.imagePaths.isEmpty() && SubFolderAdapter.imagePaths.size() > i) {
                this.imagePath = SubFolderAdapter.imagePaths.get(i);
                String str = this.imagePath;
                if (!(str == null || str.trim().isEmpty())) {
                    String str2 = this.imagePath.substring(this.imagePath.lastIndexOf("/") + 1);
                    if (str2 != null) {
                        this.nameText.setText(str2);
                    }
                    // For .txt and .pdf entries, save, PDF, re-edit, recognize and mark are
                    // hidden, while share, delete and the popup menu stay visible. The test is
                    // case-sensitive.
                    if (this.imagePath.endsWith(".txt") || this.imagePath.endsWith(".pdf")) {
                        this.saveImage.setVisibility(View.GONE);
                        this.pdfLayout.setVisibility(View.GONE);
                        this.reEditLayout.setVisibility(View.GONE);
                        this.recognizeLayout.setVisibility(View.GONE);
                        this.markLayout.setVisibility(View.GONE);
                        return;
                    }
                    this.saveImage.setVisibility(View.VISIBLE);
                    this.pdfLayout.setVisibility(View.VISIBLE);
                    this.reEditLayout.setVisibility(View.VISIBLE);
                    this.recognizeLayout.setVisibility(View.VISIBLE);
                    this.markLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for null, blank, .txt and .pdf paths. The comparison is case-sensitive, so
     * ".PDF" counts as an image, and so does a path with no '.'.
     */
    public final boolean isImageFile(String str) {
        return (str == null || str.trim().isEmpty() || str.endsWith(".txt") || str.endsWith(".pdf")) ? false : true;
    }

    /**
     * Deletes the file at currentIndex. The list entry is removed and the viewer closes only when
     * File.delete returns true; a missing file or a failed delete changes nothing and shows no
     * message.
     */
    public static void deleteImage(ImageViewerActivity imageViewerActivity) {
        try {
            if (SubFolderAdapter.imagePaths != null && !SubFolderAdapter.imagePaths.isEmpty()) {
                boolean val=false;
                if (SubFolderAdapter.imagePaths.size() > imageViewerActivity.currentIndex) {

                    String imagePath = SubFolderAdapter.imagePaths.get(imageViewerActivity.currentIndex);
                    if (!(imagePath == null || imagePath.trim().isEmpty() || imagePath.equalsIgnoreCase("null"))) {
                        File file = new File(imagePath);
                        if (file.exists()) {
                            val = file.delete();
                        }
                        if (val) {
                            // currentIndex is an int, so remove(int) drops the entry at that index
                            // rather than a matching value.
                            SubFolderAdapter.imagePaths.remove(imageViewerActivity.currentIndex);
                            if (imageViewerActivity.viewPager.getAdapter() != null) {
                                // The pager is told about the removal before finish, because its
                                // adapter holds the same list.
                                imageViewerActivity.viewPager.getAdapter().notifyDataSetChanged();
                            }
                            Toast.makeText(imageViewerActivity.getApplicationContext(), "Deleted Successfully!", Toast.LENGTH_SHORT).show();
                            imageViewerActivity.finish();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Falls back to the path at the current index when the given path is empty
    public final boolean isMissingImage(String str) {
        if (str != null && !str.trim().isEmpty()) {
            return false;
        }
        // When the given path is blank, the entry at currentIndex is written into imagePath as a
        // side effect. The method returns true only when that entry is also blank or cannot be
        // reached. A non-blank argument returns false without touching imagePath.
        if (SubFolderAdapter.imagePaths != null && !SubFolderAdapter.imagePaths.isEmpty() && SubFolderAdapter.imagePaths.size() > this.currentIndex) {
            String str2 = SubFolderAdapter.imagePaths.get(this.currentIndex);
            this.imagePath = str2;
            if (str2 != null && !str2.trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens ScanActivity on a content uri for the current image, with isFromMultiScan set to true,
     * and waits for the result under request code 555.
     */
    public final void openScanner() {
        try {
            if (!isMissingImage(this.imagePath) && isImageFile(this.imagePath)) {
                Uri uri = FileProvider.getUriForFile(ImageViewerActivity.this, getPackageName() + ".provider", new File(this.imagePath));
                if (uri != null) {
                    // The static ScanSettings.fromViewer flag is set before the scanner starts.
                    ScanSettings.fromViewer = true;
                    Intent intent = new Intent(this, ScanActivity.class);
                    intent.putExtra("isFromMultiScan", true);
                    intent.putExtra("uri", "" + uri);
                    startActivityForResult(intent, 555);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the bitmap as a new quality-100 JPEG named by epoch milliseconds and makes it the
     * current list entry. The previous file stays on disk.
     */
    public final void replaceCurrentImage(Bitmap bitmap) {
        try {
            StorageHelper.folderName = folderName;
            File outputDir = StorageHelper.getOutputDir();
            File file = new File(outputDir, System.currentTimeMillis() + ".jpg");
            if (file.exists()) {
                file.delete();
            }
            try {
                FileOutputStream output = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                output.flush();
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
                e.toString();
            }
            this.imagePath = file.getAbsolutePath();
            if (SubFolderAdapter.imagePaths != null && !SubFolderAdapter.imagePaths.isEmpty() && SubFolderAdapter.imagePaths.size() > this.currentIndex) {
                // The entry is replaced only when currentIndex is inside the list; otherwise only
                // imagePath changes.
                SubFolderAdapter.imagePaths.set(this.currentIndex, this.imagePath);
            }
            // A fresh adapter makes the pager rebuild its pages so the new file shows, and
            // setCurrentItem returns to the same index.
            this.viewPager.setAdapter(new PreviewPagerAdapter(this, SubFolderAdapter.imagePaths));
            this.viewPager.setCurrentItem(this.currentIndex);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Pre-fills the input with the current base name and leaves the extension out.
     * ImageViewerRenameListener applies the rename, and ImageViewerDismissListener handles cancel.
     */
    public static void showRenameDialog(ImageViewerActivity imageViewerActivity) {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(imageViewerActivity);
            LayoutInflater inflater = LayoutInflater.from(imageViewerActivity);
            View dialogView = inflater.inflate(R.layout.dialog_enter_name, null, false);
            final EditText etInput = (EditText) dialogView.findViewById(R.id.input);
            final Button buttonConfirm = (Button) dialogView.findViewById(R.id.btOk);
            final Button buttonCancel = (Button) dialogView.findViewById(R.id.btCancel);
            dialogBuilder.setView(dialogView);
            final AlertDialog alertDialog = dialogBuilder.create();
            // A null imagePath throws here; the exception is caught below and no dialog appears.
            String str = imageViewerActivity.imagePath.substring(imageViewerActivity.imagePath.lastIndexOf("/") + 1);
            if (str != null) {
                // A name with no dot is all base name, with no extension ("").
                int dot = str.contains(".") ? str.lastIndexOf(".") : str.length();
                // For "scan.v2.jpg" the last dot is at index 7, giving a baseName of "scan.v2" and
                // an extension of ".jpg".
                imageViewerActivity.baseName = str.substring(0, dot);
                imageViewerActivity.extension = str.substring(dot);
                etInput.setText(imageViewerActivity.baseName);
                etInput.setSelection(imageViewerActivity.baseName.length());
                // selectAll comes after setSelection and replaces it, so the whole base name ends
                // up selected.
                etInput.selectAll();
            }
            etInput.requestFocus();
            // The keyboard is toggled after the input takes focus, so typing goes straight into
            // the field.
            UiHelper.toggleKeyboard(imageViewerActivity);

            buttonConfirm.setOnClickListener(new ImageViewerRenameListener(imageViewerActivity, etInput, alertDialog));
            buttonCancel.setOnClickListener(new ImageViewerDismissListener(imageViewerActivity, alertDialog));
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a device-default dialog with the launcher icon and a single OK button that only
     * dismisses it.
     */
    public final void showMessageDialog(String title, String message) {
        try {
            String ok = getResources().getString(R.string.ok);
            AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog);
            builder.setTitle(title).setIcon(R.mipmap.ic_launcher).setMessage(message).setPositiveButton(ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            AlertDialog create = builder.create();
            // The window animation is set after create and before show; the window must exist for
            // this to work.
            create.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
            create.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Runs on-device text recognition over the current image and opens OCRScanActivity with the
     * recognized text.
     */
    public final void recognizeText() {
        try {
            TextRecognizer textRecognizer = new TextRecognizer.Builder(this).build();

            // The recognizer can report that it is not operational; then a warning dialog and a
            // toast are shown, and nothing else runs.
            if (!textRecognizer.isOperational()) {
                this.showMessageDialog(this.getResources().getString(R.string.warning), this.getResources().getString(R.string.ocr_error));
                Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();


                return;
            }

            File imgFile = new File(this.imagePath);
            // Nothing happens when the file is not on disk.
            if (imgFile.exists()) {
                Bitmap bitmap = ThemeSettings.loadBitmap(this, UriHelper.fromFile(this, imgFile));

                StringBuilder sb = new StringBuilder();
                sb.append("=== ");
                sb.append(bitmap);

                // Build the recognition frame from the bitmap and its size
                Frame imageFrame = new Frame.Builder().setBitmap(bitmap).build();
                // detect returns blocks in a SparseArray, and valueAt walks them in key order.
                // Each block's text is followed by a newline, so blocks "Hello" and "World" give
                // "Hello\nWorld\n".
                SparseArray<TextBlock> blocks = textRecognizer.detect(imageFrame);
                StringBuilder ocrTextBuilder = new StringBuilder();
                for (int i = 0; i < blocks.size(); i++) {
                    TextBlock textBlock = blocks.valueAt(i);
                    ocrTextBuilder.append(textBlock.getValue());
                    ocrTextBuilder.append("\n");
                }

                // The bitmap is saved to the fixed path rootPath/tempImg/.temp.jpg, which each run
                // overwrites.
                String path = new StringBuffer().append(StoragePaths.rootPath + "/tempImg").append(File.separator).append(".temp.jpg").toString();
                String ocrData = ocrTextBuilder.toString();
                // OCRScanActivity opens only if that save succeeds; the text travels in the
                // OCR_DATA extra.
                if (AppUtils.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG)) {
                    Intent intent = new Intent(this, OCRScanActivity.class);
                    intent.putExtra("OCR_DATA", ocrTextBuilder.toString());
                    startActivity(intent);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
