/*
 * Shows the pages listed in IDCardActivity.imageUris in a swipeable pager and lets the user
 * delete, re-edit, save or export them. LoadImagesTask decodes the URIs into the shared bitmaps
 * list on a background thread, then builds an ImagePagerAdapter over that same list. Deleting a
 * page or receiving an edit result changes the list and builds a fresh adapter. currentPage picks
 * the page that delete, edit, the edit result and single-page export act on. Export goes through a
 * chooser dialog that sets singlePageMode and starts PdfExportTask, whose background createPdf
 * writes an A4 PDF. Saving writes each page as a JPEG and closes the screen.
 */
package com.obmeren.camscanner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jrg.app.document.scanner.docscan.R;
import com.jsibbold.zoomage.ZoomageView;

import app.callback.MultiScanFileTask;
import app.callback.MultiScanPageChangeListener;
import app.download.StorageHelper;
import app.download.ThemeSettings;
import app.download.UiHelper;
import ads.render.bridge.AppUtils;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

public class MultiScanDocumetsActivity extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {
    /**
     * Index into bitmaps of the page the user is on. It is read by delete, edit, the edit result
     * and single-page export, so it must stay below bitmaps.size() whenever one of those runs.
     */
    public int currentPage = 0;
    public ViewPager viewPager;
    public TextView pageCounter;
    public ImageView backButton;
    public ImageView pdfButton;
    public ImageView saveButton;
    public ImageView deleteButton;
    public ImageView editButton;
    public ImagePagerAdapter adapter;
    /**
     * Filled by LoadImagesTask with one entry per URI. It may hold nulls for URIs that failed to
     * decode. The pager adapter holds this same list object, so changes to it show up once a new
     * adapter is set.
     */
    public ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Held here so the static dismissDialog can close the export chooser from inside its own
     * button handlers.
     */
    public androidx.appcompat.app.AlertDialog chooserDialog = null;

