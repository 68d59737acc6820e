/*
 * Lets the user pick page images, either by taking a camera photo or by choosing them from the
 * gallery, and turns them into a saved page or a PDF depending on ScanActivity.resultMode.
 * onCreateView reads the "selectContent" argument and opens the camera (4) or the gallery (5)
 * straight away. Results come back in onActivityResult, where request code 2 means camera and 1
 * means gallery. A camera photo or a single gallery image is decoded to a Bitmap and either
 * exported as a one-page PDF or saved and passed to the host's UriCallback. Several gallery images
 * go into the shared static IDCardActivity.imageUris list, which PdfCreateTask turns into a
 * multi-page A4 PDF or another activity consumes.
 */
package app.folder;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.jrg.app.document.scanner.docscan.R;
import com.obmeren.camscanner.CameraActivity;
import com.obmeren.camscanner.IDCardActivity;
import com.obmeren.camscanner.MainActivity;
import com.obmeren.camscanner.MultiScanDocumetsActivity;
import com.obmeren.camscanner.ScanActivity;

import ads.render.bridge.AppUtils;
import app.download.ScanFileProvider;
import app.download.StoragePaths;
import app.download.ThemeSettings;
import app.download.UiHelper;
import app.download.UriCallback;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImagePickFragment extends Fragment {

    /**
     * File URI of the photo the camera is asked to write; createImageFile sets it before the
     * camera opens, and the request-code-2 branch of onActivityResult decodes from it.
     */
    public Uri imageUri;
    public View rootView;
    public ImageButton cameraButton, selectButton;
    /**
     * Host activity, assigned in onAttach; it receives the URI of each saved page or exported PDF.
     */
    public UriCallback callback;

    /**
     * Writes every decodable URI in IDCardActivity.imageUris into one A4 PDF at
     * appDirPath/Doc_PDF/PDF_<timestamp>.pdf. It is static and uses the fragment only for its
     * Context, which lets PdfCreateTask call it from doInBackground. A null or empty list writes
     * nothing, and every exception is printed and swallowed, so the caller gets no error signal.
     */
    public static void savePdfFromImages(ImagePickFragment fragment) {

        try {
            if (null != IDCardActivity.imageUris) {
                if (IDCardActivity.imageUris.size() > 0) {

                    // Names have one-second resolution, so two exports in the same second share a
                    // name and the later FileOutputStream truncates the earlier file.
                    SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    String filename = timeStampFormat.format(new Date());

                    File folder = new File(StoragePaths.appDirPath + "/Doc_PDF");
                    // Returns false without error when the folder already exists; the result is
                    // not checked.
                    folder.mkdirs();
                    File output = new File(folder, "PDF_" + filename + ".pdf");
                    File photos_file = new File(output.toString());

                    try {
                        // PdfWriter.getInstance ties the document to this stream, so everything
                        // added between open() and close() is written into this file.
                        FileOutputStream fileOutputStream = new FileOutputStream(photos_file);

                        // Create the Document
                        Document my_pdf_document = new Document(PageSize.A4);

                        // Define Writer
                        PdfWriter.getInstance(my_pdf_document, fileOutputStream);
                        // open() has to come before the first add(), which otherwise fails.
                        my_pdf_document.open();
                        // Pages follow the list order, so the PDF keeps the order in which the
                        // picker returned the images.
                        for (int i = 0; i < IDCardActivity.imageUris.size(); i++) {
                            // Convert to Bitmap
                            Bitmap bitmap = AppUtils.decodeUri(fragment.getContext(),
                                    IDCardActivity.imageUris.get(i));
                            // A URI that cannot be decoded produces no page and the loop moves on
                            // to the next one.
                            if (null != bitmap) {

                                // Re-Size
                                Bitmap scaledImage = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);

                                // Convert to ByteArray
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                // PNG is lossless and ignores the quality value; re-encoding only
                                // produces bytes that Image.getInstance can parse.
                                scaledImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                byte[] byte_array = stream.toByteArray();
                                try {
                                    // Load the image for the document
                                    Image image_in_doc = Image.getInstance(byte_array);
                                    // Shrunk to fit the page when larger, keeping its aspect
                                    // ratio; a smaller image stays at 100%.
                                    image_in_doc.scalePercent(Math.min(100, 100 * Math.min(PageSize.A4.getWidth() / image_in_doc.getScaledWidth(), PageSize.A4.getHeight() / image_in_doc.getScaledHeight())));

                                    // Align Center (like center_horizontal in CSS)
                                    float x = (PageSize.A4.getWidth() - image_in_doc.getScaledWidth()) / 2;

                                    // Align Vertical Center (like center_vertical in CSS)
                                    float y = (PageSize.A4.getHeight() - image_in_doc.getScaledHeight()) / 2;
                                    // The position is the image's lower-left corner in points. For
                                    // example, on A4 (595 x 842) an image scaled to 500 x 700 is
                                    // placed at x = 47.5, y = 71, which centres it on the page.
                                    image_in_doc.setAbsolutePosition(x, y); // X and Y Axis Position
                                    image_in_doc.setAlignment(Image.MIDDLE);
                                    // Add Image In Document
                                    my_pdf_document.add(image_in_doc);
                                    // The scaled copy is freed once its PNG bytes have been added
                                    // to the document.
                                    scaledImage.recycle();
                                    // Add new Page for New Image
                                    if (i < IDCardActivity.imageUris.size()) {
                                        // A new page is started after each added image, so the
                                        // next image lands on a page of its own.
                                        my_pdf_document.newPage();
                                    }
                                } catch (DocumentException documentException) {
                                    // A failure on one image drops only that page; the loop
                                    // continues with the rest.
                                    documentException.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        UiHelper.showPdfSavedSnackbar(fragment.getContext(),
                                photos_file);

                        // Close the Doc.
                        my_pdf_document.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the scanSample cache folder, then returns a timestamped IMG_<timestamp>.jpg path
     * inside it and stores that path's file URI in imageUri. The file itself is not created here;
     * the camera app writes it. Null is returned only if building the path throws.
     */
    public File createImageFile() {
        File file = null;
        try {
            // Clearing Cache Image Folder
            File cacheFolder = new File(StoragePaths.rootPath + "/scanSample");
            File[] cacheFiles = cacheFolder.listFiles();
            // Every file in the scanSample folder is removed before each capture. listFiles()
            // returns null when the folder does not exist, and the resulting exception is absorbed
            // by the catch below.
            for (File cacheFile : cacheFiles) {
                cacheFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String filename = timeStampFormat.format(new Date());
            file = new File(StoragePaths.rootPath + "/scanSample",
                    "IMG_" + filename + ".jpg");
            imageUri = Uri.fromFile(file);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return file;
    }

    /**
     * Creates the PDF
     */
    public final void exportBitmapToPdf(Bitmap bitmap) {
        // A null bitmap only shows "Capture Again!". Otherwise the PDF is written to Doc_PDF,
        // CameraActivity is backed out of and MainActivity's folders are reloaded when those
        // instances exist, and the callback receives a URI for the file.
        File imagePath=null;
        try {
            if(bitmap!=null){
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay();
                DisplayMetrics displaymetrics = new DisplayMetrics();
                ( (Activity)getContext() ).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

                // The page size equals the bitmap's pixel size, so a 1080 x 1920 bitmap gives a
                // 1080 x 1920 page and is drawn at 0,0 with no margin.
                // The page is filled white first so transparent pixels appear white in the PDF.
                Bitmap scaledImage = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
                // The whole PDF is built in memory before any file is opened, so a failure here
                // leaves no partial file on disk.
                ByteArrayOutputStream pdfBytes = ThemeSettings.onePagePdf(scaledImage);

                SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                String filename = timeStampFormat.format(new Date());

                File folder = new File(StoragePaths.appDirPath+"/Doc_PDF");
                folder.mkdirs();
                File output = new File(folder,"PDF_" + filename +".pdf");
                File photos_file = new File(output.toString());

                imagePath = photos_file;
                // try-with-resources closes the stream even when the Toast, the activity calls or
                // the callback throw.
                try (FileOutputStream pdfOut = new FileOutputStream(imagePath)) {
                    pdfBytes.writeTo(pdfOut);
                    Toast.makeText(getContext(), "PDF Generated Sucessfully",  Toast.LENGTH_LONG).show();


                    // The static instances are set only while those activities exist, so each step
                    // runs only when its activity is present.
                    if(CameraActivity.instance !=null){
                        CameraActivity.instance.onBackPressed();

                    }
                    if(MainActivity.instance !=null){

                        MainActivity.instance.loadFolders();
                    }
                    // The callback gets a URI built by ScanFileProvider instead of the raw file
                    // path.
                    callback.onFileShared(ScanFileProvider.toUri(getContext(), imagePath));
                } catch (IOException e) {
                    e.printStackTrace();
                    // Only write failures show their message; any other exception ends at the
                    // outer catch and is just logged.
                    Toast.makeText(getContext(), "Something wrong: " + e.toString(),  Toast.LENGTH_LONG).show();

                }
            }else{
                Toast.makeText(getContext(), "Capture Again!",  Toast.LENGTH_LONG).show();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, including a cancelled picker or camera, finishes the host activity.
        if (resultCode == Activity.RESULT_OK) {
            Bitmap selectedImage = null;
            // Request code 1 comes from launchGallery.
            if (requestCode == 1) {
                try {
                    // A single picked image arrives in getData(); in that case the ClipData branch
                    // is never examined.
                    if (data.getData() != null) {
                        try {
                            selectedImage = AppUtils.decodeUri(this.getContext(),
                                    data.getData());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (data.getClipData() != null) {
                            // Several images were selected
                            try {
                                // Clearing drops the previous selection. If the list is null,
                                // add() below throws and the catch at 253 absorbs it.
                                if (null != IDCardActivity.imageUris) {
                                    IDCardActivity.imageUris.clear();
                                }
                                ClipData mClipData = data.getClipData();
                                for (int i = 0; i < mClipData.getItemCount(); i++) {

                                    ClipData.Item item = mClipData.getItemAt(i);
                                    Uri uri = item.getUri();
                                    IDCardActivity.imageUris.add(uri);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached whenever getData() is null, with or without ClipData, and acts
                        // on whatever the shared list then holds.
                        try {
                            if (null != IDCardActivity.imageUris) {
                                // Mode 5 builds the PDF in the background, mode 2 opens
                                // IDCardActivity with PICKTYPE 1, and any other mode opens
                                // MultiScanDocumetsActivity; both activity branches finish the
                                // current host.
                                if (ScanActivity.resultMode ==5) {
                                    PdfCreateTask pdfCreateTask = new PdfCreateTask();
                                    pdfCreateTask.execute("");
                                } else {
                                    if (ScanActivity.resultMode == 2) {

                                        Intent intent =new Intent(getActivity(),
                                                IDCardActivity.class);
                                        intent.putExtra("PICKTYPE", 1);
                                        startActivity(intent);
                                        getActivity().finish();
                                    } else {
                                        Intent intent =new Intent(getActivity(),
                                                MultiScanDocumetsActivity.class);

                                        startActivity(intent);
                                        getActivity().finish();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 2) {
                // With EXTRA_OUTPUT set, the camera writes to the given file instead of returning
                // image data, so the photo is read back through imageUri.
                try {
                    selectedImage = AppUtils.decodeUri(this.getContext(), imageUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Non-null only for a camera photo or a single gallery image; a multi-selection never
            // sets it.
            if (selectedImage != null) {
                try {
                    if(ScanActivity.resultMode ==5){

                        exportBitmapToPdf(selectedImage);
                    }else {
                        // The bitmap is recycled after it is saved, and the callback fires only
                        // when saving returned a URI.
                        Uri pageUri = ThemeSettings
                                .saveBitmapToUri(getActivity(), selectedImage);
                        selectedImage.recycle();
                        if (pageUri != null) {
                            callback.onFileShared(pageUri);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null parent, the layout's root layout parameters are not applied.
        rootView = inflater.inflate(R.layout.fragment_pick_image, null);
        try {
            cameraButton = rootView.findViewById(R.id.cameraButton);
            cameraButton.setOnClickListener(new CameraClickListener());

            selectButton = rootView.findViewById(R.id.selectButton);
            selectButton.setOnClickListener(new GalleryClickListener());

            // A missing Bundle makes getArguments() null, and the resulting exception is caught
            // below, which leaves the buttons shown without finishing.
            boolean fromNavigation = getArguments().getInt("selectContent", 0) != 0;

            if (fromNavigation) {
                try {
                    int number = getArguments().getInt("selectContent", 0);
                    // A non-zero value other than 4 or 5 opens nothing and leaves both buttons for
                    // the user.
                    if (number == 4) { // Open the camera
                        launchCamera();
                    } else if (number == 5) { // Open the gallery
                        launchGallery();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A zero or missing "selectContent" closes the host activity.
                getActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    public void launchCamera() {
        try {
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            File file = createImageFile();
            if (file != null) {
                // The scanSample folder is created here if it does not exist yet, before the camera tries to
                // write into it.
                file.getParentFile().mkdirs();
                Uri photoURI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(getActivity().getApplicationContext(),
                        getActivity().getPackageName() + ".provider", file)
                        : Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Request code 2 is matched in onActivityResult; when createImageFile returns
                // null, no camera is launched.
                startActivityForResult(intent, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void launchGallery() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // Allows the picker to return several images as ClipData, which onActivityResult puts
            // into IDCardActivity.imageUris.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

            // Request code 1 is routed to the gallery branch of onActivityResult.
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same action as the camera argument value 4, started by the button instead.
     */
    public class CameraClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View arg0) {
            launchCamera();
        }
    }

    /**
     * Same action as the gallery argument value 5, started by the button instead.
     */
    public class GalleryClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View arg0) {
            launchGallery();
        }
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        // A host without UriCallback fails during attach instead of later, when callback is used.
        if (!(activity instanceof UriCallback)) {
            throw new ClassCastException(
                    "Activity must implement IScanner");
        }
        this.callback = (UriCallback) activity;

    }

   /**
    * Shows progress on the UI thread, runs savePdfFromImages off it, then dismisses the progress
    * and closes the capture screens. The "" parameter and the returned "" are not used.
    */
   public class PdfCreateTask extends AsyncTask<String, Void, Object> {
        @Override
        public void onPreExecute() {
            UiHelper.showProgress(getContext());
        }

        @Override
        public Object doInBackground(String... param) {
            try {
                savePdfFromImages(ImagePickFragment.this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return "";
        }

        @Override
        public void onPostExecute(Object result) {
            try {
                UiHelper.dismissProgress();
                if (CameraActivity.instance != null) {
                    CameraActivity.instance.onBackPressed();
                }
                // The host is finished whether or not savePdfFromImages wrote a file.
                getActivity().finish();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();

            }
        }
    }
}
