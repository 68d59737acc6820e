/*
 * Runs the camera screen: a strip of six capture-mode tabs over one shared camera preview. The
 * selected tab position lives in the static currentTab, is copied to ScanActivity.resultMode, and
 * decides the layout. Tab 2 shows the ID-card overlay, tab 4 swaps the preview for a ZBar scanner
 * whose results appear in a dialog, and the others show the plain preview with shutter, gallery
 * and thumbnail. The shutter takes one preview frame from the shared AppUtils.camera. The
 * thumbnail opens ScanActivity, or on tab 5 writes a one-page PDF. Lifecycle callbacks start and
 * stop either orientation tracking or the scanner camera, depending on currentTab.
 */
package com.obmeren.camscanner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.Result;
import com.jrg.app.document.scanner.docscan.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.obmeren.cam.CameraPreview;
import com.obmeren.utils.CenteringTabLayout;
import com.obmeren.zbar.ZBarScannerView;

import app.base.ImmersiveActivity;
import app.callback.CameraCaptureClickListener;
import app.callback.CameraExitDialogListener;
import app.callback.CameraOverlayTouchListener;
import app.callback.CameraPermissionDialogListener;
import app.callback.CameraPreviewCallback;
import app.callback.CameraSurfaceTouchListener;
import app.callback.CameraTabInitTask;
import app.callback.ScanResultClickListener;
import app.callback.ScanResultRetryListener;
import app.download.StorageHelper;
import app.download.ThemeSettings;
import app.download.UiHelper;
import ads.render.bridge.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as both the scanner's result handler and the tab listener, so scans and tab changes both
 * come back into this activity.
 */
public class CameraActivity extends ImmersiveActivity implements ZBarScannerView.ResultHandler, TabLayout.OnTabSelectedListener {

    /**
     * Static, so it outlives this instance; after recreate() it tells the new instance which tab
     * to reopen. Flings and onTabSelected write it, and the lifecycle callbacks read it.
     */
    public static int currentTab;
    /**
     * Set once initViews starts and cleared in onDestroy; it is null whenever no instance is
     * between those two points.
     */
    public static CameraActivity instance;
    @BindView(R.id.btn_IDCard)
    public Button btIDCard;
    @BindView(R.id.framelayout)
    public FrameLayout framelayout;
    @BindView(R.id.imgDemo)
    public ImageView imgDemo;
    @BindView(R.id.iv_camera)
    public ImageView ivCamera;
    @BindView(R.id.iv_capturedImg)
    public RoundedImageView ivCapturedImg;
    @BindView(R.id.iv_close)
    public ImageView ivClose;
    @BindView(R.id.iv_flash)
    public ImageView ivFlash;
    @BindView(R.id.iv_gallery)
    public ImageView ivGallery;
    @BindView(R.id.lnr_bottom)
    public LinearLayout lnrBottom;
    /**
     * Preview for every tab except 4; its camera and surfaceHolder fields are used directly by the
     * flash toggle and restartPreview.
     */
    @BindView(R.id.camera_preview)
    public CameraPreview mCameraPreview;
    /**
     * Barcode scanner view; it is visible and its camera runs only on tab 4.
     */
    @BindView(R.id.scan_view)
    public ZBarScannerView mScannerView;
    @BindView(R.id.rl_barcode)
    public RelativeLayout rlBarcode;
    @BindView(R.id.rl_bottom)
    public RelativeLayout rlBottom;
    @BindView(R.id.rl_id_card)
    public RelativeLayout rlIdCard;
    @BindView(R.id.simpleTabLayout)
    public CenteringTabLayout simpleTabLayout;
    @BindView(R.id.txtSide)
    public TextView txtSide;

    @Override
    public int getLayoutId() {
        return R.layout.activity_camera;
    }

