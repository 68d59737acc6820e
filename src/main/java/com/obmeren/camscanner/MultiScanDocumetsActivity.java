package com.obmeren.camscanner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import androidx.appcompat.app.AlertController;
import androidx.viewpager.widget.ViewPager;

import b.b.k.d_2;

import com.jrg.app.document.scanner.docscan.R;
import com.jsibbold.zoomage.ZoomageView;

import app.callback.MultiScanFileTask;
import app.callback.MultiScanPageChangeListener;
import app.download.StorageHelper;
import app.download.ThemeSettings;
import app.download.UiHelper;
import ads.render.bridge.ol1;
import d.e.b.f0;
import d.e.b.j;
import d.e.b.k;
import d.e.b.q;
import d.e.b.w0.b3;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

public class MultiScanDocumetsActivity extends b.b.k.g_2 implements View.OnClickListener {
    public int currentPage = 0;
    public ViewPager viewPager;
    public TextView pageCounter;
    public ImageView backButton;
    public ImageView pdfButton;
    public ImageView saveButton;
    public ImageView deleteButton;
    public ImageView editButton;
    public ImagePagerAdapter adapter;
    public ArrayList<Bitmap> bitmaps = new ArrayList<>();
    public d_2 chooserDialog = null;

    public boolean singlePageMode = false;
    /**
     * A page that fails to encode or add is only logged. Nothing is rethrown, so createPdf goes on
     * with the next page.
     */
    public final void addPageToPdf(j document, Bitmap bitmap) {
        try {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect here.
            scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            try {
                q image = q.H(byteArray);
                // Each offset is half the gap between the f0.a value and the image size. For 600
                // and 400 that gives 100. If the image is larger the offset goes negative. f0.a is
                // the same value passed to the j constructor in createPdf.
                float x = (f0.a.q() - image.L) / 2;
                float y = (f0.a.j() - image.M) / 2;
                image.H = x;
                image.I = y;
                image.O(100);
                image.G = 1;
                document.a(image);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (d.e.b.d_2 e2) {
                e2.printStackTrace();
            } catch (k e2) {
                e2.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void createPdf(MultiScanDocumetsActivity multiScanDocumetsActivity) {
        // Runs off the main thread when called from PdfExportTask; the finished file goes back to
        // the UI thread through MultiScanFileTask. An empty or null list returns before any file
        // is created.
        try {
            if (multiScanDocumetsActivity.bitmaps == null || multiScanDocumetsActivity.bitmaps.size() <= 0) {
                return;
            }
            // The stamp has second resolution, giving names like "PDF_" plus 15 characters plus
            // ".pdf". Two exports in the same second use the same name, and FileOutputStream
            // replaces the earlier file.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File pDFOutputDir = StorageHelper.getNamedOutputDir("PDF");
            File imageFile = new File(pDFOutputDir, "PDF_" + timeStamp + ".pdf");
            File file = new File(imageFile.toString());
            try {
                j document = new j(f0.a);
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                b3.E(document, fileOutputStream);
                document.b();
                // singlePageMode is set by the export dialog button just before the task starts.
                // It chooses between the page at currentPage and every page in order.
                if (multiScanDocumetsActivity.singlePageMode) {
                    if (multiScanDocumetsActivity.bitmaps.get(multiScanDocumetsActivity.currentPage) != null) {
                        multiScanDocumetsActivity.addPageToPdf(document, multiScanDocumetsActivity.bitmaps.get(multiScanDocumetsActivity.currentPage));
                    }
                } else {
                    int i = 0;
                    while (i < multiScanDocumetsActivity.bitmaps.size()) {
                        // Null entries come from pages that failed to load in LoadImagesTask. They
                        // are skipped, so the output can hold fewer pages than the pager shows.
                        if (multiScanDocumetsActivity.bitmaps.get(i) != null) {
                            try {
                                multiScanDocumetsActivity.addPageToPdf(document, multiScanDocumetsActivity.bitmaps.get(i));
                                if (i < multiScanDocumetsActivity.bitmaps.size()) {
                                    document.c();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        i++;
                    }
                }
                document.close();
                multiScanDocumetsActivity.runOnUiThread(new MultiScanFileTask(multiScanDocumetsActivity, file));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    public static void dismissDialog(MultiScanDocumetsActivity multiScanDocumetsActivity) {
        try {
            if (multiScanDocumetsActivity.chooserDialog != null && multiScanDocumetsActivity.chooserDialog.isShowing()) {
                multiScanDocumetsActivity.chooserDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showExportDialog() {
        try {
            d_2.a_2 builder = new d_2.a_2(this);
            View inflate = getLayoutInflater().inflate(R.layout.dialog_mutiple_choice, (ViewGroup) null);
            Button button = (Button) inflate.findViewById(R.id.btn_single);
            Button button2 = (Button) inflate.findViewById(R.id.btn_all);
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
            AlertController.b_2 b_2Var = builder.a;
            b_2Var.o = inflate;
            b_2Var.n = 0;
            b_2Var.p = false;
            this.chooserDialog = builder.a();
            // Color 0 is fully transparent, so only the inflated layout is visible.
            this.chooserDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.chooserDialog.setCancelable(true);
            this.chooserDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void saveAllPages() {
        try {
            // Toast and finish run only on the final index, after every page has been written.
            // With an empty list the loop never runs, so nothing is shown and the activity stays
            // open.
            for (int i = 0; i < this.bitmaps.size(); i++) {
                saveBitmapToFile(this.bitmaps.get(i));
                if (this.bitmaps.size() - 1 == i) {
                    Toast.makeText(getApplicationContext(), "Saved Successfully!", 0).show();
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
        setContentView(R.layout.activity_multi_scan_doc);
        try {
            this.viewPager = (ViewPager) findViewById(R.id.view_pager);
            this.pageCounter = (TextView) findViewById(R.id.txtName);
            this.backButton = (ImageView) findViewById(R.id.imgBack);
            this.pdfButton = (ImageView) findViewById(R.id.imgPdf);
            this.saveButton = (ImageView) findViewById(R.id.imgSave);
            this.deleteButton = (ImageView) findViewById(R.id.imgDelete);
            this.editButton = (ImageView) findViewById(R.id.imgEdit);
            this.backButton.setOnClickListener(this);
            this.editButton.setOnClickListener(this);
            this.deleteButton.setOnClickListener(this);
            this.pdfButton.setOnClickListener(this);
            this.saveButton.setOnClickListener(this);
            try {
                if (IDCardActivity.pickedUris != null) {
                    // The list is cleared so it holds only the entries of
                    // IDCardActivity.pickedUris. When that is null nothing loads and no adapter is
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

    public final void showDeleteDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_delete, (ViewGroup) null, false);
            Button button = (Button) inflate.findViewById(R.id.btOk);
            Button button2 = (Button) inflate.findViewById(R.id.btCancel);
            builder.setView(inflate);
            final AlertDialog create = builder.create();
            UiHelper.hideKeyboard(this);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        create.dismiss();
                        // currentPage must still index the list here; removing the last remaining
                        // page empties the list and closes the activity.
                        MultiScanDocumetsActivity.this.bitmaps.remove(MultiScanDocumetsActivity.this.currentPage);
                        if (MultiScanDocumetsActivity.this.bitmaps.isEmpty()) {
                            MultiScanDocumetsActivity.this.finish();
                        } else if (MultiScanDocumetsActivity.this.bitmaps.size() > 0) {
                            MultiScanDocumetsActivity multiScanDocumetsActivity = MultiScanDocumetsActivity.this;
                            // The adapter is rebuilt rather than updated in place. currentPage is
                            // then re-read from the pager, so it stays within the shorter list.
                            multiScanDocumetsActivity.adapter = new ImagePagerAdapter(multiScanDocumetsActivity, multiScanDocumetsActivity.bitmaps);
                            MultiScanDocumetsActivity.this.viewPager.setAdapter(MultiScanDocumetsActivity.this.adapter);
                            MultiScanDocumetsActivity multiScanDocumetsActivity2 = MultiScanDocumetsActivity.this;
                            multiScanDocumetsActivity2.currentPage = multiScanDocumetsActivity2.viewPager.getCurrentItem();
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
     * Request code 555 must match the check in onActivityResult. The URI travels as a string extra
     * named "uri".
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
                    startActivityForResult(intent, 555);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void saveBitmapToFile(Bitmap bitmap) {
        try {
            // Null entries from failed loads and recycled bitmaps are skipped without writing a
            // file.
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            File savePath = StorageHelper.getNamedOutputDir("Doc");
            // The name is the current millisecond count. Any existing file with that name is
            // removed before writing.
            File fileSave = new File(savePath, System.currentTimeMillis() + ".jpg");
            if (fileSave.exists()) {
                fileSave.delete();
            }
            try {
                FileOutputStream fos = new FileOutputStream(fileSave);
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
    public void onActivityResult(int i, int resultCode, Intent data) {
        super.onActivityResult(i, resultCode, data);
        // -1 is RESULT_OK. requireNonNull throws if the result has no extras, before any page is
        // changed.
        if (resultCode == -1 && i == 555) {
            Uri uri = (Uri) Objects.requireNonNull(data.getExtras()).getParcelable("scannedResult");
            new StringBuilder().append(" ").append(uri);
            if (uri != null) {
                try {
                    Bitmap bitmap = null;
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(String.valueOf(uri)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // This fallback decodes straight from the stream when MediaStore cannot
                        // produce the bitmap.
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
                            // The edited bitmap replaces the page at currentPage. The pager is
                            // reset to that index because a fresh adapter would otherwise start at
                            // page zero.
                            this.bitmaps.set(this.currentPage, bitmap);
                            ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(this, this.bitmaps);
                            this.adapter = imagePagerAdapter;
                            this.viewPager.setAdapter(imagePagerAdapter);
                            this.viewPager.setCurrentItem(this.currentPage);
                        }
                        // The returned content entry is deleted even when decoding gave no bitmap,
                        // as long as no exception was thrown first.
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
     * The pager reads the shared bitmaps list directly. After the list changes, a new adapter is
     * created.
     */
    public class ImagePagerAdapter extends b.z.a.a_2 {
        public ArrayList<Bitmap> pages;
        public LayoutInflater inflater;

        public ImagePagerAdapter(Context context, ArrayList<Bitmap> arrayList) {
            this.pages = arrayList;
            this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        }

        @Override
        public int b() {
            return this.pages.size();
        }

        @Override
        public boolean d(View view, Object obj) {
            // The root of pagerview_item must be a LinearLayout; the casts here and in the removal
            // method depend on it.
            return view == ((LinearLayout) obj);
        }

        @Override
        public void a(ViewGroup viewGroup, int i, Object obj) {
            viewGroup.removeView((LinearLayout) obj);
        }

        @Override
        public Object c(ViewGroup viewGroup, int position) {
            View inflate = this.inflater.inflate(R.layout.pagerview_item, viewGroup, false);
            try {
                ZoomageView zoomageView = (ZoomageView) inflate.findViewById(R.id.myZoomageView);
                ImageView imageView = (ImageView) inflate.findViewById(R.id.getimageview);
                Bitmap bitmap = this.pages.get(position);
                // A null page keeps whatever image the layout defines.
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
                // 8 is GONE and 0 is VISIBLE: only the plain ImageView shows the page.
                zoomageView.setVisibility(8);
                imageView.setVisibility(0);
                viewGroup.addView(inflate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return inflate;
        }
    }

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
        public LoadImagesTask() {
        }

        @Override
        public void onPreExecute() {
            UiHelper.showProgress(MultiScanDocumetsActivity.this);
        }

        /**
         * Bitmaps are appended from the background thread. The adapter is only bound in
         * onPostExecute, so the pager never sees the list while it is growing.
         */
        @Override
        public String doInBackground(String... strArr) {
            try {
                if (IDCardActivity.pickedUris != null) {
                    for (int i = 0; i < IDCardActivity.pickedUris.size(); i++) {
                        Bitmap loadBitmap = ol1.T(MultiScanDocumetsActivity.this, IDCardActivity.pickedUris.get(i));
                        if (loadBitmap != null) {
                            loadBitmap = Bitmap.createScaledBitmap(loadBitmap, loadBitmap.getWidth(), loadBitmap.getHeight(), true);
                        }
                        // A failed load still adds a null entry, so page numbers keep matching
                        // positions in pickedUris.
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
                multiScanDocumetsActivity.adapter = new ImagePagerAdapter(multiScanDocumetsActivity, multiScanDocumetsActivity.bitmaps);
                MultiScanDocumetsActivity.this.viewPager.setAdapter(MultiScanDocumetsActivity.this.adapter);
                MultiScanDocumetsActivity.this.viewPager.setCurrentItem(0);
                // The counter assumes the pager starts at the first item, which the line above
                // sets.
                MultiScanDocumetsActivity.this.pageCounter.setText("1 of " + MultiScanDocumetsActivity.this.bitmaps.size());
                MultiScanDocumetsActivity.this.viewPager.b(new MultiScanPageChangeListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
