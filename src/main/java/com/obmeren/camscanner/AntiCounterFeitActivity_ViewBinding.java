/*
 * Connects AntiCounterFeitActivity's layout to its fields with Butter Knife's Utils lookups.
 * Clicks on six views (close, save, edit, share, text-close and text-done) are sent to
 * onViewClicked. Every lookup is required and throws when an id is missing or of the wrong type,
 * so the constructor must run against a fully inflated layout. unbind works once, removing the six
 * listeners; a second call throws.
 */
package com.obmeren.camscanner;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jrg.app.document.scanner.docscan.R;

public class AntiCounterFeitActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the null check there turns a repeat call into an exception.
   */
  public AntiCounterFeitActivity target;

  /**
   * Click views kept only so unbind can remove their listeners.
   */
  public View ivCloseView;
  public View ivSaveView;
  public View mLLEditContentView;
  public View mLLShareView;
  public View ivTextCloseView;
  public View ivTextdoneView;

  /**
   * Click targets use findRequiredView and then castView, so the same untyped view can take a
   * listener; plain fields use findRequiredViewAsType. The quoted strings only appear in the
   * exception message when a lookup fails.
   */
  public AntiCounterFeitActivity_ViewBinding(AntiCounterFeitActivity target, View source) {
    this.target = target;

    // One local is reused for every click view and saved to its field before the next lookup
    // overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    // Butter Knife's debouncing listener suppresses rapid repeat clicks and passes the clicked
    // view on; onViewClicked tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_save, "field 'ivSave' and method 'onViewClicked'");
    target.ivSave = Utils.castView(view, R.id.iv_save, "field 'ivSave'", ImageView.class);
    ivSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // header, rlImage, edtText, lnrText and mSeekAlpha get no click handler here; the seek bar's
    // listener is attached in the activity's initViews.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.mIvImage, "field 'mIvImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mLLEditContent, "field 'mLLEditContent' and method 'onViewClicked'");
    target.mLLEditContent = Utils.castView(view, R.id.mLLEditContent, "field 'mLLEditContent'", LinearLayout.class);
    mLLEditContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLLShare, "field 'mLLShare' and method 'onViewClicked'");
    target.mLLShare = Utils.castView(view, R.id.mLLShare, "field 'mLLShare'", LinearLayout.class);
    mLLShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlImage = Utils.findRequiredViewAsType(source, R.id.rl_image, "field 'rlImage'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_textClose, "field 'ivTextClose' and method 'onViewClicked'");
    target.ivTextClose = Utils.castView(view, R.id.iv_textClose, "field 'ivTextClose'", ImageView.class);
    ivTextCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_textdone, "field 'ivTextdone' and method 'onViewClicked'");
    target.ivTextdone = Utils.castView(view, R.id.iv_textdone, "field 'ivTextdone'", ImageView.class);
    ivTextdoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.edtText = Utils.findRequiredViewAsType(source, R.id.edt_text, "field 'edtText'", EditText.class);
    target.lnrText = Utils.findRequiredViewAsType(source, R.id.lnr_text, "field 'lnrText'", LinearLayout.class);
    target.mSeekAlpha = Utils.findRequiredViewAsType(source, R.id.mSeekAlpha, "field 'mSeekAlpha'", AppCompatSeekBar.class);
  }

  @Override
  public void unbind() {
    AntiCounterFeitActivity target = this.target;
    if(target!=null) {
      this.target = null;

      target.mIvImage = null;
      target.edtText = null;
      target.lnrText = null;
      target.mSeekAlpha = null;

      // Each listener is removed before its reference is dropped, because this field is the only
      // path to that view from here.
      ivCloseView.setOnClickListener(null);
      ivCloseView = null;
      ivSaveView.setOnClickListener(null);
      ivSaveView = null;
      mLLEditContentView.setOnClickListener(null);
      mLLEditContentView = null;
      mLLShareView.setOnClickListener(null);
      mLLShareView = null;
      ivTextCloseView.setOnClickListener(null);
      ivTextCloseView = null;
      ivTextdoneView.setOnClickListener(null);
      ivTextdoneView = null;
    } else throw new IllegalStateException("Bindings already cleared.");
  }
}
