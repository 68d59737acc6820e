/*
 * Connects a CameraActivity to the views of its inflated layout. The constructor looks up sixteen
 * views by id, stores each in the activity's matching field, and wires six of them to the
 * activity's single onViewClicked handler. Those six clickable views are also kept in fields here,
 * because unbind later needs them to detach the listeners. unbind must run once, after the
 * constructor, and nulls every activity field it set along with the stored views.
 */
package com.obmeren.camscanner;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jrg.app.document.scanner.docscan.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.obmeren.cam.CameraPreview;
import com.obmeren.utils.CenteringTabLayout;
import com.obmeren.zbar.ZBarScannerView;

public class CameraActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  public CameraActivity target;

  /**
   * Holds the ID card button so its click listener can be removed on unbind; the other View fields
   * below do the same for their own clickable views.
   */
  public View btIDCardView;

  public View flashView;

  public View galleryView;

  public View cameraView;

  public View capturedImgView;

  public View closeView;

  public CameraActivity_ViewBinding(final CameraActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and casts, and throws if the view is missing or of another
    // type; the quoted text names the field in that error.
    target.mCameraPreview = Utils.findRequiredViewAsType(source, R.id.camera_preview, "field 'mCameraPreview'", CameraPreview.class);
    target.mScannerView = Utils.findRequiredViewAsType(source, R.id.scan_view, "field 'mScannerView'", ZBarScannerView.class);
    target.rlBarcode = Utils.findRequiredViewAsType(source, R.id.rl_barcode, "field 'rlBarcode'", RelativeLayout.class);
    target.imgDemo = Utils.findRequiredViewAsType(source, R.id.imgDemo, "field 'imgDemo'", ImageView.class);
    target.txtSide = Utils.findRequiredViewAsType(source, R.id.txtSide, "field 'txtSide'", TextView.class);
    // Clickable views are found and cast in two steps, so the same View reference can be kept in a
    // field and given a listener.
    view = Utils.findRequiredView(source, R.id.btn_IDCard, "field 'btIDCard' and method 'onViewClicked'");
    target.btIDCard = Utils.castView(view, R.id.btn_IDCard, "field 'btIDCard'", Button.class);
    btIDCardView = view;
    // Every clickable view forwards to the same onViewClicked, which receives the clicked view and
    // must tell them apart itself; the debouncing base class drops clicks that arrive in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rlIdCard = Utils.findRequiredViewAsType(source, R.id.rl_id_card, "field 'rlIdCard'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_flash, "field 'ivFlash' and method 'onViewClicked'");
    target.ivFlash = Utils.castView(view, R.id.iv_flash, "field 'ivFlash'", ImageView.class);
    flashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.framelayout = Utils.findRequiredViewAsType(source, R.id.framelayout, "field 'framelayout'", FrameLayout.class);
    target.simpleTabLayout = Utils.findRequiredViewAsType(source, R.id.simpleTabLayout, "field 'simpleTabLayout'", CenteringTabLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_gallery, "field 'ivGallery' and method 'onViewClicked'");
    target.ivGallery = Utils.castView(view, R.id.iv_gallery, "field 'ivGallery'", ImageView.class);
    galleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_camera, "field 'ivCamera' and method 'onViewClicked'");
    target.ivCamera = Utils.castView(view, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
    cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_capturedImg, "field 'ivCapturedImg' and method 'onViewClicked'");
    target.ivCapturedImg = Utils.castView(view, R.id.iv_capturedImg, "field 'ivCapturedImg'", RoundedImageView.class);
    capturedImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.lnrBottom = Utils.findRequiredViewAsType(source, R.id.lnr_bottom, "field 'lnrBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    CameraActivity target = this.target;
    // A second call throws rather than silently doing nothing, so unbind must be called exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields keeps it from holding on to the view tree after unbinding.
    target.mCameraPreview = null;
    target.mScannerView = null;
    target.rlBarcode = null;
    target.imgDemo = null;
    target.txtSide = null;
    target.btIDCard = null;
    target.rlIdCard = null;
    target.ivFlash = null;
    target.framelayout = null;
    target.simpleTabLayout = null;
    target.ivGallery = null;
    target.ivCamera = null;
    target.ivCapturedImg = null;
    target.rlBottom = null;
    target.lnrBottom = null;
    target.ivClose = null;

    // Listeners are detached before the references are dropped, since each listener holds the
    // activity and would otherwise keep it reachable from the views.
    btIDCardView.setOnClickListener(null);
    btIDCardView = null;
    flashView.setOnClickListener(null);
    flashView = null;
    galleryView.setOnClickListener(null);
    galleryView = null;
    cameraView.setOnClickListener(null);
    cameraView = null;
    capturedImgView.setOnClickListener(null);
    capturedImgView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