    /**
     * The rest of the setup runs only when both permissions are already granted; otherwise
     * checkPermissions asks for them and this method does nothing more.
     */
    @Override
    public void initViews() {
        instance = this;
        if (checkPermissions(new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"})) {
            if (getIntent() != null && getIntent().hasExtra("selectTab")) {
                // The tab requested by the caller, defaulting to 0 when the extra is absent.
                this.initialTab = getIntent().getIntExtra("selectTab", 0);
            }
            // This detector is created here; its listener maps taps to focusing and horizontal
            // flings to tab changes.
            this.gestureDetector = new GestureDetector(this, new SwipeGestureListener());
            this.flashSupported = getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.camera.flash");
            this.mScannerView.setAutoFocus(true);
            this.mCameraPreview.setOnTouchListener(new CameraSurfaceTouchListener(this));
            this.mCameraPreview.setOnClickListener(new CameraCaptureClickListener(this));
            this.rlBarcode.setOnTouchListener(new CameraOverlayTouchListener(this));

            CameraPreview cameraPreview = this.mCameraPreview;
            if (cameraPreview != null) {
                cameraPreview.focusCamera();
            }
            // Without a flash, only the error dialog is shown and no tabs are added, so the tab
            // strip stays empty and the tab logic below never runs.
            if (!this.flashSupported) {
                AlertDialog create = new AlertDialog.Builder(this).create();
                create.setTitle("Error");
                create.setMessage("Sorry, your device doesn't support flash light!");
                create.setButton("OK", new CameraExitDialogListener(this));
                create.show();
            } else {
                // Tab positions are fixed by the order they are added: 0 Document, 1 OCR, 2 ID
                // Card, 3 ID Photo, 4 Bar/QR Code, 5 Make PDF. Every position check in this class
                // relies on this order.
                TabLayout.Tab documentTab = this.simpleTabLayout.newTab();
                documentTab.setText("Document");
                // The selected flag is true only while the strip is still empty, so only the first
                // tab, Document, is selected when it is added.
                this.simpleTabLayout.addTab(documentTab, this.simpleTabLayout.getTabCount() == 0);
                TabLayout.Tab ocrTab = this.simpleTabLayout.newTab();
                ocrTab.setText("OCR");
                this.simpleTabLayout.addTab(ocrTab, this.simpleTabLayout.getTabCount() == 0);
                TabLayout.Tab idCardTab = this.simpleTabLayout.newTab();
                idCardTab.setText("ID Card");
                this.simpleTabLayout.addTab(idCardTab, this.simpleTabLayout.getTabCount() == 0);
                TabLayout.Tab idPhotoTab = this.simpleTabLayout.newTab();
                idPhotoTab.setText("ID Photo");
                this.simpleTabLayout.addTab(idPhotoTab, this.simpleTabLayout.getTabCount() == 0);
                TabLayout.Tab barcodeTab = this.simpleTabLayout.newTab();
                barcodeTab.setText("Bar/QR Code");
                this.simpleTabLayout.addTab(barcodeTab, this.simpleTabLayout.getTabCount() == 0);
                TabLayout.Tab makePdfTab = this.simpleTabLayout.newTab();
                makePdfTab.setText("Make PDF");
                this.simpleTabLayout.addTab(makePdfTab, this.simpleTabLayout.getTabCount() == 0);
                AppUtils.setTabsClickable(this.simpleTabLayout, true);
                // The listener is attached after all tabs are added, so the selection made during
                // addTab does not reach onTabSelected.
                this.simpleTabLayout.setOnTabSelectedListener(this);
                // A non-zero static currentTab overrides the intent extra. For example,
                // selectTab=3 with currentTab=4 gives initialTab 4, which is how recreate()
                // returns to the tab that was left.
                int i = currentTab;
                if (i > 0) {
                    this.initialTab = i;
                }
                // For a non-zero start tab, selection happens now and further setup is posted 100
                // ms later to CameraTabInitTask. The early return means the direct onTabSelected()
                // call below runs only for tab 0.
                if (this.initialTab > 0) {
                    // Value 1 is TabLayout's centered gravity.
                    this.simpleTabLayout.setTabGravity(1);
                    this.simpleTabLayout.setScrollPosition(currentTab, 0, true, true);
                    new Handler(Looper.getMainLooper()).postDelayed(new CameraTabInitTask(this), 100);
                    return;
                }
                // Tab 0 path: the tab is selected and the layout for it is applied right away
                // through onTabSelected().
                this.simpleTabLayout.setScrollPosition(currentTab, 0, true, true);
                // Tab 0 was already selected during addTab, so select() only reports a
                // reselection. The explicit onTabSelected call on the next line is what applies
                // the layout.
                this.simpleTabLayout.getTabAt(this.initialTab).select();
                onTabSelected(this.simpleTabLayout.getTabAt(this.initialTab));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the @OnClick handler from the decor view. The view
        // fields are null until this runs.
        ButterKnife.bind(this, getWindow().getDecorView());
    }

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    // Returns true when every permission is already granted; otherwise asks for the missing ones.
    private boolean checkPermissions(String[] stringArr) {
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            String str = stringArr[i];
            if (ContextCompat.checkSelfPermission(this, str) != PackageManager.PERMISSION_GRANTED) {
                arrayList.add(str);
            }
        }
        if (arrayList.size() > 0) {
            boolean showRationale = false;
            // Each pass overwrites the flag, so it ends as the answer for the last missing
            // permission only. For example, camera missing with rationale true and storage missing
            // with rationale false gives false, so the request goes straight to the system.
            for (String str : arrayList) {
                showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, str);
            }
            String[] missing = arrayList.toArray(new String[arrayList.size()]);
            if (showRationale) {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(true);
                    builder.setTitle(R.string.permission_required);
                    builder.setMessage(R.string.permission_message);
                    // The dialog's listener receives only the still-missing permissions, so
                    // confirming it asks again for just those.
                    builder.setPositiveButton(android.R.string.yes, new CameraPermissionDialogListener(this, missing));
                    builder.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Request code 100, the same code used by requestCameraPermissions.
                    ActivityCompat.requestPermissions(this, missing, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            return true;
        }
        // Reached only after asking for permissions, whichever way was used.
        return false;
    }

    /**
     * Static entry point for dialog listeners. It asks for the given permissions with the same
     * request code, 100, that checkPermissions uses.
     */
    public static void requestCameraPermissions(CameraActivity cameraActivity, String[] strArr) {
        try {
            ActivityCompat.requestPermissions(cameraActivity, strArr, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True while the tab 4 scanner layout is active; selecting any tab while it is true recreates
     * the activity instead of changing the layout in place.
     */
    public boolean barcodeMode = false;
    /**
     * Passed unchanged to every startCamera call on the scanner view.
     */
    public int barcodeFormat = -1;
    public boolean capturePending;
    /**
     * Counts shutter presses made on tab 2.
     */
    public int idCardShots = 0;
    /**
     * Sent to ScanActivity as the "selectContent" extra; the gallery button sets it to 5.
     */
    public int selectContent;
    /**
     * Source image for createPdf; if it is null there, the user gets a "Capture Again!" toast
     * instead of a file.
     */
    public Bitmap capturedBitmap;
    public GestureDetector gestureDetector;
    public boolean flashOn;
    public boolean flashSupported;
    public int initialTab = 0;
    public boolean previewEnabled = true;
    /**
     * Reset to false on every resume.
     */
    public boolean scanLaunched = false;

    @OnClick({R.id.btn_IDCard, R.id.iv_camera, R.id.iv_capturedImg, R.id.iv_close, R.id.iv_flash, R.id.iv_gallery})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_IDCard:
                try {
                    if (!UiHelper.isRapidClick()) {
                        // Swaps the ID-card demo and button for the side hint and the shutter,
                        // which onTabSelected hid for tab 2.
                        this.btIDCard.setVisibility(View.GONE);
                        this.imgDemo.setVisibility(View.GONE);
                        this.txtSide.setVisibility(View.VISIBLE);
                        this.ivCamera.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case R.id.iv_camera:
                try {
                    if (!UiHelper.isRapidClick()) {
                        // The result mode is set before capture starts, so it matches the tab that
                        // was active when the shutter was pressed.
                        ScanActivity.resultMode = currentTab;
                        if (currentTab == 2) {
                            this.idCardShots++;
                            this.ivGallery.setVisibility(View.INVISIBLE);
                        }
                        try {
                            // Disabling the preview blocks its click listener from starting
                            // another capture; restartPreview turns it back on.
                            this.mCameraPreview.setEnabled(false);
                            // Opens a camera only when the shared AppUtils.camera is null. If open fails
                            // it stays null, and the call below throws into the catch.
                            if (AppUtils.camera == null) {
                                AppUtils.camera = null;
                                try {
                                    AppUtils.camera = Camera.open();
                                } catch (Exception e) {
                                    // camera not available
                                }
                            }
                            // The callback receives exactly one upcoming preview frame and is then
                            // unregistered by the camera.
                            AppUtils.camera.setOneShotPreviewCallback(new CameraPreviewCallback(this));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case R.id.iv_capturedImg:
                try {
                    if (!UiHelper.isRapidClick()) {
                        StorageHelper.initFilesPath(this);
                        // On the Make PDF tab the thumbnail writes the PDF directly instead of
                        // opening ScanActivity.
                        if (currentTab == 5) {
                            createPdf();
                            return;
                        }
                        Intent intent = new Intent(this, ScanActivity.class);
                        // Value 4 marks the thumbnail route; the result comes back under request
                        // code 100.
                        intent.putExtra("selectContent", 4);
                        startActivityForResult(intent, 100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case R.id.iv_close:
                if (!UiHelper.isRapidClick()) {
                    onBackPressed();
                }
                return;
            case R.id.iv_flash:
                try {
                    if (!UiHelper.isRapidClick()) {
                        // Toggles only between "off" and "torch". Any other current mode is also
                        // switched to "off". flashOn ends up false when the preview has no open
                        // camera.
                        if (getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
                            CameraPreview cameraPreview = this.mCameraPreview;
                            boolean torchOn = false;
                            if (cameraPreview.camera != null) {
                                Camera.Parameters parameters = cameraPreview.camera.getParameters();
                                if (parameters.getFlashMode().equals("off")) {
                                    parameters.setFlashMode("torch");
                                    cameraPreview.camera.setParameters(parameters);
                                    torchOn = true;
                                } else {
                                    parameters.setFlashMode("off");
                                    cameraPreview.camera.setParameters(parameters);
                                }
                            }
                            this.flashOn = torchOn;
                        }
                        // The icon shows the action the next tap will take: the flash-off image
                        // while the torch is lit.
                        if (this.flashOn) {
                            this.ivFlash.setImageResource(R.drawable.ic_flash_off);
                        } else {
                            this.ivFlash.setImageResource(R.drawable.ic_flash_on);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case R.id.iv_gallery:
                if (!UiHelper.isRapidClick()) {
                    try {
                        // Value 5 marks the gallery route; it is the same ScanActivity target and
                        // request code as the thumbnail route.
                        this.selectContent = 5;
                        ScanActivity.resultMode = currentTab;
                        StorageHelper.initFilesPath(this);
                        Intent intent2 = new Intent(this, ScanActivity.class);
                        intent2.putExtra("selectContent", this.selectContent);
                        startActivityForResult(intent2, 100);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                return;
            default:
                return;
        }
    }

    /**
     * Gesture callbacks for the preview area: single taps refocus and horizontal flings move one
     * tab left or right.
     */
    public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // Returning true for the down event lets GestureDetector go on to report flings and
            // taps for the same gesture.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            CameraActivity.this.mCameraPreview.focusCamera();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float f2) {
            try {
                // Finger moving left by over 120 px at over 200 px/s selects the next tab. For
                // example, from x 500 to x 300 at -800 px/s, the 200 px difference and 800 speed
                // both pass, so tab currentTab+1 is chosen. At the last tab getTabAt returns null,
                // the call throws, and false is returned with currentTab unchanged.
                if (motionEvent.getX() - motionEvent2.getX() > 120.0f && Math.abs(velocityX) > 200.0f) {
                    int i = CameraActivity.currentTab + 1;
                    CameraActivity.this.simpleTabLayout.getTabAt(i).select();
                    CameraActivity.currentTab = i;
                } else if (motionEvent2.getX() - motionEvent.getX() > 120.0f && Math.abs(velocityX) > 200.0f) {
                    int i = CameraActivity.currentTab - 1;
                    CameraActivity.this.simpleTabLayout.getTabAt(i).select();
                    CameraActivity.currentTab = i;
                }
                return true;
            } catch (Exception unused) {
                return false;
            }
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
            return true;
        }
    }

    /**
     * Runs on every tab change and applies one of three layouts: ID card, scanner, or plain
     * preview.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        try {
            currentTab = tab.getPosition();
            // Leaving the scanner recreates the whole activity. currentTab is already updated and
            // static, so initViews restores it in the new instance; for example, leaving tab 4 for
            // tab 3 reopens on 3. The layout branches below are skipped in that case.
            if (this.barcodeMode) {
                this.barcodeMode = false;
                recreate();
                return;
            }
            ScanActivity.resultMode = currentTab;
            // ID card tab: the demo and start button show, while shutter, gallery and thumbnail
            // stay hidden until the button is pressed.
            if (currentTab == 2) {
                this.barcodeMode = false;
                try {
                    this.rlIdCard.setVisibility(View.VISIBLE);
                    this.btIDCard.setVisibility(View.VISIBLE);
                    this.imgDemo.setVisibility(View.VISIBLE);
                    this.txtSide.setVisibility(View.INVISIBLE);
                    this.ivCapturedImg.setVisibility(View.INVISIBLE);
                    this.ivGallery.setVisibility(View.INVISIBLE);
                    this.ivCamera.setVisibility(View.INVISIBLE);
                    this.mScannerView.setVisibility(View.GONE);
                    this.mCameraPreview.setVisibility(View.VISIBLE);
                    // The preview is reattached and restarted because a capture or the scanner may
                    // have left it disabled or stopped.
                    restartPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (currentTab == 4) {
                this.barcodeMode = true;
                try {
                    this.rlIdCard.setVisibility(View.GONE);
                    this.ivCapturedImg.setVisibility(View.INVISIBLE);
                    this.ivGallery.setVisibility(View.INVISIBLE);
                    this.ivCamera.setVisibility(View.INVISIBLE);
                    this.mScannerView.setResultHandler(this);
                    this.mScannerView.startCamera(this.barcodeFormat);
                    this.mScannerView.setVisibility(View.VISIBLE);
                    this.mCameraPreview.setVisibility(View.GONE);
                    this.ivFlash.setVisibility(View.GONE);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                this.barcodeMode = false;
                try {
                    this.rlIdCard.setVisibility(View.GONE);
                    this.ivCapturedImg.setVisibility(View.VISIBLE);
                    this.ivGallery.setVisibility(View.VISIBLE);
                    this.ivCamera.setVisibility(View.VISIBLE);
                    this.mScannerView.setVisibility(View.GONE);
                    this.mCameraPreview.setVisibility(View.VISIBLE);
                    this.ivFlash.setVisibility(View.VISIBLE);
                    restartPreview();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        } catch (Exception e4) {
            e4.printStackTrace();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Reselecting the barcode tab registers this activity as result handler again, starts the
     * scanner's camera and then stops it.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        try {
            if (currentTab == 4) {
                this.mScannerView.setResultHandler(this);
                this.mScannerView.startCamera(this.barcodeFormat);
                this.mScannerView.stopCamera();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so nothing keeps reaching a destroyed activity through the static field.
        instance = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Only the scanner's camera is stopped on tab 4. On every other tab, only orientation
            // tracking is stopped.
            if (currentTab == 4) {
                try {
                    this.mScannerView.stopCamera();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    if (this.mCameraPreview != null) {
                        this.mCameraPreview.stopOrientationTracking();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset each time the screen returns to the foreground.
        this.scanLaunched = false;
        try {
            if (!isFinishing()) {
                // On tab 2 only the tab strip is made clickable again. Tab 4 restarts the scanner
                // with this activity as handler, and any other tab restarts orientation tracking.
                if (currentTab != 2) {
                    if (currentTab != 4) {
                        // Called on the main thread, so the runnable runs immediately rather than
                        // being queued.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CameraPreview cameraPreview = CameraActivity.this.mCameraPreview;
                                if (cameraPreview != null) {
                                    cameraPreview.startOrientationTracking();
                                }
                            }
                        });
                    } else {
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CameraActivity.this.mScannerView.setResultHandler(CameraActivity.this);
                                    CameraActivity.this.mScannerView.startCamera(CameraActivity.this.barcodeFormat);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    AppUtils.setTabsClickable(this.simpleTabLayout, true);
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Clearing the saved bundle means a recreated instance restores no view state. The tab
        // comes back only through the static currentTab.
        bundle.clear();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Orientation tracking starts here and is stopped in onStop, and also in onPause on
            // every tab except 4.
            if (this.mCameraPreview != null) {
                this.mCameraPreview.startOrientationTracking();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            if (this.mCameraPreview != null) {
                this.mCameraPreview.stopOrientationTracking();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scanner result: shows the decoded text in a dialog. Tapping the text opens a web address in
     * the browser or copies other text; "Scan Again" resumes scanning. The scanner stays paused
     * until one of the two is tapped.
     */
    @Override
    public void handleResult(Result result) {
        try {
            View view = getLayoutInflater().inflate(R.layout.dialog_scan_result, null);
            TextView resultText = view.findViewById(R.id.tv_result);
            resultText.setText(result.getText());
            AlertDialog dialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
            // The listener is told whether the text is an http or https address, and that flag
            // decides between opening it and copying it.
            resultText.setOnClickListener(new ScanResultClickListener(this, URLUtil.isNetworkUrl(result.getText()), resultText, dialog));
            // Each listener gets the dialog so it can close it; since the dialog cannot be
            // cancelled, these are the only ways out.
            view.findViewById(R.id.btn_retry).setOnClickListener(new ScanResultRetryListener(this, dialog));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts capturedBitmap into a one-page PDF under the "PDF" output directory, then returns
     * to the previous screen on success.
     */
    public final void createPdf() {
        try {
            Toast createToast;
            if (this.capturedBitmap != null) {
                ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // The bitmap is scaled to its own width and height, so its pixel size stays the
                // same.
                this.capturedBitmap = Bitmap.createScaledBitmap(this.capturedBitmap, this.capturedBitmap.getWidth(), this.capturedBitmap.getHeight(), true);
                ByteArrayOutputStream pdfBytes = ThemeSettings.onePagePdf(this.capturedBitmap);
                // The name follows the pattern PDF_yyyyMMdd_HHmmss.pdf in the device's local time.
                String format = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                File namedOutputDir = StorageHelper.getNamedOutputDir("PDF");
                String str = "PDF_" + format + ".pdf";
                File file = new File(namedOutputDir, str);
                // Try-with-resources closes the file stream on both the success and the
                // IOException paths.
                try (FileOutputStream pdfOut = new FileOutputStream(file)) {
                    // On success the file is written, the main folder list is refreshed when
                    // MainActivity is live, and the screen goes back. On IOException the error is
                    // shown in a toast.
                    pdfBytes.writeTo(pdfOut);
                    Toast.makeText(this, "PDF Generated Sucessfully", Toast.LENGTH_LONG).show();
                    if (MainActivity.instance != null) {
                        MainActivity.instance.loadFolders();
                    }
                    onBackPressed();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    createToast = Toast.makeText(this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG);
                }
            } else {
                // A null bitmap means nothing has been captured yet, so no file is written.
                createToast = Toast.makeText(this, "Capture Again!", Toast.LENGTH_LONG);
            }
            // Shows whichever failure message was chosen above; the success path has already
            // returned before this.
            createToast.show();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Undoes the shutter's disable, re-adds the preview as its own surface callback, restarts the
     * preview on its camera if one is open, and refocuses. Each of the two inner steps fails on
     * its own without stopping the next.
     */
    public final void restartPreview() {
        try {
            this.mCameraPreview.setEnabled(true);
            CameraPreview cameraPreview = this.mCameraPreview;
            try {
                if (cameraPreview.surfaceHolder != null) {
                    cameraPreview.surfaceHolder.addCallback(cameraPreview);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (this.mCameraPreview.camera != null) {
                    this.mCameraPreview.camera.startPreview();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mCameraPreview.focusCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