    /**
     * Written by the chooser buttons on the UI thread just before PdfExportTask starts, and read
     * by createPdf on the background thread.
     */
    public boolean singlePageMode = false;
    /**
     * Turns one bitmap into a single centred image on the current PDF page. The bitmap is
     * re-encoded as PNG bytes because the PDF library's Image is built from encoded image data,
     * not from an Android Bitmap. Any failure is only logged, so a bad page is left out and the
     * rest of the export goes on.
     */
    public final void addPageToPdf(Document document, Bitmap bitmap) {
        try {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            try {
                Image image = Image.getInstance(byteArray);
                // An image larger than the page is shrunk to fit it, keeping its aspect ratio, e.g.
                // 1240x1754 to 48%; a smaller one stays at 100%.
                image.scalePercent(Math.min(100, 100 * Math.min(PageSize.A4.getWidth() / image.getScaledWidth(), PageSize.A4.getHeight() / image.getScaledHeight())));
                // Each offset is half the gap between the page size and the image size. For 600
                // and 400 that gives 100. A4 is the same page size passed to the Document
                // constructor in createPdf.
                float x = (PageSize.A4.getWidth() - image.getScaledWidth()) / 2;
                float y = (PageSize.A4.getHeight() - image.getScaledHeight()) / 2;
                // An absolute position places the image at the computed offsets. The centre
                // alignment set on the next line has no bearing on that placement.
                image.setAbsolutePosition(x, y);
                image.setAlignment(Image.ALIGN_CENTER);
                document.add(image);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (BadElementException e2) {
                e2.printStackTrace();
            } catch (DocumentException e2) {
                e2.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the PdfExportTask worker thread, so every UI effect is posted back through
     * runOnUiThread. With no pages it returns at once: no file is created and nothing is shown,
     * and onPostExecute then just removes the progress indicator.
     */
    public static void createPdf(MultiScanDocumetsActivity multiScanDocumetsActivity) {
        try {
            if (multiScanDocumetsActivity.bitmaps == null || multiScanDocumetsActivity.bitmaps.size() <= 0) {
                return;
            }
            // The name has only one-second resolution. A second export in the same second opens
            // the same path, and FileOutputStream replaces that file's contents.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File pDFOutputDir = StorageHelper.getNamedOutputDir("PDF");
            File file = new File(pDFOutputDir, "PDF_" + timeStamp + ".pdf");
            try {
                Document document = new Document(PageSize.A4);
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                // The writer must be attached before open() so that the pages added afterwards are
                // written into the file stream.
                PdfWriter.getInstance(document, fileOutputStream);
                document.open();
                // Single-page mode exports only bitmaps[currentPage]. If that entry is null,
                // nothing is added to the document.
                if (multiScanDocumetsActivity.singlePageMode) {
                    if (multiScanDocumetsActivity.bitmaps.get(multiScanDocumetsActivity.currentPage) != null) {
                        multiScanDocumetsActivity.addPageToPdf(document, multiScanDocumetsActivity.bitmaps.get(multiScanDocumetsActivity.currentPage));
                    }
                } else {
                    int i = 0;
                    // In all-pages mode, null entries from failed decodes are skipped, so a list
                    // of four pages with one null gives a three-page PDF. A failure on one page is
                    // caught inside the loop and does not stop the remaining pages.
                    while (i < multiScanDocumetsActivity.bitmaps.size()) {
                        if (multiScanDocumetsActivity.bitmaps.get(i) != null) {
                            try {
                                multiScanDocumetsActivity.addPageToPdf(document, multiScanDocumetsActivity.bitmaps.get(i));
                                if (i < multiScanDocumetsActivity.bitmaps.size()) {
                                    document.newPage();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        i++;
                    }
                }
                // close() finishes the PDF and releases the output stream. It has to run before
                // MultiScanFileTask receives the file.
                document.close();
                // MultiScanFileTask receives the activity and the finished file on the UI thread.
                multiScanDocumetsActivity.runOnUiThread(new MultiScanFileTask(multiScanDocumetsActivity, file));
            } catch (final Exception e2) {
                e2.printStackTrace();
                // Any failure while opening, writing or closing reports the exception text in a
                // long toast. The toast is posted to the UI thread because this code runs in the
                // background.
                multiScanDocumetsActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(multiScanDocumetsActivity, "Something wrong: " + e2.toString(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Closes the chooser only if it was created and is still showing, so calling it twice, or
     * before any chooser exists, does nothing.
     */
    public static void dismissDialog(MultiScanDocumetsActivity multiScanDocumetsActivity) {
        try {
            if (multiScanDocumetsActivity.chooserDialog != null && multiScanDocumetsActivity.chooserDialog.isShowing()) {
                multiScanDocumetsActivity.chooserDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh chooser on every call and stores it in chooserDialog. Both buttons set
     * singlePageMode, close the dialog and start a new PdfExportTask; they differ only in the mode
     * value.
     */
    public final void showExportDialog() {
        try {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            View inflate = getLayoutInflater().inflate(R.layout.dialog_mutiple_choice, (ViewGroup) null);
            Button button = (Button) inflate.findViewById(R.id.btn_single);
            Button button2 = (Button) inflate.findViewById(R.id.btn_all);
            // The mode is set before execute so that createPdf, running later on the worker
            // thread, sees the chosen value.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MultiScanDocumetsActivity.this.singlePageMode = true;
                    MultiScanDocumetsActivity.dismissDialog(MultiScanDocumetsActivity.this);
                    new PdfExportTask().execute("");
                }
            });
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MultiScanDocumetsActivity.this.singlePageMode = false;
                    MultiScanDocumetsActivity.dismissDialog(MultiScanDocumetsActivity.this);
                    new PdfExportTask().execute("");
                }
            });
            builder.setView(inflate);
            this.chooserDialog = builder.create();
            // The transparent window background lets the inflated layout's own shape and colours
            // show instead of the default dialog frame.
            this.chooserDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.chooserDialog.setCancelable(true);
            this.chooserDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread and writes one JPEG per page through saveBitmapToFile, which skips
     * null and recycled bitmaps. On the last index it shows the toast, finishes CameraActivity if
     * one is live, and finishes this screen. With an empty list the loop never runs, so the screen
     * stays open and no toast appears.
     */
    public final void saveAllPages() {
        try {
            for (int i = 0; i < this.bitmaps.size(); i++) {
                saveBitmapToFile(this.bitmaps.get(i));
                // The check is for the final index, so a list of 3 pages shows the success message
                // and closes the screens only after index 2 has been written.
                if (this.bitmaps.size() - 1 == i) {
                    Toast.makeText(getApplicationContext(), "Saved Successfully!", Toast.LENGTH_SHORT).show();
                    if (CameraActivity.instance != null) {
                        CameraActivity.instance.finish();
                    }
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before the findViewById calls below, or they would return null
        // and the listener registration would throw.
        setContentView(R.layout.activity_multi_scan_doc);
        try {
            this.viewPager = (ViewPager) findViewById(R.id.view_pager);
            this.pageCounter = (TextView) findViewById(R.id.txtName);
            this.backButton = (ImageView) findViewById(R.id.imgBack);
            this.pdfButton = (ImageView) findViewById(R.id.imgPdf);
            this.saveButton = (ImageView) findViewById(R.id.imgSave);
            this.deleteButton = (ImageView) findViewById(R.id.imgDelete);
            this.editButton = (ImageView) findViewById(R.id.imgEdit);
            // All five buttons go to this activity's onClick, which tells them apart by view id.
            this.backButton.setOnClickListener(this);
            this.editButton.setOnClickListener(this);
            this.deleteButton.setOnClickListener(this);
            this.pdfButton.setOnClickListener(this);
            this.saveButton.setOnClickListener(this);
            try {
                if (IDCardActivity.imageUris != null) {
                    // The list is cleared so it holds only the entries of
                    // IDCardActivity.imageUris. When that is null nothing loads and no adapter is
                    // ever set.
                    this.bitmaps.clear();
                    new LoadImagesTask().execute("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Uses the platform AlertDialog with a custom layout. Confirming removes the page at
     * currentPage and closes the screen when no pages remain. Otherwise it installs a new adapter
     * and refreshes the "n of m" counter.
     */
    public final void showDeleteDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_delete, (ViewGroup) null, false);
            Button button = (Button) inflate.findViewById(R.id.btOk);
            Button button2 = (Button) inflate.findViewById(R.id.btCancel);
            builder.setView(inflate);
            final AlertDialog create = builder.create();
            // Hides any soft keyboard before the dialog appears.
            UiHelper.hideKeyboard(this);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        create.dismiss();
                        // remove(int) removes by position. Pages after it shift down by one, so
                        // with 3 pages, deleting index 1 leaves the old index 2 at index 1.
                        MultiScanDocumetsActivity.this.bitmaps.remove(MultiScanDocumetsActivity.this.currentPage);
                        if (MultiScanDocumetsActivity.this.bitmaps.isEmpty()) {
                            MultiScanDocumetsActivity.this.finish();
                        } else if (MultiScanDocumetsActivity.this.bitmaps.size() > 0) {
                            MultiScanDocumetsActivity multiScanDocumetsActivity = MultiScanDocumetsActivity.this;
                            // A new adapter over the same list forces the pager to rebuild every
                            // page view from the shortened list.
                            multiScanDocumetsActivity.adapter = new ImagePagerAdapter(multiScanDocumetsActivity, multiScanDocumetsActivity.bitmaps);
                            MultiScanDocumetsActivity.this.viewPager.setAdapter(MultiScanDocumetsActivity.this.adapter);
                            // currentPage is re-read from the pager after the new adapter is set,
                            // so the counter and later actions follow the page the pager actually
                            // shows.
                            MultiScanDocumetsActivity.this.currentPage = MultiScanDocumetsActivity.this.viewPager.getCurrentItem();
                            MultiScanDocumetsActivity.this.viewPager.setCurrentItem(MultiScanDocumetsActivity.this.currentPage);
                            TextView textView = MultiScanDocumetsActivity.this.pageCounter;
                            textView.setText((MultiScanDocumetsActivity.this.currentPage + 1) + " of " + MultiScanDocumetsActivity.this.bitmaps.size());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        create.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            create.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands one page to ScanActivity for editing. The bitmap is first stored through
     * ThemeSettings.saveBitmapToUri, and only its Uri, as a string, travels in the intent. If the
     * bitmap is null or no Uri comes back, nothing starts.
     */
    public void openEditor(Bitmap bitmap) {
        try {
            new StringBuilder().append("== ").append(bitmap);
            if (bitmap != null) {
                Uri lastCameraUri = ThemeSettings.saveBitmapToUri(this, bitmap);
                if (lastCameraUri != null) {
                    Intent intent = new Intent(this, ScanActivity.class);
                    intent.putExtra("isFromMultiScan", true);
                    intent.putExtra("uri", "" + lastCameraUri);
                    // Request code 555 is the value onActivityResult checks to recognise the
                    // edited page coming back.
                    startActivityForResult(intent, 555);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one page as a JPEG into the "Doc" output folder. Null or recycled bitmaps are skipped
     * without a message. Write errors are only logged, so callers such as saveAllPages cannot tell
     * a page failed.
     */
    public final void saveBitmapToFile(Bitmap bitmap) {
        try {
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            File savePath = StorageHelper.getNamedOutputDir("Doc");
            // The name is the current millisecond count, or the next free one when a page of that
            // name was just written.
            long stamp = System.currentTimeMillis();
            File fileSave = new File(savePath, stamp + ".jpg");
            while (fileSave.exists()) {
                fileSave = new File(savePath, ++stamp + ".jpg");
            }
            try {
                FileOutputStream fos = new FileOutputStream(fileSave);
                // Quality 100 is the highest JPEG quality, but JPEG is still lossy.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (Exception e3) {
                e3.printStackTrace();
                e3.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the editor started by openEditor, which used request code
        // 555, is handled. Cancelled or other results change nothing.
        if (resultCode == RESULT_OK && requestCode == 555) {
            // requireNonNull throws if the result intent carries no extras. That exception is
            // outside the try blocks below, so it is not caught here.
            Uri uri = Objects.requireNonNull(data.getExtras()).getParcelable("scannedResult");
            new StringBuilder().append(" ").append(uri);
            if (uri != null) {
                try {
                    Bitmap bitmap = null;
                    try {
                        // The Uri is decoded through MediaStore first. If that throws, the catch
                        // opens the content stream and decodes it directly. If that fallback also
                        // throws, the outer catch logs it and the page is left unchanged.
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(String.valueOf(uri)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        InputStream imageStream = getContentResolver().openInputStream(uri);
                        bitmap = BitmapFactory.decodeStream(imageStream);
                        if (imageStream != null) {
                            imageStream.close();
                        }
                    }
                    try {
                        new StringBuilder().append("=== ").append(bitmap);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            new StringBuilder().append(" ").append(bitmap);
                            // The edited bitmap replaces the page in place at currentPage, so page
                            // order and count stay the same. The adapter is rebuilt and the pager
                            // is moved back to that page.
                            this.bitmaps.set(this.currentPage, bitmap);
                            ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(this, this.bitmaps);
                            this.adapter = imagePagerAdapter;
                            this.viewPager.setAdapter(imagePagerAdapter);
                            this.viewPager.setCurrentItem(this.currentPage);
                        }
                        // The Uri content is deleted after it has been read. This happens even
                        // when decoding gave no usable bitmap.
                        getContentResolver().delete(uri, null, null);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each button id maps to one action. Every branch returns, so only one action runs per
        // click.
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                return;
            case R.id.imgDelete:
                try {
                    showDeleteDialog();
                    return;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return;
                }
            case R.id.imgEdit:
                try {
                    // With no pages, edit does nothing rather than indexing into an empty list.
                    if (this.bitmaps != null && this.bitmaps.size() > 0) {
                        openEditor(this.bitmaps.get(this.currentPage));
                        return;
                    }
                    return;
                } catch (Exception e4) {
                    e4.printStackTrace();
                    return;
                }
            case R.id.imgPdf:
                try {
                    showExportDialog();
                    return;
                } catch (Exception e5) {
                    e5.printStackTrace();
                    return;
                }
            case R.id.imgSave:
                try {
                    saveAllPages();
                    return;
                } catch (Exception e6) {
                    e6.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Pager adapter over a list it does not copy: getCount and instantiateItem read the list as it
     * is at the time of the call. Each page is a freshly inflated pagerview_item.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        public ArrayList<Bitmap> pages;
        public LayoutInflater inflater;

        public ImagePagerAdapter(Context context, ArrayList<Bitmap> arrayList) {
            this.pages = arrayList;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return this.pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // The casts here and in destroyItem require the root of pagerview_item to be a
            // LinearLayout, because instantiateItem returns that inflated root as the page key.
            return view == ((LinearLayout) obj);
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            viewGroup.removeView((LinearLayout) obj);
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            // The view is inflated with attachToRoot false and added to the container by hand
            // below, as PagerAdapter expects from instantiateItem.
            View inflate = this.inflater.inflate(R.layout.pagerview_item, viewGroup, false);
            try {
                ZoomageView zoomageView = (ZoomageView) inflate.findViewById(R.id.myZoomageView);
                ImageView imageView = (ImageView) inflate.findViewById(R.id.getimageview);
                Bitmap bitmap = this.pages.get(position);
                // A null entry from a failed decode leaves the ImageView empty but still takes up
                // a page slot.
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
                // Only the plain ImageView is shown; the zoomable view in the layout stays hidden.
                zoomageView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                viewGroup.addView(inflate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return inflate;
        }
    }

    /**
     * Wraps createPdf so the PDF is written off the UI thread, with a progress indicator shown
     * before and removed after. The string parameter and the result are not used.
     */
    public class PdfExportTask extends AsyncTask<String, Integer, String> {
        public PdfExportTask() {
        }

        @Override
        public void onPreExecute() {
            UiHelper.showProgress(MultiScanDocumetsActivity.this);
        }

        @Override
        public String doInBackground(String... strArr) {
            try {
                MultiScanDocumetsActivity.createPdf(MultiScanDocumetsActivity.this);
                return "";
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        public void onPostExecute(String str) {
            UiHelper.dismissProgress();
        }
    }

    public class LoadImagesTask extends AsyncTask<String, Integer, String> {
        /**
         * The outer activity, reachable from this task object, which onPostExecute passes to
         * MultiScanPageChangeListener.
         */
        public final MultiScanDocumetsActivity activity = MultiScanDocumetsActivity.this;
        public LoadImagesTask() {
        }

        @Override
        public void onPreExecute() {
            UiHelper.showProgress(MultiScanDocumetsActivity.this);
        }

        @Override
        public String doInBackground(String... strArr) {
            try {
                if (IDCardActivity.imageUris != null) {
                    for (int i = 0; i < IDCardActivity.imageUris.size(); i++) {
                        Bitmap loadBitmap = AppUtils.decodeUri(MultiScanDocumetsActivity.this, IDCardActivity.imageUris.get(i));
                        if (loadBitmap != null) {
                            loadBitmap = Bitmap.createScaledBitmap(loadBitmap, loadBitmap.getWidth(), loadBitmap.getHeight(), true);
                        }
                        // A failed load still adds a null entry, so page numbers keep matching
                        // positions in imageUris.
                        MultiScanDocumetsActivity.this.bitmaps.add(loadBitmap);
                    }
                    return null;
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(String str) {
            try {
                UiHelper.dismissProgress();
                MultiScanDocumetsActivity multiScanDocumetsActivity = MultiScanDocumetsActivity.this;
                // Runs on the UI thread after all decoding ends. It installs the first adapter,
                // shows page 1 and writes the counter as "1 of N", where N includes any null
                // entries.
                multiScanDocumetsActivity.adapter = new ImagePagerAdapter(multiScanDocumetsActivity, multiScanDocumetsActivity.bitmaps);
                MultiScanDocumetsActivity.this.viewPager.setAdapter(MultiScanDocumetsActivity.this.adapter);
                MultiScanDocumetsActivity.this.viewPager.setCurrentItem(0);
                MultiScanDocumetsActivity.this.pageCounter.setText("1 of " + MultiScanDocumetsActivity.this.bitmaps.size());
                // The page-change listener is added only once loading is done, so swipes before
                // that produce no page updates.
                MultiScanDocumetsActivity.this.viewPager.addOnPageChangeListener(new MultiScanPageChangeListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
