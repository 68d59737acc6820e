/*
 * Runs the document scanning screen. On creation it looks for two native libraries unpacked under
 * the app's files directory for the device ABI, loads them, and then puts an image-processing or
 * image-picking fragment into R.id.content according to the launch intent. If either library is
 * missing or fails to link, it shows a non-cancellable dialog that downloads a setup archive with
 * BinaryDownloadTask. When the download completes, the listener dismisses the dialog and recreates
 * the activity, so onCreate runs the check again. Fragments report back through onFilePicked and
 * onFileShared, and the static resultMode decides what those callbacks do.
 */
package com.obmeren.camscanner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jrg.app.document.scanner.docscan.R;
import com.obmeren.fragment.FilterFragment;
import com.obmeren.utils.CustomHorizontalProgresNoNum;

import ads.render.bridge.AppUtils;
import app.folder.ImagePickFragment;
import app.folder.ImageProcessFragment;
import app.download.BinaryDownloadTask;
import app.download.StoragePaths;
import app.download.UiHelper;
import app.download.UriCallback;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class ScanActivity extends AppCompatActivity implements UriCallback, ComponentCallbacks2 {
    /**
     * Static, and only read in this class. In onFilePicked, 2 returns the scanned Uri and
     * finishes, 3 opens IDPhotoActivity, and any other value pushes FilterFragment. In
     * onFileShared, 5 finishes at once.
     */
    public static int resultMode;
    /**
     * Static handoff bitmaps, only read here. onCreate shows cameraBitmap for selectContent 0 and
     * galleryBitmap for selectContent 1.
     */
    public static Bitmap cameraBitmap = null;
    public static Bitmap galleryBitmap = null;
    public static String defaultText = "";
    /**
     * Kept so the download listener can dismiss the dialog once the download completes.
     */
    public androidx.appcompat.app.AlertDialog progressDialog = null;
    /**
     * Non-null only while a download started from the dialog has not completed. onDestroy treats a
     * non-null value as an interrupted download.
     */
    public BinaryDownloadTask downloadTask;
    public static ScanActivity instance;
    public boolean openCvExists = false, scannerExists = false;
    /**
     * Copied into every fragment's arguments as "isFromMultiScan".
     */
    public boolean fromMultiScan = false;
    /**
     * The "selectContent" extra. It is also returned as "flag" in the result intent built by
     * onFilePicked.
     */
    public int contentType;
    public Bitmap currentBitmap;
    public Uri imageUri = null;

    @SuppressLint("UnsafeDynamicallyLoadedCode")
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        instance = this;
        try {
            try {
                // The ABI names the subfolder, e.g. files/CamScanner/arm64-v8a/libopencv_java3.so.
                // The same folder is used for both libraries.
                final String abi = Build.CPU_ABI;
                System.gc();
                final String openCvPath = getFilesDir() + "/CamScanner/" + abi + "/libopencv_java3.so";
                final File file = new File(openCvPath);
                if (file.exists()) {
                    openCvExists = true;
                }
                final String scannerPath = getFilesDir() + "/CamScanner/" + abi + "/libScanner.so";
                final File scannerFile = new File(scannerPath);
                if (scannerFile.exists()) {
                    scannerExists = true;
                }
                // Neither library is loaded unless both files exist, so a half-present setup goes
                // straight to the download dialog.
                if (openCvExists && scannerExists) {
                    System.load(openCvPath);
                    System.load(scannerPath);
                    if (getIntent() != null) {
                        // A multi-scan launch ignores selectContent. The "uri" extra is parsed and
                        // passed to onFileShared as if a file had been shared.
                        if (getIntent().hasExtra("isFromMultiScan")) {
                            fromMultiScan = getIntent().getBooleanExtra("isFromMultiScan", false);
                            imageUri = Uri.parse(getIntent().getStringExtra("uri"));
                            String uriText = " " + imageUri;
                            if (imageUri != null) {
                                onFileShared(imageUri);
                            }
                        } else {
                            // Here 0 means the camera bitmap, 1 the gallery bitmap and 4 the
                            // newest file in the tempImg folder. Any other value opens the picker
                            // fragment, which receives the same selectContent.
                            contentType = getIntent().getIntExtra("selectContent", 0);
                            switch (contentType) {
                                case 0:
                                    currentBitmap = cameraBitmap;
                                    showBitmapFragment(cameraBitmap);
                                    break;

                                case 1:
                                    currentBitmap = galleryBitmap;
                                    showBitmapFragment(galleryBitmap);
                                    break;

                                case 4://temp
                                    try {
                                        String imageFilePath = null;
                                        String tempDirctory = StoragePaths.rootPath + "/tempImg";
                                        File dir = new File(tempDirctory);
                                        File[] files = dir.listFiles();
                                        if (files != null) {
                                            if (files.length > 0) {
                                                // newest file first
                                                Arrays.sort(files, new Comparator<File>() {
                                                    @Override
                                                    public int compare(File o1, File o2) {
                                                        // Inverts the usual order so a later modification
                                                        // time sorts first. For example, o1 at 2000 and o2
                                                        // at 1000 give a diff of 1000, which returns -1 and
                                                        // puts o1 ahead.
                                                        long diff = o1.lastModified() - o2.lastModified();
                                                        if (diff > 0) {
                                                            return -1;
                                                        } else if (diff == 0) {
                                                            return 0;
                                                        } else {
                                                            return 1;
                                                        }
                                                    }
                                                });
                                            }
                                            imageFilePath = files[0].getAbsolutePath();
                                        }
                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                        // Decodes at full size with default options. If the path
                                        // is null or the file can't be decoded, the result is null
                                        // and nothing is shown.
                                        Bitmap image = BitmapFactory.decodeFile(imageFilePath, options);

                                        if (image != null) {
                                            Matrix mat = new Matrix();
                                            // Rotates 90 degrees with filtering, which swaps the
                                            // dimensions: a 4000x3000 image comes out 3000x4000.
                                            mat.postRotate(90);
                                            image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), mat, true);
                                            currentBitmap = image;
                                            showBitmapFragment(image);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                default:
                                    showMainFragment();
                                    break;
                            }
                        }
                    }
                } else {
                    // Either library file is absent, so the user is offered the download instead
                    // of any fragment.
                    showDownloadDialog(this, "Download Setup File", "Download Size: 5 MB.\n\nCamScanner needs to download this file to scan documents. ");
                }
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                showDownloadDialog(this, "Download Setup File", "Download Size: 5 MB.\n\nCamScanner needs to download this file to scan documents. ");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the picker fragment when selectContent is not 0, 1 or 4. It commits with
     * commitAllowingStateLoss, so the add is not refused if state has already been saved.
     */
    private void showMainFragment() {
        try {
            final ImagePickFragment mainFragment = new ImagePickFragment();
            final Bundle bundle = new Bundle();
            bundle.putInt("selectContent", getIntent().getIntExtra("selectContent", 0));
            mainFragment.setArguments(bundle);
            final FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.content, mainFragment);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds ImageProcessFragment with the bitmap under "selectedBitmap" and "type" true.
     * onFileShared puts a Uri under the same key with "type" false, and the flag tells the
     * fragment which kind it gets. A null bitmap adds nothing.
     */
    public void showBitmapFragment(Bitmap currentBitmap) {
        if (currentBitmap == null) {
            return;

        }
        try {
            final ImageProcessFragment fragment = new ImageProcessFragment();
            final Bundle bundle = new Bundle();
            bundle.putParcelable("selectedBitmap", currentBitmap);
            bundle.putBoolean("type", true);
            bundle.putBoolean("isFromMultiScan", fromMultiScan);
            fragment.setArguments(bundle);
            final FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.content, fragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the download dialog from a custom layout. The progress bar and percentage text are
     * hidden until OK is tapped. The context argument is used for the toast and the download task;
     * the builder itself uses this activity.
     */
    public void showDownloadDialog(final Context context, final String title, final String message) {
        try {
            androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            View dialoglayout = inflater.inflate(R.layout.dialog_download_progress, null);
            final TextView tv_title = (TextView) dialoglayout.findViewById(R.id.tv_title);
            final TextView tv_msg = (TextView) dialoglayout.findViewById(R.id.tv_msg);
            final TextView tv_progress = (TextView) dialoglayout.findViewById(R.id.tv_progress);
            final CustomHorizontalProgresNoNum progress = (CustomHorizontalProgresNoNum) dialoglayout.findViewById(R.id.progress);
            final Button btn_ok = (Button) dialoglayout.findViewById(R.id.btn_ok);
            tv_title.setText(title);
            tv_msg.setText(message);

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Without a network only a toast is shown, and the button stays enabled so
                        // the user can retry.
                        if (UiHelper.isNetworkConnected(ScanActivity.this)) {
                            tv_progress.setVisibility(View.VISIBLE);
                            progress.setVisibility(View.VISIBLE);
                            btn_ok.setText("Downloading...");
                            // Disabling the button keeps a second tap from starting another task,
                            // which would overwrite downloadTask.
                            btn_ok.setEnabled(false);
                            btn_ok.setClickable(false);
                            downloadTask = new BinaryDownloadTask(progress, tv_progress, downloadListener, context);
                            // The task updates the dialog's progress views and downloads the setup
                            // URL to the setup folder path with ".zip" appended.
                            downloadTask.execute(AppUtils.getSetupUrl(), AppUtils.getSetupFolder(ScanActivity.this) + ".zip");
                        } else
                            UiHelper.showToast(context, "Please check your Internet!");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // use the inflated layout as the dialog's custom view
            alertDialogBuilder.setView(dialoglayout);
            progressDialog = alertDialogBuilder.create();
            // A transparent window background lets the inflated layout's own background define the
            // dialog's shape.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The dialog can't be dismissed by back or outside taps. It closes only through the
            // download listener or when the activity goes away.
            progressDialog.setCancelable(false);
            progressDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the scanned image Uri. Modes 2 and 3 set it as the activity result under
     * "scannedResult", along with contentType as "flag". Every other mode pushes FilterFragment
     * with the Uri.
     */
    @Override
    public void onFilePicked(final Uri scannedUri) {
        try {
            if (resultMode == 2 || resultMode == 3) {
                try {
                    final Intent resultIntent = new Intent();
                    resultIntent.putExtra("scannedResult", scannedUri);
                    resultIntent.putExtra("flag", contentType);
                    setResult(Activity.RESULT_OK, resultIntent);
                    System.gc();
                    // Posts to the main thread so finish or startActivity runs there whichever
                    // thread delivered the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (resultMode == 2) {
                                    finish();
                                } else {
                                    // Mode 3 reads the Uri back from the result intent and passes
                                    // it on as a string extra. The result stays set, but the
                                    // activity does not finish.
                                    Uri screenShot = resultIntent.getExtras().getParcelable("scannedResult");
                                    Intent intent = new Intent(ScanActivity.this, IDPhotoActivity.class);
                                    intent.putExtra("IDPhotoURI", screenShot.toString());
                                    startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    final Fragment fragment = new FilterFragment();
                    final Bundle bundle = new Bundle();
                    bundle.putParcelable("scannedResult", scannedUri);
                    bundle.putBoolean("isFromMultiScan", fromMultiScan);
                    fragment.setArguments(bundle);
                    final FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.add(R.id.content, fragment);
                    // The fragment is added to the back stack so back returns to the processing
                    // fragment beneath it.
                    fragmentTransaction.addToBackStack(FilterFragment.class.toString());
                    fragmentTransaction.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful child result is forwarded unchanged as this activity's result, and the
        // activity finishes. Other result codes are ignored.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onFileShared(Uri path) {
        try {
            if (resultMode == 5) {
                finish();
            } else {

                Fragment fragment;
                String uri = "uri== " + path;
                fragment = new ImageProcessFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("selectedBitmap", path);
                bundle.putBoolean("type", false);
                bundle.putBoolean("isFromMultiScan", fromMultiScan);
                fragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.content, fragment);
                fragmentTransaction.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BinaryDownloadTask.DownloadListener downloadListener = new BinaryDownloadTask.DownloadListener() {
        @Override
        public void onComplete() {
            try {
                // Cleared before recreate(). The recreate runs onDestroy, which would otherwise
                // cancel the finished task and delete the CamScanner folder.
                downloadTask = null;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // onCreate again loads the unpacked libraries and shows the page, or offers the download again
                recreate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onDestroy() {
        // A download still running when the activity is destroyed is cancelled, and the CamScanner
        // folder it was filling is deleted.
        if (downloadTask != null) {
            downloadTask.cancel(true);
            File oldFile = new File(getFilesDir() + "/CamScanner");
            String s = "==== " + oldFile;
            if (oldFile.exists()) {
                oldFile.delete();
            }
        }
        super.onDestroy();
        Runtime.getRuntime().gc();
        System.gc();
        instance = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empties the bundle after super has filled it, so a recreated activity gets back no saved
        // state, fragments included. onCreate then adds a fresh fragment.
        outState.clear();
    }

    @Override
    public void onTrimMemory(final int level) {
        try {
            // Only the background, moderate and complete trim levels show the low-memory dialog,
            // and not while finishing. Other levels are ignored. The dialog appears again each
            // time a matching level arrives.
            if (level == ComponentCallbacks2.TRIM_MEMORY_BACKGROUND
                    || level == ComponentCallbacks2.TRIM_MEMORY_MODERATE
                    || level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
                if (!isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.low_memory)
                            .setMessage(R.string.low_memory_message)
                            .create()
                            .show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
