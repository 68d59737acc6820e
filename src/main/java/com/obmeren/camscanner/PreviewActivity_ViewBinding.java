/*
 * Binds the views of the preview layout onto fields of PreviewActivity and sends clicks on eleven
 * of them to its single onViewClicked method. The constructor does all the work in one pass over
 * the layout, and unbind undoes it. The target field and the saved View fields are the only state,
 * and unbind depends on the constructor having set every one of them.
 */
package com.obmeren.camscanner;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jrg.app.document.scanner.docscan.R;
import com.jsibbold.zoomage.ZoomageView;

/**
 * Holds the activity only until unbind runs; a null target marks the bindings as already cleared.
 */
public class PreviewActivity_ViewBinding implements Unbinder {
  public PreviewActivity target;

  /**
   * Each field ending in View keeps the exact View that got a click listener, so unbind can remove
   * that listener without going through the activity; each is set once in the constructor.
   */
  public View mLLCameraView;

  public View mLLShareView;

  public View mLLMarkView;

  public View mLLPDFView;

  public View mTxtDoneView;

  public View mIvRenameView;

  public View ivBackView;

  public View mBtnContinueView;

  public View mBtnShareView;

  public View mBtnMarkView;

  public View mBtnPDFView;

  /**
   * source must contain every listed id. findRequiredView throws when an id is missing, castView
   * throws when the view is not of the named class, and the quoted description text goes into that
   * error message.
   */
  public PreviewActivity_ViewBinding(final PreviewActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view takes the same steps: look it up, cast it and store it on the activity,
    // keep the raw View here, then attach a listener that passes the clicked view to
    // onViewClicked, which tells the controls apart by id.
    view = Utils.findRequiredView(source, R.id.mLLCamera, "field 'mLLCamera' and method 'onViewClicked'");
    target.mLLCamera = Utils.castView(view, R.id.mLLCamera, "field 'mLLCamera'", LinearLayout.class);
    mLLCameraView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the first
    // one, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLLShare, "field 'mLLShare' and method 'onViewClicked'");
    target.mLLShare = Utils.castView(view, R.id.mLLShare, "field 'mLLShare'", LinearLayout.class);
    mLLShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLLMark, "field 'mLLMark' and method 'onViewClicked'");
    target.mLLMark = Utils.castView(view, R.id.mLLMark, "field 'mLLMark'", LinearLayout.class);
    mLLMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLLPDF, "field 'mLLPDF' and method 'onViewClicked'");
    target.mLLPDF = Utils.castView(view, R.id.mLLPDF, "field 'mLLPDF'", LinearLayout.class);
    mLLPDFView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTxtDone, "field 'mTxtDone' and method 'onViewClicked'");
    target.mTxtDone = Utils.castView(view, R.id.mTxtDone, "field 'mTxtDone'", TextView.class);
    mTxtDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mIvRename, "field 'mIvRename' and method 'onViewClicked'");
    target.mIvRename = Utils.castView(view, R.id.mIvRename, "field 'mIvRename'", ImageView.class);
    mIvRenameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The zoom view and the file name label get no listener, so they are looked up and typed in
    // one call and need no saved View field.
    target.myZoomageView = Utils.findRequiredViewAsType(source, R.id.myZoomageView, "field 'myZoomageView'", ZoomageView.class);
    target.mTvFileName = Utils.findRequiredViewAsType(source, R.id.mTvFileName, "field 'mTvFileName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mBtnContinue, "field 'mBtnContinue' and method 'onViewClicked'");
    target.mBtnContinue = Utils.castView(view, R.id.mBtnContinue, "field 'mBtnContinue'", ImageView.class);
    mBtnContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mBtnShare, "field 'mBtnShare' and method 'onViewClicked'");
    target.mBtnShare = Utils.castView(view, R.id.mBtnShare, "field 'mBtnShare'", ImageView.class);
    mBtnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mBtnMark, "field 'mBtnMark' and method 'onViewClicked'");
    target.mBtnMark = Utils.castView(view, R.id.mBtnMark, "field 'mBtnMark'", ImageView.class);
    mBtnMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mBtnPDF, "field 'mBtnPDF' and method 'onViewClicked'");
    target.mBtnPDF = Utils.castView(view, R.id.mBtnPDF, "field 'mBtnPDF'", ImageView.class);
    mBtnPDFView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target before anything else makes a second unbind throw IllegalStateException
    // instead of touching the views again.
    PreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only these two fields are nulled on the activity. For each clicked view the listener is
    // removed and the saved reference dropped, which releases the anonymous listeners that capture
    // the activity.
    target.myZoomageView = null;
    target.mTvFileName = null;

    mLLCameraView.setOnClickListener(null);
    mLLCameraView = null;
    mLLShareView.setOnClickListener(null);
    mLLShareView = null;
    mLLMarkView.setOnClickListener(null);
    mLLMarkView = null;
    mLLPDFView.setOnClickListener(null);
    mLLPDFView = null;
    mTxtDoneView.setOnClickListener(null);
    mTxtDoneView = null;
    mIvRenameView.setOnClickListener(null);
    mIvRenameView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    mBtnContinueView.setOnClickListener(null);
    mBtnContinueView = null;
    mBtnShareView.setOnClickListener(null);
    mBtnShareView = null;
    mBtnMarkView.setOnClickListener(null);
    mBtnMarkView = null;
    mBtnPDFView.setOnClickListener(null);
    mBtnPDFView = null;
  }
}
